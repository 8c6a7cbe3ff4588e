/*
 * Holds one day's date string and the list of feeding history entries read from the JSON key
 * "His". It also supplies a greenDAO property converter that stores that list as a single string
 * column and restores it on load.
 */
package com.tellaza.aiot.data.dbentity;

import com.google.gson.annotations.SerializedName;
import com.tellaza.aiot.greendao.DateConvertUtils;

import java.io.Serializable;
import java.util.List;

import org.greenrobot.greendao.converter.PropertyConverter;

public class DailyHistory implements Serializable {

    private String date;

    @SerializedName("His")
    private List<FeedingHistoryItem> historyItems;

    public void setDate(String date) {
        this.date = date;
    }

    public String getDate() {
        return date;
    }

    public List<FeedingHistoryItem> getHistoryItems() {
        return historyItems;
    }

    public void setHistoryItems(List<FeedingHistoryItem> historyItems) {
        this.historyItems = historyItems;
    }

    /**
     * Both directions map null to null, so an entity with no list is stored as a null column and
     * read back as null, not as an empty list. Any non-null list, including an empty one, goes
     * through the DateConvertUtils helpers.
     */
    public static class HistoryListConverter implements PropertyConverter<List<FeedingHistoryItem>,String> {

        @Override
        public List<FeedingHistoryItem> convertToEntityProperty(String databaseValue) {
            if (databaseValue == null) {
                return null;
            } else {
                return (List<FeedingHistoryItem>)DateConvertUtils.base64Str2Object(databaseValue);
            }
        }
        @Override
        public String convertToDatabaseValue(List<FeedingHistoryItem> entityProperty) {
            if (entityProperty == null) {
                return null;
            } else {
                return DateConvertUtils.object2Base64Str(entityProperty);
            }
        }
    }
}

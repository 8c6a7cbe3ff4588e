/*
 * Models one feeding history record parsed by Gson: a timestamp, several counters, the list of
 * plans and a local label. It supplies a greenDAO converter that stores the plan list as one
 * string column. getFormattedTime turns the stored timestamp into display text.
 */
package com.tellaza.aiot.data.dbentity;

import com.blankj.utilcode.util.TimeUtils;
import com.google.gson.annotations.SerializedName;
import com.tellaza.aiot.data.bean.FeederPlanItemBean;
import com.tellaza.aiot.greendao.DateConvertUtils;
import com.tellaza.aiot.util.DateFormats;

import java.io.Serializable;
import java.util.List;

import org.greenrobot.greendao.converter.PropertyConverter;

public class FeedingHistoryItem implements Serializable {

        /**
         * Held in seconds, since getFormattedTime multiplies it by 1000 before treating it as
         * milliseconds.
         */
        @SerializedName("Timestamp")
        private long timestamp;
        @SerializedName("Total")
        private int total;
        @SerializedName("Count")
        private int count;
        @SerializedName("PlanCount")
        private int planCount;
        @SerializedName("Executed")
        private int executed;
        @SerializedName("Free")
        private int free;
        @SerializedName("AddCount")
        private int addCount;
        @SerializedName("Plans")
        private List<FeederPlanItemBean> plans;
        /**
         * This field has no SerializedName, so Gson uses the key "label"; setLabel can also fill
         * it.
         */
        private String label;

        public void setLabel(String label) {
            this.label = label;
        }

        public int getCount() {
            return count;
        }

        public int getExecuted() {
            return executed;
        }

        public int getFree() {
            return free;
        }

        public int getPlanCount() {
            return planCount;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public int getTotal() {
            return total;
        }

        public String getLabel() {
            return label;
        }

        public String getFormattedTime() {
            // Scales the seconds value to milliseconds before formatting, e.g. a timestamp of 1000
            // becomes 1000000 ms. A new format from DateFormats.createDateFormat is obtained on
            // each call.
            return TimeUtils.millis2String(timestamp*1000L, DateFormats.createDateFormat());
        }
        public void setTimestamp(long timestamp) {
            this.timestamp = timestamp;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setExecuted(int executed) {
            this.executed = executed;
        }

        public void setFree(int free) {
            this.free = free;
        }

        public void setPlanCount(int planCount) {
            this.planCount = planCount;
        }

        public List<FeederPlanItemBean> getPlans() {
            return plans;
        }

        public int getAddCount() {
            return addCount;
        }

        public void setAddCount(int addCount) {
            this.addCount = addCount;
        }

        public void setPlans(List<FeederPlanItemBean> plans) {
            this.plans = plans;
        }



        /**
         * Uses the same null-to-null mapping as the DailyHistory converter: a null plan list is
         * stored as null, and a null column loads as null rather than an empty list. Any non-null
         * list, including an empty one, is handed to DateConvertUtils.
         */
        public static class PlanListConverter implements PropertyConverter<List<FeederPlanItemBean>,String> {

            @Override
            public List<FeederPlanItemBean> convertToEntityProperty(String databaseValue) {
                if (databaseValue == null) {
                    return null;
                } else {
                    return (List<FeederPlanItemBean>)DateConvertUtils.base64Str2Object(databaseValue);
                }
            }

            @Override
            public String convertToDatabaseValue(List<FeederPlanItemBean> entityProperty) {
                if (entityProperty == null) {
                    return null;
                } else {
                    return DateConvertUtils.object2Base64Str(entityProperty);
                }
            }
        }
    }

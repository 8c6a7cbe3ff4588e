/*
 * Stores Date entity properties as text in the default-locale "yyyy-MM-dd HH:mm:ss" pattern from
 * DateFormats. One SimpleDateFormat is shared by every call and is not thread-safe, so both
 * directions lock on it.
 */
package com.tellaza.aiot.greendao;

import com.tellaza.aiot.util.DateFormats;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;

import org.greenrobot.greendao.converter.PropertyConverter;

public class DatePropertyConverter implements PropertyConverter<Date, String> {
    private static final DateFormat format = DateFormats.createDateTimeFormat();

    @Override
    public Date convertToEntityProperty(String databaseValue) {
        // A null value stays null, and text that does not parse becomes null rather than an
        // exception.
        if (databaseValue == null) return null;
        try {
            synchronized (format) {
                return format.parse(databaseValue);
            }
        } catch (ParseException e) {
            return null;
        }
    }

    @Override
    public String convertToDatabaseValue(Date entityProperty) {
        synchronized (format) {
            return format.format(entityProperty);
        }
    }
}

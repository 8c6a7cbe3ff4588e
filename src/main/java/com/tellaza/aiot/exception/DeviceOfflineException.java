package com.tellaza.aiot.exception;

import com.blankj.utilcode.util.StringUtils;

/**
 * Unchecked. Its message is a localized string resource, resolved at construction.
 */
public class DeviceOfflineException extends RuntimeException {
    public DeviceOfflineException(){
        super(StringUtils.getString(2131755255));
    }
}

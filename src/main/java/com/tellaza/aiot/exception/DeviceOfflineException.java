/*
 * An unchecked exception whose message is the localized error_device_offline string resource, so
 * callers pass no arguments.
 */
package com.tellaza.aiot.exception;

import com.tellaza.aiot.R;
import com.blankj.utilcode.util.StringUtils;

public class DeviceOfflineException extends RuntimeException {
    public DeviceOfflineException(){
        super(StringUtils.getString(R.string.error_device_offline));
    }
}

/*
 * An unchecked exception whose message is the localized error_device_not_found string resource, so
 * callers pass no arguments.
 */
package com.tellaza.aiot.exception;

import com.tellaza.aiot.R;
import com.blankj.utilcode.util.StringUtils;

public class DeviceNotFoundException extends RuntimeException{
    public DeviceNotFoundException() {
        super(StringUtils.getString(R.string.error_device_not_found));
    }
}

package com.tellaza.aiot.data.bean;

/**
 * The app version information from api/v2/system/version; no caller reads its fields yet.
 */
public class AppVersionBean {
}

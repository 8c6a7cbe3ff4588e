/*
 * Persists the device list in the default MMKV store as one JSON string and reads it back with the
 * app's shared Gson instance. Both savers and both readers use the same key, so a reader sees
 * whatever either saver wrote last. saveAllDevice and getAllDevice handle the full response
 * object, while saveDeviceList and getDeviceList handle a bare array. A null argument is stored as
 * an empty string, which both readers treat like a missing entry.
 */
package com.tellaza.aiot.data;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tellaza.aiot.data.bean.AllDeviceBean;
import com.tellaza.aiot.data.bean.DeviceInfoBean;
import com.tellaza.aiot.inject.AppInjector;
import com.tellaza.aiot.util.Logger;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.List;

public class DeviceInfoListTool {

    private static final String KEY_DEVICE_LIST = "device_list";

    public static void saveAllDevice(AllDeviceBean data){
        if (data == null) {
            // An empty string makes both readers skip parsing and return an empty bean or list.
            MMKV.defaultMMKV().encode(KEY_DEVICE_LIST, "");
        } else {
            String str = AppInjector.component.gson().toJson(data);
            MMKV.defaultMMKV().encode(KEY_DEVICE_LIST, str);
        }
    }

    public static void saveDeviceList(List<DeviceInfoBean> list) {
        if (list == null) {
            MMKV.defaultMMKV().encode(KEY_DEVICE_LIST,"");
        } else {
            String str = AppInjector.component.gson().toJson(list);
            MMKV.defaultMMKV().encode(KEY_DEVICE_LIST, str);
        }
    }

    public static AllDeviceBean getAllDevice() {
        AllDeviceBean allDeviceBean = new AllDeviceBean();
        String str = MMKV.defaultMMKV().decodeString(KEY_DEVICE_LIST);
        if (str == null || str.isEmpty()) {
            return allDeviceBean;
        }
        // If the stored JSON does not fit AllDeviceBean, such as an array written by
        // saveDeviceList, Gson throws and the catch falls back to an empty bean.
        try {
            Gson gson = AppInjector.component.gson();
            allDeviceBean = gson.fromJson(str, AllDeviceBean.class);
        } catch (Exception e) {
            Logger.logError(e, "获取本地设备列表失败");
            allDeviceBean = new AllDeviceBean();
        }
        return allDeviceBean;
    }

    public static List<DeviceInfoBean> getDeviceList() {
        List<DeviceInfoBean> list = new ArrayList<>();
        String str = MMKV.defaultMMKV().decodeString(KEY_DEVICE_LIST);
        if (str == null || str.isEmpty()) {
            return list;
        }
        try {
            Gson gson = AppInjector.component.gson();
            // The anonymous TypeToken subclass keeps the element type DeviceInfoBean at runtime,
            // so Gson builds typed elements instead of generic maps.
            list = gson.fromJson(str, new TypeToken<List<DeviceInfoBean>>() {
            }.getType());
        } catch (Exception e) {
            Logger.logError(e, "获取本地设备列表失败");
            list = new ArrayList<>();
        }
        return list;
    }
}

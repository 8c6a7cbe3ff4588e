/*
 * Implements the device repository by calling the device service with the current auth token while
 * keeping two MMKV caches in step: the device list under "device_list" and the device type list
 * under "device_type_list". Edit, unbind and sensor calls run the request on the io scheduler.
 * When the request emits a response, they rewrite the cached device list and then pass that
 * response through unchanged. Type lookups read the cache first and fall back to the server, which
 * refills it. Share members come straight from the server and are reordered before being emitted.
 */
package com.tellaza.aiot.data.repository;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.tellaza.aiot.App;
import com.tellaza.aiot.data.DeviceInfoListTool;
import com.tellaza.aiot.data.bean.AuthBean;
import com.tellaza.aiot.data.bean.BaseResponse;
import com.tellaza.aiot.data.bean.DeviceInfoBean;
import com.tellaza.aiot.data.bean.DeviceMemberBean;
import com.tellaza.aiot.data.bean.DeviceTypeBean;
import com.tellaza.aiot.inject.AppInjector;
import com.tellaza.aiot.util.Logger;
import com.tencent.mmkv.MMKV;

import io.reactivex.Single;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

public class DeviceRepository implements IDeviceRepository{

    @Override
    public Single<BaseResponse> cancelShareDevice(String uid, String cancelUserUid) {
        // The token is read when the method is called, not when the Single is subscribed, so an
        // auth bean must already be set at this point.
        AuthBean authBean = App.instance.getAuthBean();
        // subscribeOn moves the service call onto the io scheduler; no observeOn follows, so the
        // result arrives on whatever thread the service emits on.
        return AppInjector.component.serviceManager().getDeviceService().cancelShareDevice(
                authBean.getToken(),uid,cancelUserUid)
                .subscribeOn(Schedulers.io());
    }

    @Override
    public Single<BaseResponse> changeDeviceInfo(DeviceInfoBean deviceInfoBean) {
        AuthBean authBean = App.instance.getAuthBean();
        return AppInjector.component.serviceManager().getDeviceService().editDeviceInfo(
                authBean.getToken(),
                deviceInfoBean.getUid(),
                deviceInfoBean.getDevName(),
                deviceInfoBean.getSimNumber(),
                deviceInfoBean.getDevPassword(),
                deviceInfoBean.getRoomSn(),
                deviceInfoBean.getStandbyWifi(),
                deviceInfoBean.getStandbyPassword()
        ).subscribeOn(Schedulers.io())
        .observeOn(Schedulers.io())
        .map(baseResponse -> {
            // This map runs only when the request emits a response rather than an error; a missing
            // or empty cache leaves nothing to update, so the response is returned as is.
            String devices = MMKV.defaultMMKV().decodeString("device_list");
            if(devices == null || devices.isEmpty()){
                return baseResponse;
            }
            try {
                List<DeviceInfoBean> deviceList = AppInjector.component
                        .gson().fromJson(devices,new TypeToken<List<DeviceInfoBean>>() {}.getType());
                // The loop walks this copy so that removing from deviceList inside it cannot raise
                // a ConcurrentModificationException.
                ArrayList<DeviceInfoBean> list = new ArrayList<>(deviceList);
                for (DeviceInfoBean device : list) {
                    if(TextUtils.equals(device.getUid(),deviceInfoBean.getUid())){
                        // The copy has the same order as deviceList, so this index is the old
                        // entry's slot: for [A, B, C] editing B gives 1, removal leaves [A, C],
                        // and the insert restores [A, B', C].
                        int position = list.indexOf(device);
                        deviceList.remove(device);
                        deviceList.add(position,deviceInfoBean);//替换掉
                        // Only the first entry with a matching uid is replaced; if none matches,
                        // the list is saved unchanged.
                        break;
                    }
                }
                DeviceInfoListTool.saveDeviceList(deviceList);
            }catch (Exception e){
                // Parse or save failures are logged and swallowed, so the caller still receives
                // the server response.
                Logger.logError(e,"删除本地设备失败");
            }
            return baseResponse;
        });
    }

    @Override
    public Single<BaseResponse> deleteDevice(String uid) {
        AuthBean authBean = App.instance.getAuthBean();
        return AppInjector.component.serviceManager().getDeviceService().unbindingDevice(
                authBean.getToken(),
                uid
        ).subscribeOn(Schedulers.io())
        .observeOn(Schedulers.io())
        .map(baseResponse -> {
            // Same cache pass as changeDeviceInfo, except the first entry whose uid matches is
            // dropped instead of replaced.
            String devices = MMKV.defaultMMKV().decodeString("device_list");
            if(devices == null || devices.isEmpty()){
                return baseResponse;
            }
            try {
                List<DeviceInfoBean> deviceList = AppInjector.component
                        .gson().fromJson(devices,new TypeToken<List<DeviceInfoBean>>() {}.getType());
                ArrayList<DeviceInfoBean> list = new ArrayList<>(deviceList);
                for (DeviceInfoBean device : list) {
                    if(TextUtils.equals(device.getUid(),uid)){
                        deviceList.remove(device);
                        break;
                    }
                }
                DeviceInfoListTool.saveDeviceList(deviceList);
            }catch (Exception e){
                Logger.logError(e,"删除本地设备失败");
            }
            return baseResponse;
        });
    }

    @Override
    public Single<BaseResponse> deleteSensor(String deviceUid, String sensorUid) {
        AuthBean authBean = App.instance.getAuthBean();
        return AppInjector.component.serviceManager().getDeviceService().unbindSensor(
                authBean.getToken(), deviceUid,sensorUid
        ).subscribeOn(Schedulers.io())
        .observeOn(Schedulers.io())
                .map(baseResponse -> {
                    String devices = MMKV.defaultMMKV().decodeString("device_list");
                    if(devices == null || devices.isEmpty()){
                        return baseResponse;
                    }
                    try {
                        List<DeviceInfoBean> deviceList = AppInjector.component
                                .gson().fromJson(devices,new TypeToken<List<DeviceInfoBean>>() {}.getType());
                        ArrayList<DeviceInfoBean> list = new ArrayList<>(deviceList);
                        for (DeviceInfoBean device : list) {
                            // The top-level cached list is matched against sensorUid; deviceUid is
                            // sent only to the server.
                            if(TextUtils.equals(device.getUid(),sensorUid)){
                                deviceList.remove(device);
                                break;
                            }
                        }
                        DeviceInfoListTool.saveDeviceList(deviceList);
                    }catch (Exception e){
                        Logger.logError(e,"删除本地设备失败");
                    }
                    return baseResponse;
                });
    }

    @Override
    public Single<List<DeviceMemberBean>> getDeviceMemberList(String uid) {
        AuthBean authBean = App.instance.getAuthBean();
        // No scheduler is set here, so the caller decides where the request and mapping run.
        return AppInjector.component.serviceManager().getDeviceService().getMemberList(
                authBean.getToken(),uid
        ).map(BaseResponse::getData)
        .map(deviceMemberBeans -> {
            // Members with authority are pushed to the front, so they end up in reverse server
            // order while the others keep theirs: server [a(auth), b, c(auth)] gives [a], then [a,
            // b], then [c, a, b].
            List<DeviceMemberBean> list = new ArrayList<>();
            // If the response data is null this loop throws, and the Single ends with that error.
            for (DeviceMemberBean member : deviceMemberBeans) {
                if (member.isAuthority()) {
                    list.add(0, member);
                } else {
                    list.add(member);
                }
            }
            return list;
        });
    }

    @Override
    public Single<DeviceTypeBean> getDeviceTypeInfo(int devType) {
        // Uses the cache-first list, so an empty cache triggers a server fetch before the search.
        return getDeviceTypeListFromCache()
                .map(deviceTypeBeans -> {
                    for (DeviceTypeBean bean : deviceTypeBeans) {
                        if (bean.getDevType() == devType){
                            return bean;
                        }
                    }
                    // A missing type ends the Single with this error, because RxJava does not
                    // allow a map to emit null.
                    throw new NoSuchElementException("device type not found: " + devType);
                });
    }

    @Override
    public Single<List<DeviceTypeBean>> getDeviceTypeList() {
        AuthBean authBean = App.getInstance().getAuthBean();
        return AppInjector.component.serviceManager()
                .getDeviceService().getDeviceTypeList(authBean.getToken())
                .subscribeOn(Schedulers.io())//保完存到本地
                .map(deviceTypeBeans -> {
                    // Stores the data part as JSON under the key getDeviceTypeListFromCache reads,
                    // then emits that same data.
                    MMKV.defaultMMKV().encode("device_type_list",
                            AppInjector.component.gson().toJson(deviceTypeBeans.getData()));
                    return deviceTypeBeans.getData();
                });
    }

    @Override
    public Single<List<DeviceTypeBean>> getDeviceTypeListFromCache() {
        // The cast fixes the lambda's type so that Single.create infers List<DeviceTypeBean>.
        return Single.create((SingleOnSubscribe<List<DeviceTypeBean>>) e -> {
            List<DeviceTypeBean> list = new ArrayList<>();
            String devices = MMKV.defaultMMKV().decodeString("device_type_list");
            if(devices != null && !devices.isEmpty()){
                try {
                    list = AppInjector.component.gson()
                            .fromJson(devices,new TypeToken<List<DeviceTypeBean>>() {}.getType());
                }catch (Exception ignore){
                    // Unparseable JSON is treated like an empty cache rather than as an error.
                    list = new ArrayList<>();
                }
            }
            e.onSuccess(list);
        }).subscribeOn(Schedulers.io())
          .flatMap((Function<List<DeviceTypeBean>, SingleSource<? extends List<DeviceTypeBean>>>) list -> {
            // An empty list, whether from no cache, bad JSON or a cached empty array, goes to the
            // server, which also rewrites the cache; otherwise the cached list is emitted as is.
            if (list.isEmpty()) {
                return getDeviceTypeList();
            } else {
                return Single.just(list);
            }
        });
    }

    @Override
    public Single<BaseResponse> setSensor(DeviceInfoBean deviceInfoBean) {
        AuthBean authBean = App.instance.getAuthBean();
        // Sends both the parent devUid and the sensor's own uid; the cache pass below matches on
        // uid only.
        return AppInjector.component.serviceManager().getDeviceService().setSensor(
                authBean.getToken(),
                deviceInfoBean.getDevUid(),
                deviceInfoBean.getUid(),
                deviceInfoBean.getDevName(),
                deviceInfoBean.getRoomSn(),
                deviceInfoBean.getSensorMode(),
                deviceInfoBean.getSensorSiren(),
                deviceInfoBean.getSensorChime(),
                deviceInfoBean.getSensorDelay(),
                deviceInfoBean.getSensorReady(),
                deviceInfoBean.getSensorLowBattery()
        ).subscribeOn(Schedulers.io())
        .observeOn(Schedulers.io())
                .map(baseResponse -> {
                    // Same replace-in-place pass as changeDeviceInfo, keyed on the sensor's uid,
                    // so the new bean takes the old entry's slot in the cached list.
                    String devices = MMKV.defaultMMKV().decodeString("device_list");
                    if(devices == null || devices.isEmpty()){
                        return baseResponse;
                    }
                    try {
                        List<DeviceInfoBean> deviceList = AppInjector.component
                                .gson().fromJson(devices,new TypeToken<List<DeviceInfoBean>>() {}.getType());
                        ArrayList<DeviceInfoBean> list = new ArrayList<>(deviceList);
                        for (DeviceInfoBean device : list) {
                            if(TextUtils.equals(device.getUid(),deviceInfoBean.getUid())){
                                int position = list.indexOf(device);
                                deviceList.remove(device);
                                deviceList.add(position,deviceInfoBean);//替换掉
                                break;
                            }
                        }
                        DeviceInfoListTool.saveDeviceList(deviceList);
                    }catch (Exception e){
                        Logger.logError(e,"删除本地设备失败");
                    }
                    return baseResponse;
                });
    }
}

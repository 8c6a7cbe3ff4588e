/*
 * Declares the device operations the app relies on: device type lookups that may be served from a
 * local cache, device and sensor edits or unbinding, and listing or revoking the members a device
 * is shared with.
 */
package com.tellaza.aiot.data.repository;

import com.tellaza.aiot.data.bean.BaseResponse;
import com.tellaza.aiot.data.bean.DeviceInfoBean;
import com.tellaza.aiot.data.bean.DeviceMemberBean;
import com.tellaza.aiot.data.bean.DeviceTypeBean;

import io.reactivex.Single;

import java.util.List;

/**
 * Each operation returns an RxJava Single, which delivers exactly one value or one error.
 */
public interface IDeviceRepository {

    /**
     * 获取设备类型列表。
     * 从服务器获取并保存到本地缓存
     * @return 类型列表
     */
    Single<List<DeviceTypeBean>> getDeviceTypeList();
    /**
     * 获取本地缓存的设备类型列表。
     * 如果缓存里面没有就从服务器获取
     * @return 类型列表
     */
    Single<List<DeviceTypeBean>> getDeviceTypeListFromCache();

    /**
     * 根据设备类型获取对应信息
     */
    Single<DeviceTypeBean> getDeviceTypeInfo(int devType);

    //更改设备信息
    Single<BaseResponse> changeDeviceInfo(DeviceInfoBean deviceInfoBean);

    /**
     * 获取设备共享列表
     */
    Single<List<DeviceMemberBean>> getDeviceMemberList(String uid);

    /**
     * 取消分享设备
     */
    Single<BaseResponse> cancelShareDevice(String uid,String cancelUserUid);

    //解绑或删除设备
    Single<BaseResponse> deleteDevice(String uid);


    /**
     * 配置子设备
     */
    Single<BaseResponse> setSensor(DeviceInfoBean deviceInfoBean);

    /**
     * 解绑子设备
     */
    Single<BaseResponse> deleteSensor(String deviceUid, String sensorUid);
}

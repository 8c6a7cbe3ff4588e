package com.tellaza.aiot.data.remote;

import com.tellaza.aiot.data.bean.AllDeviceBean;
import com.tellaza.aiot.data.bean.BaseResponse;
import com.tellaza.aiot.data.bean.DeviceInfoBean;
import com.tellaza.aiot.data.bean.DeviceMemberBean;
import com.tellaza.aiot.data.bean.DeviceRoomBean;
import com.tellaza.aiot.data.bean.DeviceTypeBean;

import io.reactivex.Single;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 设备
 */
public interface DeviceService {

    /**
     * * 设备列表
     *
     * @param token
     * @return
     */
    @GET("api/v2/device/DevList")
    Single<AllDeviceBean> getDeviceList(@Query("UserToken") String token);

    /**
     * * 房间列表
     *
     * @param token
     * @return
     */
    @GET("api/v2/device/roomlist")
    Single<BaseResponse<List<DeviceRoomBean>>> getRoomList(@Query("UserToken") String token);

    /**
     * 编辑设备
     *
     * @param token
     * @param UID
     * @param DevName
     * @param SimNumber
     * @param DevPassword
     * @param RoomSn
     * @param WifiSSID
     * @param WifiPassword
     * @return
     */
    @GET("api/v2/device/editdevice")
    Single<BaseResponse> editDeviceInfo(@Query("UserToken") String token,
                                    @Query("UID") String UID,
                                    @Query("DevName") String DevName,
                                    @Query("SimNumber") String SimNumber,
                                    @Query("DevPassword") String DevPassword,
                                    @Query("RoomSn") int RoomSn,
                                    @Query("WifiSSID") String WifiSSID,
                                    @Query("WifiPassword") String WifiPassword);

    /**
     * 绑定设备
     *
     * @param token
     * @param UID
     * @param DevType
     * @param DevName
     * @param SimNumber
     * @param DevPassword
     * @param RoomSn
     * @return
     */
    @GET("api/v2/device/bindingdev")
    Single<BaseResponse> bindDevice(@Query("UserToken") String token,
                                @Query("UID") String UID,
                                @Query("DevType") int DevType,
                                @Query("DevName") String DevName,
                                @Query("SimNumber") String SimNumber,
                                @Query("DevPassword") String DevPassword,
                                @Query("RoomSn") int RoomSn);


    /**
     * 解绑
     *
     * @param token
     * @return
     */
    @GET("api/v2/device/unbinding")
    Single<BaseResponse> unbindingDevice(@Query("UserToken") String token,
                                     @Query("UID") String UID);


    /**
     * * 获取设备分享账户列表
     *
     * @param token
     * @param UID
     * @return
     */
    @GET("api/v2/device/getdevmember")
    Single<BaseResponse<List<DeviceMemberBean>>> getMemberList(@Query("UserToken") String token,
                                                           @Query("UID") String UID);

    /**
     * 设备分享
     *
     * @param token
     * @param UID
     * @param ToUser
     * @param Authority
     * @return
     */
    @GET("api/v2/device/devshare")
    Single<BaseResponse> shareDevice(@Query("UserToken") String token,
                                 @Query("UID") String UID,
                                 @Query("ToUser") String ToUser,
                                 @Query("Authority") int Authority);

    /**
     * 同意分享
     *
     * @param token
     * @param UID
     * @param ToUser
     * @param Authority
     * @param Type
     * @return
     */
    @GET("api/v2/device/agreeshare")
    Single<BaseResponse> agreeShareDevice(@Query("UserToken") String token,
                                      @Query("UID") String UID,
                                      @Query("ToUser") String ToUser,
                                      @Query("Authority") int Authority,
                                      @Query("Type") int Type);

    /**
     * 取消分享
     *
     * @param token
     * @param UID
     * @param ToUser
     * @return
     */
    @GET("api/v2/device/deldevshare")
    Single<BaseResponse> cancelShareDevice(@Query("UserToken") String token,
                                       @Query("UID") String UID,
                                       @Query("ToUser") String ToUser);

    /**
     * 获取设备类型
     *
     * @param token
     * @return
     */
    @GET("api/v2/device/devicetypelist")
    Single<BaseResponse<List<DeviceTypeBean>>> getDeviceTypeList(@Query("UserToken") String token);

    /**
     * 获取支持添加传感器的设备列表
     *
     * @param token
     * @return
     */
    @GET("api/v2/device/DevListSensor")
    Single<BaseResponse<List<DeviceInfoBean>>> getSupportSensorDeviceList(@Query("UserToken") String token);


    /**
     * 获取传感器列表
     *
     * @return
     */
    @GET("api/v2/device/SensorList")
    Single<BaseResponse<List<DeviceInfoBean>>> getSensorList(@Query("UserToken") String token, @Query("DevUID") String DevUID);

    /**
     * 删除所有传感器
     *
     * @param token
     * @param deviceUID
     * @return
     */
    @GET("api/v2/device/DelallSensor")
    Single<BaseResponse<List<DeviceInfoBean>>> deleteAllSensor(@Query("UserToken") String token, @Query("DevUID") String deviceUID);

    /**
     * 解绑传感器
     *
     * @param token
     * @param devUID
     * @param uid
     * @return
     */
    @GET("api/v2/device/unbindSensor")
    Single<BaseResponse<List<DeviceInfoBean>>> unbindSensor(@Query("UserToken") String token, @Query("DevUID") String devUID, @Query("UID") String uid);

    /**
     * 绑定传感器
     *
     * @param token
     * @param devUID
     * @param uid
     * @param devType
     * @param DevName
     * @param RoomSn
     * @return
     */
    @GET("api/v2/device/bindingsensor")
    Single<BaseResponse> bindSensor(@Query("UserToken") String token,
                                @Query("DevUID") String devUID,
                                @Query("UID") String uid,
                                @Query("DevType") int devType,
                                @Query("DevName") String DevName,
                                @Query("RoomSn") int RoomSn);


    /**
     * 传感器设置
     *
     * @param token
     * @param DevUID
     * @param UID
     * @param DevName
     * @param RoomSn
     * @param Mode
     * @param Siren
     * @param Chime
     * @param Delay
     * @param Ready
     * @param Lowbat
     * @return
     */
    @GET("api/v2/device/SetSensor")
    Single<BaseResponse> setSensor(@Query("UserToken") String token,
                               @Query("DevUID") String DevUID,
                               @Query("UID") String UID,
                               @Query("DevName") String DevName,
                               @Query("RoomSn") int RoomSn,
                               @Query("Mode") int Mode,
                               @Query("Siren") int Siren,
                               @Query("Chime") int Chime,
                               @Query("Delay") int Delay,
                               @Query("Ready") int Ready,
                               @Query("Lowbat") int Lowbat);

    /**
     * 二维码绑定设备
     *
     * @param token
     * @param UID
     * @return
     */
    @GET("api/v2/device/qrbinding")
    Single<BaseResponse> qrBindingDevice(@Query("UserToken") String token,
                                     @Query("UID") String UID);
}

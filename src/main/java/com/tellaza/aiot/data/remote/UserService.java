package com.tellaza.aiot.data.remote;

import com.tellaza.aiot.data.bean.AreaCodeBean;
import com.tellaza.aiot.data.bean.AuthBean;
import com.tellaza.aiot.data.bean.BaseResponse;
import com.tellaza.aiot.data.bean.DeviceRoomBean;

import io.reactivex.Single;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 用户
 */
public interface UserService {
    /**
     * 校验账号是否注册
     */
    @GET("api/v2/user/checkregistered")
    Single<BaseResponse> checkRegister(@Query("UserName") String UserName);

    /**
     * 登录
     *
     * @param UserName      用户名
     * @param Password      密码
     * @param Mac           deviceId
     * @param PhoneBrands   设备商
     * @param PhoneModel    型号
     * @param umToken       友盟token
     * @param HuaweiToken   华为token
     * @param GoogleToken   谷歌token
     * @return
     */
    @GET("api/v2/user/login")
    Single<BaseResponse<AuthBean>> login(@Query("UserName") String UserName,
                                     @Query("Password") String Password,
                                     @Query("Mac") String Mac,
                                     @Query("PhoneBrands") String PhoneBrands,
                                     @Query("PhoneModel") String PhoneModel,
                                     @Query("umToken") String umToken,
                                     @Query("HuaweiToken") String HuaweiToken,
                                     @Query("GoogleToken") String GoogleToken);

    /**
     * 修改密码
     *
     * @param tokens      用户token
     * @param oldPassword 旧密码
     * @param newPassword 新密码
     * @return
     */
    @GET("api/v2/user/changepassword")
    Single<BaseResponse<AuthBean>> changePassword(@Query("UserToken") String tokens, @Query("OldPassword") String oldPassword, @Query("NewPassword") String newPassword);

    /**
     * 修改昵称
     *
     * @param tokens   用户token
     * @param nickname 新昵称
     * @return
     */
    @GET("api/v2/user/changenick")
    Single<BaseResponse<AuthBean>> changeNickname(@Query("UserToken") String tokens, @Query("NickName") String nickname);

    /**
     * log out
     *
     * @param token
     * @return
     */
    @GET("api/v2/user/logout")
    Single<BaseResponse> logout(@Query("UserToken") String token);

    /**
     * register
     *
     * @param username
     * @param password
     * @param arecode
     * @param verificationCode
     * @return
     */
    @GET("api/v2/user/register")
    Single<BaseResponse> register(@Query("UserName") String username,
                              @Query("Password") String password,
                              @Query("AreaCode") String arecode,
                              @Query("Code") String verificationCode);

    /**
     * token login
     *
     * @param tokens
     * @param Mac
     * @param PhoneBrands
     * @param PhoneModel
     * @param umToken
     * @param HuaweiToken
     * @param GoogleToken
     * @return
     */
    @GET("api/v2/user/tokenlogin")
    Single<BaseResponse<AuthBean>> tokenLogin(@Query("UserToken") String tokens,
                                          @Query("Mac") String Mac,
                                          @Query("PhoneBrands") String PhoneBrands,
                                          @Query("PhoneModel") String PhoneModel,
                                          @Query("umToken") String umToken,
                                          @Query("HuaweiToken") String HuaweiToken,
                                          @Query("GoogleToken") String GoogleToken);

    /**
     * get verification code
     *
     * @param AreaCode
     * @param UserName
     * @return
     */
    @GET("api/v2/user/getcode")
    Single<BaseResponse> getVerifyCode(@Query("AreaCode") String AreaCode,
                                   @Query("UserName") String UserName);

    /**
     * get user info
     *
     * @return
     */
    @GET("api/v2/user/getuserinfo")
    Single<BaseResponse<AuthBean>> getUserInfo(@Query("UserToken") String token);

    /**
     * get the country code
     *
     * @return
     */
    @GET("api/v2/user/getareacode")
    Single<BaseResponse<List<AreaCodeBean>>> getAreCodeList();

    /**
     * forget the password
     *
     * @param UserName
     * @param Password
     * @param Code
     * @return
     */
    @GET("api/v2/user/forgotpassword")
    Single<BaseResponse> forgetPassword(@Query("UserName") String UserName,
                                    @Query("Password") String Password,
                                    @Query("Code") String Code);

    /**
     * 绑定邮箱
     *
     * @param token
     * @param email
     * @param code
     * @return
     */
    @GET("api/v2/user/BindingEmail")
    Single<BaseResponse<AuthBean>> bindEmail(@Query("UserToken") String token,
                                         @Query("Email") String email,
                                         @Query("Code") String code);

    /**
     * 绑定手机号
     *
     * @param token
     * @param arecode
     * @param phone
     * @param code
     * @return
     */
    @GET("api/v2/user/BindingPhone")
    Single<BaseResponse<AuthBean>> bindPhone(@Query("UserToken") String token, @Query("AreaCode") String arecode, @Query("Phone") String phone, @Query("Code") String code);


    /**
     * 删除用户
     *
     * @param token 用户token
     * @param code  验证码
     * @return
     */
    @GET("api/v2/user/DeleteUser")
    Single<BaseResponse> deleteUser(@Query("UserToken") String token, @Query("Code") String code);


    // region 房间

    /**
     * 获取用户房间列表
     *
     * @param token(UserToken) 用户token
     * @return
     */
    @GET("api/v2/user/userroomlist")
    Single<BaseResponse<List<DeviceRoomBean>>> getUserRoomList(@Query("UserToken") String token);

    /**
     * 编辑用户房间
     *
     * @param token(UserToken) 用户token
     * @param sn                房间id（sn）
     * @param name              房间名字
     * @return
     */
    @GET("api/v2/user/editroom")
    Single<BaseResponse<List<DeviceRoomBean>>> editUserRoom(@Query("UserToken") String token,
                                                        @Query("sn") Integer sn,
                                                        @Query("name") String name);

    /**
     * 删除用户房间
     *
     * @param token(UserToken) 用户token
     * @param sn                房间id（sn）
     * @return
     */
    @GET("api/v2/user/delroom")
    Single<BaseResponse<List<DeviceRoomBean>>> deleteRoom(@Query("UserToken") String token,
                                                      @Query("sn") Integer sn);

    // endregion

}

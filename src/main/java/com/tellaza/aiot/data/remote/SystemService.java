/*
 * Retrofit interface for system-level endpoints covering push-message settings, app version,
 * default URLs, an image-upload token and user feedback. Every method is a GET with its arguments
 * sent as query parameters. All return an RxJava Single except subFeedback, which returns an
 * Observable; in each case the request runs only when subscribed.
 */
package com.tellaza.aiot.data.remote;

import com.tellaza.aiot.data.bean.AppVersionBean;
import com.tellaza.aiot.data.bean.BaseResponse;
import com.tellaza.aiot.data.bean.FeedbackBean;
import com.tellaza.aiot.data.bean.QiNiuBean;
import com.tellaza.aiot.data.bean.WebsiteInfoBean;
import com.tellaza.aiot.data.bean.message.MessageConfigBean;

import io.reactivex.Single;
import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 系统
 */
public interface SystemService {

    // region 消息推送配置

    @GET("api/v2/system/getmsgconfig")
    Single<BaseResponse<MessageConfigBean>> getMessageConfig(@Query("UserToken") String token);

    /**
     * Each setting goes out as a plain int query parameter; the reply is a bare BaseResponse with
     * no config body, so the stored values can be read back only through getMessageConfig.
     */
    @GET("api/v2/system/msgconfig")
    Single<BaseResponse> setMessageConfig(@Query("UserToken") String token,
                                      @Query("notification") int notification,
                                      @Query("operation") int operation,
                                      @Query("alarmsound") int alarmsound,
                                      @Query("EmailAlarmMsg") int EmailAlarmMsg,
                                      @Query("SMS") int SMS,
                                      @Query("telephone") int telephone);


    // endregion

    //  region 版本更新
    // 获取app版本信息
    @GET("api/v2/system/version")
    Single<BaseResponse<AppVersionBean>> updateAppVersion();
    // endregion

    @GET("api/v2/system/sysurl")
    Single<BaseResponse<WebsiteInfoBean>> getDefaultUrl(@Query("UserToken") String token);

    /**
     * Sends no UserToken, like updateAppVersion, unlike most calls in this interface.
     */
    @GET("api/v2/system/getqiniu")
    Single<BaseResponse<QiNiuBean>> getQiNiuToken();

    // region 反馈

    /**
     * @param tokens
     * @param username          用户名
     * @param uid
     * @param contactinfo       联系方式
     * @param timeStamp         时间戳
     * @param details           描述
     * @param qiniuimageprefixs 七牛云图片名称
     * @return
     */

    @GET("api/v2/system/feedback")
    Single<BaseResponse> feedback(@Query("UserToken") String tokens,
                              @Query("UserName") String username,
                              @Query("UID") String uid,
                              @Query("Contact") String contactinfo,
                              @Query("TimeStamp") int timeStamp,
                              @Query("Content") String details,
                              @Query("Picture") String qiniuimageprefixs);

    /**
     * Calls the same feedback endpoint with the same parameters as feedback but returns an
     * Observable, which emits the single HTTP response as one item and then completes.
     */
    @GET("api/v2/system/feedback")
    Observable<BaseResponse> subFeedback(@Query("UserToken") String tokens,
                                @Query("UserName") String username,
                                @Query("UID") String uid,
                                @Query("Contact") String contactinfo,
                                @Query("TimeStamp") int timeStamp,
                                @Query("Content") String details,
                                @Query("Picture") String qiniuimageprefixs);


    /**
     * @param token
     * @return
     */
    @GET("api/v2/system/getfeedback")
    Single<BaseResponse<List<FeedbackBean>>> getFeedbackList(@Query("UserToken") String token);


    /**
     * Sends the SN and Status ints as given and parses the reply as a feedback list, the same
     * shape getFeedbackList returns.
     */
    @GET("api/v2/system/setfeedback")
    Single<BaseResponse<List<FeedbackBean>>> setFeedback(@Query("UserToken") String token, @Query("SN") int sn, @Query("Status") int status);

    // endregion
}

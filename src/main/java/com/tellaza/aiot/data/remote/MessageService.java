/*
 * Retrofit interface for the message endpoints; each method is a GET returning an RxJava Single
 * that emits the parsed BaseResponse once or fails with an error. Every request sends the user
 * token as the UserToken query parameter, and the HTTP call runs only when the Single is
 * subscribed.
 */
package com.tellaza.aiot.data.remote;

import com.tellaza.aiot.data.bean.BaseResponse;
import com.tellaza.aiot.data.bean.UnReadMessageBeam;
import com.tellaza.aiot.data.bean.message.MessageBean;

import io.reactivex.Single;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 消息
 */
public interface MessageService {
    @GET("api/v2/message/sysmsg")
    Single<BaseResponse<List<MessageBean>>> getSystemMessageList(@Query("UserToken") String token);

    @GET("api/v2/message/opmsg")
    Single<BaseResponse<List<MessageBean>>> getOptMessageList(@Query("UserToken") String token);

    @GET("api/v2/message/alarmmsg")
    Single<BaseResponse<List<MessageBean>>> getAlarmMessageList(@Query("UserToken") String token);

    /**
     * id is a boxed Long; Retrofit leaves out a query parameter whose value is null, so a null id
     * sends no id key.
     */
    @GET("api/v2/message/readmsg")
    Single<BaseResponse> readMessage(@Query("UserToken") String token, @Query("id") Long id);

    @GET("api/v2/message/delmsg")
    Single<BaseResponse> deleteMessage(@Query("UserToken") String token, @Query("id") Long id);

    /**
     * messageType is sent under the key msgtype; as with id, a null value drops the parameter from
     * the URL.
     */
    @GET("api/v2/message/delallmsg")
    Single<BaseResponse> deleteAllMessage(@Query("UserToken") String token, @Query("msgtype") Integer messageType);

    @GET("api/v2/message/getunmsgcount")
    Single<BaseResponse<UnReadMessageBeam>> getUnreadMessageCount(@Query("UserToken") String token);
}

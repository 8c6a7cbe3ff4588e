package com.tellaza.aiot.data.remote;

import com.tellaza.aiot.data.bean.BaseResponse;
import com.tellaza.aiot.data.bean.UnReadMessageBeam;
import com.tellaza.aiot.data.bean.message.MessageBean;

import f.a.d0;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 消息
 */
public interface MessageService {
    @GET("api/v2/message/sysmsg")
    d0<BaseResponse<List<MessageBean>>> getSystemMessageList(@Query("UserToken") String token);

    @GET("api/v2/message/opmsg")
    d0<BaseResponse<List<MessageBean>>> getOptMessageList(@Query("UserToken") String token);

    @GET("api/v2/message/alarmmsg")
    d0<BaseResponse<List<MessageBean>>> getAlarmMessageList(@Query("UserToken") String token);

    @GET("api/v2/message/readmsg")
    d0<BaseResponse> readMessage(@Query("UserToken") String token, @Query("id") Long id);

    @GET("api/v2/message/delmsg")
    d0<BaseResponse> deleteMessage(@Query("UserToken") String token, @Query("id") Long id);

    @GET("api/v2/message/delallmsg")
    d0<BaseResponse> deleteAllMessage(@Query("UserToken") String token, @Query("msgtype") Integer messageType);

    @GET("api/v2/message/getunmsgcount")
    d0<BaseResponse<UnReadMessageBeam>> getUnreadMessageCount(@Query("UserToken") String token);
}

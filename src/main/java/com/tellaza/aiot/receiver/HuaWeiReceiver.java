/*
 * Receives events from the Huawei HMS push SDK. Notification opens are forwarded to PushService as
 * clicks, while pass-through messages and connection state are only logged. A new or changed token
 * is saved to MMKV and App and then sent to the server through a token login. loginWithToken reads
 * the stored auth token and every push token held by App, so App must already hold an AuthBean.
 */
package com.tellaza.aiot.receiver;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tellaza.aiot.App;
import com.tellaza.aiot.data.bean.AuthBean;
import com.tellaza.aiot.data.bean.BaseResponse;
import com.tellaza.aiot.inject.AppInjector;
import com.tellaza.aiot.service.PushService;
import com.tellaza.aiot.util.Logger;
import com.tellaza.aiot.utils.SystemUtil;
import com.tencent.mmkv.MMKV;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.nio.charset.StandardCharsets;

public class HuaWeiReceiver extends com.huawei.hms.support.api.push.PushReceiver {

    private String logTag = HuaWeiReceiver.class.getSimpleName();

    public void loginWithToken() {
        App app = App.instance;
        AuthBean authBean = app.getAuthBean();
        // retry(2) resubscribes up to twice more after a failure, so the login is tried at most
        // three times. The reply's data is mapped out and handled on the main thread.
        AppInjector.component.serviceManager().getUserService()
                .tokenLogin(authBean.getToken(), com.blankj.utilcode.util.DeviceUtils.getUniqueDeviceId(), SystemUtil.getDeviceBrand(), SystemUtil.getSystemModel(), app.getUmengToken(), app.getHuaweiToken(), app.getFireBaseToken())
                .observeOn(Schedulers.io()).retry(2L).map(BaseResponse::getData).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<AuthBean>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(AuthBean authBean) {
                        // A successful login replaces the stored AuthBean and username in MMKV. A
                        // failure is only logged, and the old values stay.
                        MMKV.defaultMMKV().encode("authBean", authBean);
                        MMKV.defaultMMKV().encode("username", authBean.getUsername());
                    }

                    @Override
                    public void onError(Throwable t) {
                        Logger.logError(t, "TOKEN登录失败");

                    }
                });

    }

    @Override
    public void onEvent(Context context, Event event, Bundle extras) {
        if (Event.NOTIFICATION_OPENED.equals(event)) {
            int notifyId = extras.getInt("pushNotifyId", 0);
            Log.e(logTag, "收到通知栏消息点击事件,notifyId:" + notifyId);
            // Zero is the default when "pushNotifyId" is missing, so no notification is cancelled
            // in that case.
            if (notifyId != 0) {
                NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                manager.cancel(notifyId);
            }
        }

        // Runs for every event type, not only opens, and always marks the payload as a click.
        context.startService(new Intent(context, PushService.class).putExtra("INTENT_EXTRA_DATA", extras.getString("pushMsg")).putExtra("NOTIFICATION_CLICK_HANDLER", true));
        super.onEvent(context, event, extras);
    }

    @Override
    public boolean onPushMsg(Context context, byte[] msg, Bundle bundle) {
        try {
            //CP可以自己解析消息内容，然后做相应的处理
            String content = new String(msg, StandardCharsets.UTF_8);
            Log.e(logTag, "收到PUSH透传消息,消息内容为:" + content);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void onPushState(Context context, boolean pushState) {
        Log.e(logTag, "Push连接状态为:" + pushState);
    }

    @Override
    public void onToken(Context context, String token, Bundle extras) {
        String belongId = extras.getString("belongId");
        Log.e(logTag, belongId);
        Log.e(logTag, "华为Token:" + token);
        App app = App.getInstance();
        // Example: with a stored token of null and a new token "abc", this block stores "abc" and
        // logs in once, and the check below then sees equal tokens and is skipped. With a stored
        // "old" and a new "abc", this block is skipped and the login happens below. Equal tokens
        // do nothing.
        if (app.getHuaweiToken() == null || app.getHuaweiToken().isEmpty()) {
            MMKV.defaultMMKV().encode("huawei_token", token);
            app.setHuaweiToken(token);
            loginWithToken();
        }
        if (!app.getHuaweiToken().equals(token)) {
            MMKV.defaultMMKV().encode("huawei_token", token);
            app.setHuaweiToken(token);
            loginWithToken();
        }

    }
}

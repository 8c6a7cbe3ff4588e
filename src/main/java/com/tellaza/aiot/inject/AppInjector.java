/*
 * Builds the app-wide component and hooks a response listener into the HTTP stack. init must run
 * before component is read; it gives the graph an AppModule for the app and a NetworkModule that
 * carries the listener made here. The listener passes requests on unchanged and inspects each
 * response. When the decrypted body parses to a BaseResponse with ret 1000, its message goes to a
 * warning dialog whose button opens the phone-number login screen.
 */
package com.tellaza.aiot.inject;

import android.content.Intent;

import com.google.gson.Gson;
import com.tellaza.aiot.App;
import com.tellaza.aiot.data.bean.BaseResponse;
import com.tellaza.aiot.net.retrofit.Interceptor.RequestInterceptListener;
import com.tellaza.aiot.net.retrofit.Interceptor.RequestParamUtils;
import com.tellaza.aiot.ui.base.BaseActivity;
import com.tellaza.aiot.ui.login.LoginInputPasswordActivity;
import com.tellaza.aiot.ui.login.LoginInputPhoneNoActivity;
import com.tellaza.aiot.ui.welcome.WelcomeActivity;
import com.tellaza.aiot.utils.ActivityHandler;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class AppInjector {

    /**
     * Null until init assigns it.
     */
    public static AppComponent component;

    static void showWarning(String warningMessage) {
        showLoginDialog(warningMessage);
    }

    /**
     * isWelcomeActivity ends true only when the current activity is a WelcomeActivity, so on any
     * other screen, including both login screens, the warning is not shown.
     */
    private static void showLoginDialog(String warningMessage) {
        boolean isWelcomeActivity = true;
        if(ActivityHandler.getInstance().currentActivity() instanceof LoginInputPhoneNoActivity
            || ActivityHandler.getInstance().currentActivity() instanceof LoginInputPasswordActivity)
            isWelcomeActivity = false;
        if(!(ActivityHandler.getInstance().currentActivity() instanceof WelcomeActivity))
            isWelcomeActivity = false;
        if(isWelcomeActivity) {
            ((BaseActivity) ActivityHandler.getInstance().currentActivity()).showWarningDialog(warningMessage
                , (dialog, which) -> {
                    // The current activity is looked up again at click time, because it may have
                    // changed since the dialog was shown.
                    Intent intent = new Intent(ActivityHandler.getInstance().currentActivity(), LoginInputPhoneNoActivity.class);// 转跳到登录页面
                    ActivityHandler.getInstance().currentActivity().startActivity(intent);
                    dialog.dismiss();
                });
        }
    }

    public static void init(App app) {
        component = DaggerAppComponent.builder()
            .appModule(new AppModule(app))
            .networkModule(new NetworkModule(createInterceptListener()))
            .build();
    }

    private static RequestInterceptListener createInterceptListener() {
        return new RequestInterceptListener() {
            @Override
            public Request onHttpRequestBefore(Interceptor.Chain chain, Request request) {
                // Rebuilds the chain's own request with no changes.
                return chain.request().newBuilder().build();
            }
            @Override
            public Response onHttpResponse(Interceptor.Chain chain, Response response) {
                BaseResponse baseResponse = null;
                try {
                    // peekBody copies the body without consuming it, so the unchanged response
                    // returned below can still be read downstream; Long.MAX_VALUE sets no size
                    // limit on the copy.
                    String decrypt = RequestParamUtils.decrypt(response.peekBody(Long.MAX_VALUE).string());
                    Gson gson = new Gson();
                    baseResponse = gson.fromJson(decrypt, BaseResponse.class);
                } catch (Exception ignored) {}
                // A decrypt or parse failure leaves baseResponse null, so no warning is shown.
                if(baseResponse!=null && baseResponse.getRet()==1000) {
                    String warningMessage = baseResponse.getMessage();
                    AppInjector.showWarning(warningMessage);
                }
                return response;
            }
        };
    }
}

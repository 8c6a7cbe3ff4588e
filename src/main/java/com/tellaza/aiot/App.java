/*
 * Application subclass that, in onCreate, starts file logging, crash reporting, an
 * uncaught-exception handler, dependency injection, MMKV storage, the video player, an HTTP
 * client, MQTT and push registrations, then publishes itself through a static instance. It also
 * caches the login AuthBean and push tokens, reading each from the default MMKV store the first
 * time its getter runs, and forces a font scale of 1 on its resources.
 */
package com.tellaza.aiot;

import android.app.Application;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.Utils;
import com.example.jjhome.network.DeviceUtils;
import com.jjhome.master.http.MasterRequest;
import com.tellaza.aiot.data.bean.AuthBean;
import com.tellaza.aiot.inject.AppInjector;
import com.tellaza.aiot.util.FileLogger;
import com.tellaza.aiot.util.Logger;
import com.tellaza.aiot.net.mqtt.MqttManager;
import com.tellaza.aiot.push.UmengPushManager;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mmkv.MMKV;

import org.android.agoo.huawei.HuaWeiRegister;
import org.android.agoo.oppo.OppoRegister;
import org.android.agoo.xiaomi.MiPushRegistar;

/**
 * 应用
 */
public class App extends Application {

    /**
     * Assigned in onCreate only after initSdks returns, so code run during SDK setup must not call
     * getInstance.
     */
    public static App instance;

    private AuthBean authBean;
    private MasterRequest masterRequest;

    public void setHuaweiToken(String huaweiToken) {
        this.huaweiToken = huaweiToken;
    }

    private String huaweiToken;

    public String getHuaweiToken() {
        if (huaweiToken==null){
            // Loaded once from MMKV; the empty default means the field stays non-null after the
            // first call unless a setter stores null.
            huaweiToken =MMKV.defaultMMKV().decodeString("huawei_token", "");
        }
        return  huaweiToken;
    }

    public MasterRequest getMasterRequest() {
        return masterRequest;
    }



    /**
     * Unlike the other tokens this one is not cached and is read from storage on every call.
     */
    public String getUmengToken() {
        return  MMKV.defaultMMKV().decodeString("umeng_token", "");
    }

    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        // Forces fontScale back to 1 so the system font size setting does not scale the app's
        // text; the resources' configuration is updated in place.
        if (resources != null && resources.getConfiguration().fontScale != 1.0f) {
            android.content.res.Configuration configuration = resources.getConfiguration();
            configuration.fontScale = 1.0f;
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
        return resources;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initSdks();
        instance = this;
    }

    private void initSdks() {
        Logger.noop();
        // 开启日志记录线程
        FileLogger.startLogThread();
        // 初始化Bugly
        CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", true);
        CrashReport.setIsDevelopmentDevice(this, false);
        // 注册全局异常捕获器
        final Thread.UncaughtExceptionHandler previousHandler = Thread.getDefaultUncaughtExceptionHandler();
        // Logs the crash and flushes the file log, then passes the throwable to the handler that
        // was installed before, or, when there is none, kills the process and exits with status
        // 10.
        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> {
            Logger.logError(throwable, "Thread Name: " + thread.getName());
            Logger.logError(throwable, "Throwable Class: " + throwable.getClass().getName());
            Logger.logError(throwable, "App " + throwable);
            FileLogger.append(throwable.getMessage());
            FileLogger.append("程序遇到致命的异常，当前处于调试模式下，将不会自动重启");
            FileLogger.flush();
            if (previousHandler != null) {
                previousHandler.uncaughtException(thread, throwable);
            } else {
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(10);
            }
        });
        // 依赖注入
        AppInjector.init(this);
        Utils.init(this);
        // The MMKV getters in this class depend on this initialisation having run.
        MMKV.initialize(this);

        DeviceUtils.initPlayer(this);
        // getMasterRequest returns null until this line has run.
        masterRequest = new MasterRequest(this);
        MqttManager.getInstance().init(this);
        // 友盟推送初始化
        UmengPushManager.init(this);
        HuaWeiRegister.register(this);

        MiPushRegistar.register(this, "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
        OppoRegister.register(this,"YOUR_OPPO_APP_KEY","YOUR_OPPO_APP_SECRET");

    }


    public static App getInstance() {
        if (instance == null) {
            throw new NullPointerException("EspApplication instance is null, please register in AndroidManifest.xml first");
        }
        return instance;
    }

    private String fireBaseToken;

    @Override
    public void onTerminate() {
        super.onTerminate();
        // Closes MMKV and flushes any pending file log lines.
        MMKV.onExit();
        FileLogger.flush();
    }

    public String getFireBaseToken() {
        if (fireBaseToken==null){
           fireBaseToken= MMKV.defaultMMKV().decodeString("fireBase_token", "");
        }
        return fireBaseToken;

    }

    public void setAuthBean(AuthBean authBean) {
        this.authBean = authBean;
    }

    public AuthBean getAuthBean() {
        if (authBean == null) {
            AuthBean bean = MMKV.defaultMMKV().decodeParcelable("authBean", AuthBean.class);
            // A missing or tokenless stored bean shows a toast and returns a fresh empty AuthBean
            // without caching it, so the next call reads storage again.
            if (bean == null || bean.getToken() == null) {
                ToastUtils.showShort("token失效,请重新登录");
                return new AuthBean();
            }
            authBean = bean;
        }
        return authBean;
    }

    public void setFireBaseToken(String fireBaseToken) {
        // Only non-null tokens are persisted; passing null clears just the in-memory cache, so the
        // next getFireBaseToken reloads the stored value.
        if (fireBaseToken != null) {
            MMKV.defaultMMKV().encode("fireBase_token", fireBaseToken);
        }

        this.fireBaseToken = fireBaseToken;
    }


}

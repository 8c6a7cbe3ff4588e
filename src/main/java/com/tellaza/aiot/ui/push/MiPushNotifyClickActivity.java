/*
 * Turns a tapped push notification into a screen. onMessage reads the "body" extra, wraps it in a
 * UMessage and has Gson turn that message's custom field into a MessageBean. handleMessageBean
 * then switches on the bean's open type to start the main screen, a web page or the system
 * messages, or hands a device uid to openDeviceByUid. openDeviceByUid looks the uid up in the
 * cached device list on an io thread and, back on the main thread, routes by open type and then by
 * device type through openDeviceActivity or openDeviceSettings. The activity's own layout is
 * activity_empty.
 */
package com.tellaza.aiot.ui.push;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.ToastUtils;
import com.tellaza.aiot.R;
import com.tellaza.aiot.data.DeviceInfoListTool;
import com.tellaza.aiot.data.bean.DeviceInfoBean;
import com.tellaza.aiot.data.bean.message.MessageBean;
import com.tellaza.aiot.inject.AppInjector;
import com.tellaza.aiot.net.mqtt.MqttManager;
import com.tellaza.aiot.ui.alarm.AlarmActivity;
import com.tellaza.aiot.ui.alarm.set.AlarmSettingsActivity;
import com.tellaza.aiot.ui.camera.CameraSettingsActivity;
import com.tellaza.aiot.ui.device.member.DeviceMemberManagerActivity;
import com.tellaza.aiot.ui.feeder.FeederActivity;
import com.tellaza.aiot.ui.feeder.camera.FeederCameraSettingActivity;
import com.tellaza.aiot.ui.feeder.set.FeederSettingActivity;
import com.tellaza.aiot.ui.main.MainActivity;
import com.tellaza.aiot.ui.main.message.system.SystemMessageActivity;
import com.tellaza.aiot.ui.monitor.JJHomeMonitorActivity;
import com.tellaza.aiot.ui.web.WebActivity;
import com.tellaza.aiot.util.Logger;
import com.umeng.message.UmengNotifyClickActivity;
import com.umeng.message.entity.UMessage;

import io.reactivex.Maybe;
import io.reactivex.MaybeObserver;
import io.reactivex.MaybeOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONException;
import org.json.JSONObject;

public class MiPushNotifyClickActivity extends UmengNotifyClickActivity {

    private final String tag = MiPushNotifyClickActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_empty);
    }

    @Override
    public void onMessage(Intent intent) {

        super.onMessage(intent);
        //取得消息体
        String messageBody = intent.getStringExtra("body");
        Log.e(tag, messageBody);
        // An empty body has nothing to route, so it goes to MainActivity without any JSON parsing.
        if (messageBody.isEmpty()) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        } else {
            try {
                // The UMessage is built from the whole body, but only its custom field is handed
                // to Gson for the MessageBean routing data.
                UMessage msg = new UMessage(new JSONObject(messageBody));
                MessageBean messageBean = null;
                // A custom field that will not parse is logged and the main screen opens. The outer
                // catch handles a body that is not JSON at all.
                try {
                    messageBean = AppInjector.component.gson().fromJson(msg.custom, MessageBean.class);
                } catch (Exception e) {
                    Logger.logError(e, "推送消息数据错误");
                }
                handleMessageBean(messageBean);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }


    /**
     * A null bean, from a custom field that failed to parse, falls back to MainActivity. Every
     * other path ends at the single finish() after the switch, including cases that start nothing,
     * such as a web type with an empty url or an unknown open type. Example:
     * OPEN_TYPE_DEVICE_MEMBER with uid "A1" calls openDeviceByUid("A1", OPEN_TYPE_DEVICE_MEMBER),
     * and that call's screen is chosen later.
     */
    private void handleMessageBean(MessageBean messageBean) {
        if (messageBean == null) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
            return;
        }
        // parameter may be null; the web and device branches check it before use, and the other
        // branches never read it.
        MessageBean.Parameter parameter = messageBean.getParameter();
        switch (messageBean.getOpenType()) {
            // open the app
            case MessageBean.OPEN_TYPE_NONE:
                startActivity(new Intent(this, MainActivity.class));
                break;
            // open a web page
            case MessageBean.OPEN_TYPE_WEB:
                if (parameter != null && !parameter.getUrl().isEmpty()) {
                    startActivity(new Intent(this, WebActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("INTENT_EXTRA_DATA", parameter.getUrl()));
                }
                break;
            // open a page of the device given by uid
            case MessageBean.OPEN_TYPE_DEVICE:
            case MessageBean.OPEN_TYPE_DEVICE_SET:
            case MessageBean.OPEN_TYPE_DEVICE_MEMBER:
            case MessageBean.OPEN_TYPE_DEVICE_VIDEO:
                if (parameter != null) {
                    openDeviceByUid(parameter.getUid(), messageBean.getOpenType());
                }
                break;
            // open the system messages
            case MessageBean.OPEN_TYPE_DEVICE_SHARE:
                startActivity(new Intent(this, SystemMessageActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                break;
            // refresh the device list
            case MessageBean.OPEN_TYPE_REFRESH_DEVICE_LIST:
                AppInjector.component.globalBus().post("UPDATE_DEVICE_LIST", true);
                startActivity(new Intent(this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                break;
            default:
                break;
        }
        // finish() runs as soon as openDeviceByUid returns. Its observer callbacks are posted to
        // the main thread, so the device screens, all started with FLAG_ACTIVITY_NEW_TASK, open
        // after this activity has begun finishing.
        finish();
    }

    /**
     * Picks the settings screen by device type. Both feeder types share FeederSettingActivity and
     * also get food_calibration=true. A device type not listed here starts nothing and shows no
     * message.
     */
    private void openDeviceSettings(DeviceInfoBean deviceInfoBean) {

        switch (deviceInfoBean.getDevType()) {
            // feeder
            case DeviceInfoBean.DEVICE_TYPE_FEEDER_VIDEO:
            case DeviceInfoBean.DEVICE_TYPE_FEEDER:
                startActivity(new Intent(this, FeederSettingActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .putExtra("DEVICE_DATA", deviceInfoBean)
                        .putExtra("food_calibration", true));
                break;
            // alarm
            case DeviceInfoBean.DEVICE_TYPE_ALARM:
                startActivity(new Intent(this, AlarmSettingsActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .putExtra("DEVICE_DATA", deviceInfoBean));
                break;
            // camera
            case DeviceInfoBean.DEVICE_TYPE_CAMERA:
                startActivity(new Intent(this, CameraSettingsActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .putExtra("DEVICE_DATA", deviceInfoBean));
                break;
            // feeder with camera
            case DeviceInfoBean.DEVICE_TYPE_PET_CAMERA:
                startActivity(new Intent(this, FeederCameraSettingActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .putExtra("DEVICE_DATA", deviceInfoBean));
                break;
        }
    }

    /**
     * Scans DeviceInfoListTool.getDeviceList() on an io thread for the first entry whose uid
     * matches, using TextUtils.equals, so two nulls also match. A match is emitted as a success;
     * no match completes the Maybe empty. On the main thread the observer routes by openType,
     * while an empty result or an error both toast device_not_found. Example: uid "B2" absent from
     * the list leads to onComplete, a toast and no screen.
     */
    private void openDeviceByUid(String uid, int openType) {
        Maybe.create((MaybeOnSubscribe<DeviceInfoBean>) emitter -> {

            for (DeviceInfoBean infoBean : DeviceInfoListTool.getDeviceList()) {
                if (TextUtils.equals(infoBean.getUid(), uid)) {
                    // The second argument is true only when getOnline() is exactly 1. This call
                    // happens on the io thread before the result is emitted.
                    MqttManager.getInstance().subscribeDevice(infoBean.getUid(), infoBean.getOnline() == 1);
                    emitter.onSuccess(infoBean);
                    // The return stops the scan at the first match, so the Maybe never gets a
                    // second terminal signal.
                    return;
                }
            }
            emitter.onComplete();
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MaybeObserver<DeviceInfoBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(DeviceInfoBean deviceInfoBean) {

                        // openType is one of the four device types passed in from
                        // handleMessageBean. OPEN_TYPE_DEVICE_MEMBER and OPEN_TYPE_DEVICE_VIDEO
                        // open their screen for any device type, while the other two branch again
                        // on device type.
                        switch (openType) {
                            case MessageBean.OPEN_TYPE_DEVICE:
                                openDeviceActivity(deviceInfoBean);
                                break;
                            case MessageBean.OPEN_TYPE_DEVICE_SET:
                                openDeviceSettings(deviceInfoBean);
                                break;
                            case MessageBean.OPEN_TYPE_DEVICE_MEMBER:
                                // MiPushNotifyClickActivity.this is needed because inside the
                                // anonymous observer, plain this is the observer.
                                startActivity(new Intent(MiPushNotifyClickActivity.this, DeviceMemberManagerActivity.class)
                                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                        .putExtra("DEVICE_DATA", deviceInfoBean));
                                break;
                            case MessageBean.OPEN_TYPE_DEVICE_VIDEO:
                                startActivity(new Intent(MiPushNotifyClickActivity.this, JJHomeMonitorActivity.class)
                                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                        .putExtra("DEVICE_DATA", deviceInfoBean));
                                break;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.logError(e, "消息获取设备信息");
                        ToastUtils.showShort(R.string.device_not_found)
;
                    }

                    @Override
                    public void onComplete() {
                        ToastUtils.showShort(R.string.device_not_found)
;
                    }
                });
    }

    /**
     * Maps a device type to its main screen. Camera and pet camera share JJHomeMonitorActivity,
     * the two feeder types share FeederActivity, and unlisted types start nothing. Example:
     * DEVICE_TYPE_PET_CAMERA opens the monitor under OPEN_TYPE_DEVICE but
     * FeederCameraSettingActivity under OPEN_TYPE_DEVICE_SET.
     */
    private void openDeviceActivity(DeviceInfoBean deviceInfoBean) {
        switch (deviceInfoBean.getDevType()) {
            // alarm
            case DeviceInfoBean.DEVICE_TYPE_ALARM:
                startActivity(new Intent(this, AlarmActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .putExtra("DEVICE_DATA", deviceInfoBean));
                break;
            // camera, feeder with camera
            case DeviceInfoBean.DEVICE_TYPE_CAMERA:
            case DeviceInfoBean.DEVICE_TYPE_PET_CAMERA:
                startActivity(new Intent(this, JJHomeMonitorActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .putExtra("DEVICE_DATA", deviceInfoBean));
                break;
            // feeder
            case DeviceInfoBean.DEVICE_TYPE_FEEDER_VIDEO:
            case DeviceInfoBean.DEVICE_TYPE_FEEDER:
                startActivity(new Intent(this, FeederActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .putExtra("DEVICE_DATA", deviceInfoBean));
                break;
        }
    }
}

/*
 * Turns a push payload into UI. onReceive parses the JSON in "INTENT_EXTRA_DATA" into a
 * MessageBean with the injected Gson. When "NOTIFICATION_CLICK_HANDLER" is true, the message's
 * open type selects a page to start; otherwise a dialog is shown whose confirm button leads to the
 * same page. Open types 2–5 first look up the device by uid in DeviceInfoListTool off the main
 * thread, then pick a monitor or settings page from the device type. Every later step starts
 * activities with the context stored by onReceive.
 */
package com.tellaza.aiot.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.tellaza.aiot.R;
import com.tellaza.aiot.data.DeviceInfoListTool;
import com.tellaza.aiot.data.bean.DeviceInfoBean;
import com.tellaza.aiot.data.bean.message.MessageBean;
import com.tellaza.aiot.util.Logger;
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
import com.tellaza.aiot.ui.widget.SosWindowDialog;
import com.tellaza.aiot.ui.widget.WindowsDialog;
import com.tellaza.aiot.ui.widget.dialog.ConfirmDialog;
import com.tellaza.aiot.utils.ActivityHandler;

import io.reactivex.Maybe;
import io.reactivex.MaybeObserver;
import io.reactivex.MaybeOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class PushReceiver extends BroadcastReceiver {


    /**
     * A dialog is built only while its field is null, so within one receiver instance later
     * messages reuse the first dialog built.
     */
    private ConfirmDialog confirmDialog;
    private WindowsDialog windowsDialog;
    /**
     * Saved by onReceive and used by the dialog callbacks and the async device lookup, which run
     * after onReceive returns.
     */
    private Context context;
    private boolean fromNotificationClick;

    @Override
    public void onReceive(final Context context, Intent intent) {
        this.context = context;
        String content = intent.getStringExtra("INTENT_EXTRA_DATA");
        fromNotificationClick = intent.getBooleanExtra("NOTIFICATION_CLICK_HANDLER", false);
        // An empty payload does nothing, and a payload Gson cannot parse is logged and then
        // dropped.
        if (!content.isEmpty()) {
            MessageBean messageBean = null;
            try {
                messageBean = AppInjector.component.gson().fromJson(content, MessageBean.class);
            } catch (Exception e) {
                Logger.logError(e, "推送消息数据错误");
            }
            if (messageBean != null) {
                if (fromNotificationClick) {
                    handleOpenType(messageBean);
                } else {
                    showMessageDialog(messageBean);
                }
            }
        }
    }

    /**
     * Maps device type to its settings page: 1 alarm, 2 camera, 3 and 4 feeder with
     * "food_calibration" set true, and 5 feeder camera. Any other type opens nothing.
     */
    private void openDeviceSettings(DeviceInfoBean deviceInfoBean) {
        switch (deviceInfoBean.getDevType()) {
            case 1:
                // FLAG_ACTIVITY_NEW_TASK is needed because the receiver's context is not an
                // activity, and each activity start in this class adds it.
                context.startActivity(new Intent(context, AlarmSettingsActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("DEVICE_DATA", deviceInfoBean));
                break;
            case 2:
                context.startActivity(new Intent(context, CameraSettingsActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("DEVICE_DATA", deviceInfoBean));
                break;
            case 3:
            case 4:
                context.startActivity(new Intent(context, FeederSettingActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("DEVICE_DATA", deviceInfoBean).putExtra("food_calibration", true));
                break;
            case 5:
                context.startActivity(new Intent(context, FeederCameraSettingActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("DEVICE_DATA", deviceInfoBean));
                break;
        }
    }

    /**
     * 处理推送打开类型
     *
     * @param messageBean
     */
    private void handleOpenType(MessageBean messageBean) {
        if (messageBean == null) {
            return;
        }
        MessageBean.Parameter parameter = messageBean.getParameter();
        // Open types are 0 main screen, 1 web page, 2–5 device pages, 6 system messages, and 7
        // refresh the device list then open the main screen. Any other value does nothing.
        switch (messageBean.getOpenType()) {
            case 0:
                context.startActivity(new Intent(context, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                break;
            case 1:
                // A missing parameter or an empty URL opens nothing.
                if (parameter != null && !parameter.getUrl().isEmpty()) {
                    context.startActivity(new Intent(context, WebActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("INTENT_EXTRA_DATA", parameter.getUrl()));
                }
                break;
            // 按设备uid查找设备后再打开对应页面
            case 2:
            case 3:
            case 4:
            case 5:
                if (parameter != null) {
                    openDeviceByUid(parameter.getUid(), messageBean.getOpenType());
                }
                break;
            case 6:
                context.startActivity(new Intent(context, SystemMessageActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                break;
            case 7:
                // The bus event is posted before the main screen starts, telling listeners to
                // reload the device list.
                AppInjector.component.globalBus().post("UPDATE_DEVICE_LIST", true);
                context.startActivity(new Intent(context, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                break;
        }
    }

    private void showMessageDialog(MessageBean messageBean) {
        // Messages whose isShowDialog is false are ignored on this path.
        if (messageBean.isShowDialog()) {
            // From Android M on, drawing over other apps needs the overlay permission. Without it,
            // the dialog is attached to the current activity instead of using the window dialog
            // built from the application context.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(AppInjector.component.context())) {
                if (confirmDialog == null) {
                    // Closing this dialog in any way stops the SOS sound through the dismiss
                    // listener; confirm also runs the open-type routing.
                    confirmDialog = new ConfirmDialog.Builder(ActivityHandler.getInstance().currentActivity()).setCanceledOnTouchOutside(false).setCancelable(false).setTitleStr(messageBean.getTitle()).setContentStr(messageBean.getMsg()).setDismissListener(dialog -> SosWindowDialog.getInstance().stopSos()).setConfirmStr(context.getString(R.string.confirm), dialog -> {
                        handleOpenType(messageBean);
                        dialog.dismiss();
                    }).setCancel(context.getString(R.string.cancel), dialog -> dialog.dismiss()).build();
                }
                // A sound value of 0 means no alarm sound; any other value is passed to startSos.
                if (messageBean.getSound() != 0) {
                    SosWindowDialog.getInstance().startSos(messageBean.getSound());
                }
                confirmDialog.show();
            } else {
                if (windowsDialog == null) {
                    // This dialog has no dismiss listener, so each button stops the SOS sound
                    // itself before dismissing.
                    windowsDialog = new WindowsDialog.Builder(AppInjector.component.context()).setTitleStr(messageBean.getTitle()).setContentStr(messageBean.getMsg()).setConfirmStr(context.getString(R.string.confirm), dialog -> {
                        SosWindowDialog.getInstance().stopSos();
                        handleOpenType(messageBean);
                        dialog.dismiss();
                    }).setCancel(context.getString(R.string.cancel), dialog -> {
                        SosWindowDialog.getInstance().stopSos();
                        dialog.dismiss();
                    }).build();
                }
                if (messageBean.getSound() != 0) {
                    SosWindowDialog.getInstance().startSos(messageBean.getSound());
                }
                windowsDialog.show();
            }

        }


    }

    private void openDeviceByUid(String uid, int type) {
        // The list scan runs on the io scheduler, and the result is handled on the main thread.
        Maybe.create((MaybeOnSubscribe<DeviceInfoBean>) emitter -> {
            for (DeviceInfoBean deviceInfoBean : DeviceInfoListTool.getDeviceList()) {
                if (TextUtils.equals(deviceInfoBean.getUid(), uid)) {
                    // The first device with a matching uid is subscribed over MQTT, passing
                    // whether its online value is 1, and then emitted; the scan stops there.
                    MqttManager.getInstance().subscribeDevice(deviceInfoBean.getUid(), deviceInfoBean.getOnline() == 1);
                    emitter.onSuccess(deviceInfoBean);
                    return;
                }
            }
            // No match completes the Maybe empty, which shows the device-not-found toast.
            emitter.onComplete();
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new MaybeObserver<DeviceInfoBean>() {

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onSuccess(DeviceInfoBean deviceInfoBean) {
                // Example: open type 2 for a device of type 4 goes to openDeviceMonitor and starts
                // FeederActivity, while open type 3 for the same device opens
                // FeederSettingActivity.
                switch (type) {
                    case 5:
                        context.startActivity(new Intent(context, JJHomeMonitorActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("DEVICE_DATA", deviceInfoBean));
                        break;
                    case 4:
                        context.startActivity(new Intent(context, DeviceMemberManagerActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("DEVICE_DATA", deviceInfoBean));
                        break;
                    case 2:
                        openDeviceMonitor(deviceInfoBean);
                        break;
                    case 3:
                        openDeviceSettings(deviceInfoBean);
                        break;
                }
            }

            @Override
            public void onError(Throwable t) {
                Logger.logError(t, "消息获取设备信息");
                ToastUtils.showShort(R.string.error_device_not_found);
            }

            // 设备列表中没有该uid的设备
            @Override
            public void onComplete() {
                ToastUtils.showShort(R.string.error_device_not_found);
            }
        });

    }

    /**
     * Picks the live page by device type: 1 alarm, 2 and 5 the home monitor, and 3 and 4 the
     * feeder. Any other type opens nothing.
     */
    private void openDeviceMonitor(DeviceInfoBean deviceInfoBean) {
        switch (deviceInfoBean.getDevType()) {
            case 1:
                context.startActivity(new Intent(context, AlarmActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("DEVICE_DATA", deviceInfoBean));
                break;
            case 2:
            case 5:
                context.startActivity(new Intent(context, JJHomeMonitorActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("DEVICE_DATA", deviceInfoBean));
                break;
            case 3:
            case 4:
                context.startActivity(new Intent(context, FeederActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("DEVICE_DATA", deviceInfoBean));
                break;

        }
    }
}

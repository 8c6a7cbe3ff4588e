/*
 * Handles push payloads handed over by intent, as a JSON string in INTENT_EXTRA_DATA plus a
 * NOTIFICATION_CLICK_HANDLER flag, after parsing them into a MessageBean. With the flag set, the
 * message's action runs at once. Without it, the user is first prompted: a system overlay
 * WindowsDialog when overlay permission is held, or a ConfirmDialog over the top activity when it
 * is not. handleMessageAction chooses the action from the open type: a web page, a device page
 * found by uid in the cached device list, a share-request dialog, or the main screen after a
 * device list refresh. The service is registered on the global bus from onCreate until onDestroy,
 * which also dismisses its tracked dialogs.
 */
package com.tellaza.aiot.service;

import android.app.AlertDialog;
import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.text.TextUtils;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.tellaza.aiot.App;
import com.tellaza.aiot.R;
import com.tellaza.aiot.data.DeviceInfoListTool;
import com.tellaza.aiot.data.bean.AuthBean;
import com.tellaza.aiot.data.bean.BaseResponse;
import com.tellaza.aiot.data.bean.DeviceInfoBean;
import com.tellaza.aiot.data.bean.message.MessageBean;
import com.tellaza.aiot.inject.AppInjector;
import com.tellaza.aiot.net.mqtt.MqttManager;
import com.tellaza.aiot.net.error.ErrorMessageResolver;
import com.tellaza.aiot.ui.alarm.AlarmActivity;
import com.tellaza.aiot.ui.alarm.set.AlarmSettingsActivity;
import com.tellaza.aiot.ui.camera.CameraSettingsActivity;
import com.tellaza.aiot.ui.device.member.DeviceMemberManagerActivity;
import com.tellaza.aiot.ui.feeder.FeederActivity;
import com.tellaza.aiot.ui.feeder.camera.FeederCameraSettingActivity;
import com.tellaza.aiot.ui.feeder.set.FeederSettingActivity;
import com.tellaza.aiot.ui.main.MainActivity;
import com.tellaza.aiot.ui.monitor.JJHomeMonitorActivity;
import com.tellaza.aiot.ui.web.WebActivity;
import com.tellaza.aiot.ui.widget.SosWindowDialog;
import com.tellaza.aiot.ui.widget.WindowsDialog;
import com.tellaza.aiot.ui.widget.dialog.ConfirmDialog;
import com.tellaza.aiot.ui.widget.dialog.ShareDeviceDialog;
import com.tellaza.aiot.util.Logger;
import com.tellaza.aiot.utils.ActivityHandler;
import com.tellaza.aiot.utils.TimeUtil;

import io.reactivex.Maybe;
import io.reactivex.MaybeObserver;
import io.reactivex.MaybeOnSubscribe;
import io.reactivex.SingleObserver;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class PushService extends Service {

    /**
     * Built for the first message and reused afterwards; later messages only swap in their title,
     * text and confirm handler.
     */
    private WindowsDialog windowsDialog;

    private void showMessageDialog(MessageBean bean) {
        // Messages that do not ask for a dialog are dropped here; they show nothing and play no
        // sound.
        if (!bean.isShowDialog()) {
            return;
        }

        //直接打开页面
        if (bean.getOpenType() == MessageBean.OPEN_TYPE_DEVICE_SHARE) {
            handleMessageAction(bean);
            return;
        }

        // Without overlay permission on API M and above, a dialog inside the current activity replaces
        // the system window dialog.
        boolean isPoorPermission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(AppInjector.component.context());
        if (isPoorPermission) {
            // When ActivityUtils.getTopActivity() returns null, nothing is shown and no sound starts.
            if (ActivityUtils.getTopActivity() == null) {
                return;
            }
            showConfirmDialog(bean);
            // A sound value of 0 means silence; any other value is passed to startSos and keeps
            // playing until a dialog button or dismissal stops it.
            if (bean.getSound() != 0) {
                SosWindowDialog.getInstance().startSos(bean.getSound());
            }
        } else {
            if (windowsDialog == null) {
                windowsDialog = new WindowsDialog.Builder(AppInjector.component.context())
                        .setTitleStr(bean.getTitle())
                        .setContentStr(bean.getMsg())
                        .setConfirmStr(getString(R.string.txt_confirm), dialog -> {
                            // Stops the alarm before running the action, so the sound ends
                            // whichever button is pressed.
                            SosWindowDialog.getInstance().stopSos();
                            handleMessageAction(bean);
                            dialog.dismiss();
                        })
                        .setCancel(getString(R.string.txt_cancel), dialog -> {
                            SosWindowDialog.getInstance().stopSos();
                            dialog.dismiss();
                        })
                        .build();
            } else {
                // Only the confirm handler is replaced; the cancel handler from the first build
                // stays, and it also stops the sound and dismisses.
                windowsDialog.updateDialog(bean.getTitle(), bean.getMsg(), getString(R.string.txt_confirm), (dialog) -> {
                    SosWindowDialog.getInstance().stopSos();
                    handleMessageAction(bean);
                    dialog.dismiss();
                });
            }
            windowsDialog.show();
            if (bean.getSound() != 0) {
                SosWindowDialog.getInstance().startSos(bean.getSound());
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Paired with the unregister in onDestroy, so the bus holds this service only while it
        // exists.
        AppInjector.component.globalBus().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppInjector.component.globalBus().unregister(this);
        // Closes the in-activity confirm dialogs so none outlive the service.
        dismissDialogs();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, as after a sticky restart, carries no payload, so nothing is handled and
        // the default restart mode is returned.
        if (intent == null) {
            return super.onStartCommand(new Intent(), flags, startId);
        }
        String json = intent.getStringExtra("INTENT_EXTRA_DATA");
        boolean handleNotificationClick = intent.getBooleanExtra("NOTIFICATION_CLICK_HANDLER", false);
        // A missing or empty payload is ignored.
        if (json != null && !json.isEmpty()) {
            //如果是收到推送 显示消息框
            MessageBean bean = null;
            try {
                bean = AppInjector.component.gson().fromJson(json, MessageBean.class);
            } catch (Exception e) {
                // A parse failure leaves bean null, so nothing is shown or opened.
                Logger.logError(e, "推送消息数据错误");
            }
            if (bean != null) {
                //点击推送通知消息，跳转相应页面
                if (handleNotificationClick) {
                    // GoogleMessageService sends the flag as true only from a tapped notification,
                    // so a tap skips the prompt and acts directly.
                    handleMessageAction(bean);
                } else {
                    showMessageDialog(bean);
                }
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Dispatches on the open type: 1 opens a URL, 2 to 5 need the device looked up first, 6 shows
     * a share request, 7 refreshes the device list and opens the main screen; other values do
     * nothing.
     */
    private void handleMessageAction(MessageBean bean) {
        if (bean == null) {
            return;
        }
        MessageBean.Parameter p = bean.getParameter();
        switch (bean.getOpenType()) {
            case 1:
                // A type-1 message with no parameter or an empty URL opens nothing.
                if (p != null && !p.getUrl().isEmpty()) {
                    startActivity(new Intent(this, WebActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            .putExtra("INTENT_EXTRA_DATA", p.getUrl()));
                }
                break;
            // 需先查找设备再打开的页面
            case 2:
            case 3:
            case 4:
            case 5:
                if (p != null) {
                    // The lookup runs asynchronously, so the page opens later on the main thread,
                    // or a not-found toast is shown.
                    queryDeviceAndOpen(p.getUid(), bean);
                }
                break;
            case 6:// 分享设备请求弹窗
                // The authority chosen in the dialog goes to the server on both buttons, with
                // agreement true for confirm and false for cancel.
                new ShareDeviceDialog.Builder(ActivityHandler.getInstance().currentActivity())
                        .setData(bean.getParameter())
                        .setConfirmStr(dialog -> {
                            handleShareAgreement(bean, dialog.getAuthority(), true);
                            dialog.dismiss();
                        }).setCancel(dialog -> {
                    handleShareAgreement(bean, dialog.getAuthority(), false);
                    dialog.dismiss();
                }).build().show();

                break;
            case 7:
                //发送刷新设备列表通知
                AppInjector.component.globalBus().post("UPDATE_DEVICE_LIST", true);
                //跳转至主页面
                startActivity(new Intent(this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                break;
            default:
                break;
        }
    }

    /**
     * Weak references, so this list does not keep closed dialogs or their activities in memory;
     * dismissDialogs empties it.
     */
    private List<WeakReference<DialogInterface>> dialogRefs = new ArrayList<>();

    private void showConfirmDialog(MessageBean bean) {
        // Closes any earlier confirm dialog first, so at most one tracked dialog is open at a
        // time.
        dismissDialogs();
        AlertDialog dialog = new ConfirmDialog.Builder(ActivityUtils.getTopActivity())
                .setCanceledOnTouchOutside(false)
                .setCancelable(false)
                .setTitleStr(bean.getTitle())
                .setContentStr(bean.getMsg())
                .setDismissListener(dismissed -> SosWindowDialog.getInstance().stopSos())
                .setConfirmStr(getString(R.string.txt_confirm), confirmDialog -> {
                    handleMessageAction(bean);
                    confirmDialog.dismiss();
                    // Dismissing the tracked list as well clears it, so the reference to this
                    // dialog does not linger.
                    dismissDialogs();
                })
                .setCancel(getString(R.string.txt_cancel), cancelDialog -> {
                    cancelDialog.dismiss();
                    dismissDialogs();
                })
                .build();
        dialogRefs.add(new WeakReference<>(dialog));
        dialog.show();
    }

    private void queryDeviceAndOpen(String uid, MessageBean msg) {
        // Scans the cached device list on an io thread; the first device whose uid matches is
        // subscribed over MQTT and emitted, otherwise the Maybe completes empty.
        Maybe.create((MaybeOnSubscribe<DeviceInfoBean>) emitter -> {
            for (DeviceInfoBean bean : DeviceInfoListTool.getDeviceList()) {
                if (TextUtils.equals(bean.getUid(), uid)) {
                    MqttManager.getInstance()
                            .subscribeDevice(bean.getUid(), bean.getOnline() == 1);
                    emitter.onSuccess(bean);
                    return;
                }
            }
            emitter.onComplete();
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new MaybeObserver<DeviceInfoBean>() {
                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {
                    }

                    @Override
                    public void onSuccess(DeviceInfoBean bean) {
                        // Type 2 opens a page chosen by device type, 3 the device settings, 4
                        // member management and 5 the monitor; type 6 and 7 never reach here.
                        switch (msg.getOpenType()) {
                            case 2://设备详情
                                openDeviceByType(bean, msg);
                                break;
                            case 5://设备监控
                                startActivity(new Intent(PushService.this, JJHomeMonitorActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                        .putExtra("DEVICE_DATA", bean));
                                break;
                            case 4://设备成员管理
                                startActivity(new Intent(PushService.this, DeviceMemberManagerActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                        .putExtra("DEVICE_DATA", bean));
                                break;
                            case 3://设备设置
                                openDeviceSettings(bean);
                                break;
                            default:
                                break;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.logError(e, "消息获取设备信息");
                        // A lookup error is logged and shown with the same not-found toast as a
                        // miss.
                        ToastUtils.showShort(R.string.device_not_found);
                    }

                    @Override
                    public void onComplete() {
                        // Empty completion means no device in the list had the uid.
                        ToastUtils.showShort(R.string.device_not_found);
                    }
                });
    }

    private void openDeviceByType(DeviceInfoBean deviceInfo, MessageBean msg) {
        // Device types 1, 2, 3, 4 and 5 each map to a page; any other type opens nothing.
        switch (deviceInfo.getDevType()) {
            case 1:
                startActivity(new Intent(PushService.this, AlarmActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .putExtra("DEVICE_DATA", deviceInfo));
                break;
            case 2:
                // CLEAR_TOP brings an existing monitor activity in the task to the front and
                // closes the activities above it.
                startActivity(new Intent(PushService.this, JJHomeMonitorActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .putExtra("RECORD_TIME", TimeUtil.getUTCTimeMillis(msg.getTimeStamp() * 1000L))
                        .putExtra("DEVICE_DATA", deviceInfo));
                break;
            case 5:
                startActivity(new Intent(PushService.this, JJHomeMonitorActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .putExtra("DEVICE_DATA", deviceInfo));
                break;
            case 3:
            case 4:
                startActivity(new Intent(PushService.this, FeederActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .putExtra("DEVICE_DATA", deviceInfo));
                break;
            default:
                break;
        }
    }

    private void openDeviceSettings(DeviceInfoBean deviceInfo) {
        // Maps device type to its settings page; feeders of types 3 and 4 also get
        // food_calibration set to true, and unknown types open nothing.
        switch (deviceInfo.getDevType()) {
            case 1:
                startActivity(new Intent(PushService.this, AlarmSettingsActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .putExtra("DEVICE_DATA", deviceInfo));
                break;
            case 2:
                startActivity(new Intent(PushService.this, CameraSettingsActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .putExtra("DEVICE_DATA", deviceInfo));
                break;
            case 3:
            case 4:
                startActivity(new Intent(PushService.this, FeederSettingActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .putExtra("DEVICE_DATA", deviceInfo)
                        .putExtra("food_calibration", true));
                break;
            case 5:
                startActivity(new Intent(PushService.this, FeederCameraSettingActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .putExtra("DEVICE_DATA", deviceInfo));
                break;
            default:
                break;
        }
    }


    /**
     * Sends the user's answer as 1 for agree and 0 for refuse, along with the session token, the
     * device uid, the target user and the chosen authority. It then shows either the server's
     * message or a user-readable error.
     */
    public void handleShareAgreement(MessageBean msg, int authority, boolean isAgree) {
        AuthBean auth = App.getInstance().getAuthBean();
        AppInjector.component.serviceManager().getDeviceService()
                .agreeShareDevice(auth.getToken(), msg.getParameter().getUid(), msg.getParameter().getToUser(), authority,
                        isAgree ? 1 : 0).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<BaseResponse>() {
                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {

                    }

                    @Override
                    public void onSuccess(BaseResponse response) {
                        ToastUtils.showShort(response.getMessage());
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showShort(ErrorMessageResolver.toUserMessage(e));
                        Logger.logError(e, "同意分享设备");
                    }
                });
    }

    /**
     * Synchronized so that two callers cannot iterate and clear the list at the same time. Dialogs
     * already garbage-collected are skipped, and the list is then emptied.
     */
    public synchronized void dismissDialogs() {
        if (dialogRefs.isEmpty()) {
            return;
        }
        for (WeakReference<DialogInterface> dialogRef : dialogRefs) {
            DialogInterface dialog = dialogRef.get();
            if (dialog != null) {
                dialog.dismiss();
            }
        }
        dialogRefs.clear();
    }
}

/*
 * Base screen for a list of messages. A subclass supplies loadMessages and messageType, and this
 * class wires up the list, pull-to-refresh and the presenter. A refresh calls loadMessages, and a
 * loader hands its sections to onNetResponseSuccess, which stops the spinner and copies them into
 * messages, the list the adapter was built on. Tapping a row asks the presenter to mark an unread
 * message read, then routes by open type to a web page, a device screen looked up by UID, a share
 * dialog or the main screen. Deletes go through a confirm dialog to the presenter, whose success
 * callbacks update the same list.
 */
package com.tellaza.aiot.ui.main.message;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tellaza.aiot.R;
import com.tellaza.aiot.data.DeviceInfoListTool;
import com.tellaza.aiot.data.bean.DeviceInfoBean;
import com.tellaza.aiot.data.bean.message.MessageBean;
import com.tellaza.aiot.data.bean.message.MessageSection;
import com.tellaza.aiot.inject.AppInjector;
import com.tellaza.aiot.ui.alarm.AlarmActivity;
import com.tellaza.aiot.ui.alarm.set.AlarmSettingsActivity;
import com.tellaza.aiot.ui.base.BaseActivity;
import com.tellaza.aiot.ui.camera.CameraSettingsActivity;
import com.tellaza.aiot.ui.device.member.DeviceMemberManagerActivity;
import com.tellaza.aiot.ui.feeder.FeederActivity;
import com.tellaza.aiot.ui.feeder.camera.FeederCameraSettingActivity;
import com.tellaza.aiot.ui.feeder.set.FeederSettingActivity;
import com.tellaza.aiot.ui.main.MainActivity;
import com.tellaza.aiot.ui.monitor.JJHomeMonitorActivity;
import com.tellaza.aiot.ui.web.WebActivity;
import com.tellaza.aiot.ui.widget.dialog.ConfirmDialog;
import com.tellaza.aiot.ui.widget.dialog.ShareDeviceDialog;
import com.tellaza.aiot.util.Logger;
import com.tellaza.aiot.utils.TimeUtil;

import io.reactivex.Maybe;
import io.reactivex.MaybeObserver;
import io.reactivex.MaybeOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseMessageListActivity extends BaseActivity implements BaseMessageContract.View {
    @BindView(R.id.refresh_layout)
    protected SmartRefreshLayout mSmartRefreshLayout;
    @BindView(R.id.recycler_view)
    protected RecyclerView mRecyclerView;
    @BindView(R.id.empty_layout)
    protected View mEmptyLayout;
    @BindView(R.id.empty_text)
    protected TextView mEmptyText;
    /**
     * Filled only through setPresenter; until then, the read, single-delete and share requests
     * below are skipped.
     */
    protected  BaseMessageContract.Presenter presenter;
    protected BaseMessageListAdapter adapter;
    /**
     * The list handed to the adapter in onPostCreate. It is cleared and refilled in place rather
     * than replaced, so the adapter keeps working on the current data.
     */
    private List<MessageSection> messages = new ArrayList<>();
    /**
     * Passed to deleteAllMessage; stays 0 unless a subclass sets it.
     */
    protected int messageType = 0;

    /**
     * Starts a fetch. It is called from the refresh listener, so the first call comes from
     * autoRefresh at the end of onPostCreate.
     */
    protected abstract void loadMessages();

    @Override
    protected boolean isBackMainActivity() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        ButterKnife.bind(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The presenter object is not kept here; this class holds only the one passed back through
        // setPresenter.
        new MessagePresenter(getApplicationContext(), this, getLifecycleProvider()).start();
        // Created only here. readMessageSuccess checks for a null adapter, while the other
        // callbacks use it directly.
        adapter = new BaseMessageListAdapter(messages);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.addItemDecoration(new com.jude.easyrecyclerview.decoration.SpaceDecoration(1));
        adapter.setItemClickListener(new BaseMessageListAdapter.OnSwipeItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // A position with no item is ignored. The message taken from an item may still be
                // null, which handleMessageClick checks.
                if (adapter.getItem(position) == null) {
                    return;
                }
                MessageBean messageBean = adapter.getItem(position).t;
                handleMessageClick(messageBean, position);
            }

            @Override
            public void onItemLongClick(int position) {
                // A long press and the swipe delete button lead to the same confirmation dialog.
                MessageBean messageBean = adapter.getItem(position).t;
                if (messageBean != null) {
                    confirmDeleteMessage(position, messageBean);
                }
            }

            @Override
            public void onItemDeleteClick(int position) {
                MessageBean messageBean = adapter.getItem(position).t;
                if (messageBean != null) {
                    confirmDeleteMessage(position, messageBean);
                }
            }

        });
        // Load-more is off, so the whole list comes from one load. Every pull, and the autoRefresh
        // call below, reloads through the subclass's loadMessages.
        mSmartRefreshLayout.setEnableLoadMore(false);
        mSmartRefreshLayout.setOnRefreshListener(refreshLayout -> loadMessages());
        // 开始加载数据
        mSmartRefreshLayout.autoRefresh();
    }

    @OnClick(R.id.delete_all_view)
    void onDeleteAll() {
        // With nothing listed there is nothing to confirm, so no dialog opens.
        if (messages == null || messages.isEmpty()) {
            return;
        }
        // The prompt embeds the current title text, so each subclass's title names what is being
        // cleared.
        new ConfirmDialog.Builder(this)
                .setContentStr(getString(R.string.delete_all_messages_tips,getTitleText().getText().toString()))
                .setCancel(getString(R.string.cancel), Dialog::dismiss)
                .setConfirmStr(getString(R.string.confirm), dialog -> {
                    // The dialog closes before the request is sent; the list is cleared only when
                    // deleteAllMessageSuccess is called back.
                    dialog.dismiss();
                    presenter.deleteAllMessage(messageType);
                })
                .build()
                .show();
    }

    @Override
    public void readMessageSuccess() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void deleteMessageSuccess(int position) {
        // Removes the row through the adapter; the empty check then reads messages, the list the
        // adapter was built on.
        adapter.remove(position);
        if (messages.isEmpty()) {
            mEmptyLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void deleteAllMessageSuccess() {
        // Cleared in place, so the adapter built on this list shows no rows after the notify.
        messages.clear();
        adapter.notifyDataSetChanged();
        if (messages.isEmpty()) {
            mEmptyLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setPresenter(BaseMessageContract.Presenter presenter) {
        this.presenter = presenter;
    }

    protected void showMessageList(List<MessageSection> messageSections) {
        // A null or empty result clears messages and shows the empty view and its text.
        if (messageSections == null || messageSections.isEmpty()) {
            messages.clear();
            mEmptyLayout.setVisibility(View.VISIBLE);
            mEmptyText.setText(R.string.empty_message_text_tips);
        } else {
            // A non-empty result replaces the whole list, so rows from an earlier load never
            // remain: 3 old sections and 2 new ones leave 2.
            messages.clear();
            messages.addAll(messageSections);
            mEmptyLayout.setVisibility(View.GONE);
        }
        // Runs on both paths, so the adapter redraws after every load.
        adapter.notifyDataSetChanged();
    }

    private void confirmDeleteMessage(int position, MessageBean messageBean) {
        if (messageBean == null) {
            return;
        }
        new ConfirmDialog.Builder(this)
                .setContentStr(getString(R.string.confirm_delete_message_tips))
                .setConfirmStr(getString(R.string.confirm), dialog -> {
                    // The delete request is sent before the dialog closes; the row disappears only
                    // in deleteMessageSuccess.
                    requestDeleteMessage(position, messageBean);
                    dialog.dismiss();
                })
                .setCancel(getString(R.string.cancel), Dialog::dismiss)
                .build()
                .show();

    }

    private void handleMessageClick(MessageBean messageBean, int position) {
        if (messageBean == null) {
            return;
        }
        // Only an unread message (any value but 0, as in the sections) sends a read request.
        if (messageBean.getUnRead() != 0) {
            // The read request goes out before navigation, and navigation does not wait for it.
            markMessageRead(position, messageBean);
        }
        MessageBean.Parameter messageParameter = messageBean.getParameter();
        int openType = messageBean.getOpenType();
        // Open types without a case here do nothing beyond the read request above.
        switch (openType) {
            case MessageBean.OPEN_TYPE_WEB: {

                // A web message opens WebActivity only when it has a parameter with a non-empty
                // URL, passed as INTENT_EXTRA_DATA.
                if (messageParameter != null && !messageParameter.getUrl().isEmpty()) {
                    startActivity(new Intent(this, WebActivity.class)
                            .putExtra("INTENT_EXTRA_DATA", messageParameter.getUrl()));
                }
                break;
            }
            case MessageBean.OPEN_TYPE_DEVICE: //进入设备页面
            case MessageBean.OPEN_TYPE_DEVICE_SET: //进入设备设置页面
            case MessageBean.OPEN_TYPE_DEVICE_MEMBER: //进入设备成员管理
            case MessageBean.OPEN_TYPE_DEVICE_VIDEO: {
                // For types 2 to 5, a message without a parameter opens nothing. Otherwise its UID
                // is looked up in DeviceInfoListTool's device list.
                if (messageParameter != null) {
                    openDeviceByUid(messageParameter.getUid(), messageBean);
                }
                break;
            }
            case MessageBean.OPEN_TYPE_DEVICE_SHARE: {//处理分享请求
                // The dialog shows the message parameter. Confirm answers true and cancel answers
                // false, each with the authority chosen in the dialog, and then the dialog closes.
                // Without a presenter, the dialog still closes but nothing is sent.
                new ShareDeviceDialog.Builder(this)
                        .setData(messageParameter)
                        .setConfirmStr(dialog -> {
                            if (presenter != null) {
                                presenter.agreeShareDevice(position, messageBean, dialog.getAuthority(), true);
                            }
                            dialog.dismiss();
                        })
                        .setCancel(dialog -> {
                            if (presenter != null) {
                                presenter.agreeShareDevice(position, messageBean, dialog.getAuthority(), false);
                            }
                            dialog.dismiss();
                        })
                        .build()
                        .show();
                break;
            }
            case MessageBean.OPEN_TYPE_REFRESH_DEVICE_LIST: {
                // Anything listening on the global bus for UPDATE_DEVICE_LIST gets true before
                // MainActivity is opened.
                AppInjector.component.globalBus().post("UPDATE_DEVICE_LIST", true); //更新设备列表
                startActivity(new Intent(this, MainActivity.class));
                break;
            }
        }
    }

    protected void requestDeleteMessage(int position, MessageBean messageBean) {
        if (presenter != null) {
            // Does nothing until setPresenter has run.
            presenter.deleteMessage(position, messageBean);
        }
    }


    /**
     * 阅读消息
     *
     * @param position    消息的位置
     * @param messageBean 消息
     */
    protected void markMessageRead(int position, MessageBean messageBean) {
        if (presenter != null) {
            // Like requestDeleteMessage, this sends nothing while no presenter is set.
            presenter.readMessage(position, messageBean);
        }
    }

    /**
     * The hook a loader calls with its result. It stops the refresh indicator first, then shows
     * the sections; a null or empty list gives the empty view.
     */
    protected void onNetResponseSuccess(List<MessageSection> messageBeans) {
        hideRefreshState();
        showMessageList(messageBeans);
    }

    /**
     * 根据获取的设备UID，在设备列表中根据UID获取到对应的设备数据
     *
     * @param deviceUid   设备的UID
     * @param messageBean 消息
     */
    private void openDeviceByUid(String deviceUid, MessageBean messageBean) {
        // The scan over DeviceInfoListTool's device list runs on the io scheduler. The first
        // device whose UID equals deviceUid is emitted and the loop stops; no match completes
        // empty. TextUtils.equals treats two nulls as equal, so a null deviceUid matches a device
        // whose UID is null.
        Maybe.create((MaybeOnSubscribe<DeviceInfoBean>) emitter -> {
            for (DeviceInfoBean deviceInfo : DeviceInfoListTool.getDeviceList()) {
                if (TextUtils.equals(deviceInfo.getUid(), deviceUid)) {
                    emitter.onSuccess(deviceInfo);
                    return;
                }
            }
            emitter.onComplete();
        }).subscribeOn(Schedulers.io())
                .compose(getLifecycleProvider().bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MaybeObserver<DeviceInfoBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(DeviceInfoBean deviceInfo) {
                        // Switches again on the open type, which handleMessageClick only sends
                        // here for the four device types. DEVICE opens the screen for the device's
                        // type, and DEVICE_SET opens its settings.
                        switch (messageBean.getOpenType()) {
                            case MessageBean.OPEN_TYPE_DEVICE_SET:
                                openDeviceSettings(deviceInfo);
                                break;
                            case MessageBean.OPEN_TYPE_DEVICE:
                                openDeviceByType(deviceInfo, messageBean);
                                break;
                            case MessageBean.OPEN_TYPE_DEVICE_MEMBER: { //进入设备成员列表
                                startActivity(new Intent(BaseMessageListActivity.this, DeviceMemberManagerActivity.class)
                                        .putExtra("DEVICE_DATA", deviceInfo));
                                break;
                            }
                            case MessageBean.OPEN_TYPE_DEVICE_VIDEO: { //打开视频
                                // The timestamp is multiplied by 1000 as a long and passed
                                // straight through (12 becomes 12000). The DEVICE path for cameras
                                // instead passes that product through TimeUtil.getUTCTimeMillis.
                                startActivity(new Intent(BaseMessageListActivity.this, JJHomeMonitorActivity.class)
                                        .putExtra("DEVICE_DATA", deviceInfo)
                                        .putExtra("RECORD_TIME", messageBean.getTimeStamp() * 1000L));
                                break;
                            }
                        }
                    }

                    // An error and an empty completion (no device with that UID) both show the
                    // same unable_make_call message.
                    @Override
                    public void onError(Throwable e) {
                        Logger.logError(e, "消息获取设备信息");
                        showError(getString(R.string.unable_make_call));
                    }

                    @Override
                    public void onComplete() {
                        showError(getString(R.string.unable_make_call));
                    }
                });
    }

    /**
     * 根据传入的设备数据，启动对应的设备展示界面
     *
     * @param deviceInfo  设备数据
     * @param messageBean 消息
     */
    private void openDeviceByType(DeviceInfoBean deviceInfo, MessageBean messageBean) {
        // Unknown device types open nothing. The camera passes a RECORD_TIME taken from the
        // message; the pet camera opens the same monitor screen without one.
        switch (deviceInfo.getDevType()) {
            case DeviceInfoBean.DEVICE_TYPE_CAMERA: {  // 摄像头
                startActivity(new Intent(this, JJHomeMonitorActivity.class)
                        .putExtra("DEVICE_DATA", deviceInfo)
                        .putExtra("RECORD_TIME", TimeUtil.getUTCTimeMillis(messageBean.getTimeStamp() * 1000L)));
                break;
            }
            case DeviceInfoBean.DEVICE_TYPE_ALARM: {    // 报警器
                startActivity(new Intent(this, AlarmActivity.class)
                        .putExtra("DEVICE_DATA", deviceInfo));
                break;
            }
            // Both feeder types share one screen.
            case DeviceInfoBean.DEVICE_TYPE_FEEDER_VIDEO:
            case DeviceInfoBean.DEVICE_TYPE_FEEDER: {    // 喂食器
                startActivity(new Intent(this, FeederActivity.class)
                        .putExtra("DEVICE_DATA", deviceInfo));
                break;
            }
            case DeviceInfoBean.DEVICE_TYPE_PET_CAMERA: {    // 喂食器摄像头
                startActivity(new Intent(this, JJHomeMonitorActivity.class)
                        .putExtra("DEVICE_DATA", deviceInfo));
            }
            default: {
                break;
            }
        }
    }

    /**
     * 根据传入的设备信息，启动对应的设备设置界面
     *
     * @param deviceInfo 设备信息
     */
    private void openDeviceSettings(DeviceInfoBean deviceInfo) {
        // Works like openDeviceByType but opens settings screens. Only the feeder path adds
        // food_calibration set to true, and unknown types open nothing.
        switch (deviceInfo.getDevType()) {
            case DeviceInfoBean.DEVICE_TYPE_CAMERA: {  // 摄像头
                startActivity(new Intent(this, CameraSettingsActivity.class)
                        .putExtra("DEVICE_DATA", deviceInfo));
                break;
            }
            case DeviceInfoBean.DEVICE_TYPE_ALARM: {    // 报警器
                startActivity(new Intent(this, AlarmSettingsActivity.class)
                        .putExtra("DEVICE_DATA", deviceInfo));
                break;
            }
            case DeviceInfoBean.DEVICE_TYPE_FEEDER_VIDEO:
            case DeviceInfoBean.DEVICE_TYPE_FEEDER: {    // 喂食器
                startActivity(new Intent(this, FeederSettingActivity.class)
                        .putExtra("DEVICE_DATA", deviceInfo)
                        .putExtra("food_calibration", true));
                break;
            }
            case DeviceInfoBean.DEVICE_TYPE_PET_CAMERA: {    // 喂食器摄像头
                startActivity(new Intent(this, FeederCameraSettingActivity.class)
                        .putExtra("DEVICE_DATA", deviceInfo));
                break;
            }
        }
    }

    /**
     * 隐藏列表的刷新状态
     */
    protected void hideRefreshState() {
        // Ends the refresh animation that autoRefresh or a pull started.
        mSmartRefreshLayout.finishRefresh();
    }
}

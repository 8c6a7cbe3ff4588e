/*
 * Shows the sensors attached to one device, which arrives as the DEVICE_DATA extra, and lets the
 * user delete one sensor or all of them. The list is fetched from the device service on every
 * resume and whenever the empty view is tapped, and it is written into sensorList, which was
 * handed to the adapter at construction. Each change to sensorList is followed by
 * notifyDataSetChanged(). A delete goes through a confirm dialog and then calls the service. It
 * removes the same sensors from the device list cached in MMKV, updates sensorList and the empty
 * view, and posts UPDATE_DEVICE_LIST on the global bus.
 */
package com.tellaza.aiot.ui.device.sensor;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.SizeUtils;
import com.jude.easyrecyclerview.decoration.SpaceDecoration;
import com.tellaza.aiot.App;
import com.tellaza.aiot.R;
import com.tellaza.aiot.data.DeviceInfoListTool;
import com.tellaza.aiot.data.bean.AuthBean;
import com.tellaza.aiot.data.bean.BaseResponse;
import com.tellaza.aiot.data.bean.DeviceInfoBean;
import com.tellaza.aiot.inject.AppInjector;
import com.tellaza.aiot.net.error.ErrorMessageResolver;
import com.tellaza.aiot.ui.base.BaseActivity;
import com.tellaza.aiot.ui.device.type.DeviceTypeListActivity;
import com.tellaza.aiot.ui.sensor.SensorSettingsActivity;
import com.tellaza.aiot.ui.widget.dialog.ConfirmDialog;
import com.tellaza.aiot.util.Logger;
import com.tencent.mmkv.MMKV;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class DeviceSensorListActivity extends BaseActivity {

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.empty_layout)
    View mEmptyLayout;

    @BindView(R.id.button_delete_all)
    Button mDeleteAllBtn;

    /**
     * The parent device from the launching intent; loadSensorList and the delete-all button both
     * use it.
     */
    private DeviceInfoBean deviceInfo;
    private DeviceSensorAdapter sensorAdapter;
    /**
     * Backing list given to the adapter; server results are applied here, and the adapter is
     * notified afterwards.
     */
    private List<DeviceInfoBean> sensorList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_sensor_list);
        ButterKnife.bind(this);
    }

    /**
     * Only the confirm button starts deleteAllSensors, and it dismisses the dialog before the
     * request starts.
     */
    private void confirmDeleteAll(DeviceInfoBean data) {
        new ConfirmDialog.Builder(this)
                .setContentStr(getString(R.string.delete_all_sensor))
                .setConfirmStr(getString(R.string.delete), (dialog) -> {
                    dialog.dismiss();
                    deleteAllSensors(data);
                })
                .setCancel(getString(R.string.cancel), Dialog::dismiss)
                .build()
                .show();
    }

    /**
     * Cancel only dismisses; the sensor is deleted only after confirmation.
     */
    private void confirmDeleteSensor(DeviceInfoBean data) {
        new ConfirmDialog.Builder(this)
                .setContentStr(getString(R.string.delete_sensor))
                .setConfirmStr(getString(R.string.delete), (dialog) -> {
                    dialog.dismiss();
                    deleteSensor(data);
                })
                .setCancel(getString(R.string.cancel), Dialog::dismiss)
                .build()
                .show();
    }

    @OnClick(R.id.button_delete_all)
    void onDeleteAllClick() {
        // Passes the parent device, whose uid becomes the delete-all request key.
        confirmDeleteAll(deviceInfo);
    }

    @OnClick(R.id.empty_layout)
    void onEmptyLayoutClick() {
        // Tapping the empty view retries the fetch.
        loadSensorList();
    }

    @OnClick(R.id.add_device)
    void onAddDeviceClick() {
        startActivity(new Intent(this, DeviceTypeListActivity.class)
                .putExtra("SHOW_DEVICE_TYPE", 2));
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // This setup runs here because onPostCreate comes after onCreate and before onResume, so
        // the adapter exists when onResume first calls loadSensorList. A missing DEVICE_DATA extra
        // makes the next line throw.
        deviceInfo = (DeviceInfoBean) getIntent().getSerializableExtra("DEVICE_DATA");
        // The parent's authority flag both shows this button and becomes the adapter's
        // swipeAllowed, so a device without it offers neither swipe-delete nor long-press delete.
        mDeleteAllBtn.setVisibility(deviceInfo.isAuthority() ? View.VISIBLE : View.GONE);
        sensorAdapter = new DeviceSensorAdapter(sensorList, deviceInfo.isAuthority());
        sensorAdapter.setOnSwipeItemClickListener(new DeviceSensorAdapter.OnSwipeItemClickListener() {
            @Override
            public void onItemClick(int position) {
                DeviceInfoBean data = sensorAdapter.getItem(position);
                startActivity(new Intent(DeviceSensorListActivity.this, SensorSettingsActivity.class)
                        .putExtra("DEVICE_DATA", data));
            }

            @Override
            public void onItemDeleteClick(int position) {
                DeviceInfoBean data = sensorAdapter.getItem(position);
                // A null item ends the click with no dialog.
                if (null == data) {
                    return;
                }
                confirmDeleteSensor(data);
            }

            @Override
            public void onItemLongClick(int position) {
                // A long press leads to the same confirm-and-delete path as the delete button.
                DeviceInfoBean data = sensorAdapter.getItem(position);
                if (null == data) {
                    return;
                }
                confirmDeleteSensor(data);
            }
        });
        mRecyclerView.setAdapter(sensorAdapter);
        mRecyclerView.addItemDecoration(new SpaceDecoration(SizeUtils.dp2px(1.0F)));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from settings or from adding a device shows the
        // server's current list.
        loadSensorList();
    }

    @SuppressLint("CheckResult")
    private void deleteSensor(DeviceInfoBean data) {
        // Token of the signed-in user; every service call in this class sends it.
        AuthBean auth = App.instance.getAuthBean();
        AppInjector.component.serviceManager()
                .getDeviceService()
                .unbindSensor(auth.getToken(), data.getDevUid(), data.getUid())
                .subscribeOn(Schedulers.io())
                .map(response -> {
                    String json = MMKV.defaultMMKV().decodeString("device_list");
                    // With no cache or an empty string, the cache is left untouched.
                    if (null != json && !json.isEmpty()) {
                        try {
                            List<DeviceInfoBean> devices = AppInjector.component.gson().fromJson(json, new UnbindSensorListType(this).getType());
                            // Removal matches through DeviceInfoBean.equals; a cached entry that
                            // isn't equal to data stays in the cache.
                            devices.remove(data);
                            DeviceInfoListTool.saveDeviceList(devices);
                        } catch (Exception e) {
                            Logger.logError(e, "删除本地设备失败");
                        }
                    }
                    return response;
                })
                .compose(getLifecycleProvider().bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<BaseResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(BaseResponse response) {
                        // The local list changes only after the server has confirmed the delete.
                        sensorList.remove(data);
                        sensorAdapter.notifyDataSetChanged();
                        mEmptyLayout.setVisibility(sensorList.isEmpty() ? View.VISIBLE : View.GONE);
                        // Notifies bus subscribers that the device list changed; the false
                        // argument is passed as is.
                        AppInjector.component.globalBus().post("UPDATE_DEVICE_LIST", false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // sensorList is unchanged on failure, so the empty view just follows its
                        // current size.
                        mEmptyLayout.setVisibility(sensorList.isEmpty() ? View.VISIBLE : View.GONE);
                        showError(ErrorMessageResolver.toUserMessage(e));
                        Logger.logError(e, "删除无线传感器");
                    }
                });
    }

    @SuppressLint("CheckResult")
    private void deleteAllSensors(DeviceInfoBean data) {
        AuthBean auth = App.instance.getAuthBean();
        final List<DeviceInfoBean> sensorsToRemove = new ArrayList<>(sensorList);
        AppInjector.component.serviceManager()
                .getDeviceService()
                .deleteAllSensor(auth.getToken(), data.getUid())
                .subscribeOn(Schedulers.io())
                .map(response -> {
                    String json = MMKV.defaultMMKV().decodeString("device_list");
                    if (null != json && !json.isEmpty()) {
                        try {
                            List<DeviceInfoBean> devices = AppInjector.component.gson().fromJson(json, new DeleteAllSensorListType(this).getType());
                            // Uses a copy of sensorList taken on the main thread before the call.
                            // Run after the clear, removeAll would match nothing and the cache
                            // would keep the sensors.
                            devices.removeAll(sensorsToRemove);
                            DeviceInfoListTool.saveDeviceList(devices);
                        } catch (Exception e) {
                            Logger.logError(e, "删除本地设备失败");
                        }
                    }
                    return response;
                })
                .compose(getLifecycleProvider().bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<BaseResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(BaseResponse response) {
                        // The list is cleared without a refetch, so after a successful delete-all
                        // the empty view is always shown.
                        sensorList.clear();
                        sensorAdapter.notifyDataSetChanged();
                        mEmptyLayout.setVisibility(sensorList.isEmpty() ? View.VISIBLE : View.GONE);
                        AppInjector.component.globalBus().post("UPDATE_DEVICE_LIST", false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        showError(ErrorMessageResolver.toUserMessage(e));
                        Logger.logError(e, "删除无线传感器");
                        // The list was not touched, so it keeps what the last fetch put there.
                        mEmptyLayout.setVisibility(!sensorList.isEmpty() ? View.GONE : View.VISIBLE);
                    }
                });
    }

    @SuppressLint("CheckResult")
    private void loadSensorList() {
        AuthBean auth = App.instance.getAuthBean();
        AppInjector.component.serviceManager()
                .getDeviceService()
                .getSensorList(auth.getToken(), deviceInfo.getUid())
                .subscribeOn(Schedulers.io())
                .map(BaseResponse::getData)
                .compose(getLifecycleProvider().bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<List<DeviceInfoBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(List<DeviceInfoBean> sensorDevices) {
                        // Clearing and then calling addAll keeps the same list object the adapter
                        // was built with.
                        sensorList.clear();
                        sensorList.addAll(sensorDevices);
                        sensorAdapter.notifyDataSetChanged();
                        // Keyed to the fetched list: zero sensors shows the empty view, and one or
                        // more hides it.
                        mEmptyLayout.setVisibility(sensorDevices.isEmpty() ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure, the list and empty view from the last fetch stay as they
                        // were.
                        showError(ErrorMessageResolver.toUserMessage(e));
                        Logger.logError(e, "获取设备无线传感器列表");
                    }
                });
    }
}

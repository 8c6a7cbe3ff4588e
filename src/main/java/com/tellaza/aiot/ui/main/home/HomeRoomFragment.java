/*
 * Shows the devices of one room, passed in as a DeviceRoomBean argument, in a two-column grid with
 * an empty view. loadDevices reads the device list off the main thread, keeps the devices that
 * match the room (room 0 keeps all of them) and refills the adapter. It runs whenever the fragment
 * becomes visible and on UPDATE_DEVICE_STATUS events with true. Tapping a device opens a screen
 * chosen by its type or interface URL. Tapping its arm-status image opens a dialog, and
 * sendAlarmCommand sends the chosen status over MQTT, showing a progress dialog until a reply
 * arrives or ten seconds pass.
 */
package com.tellaza.aiot.ui.main.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.SizeUtils;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.jude.easyrecyclerview.decoration.SpaceDecoration;
import com.tellaza.aiot.R;
import com.tellaza.aiot.data.DeviceInfoListTool;
import com.tellaza.aiot.data.bean.DeviceInfoBean;
import com.tellaza.aiot.data.bean.DeviceRoomBean;
import com.tellaza.aiot.inject.AppInjector;
import com.tellaza.aiot.data.dbentity.DeviceStatus;
import com.tellaza.aiot.net.mqtt.MqttManager;
import com.tellaza.aiot.net.error.ErrorMessageResolver;
import com.tellaza.aiot.ui.alarm.AlarmActivity;
import com.tellaza.aiot.ui.base.BaseFragment;
import com.tellaza.aiot.ui.device.type.DeviceTypeListActivity;
import com.tellaza.aiot.ui.feeder.FeederActivity;
import com.tellaza.aiot.ui.monitor.JJHomeMonitorActivity;
import com.tellaza.aiot.ui.sensor.SensorSettingsActivity;
import com.tellaza.aiot.ui.web.WebActivity;
import com.tellaza.aiot.ui.widget.SosWindowDialog;
import com.tellaza.aiot.ui.widget.dialog.AlarmControlDialog;
import com.tellaza.aiot.util.Logger;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeRoomFragment extends BaseFragment {

    @BindView(R.id.rv_device)
    RecyclerView mRecyclerView;

    @BindView(R.id.empty_layout)
    View mEmptyView;

    private HomeRoomDeviceAdapter deviceAdapter;
    /**
     * Stays null when the fragment has no arguments; loadDevices then does nothing.
     */
    private DeviceRoomBean roomBean;

    /**
     * Stops any SOS alert before opening the device type list for adding a device.
     */
    @OnClick(R.id.iv_add)
    void onAddDeviceClick(){
        SosWindowDialog.getInstance().stopSos();
        startActivity(new Intent(getActivity(), DeviceTypeListActivity.class));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home_room, container, false);
    }

    /**
     * Pairs with the register() in onViewCreated, so a recreated view registers the object once.
     */
    @Override
    public void onDestroyView() {
        AppInjector.component.globalBus().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Reloads each time the fragment becomes visible, so changes made on screens opened from
        // here appear on return.
        loadDevices();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        AppInjector.component.globalBus().register(this);

        Bundle arguments = getArguments();
        // newInstance stores the room under INTENT_EXTRA_DATA, so a fragment created any other way
        // keeps roomBean null.
        if (arguments != null) {
            roomBean = (DeviceRoomBean) arguments.getSerializable("INTENT_EXTRA_DATA");
        }

        deviceAdapter = new HomeRoomDeviceAdapter(getContext());
        // Both listeners look up the device by position when tapped, act on it, then stop any
        // running SOS alert.
        deviceAdapter.setOnItemClickListener(position -> {
            handleDeviceClick(deviceAdapter.getItem(position));
            SosWindowDialog.getInstance().stopSos();
        });

        deviceAdapter.setOnItemViewClickListener(position -> {
            showAlarmControlDialog(deviceAdapter.getItem(position));
            SosWindowDialog.getInstance().stopSos();
        });

        // Two columns, with spacing from SizeUtils.dp2px(10.0F).
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        mRecyclerView.addItemDecoration(new SpaceDecoration(SizeUtils.dp2px(10.0F)));
        mRecyclerView.setAdapter(deviceAdapter);
        // The empty view stays visible until a load finds at least one device.
        mEmptyView.setVisibility(View.VISIBLE);
    }

    /**
     * true reads the list again from storage; false only redraws the items already in the adapter.
     */
    @Subscribe(tags = {@Tag("UPDATE_DEVICE_STATUS")}, thread = EventThread.MAIN_THREAD)
    public void refreshDeviceStatus(Boolean reload) {
        if(reload) {
            loadDevices();
        }else{
            deviceAdapter.notifyDataSetChanged();
        }
    }

    public static HomeRoomFragment newInstance(DeviceRoomBean roomBean) {
        HomeRoomFragment fragment = new HomeRoomFragment();
        Bundle args = new Bundle();
        args.putSerializable("INTENT_EXTRA_DATA", roomBean);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Builds a JSON command with Cmd 2, Topic "app/" plus the uid, and the chosen Status, then
     * sends it as command 2 to that uid. If a put throws, the trace is printed and the fields
     * already set are still sent.
     */
    private void showAlarmControlDialog(DeviceInfoBean deviceInfoBean) {
        new AlarmControlDialog.Builder(getActivity())
                .setAlarmStatus(deviceInfoBean.getArmStatus())
                .setItemClickListener((status) -> {
                    JSONObject jsonObject = new JSONObject();

                    try {
                        jsonObject.put("Cmd", 2);
                        jsonObject.put("Topic", "app/" + deviceInfoBean.getUid());
                        jsonObject.put("Status", status);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    String content = jsonObject.toString();
                    sendAlarmCommand(2, deviceInfoBean.getUid(), content);
                })
                .build()
                .show();
    }

    private void handleDeviceClick(DeviceInfoBean deviceInfoBean) {

        // An interface device opens its URL in WebActivity, and nothing happens if the URL is
        // empty. Other devices are dispatched by type, with both feeder types and both camera
        // types sharing a screen. Each target screen receives the bean as DEVICE_DATA.
        if(deviceInfoBean.isDeviceInterface()){
            if( !deviceInfoBean.getInterfaceUrl().isEmpty()) {
                WebActivity.start(getActivity(),deviceInfoBean.getInterfaceUrl());
            }
        }else {

            switch (deviceInfoBean.getDevType()) {
                case DeviceInfoBean.DEVICE_TYPE_FEEDER_VIDEO:
                case DeviceInfoBean.DEVICE_TYPE_FEEDER:
                    startActivity(new Intent(getActivity(), FeederActivity.class)
                            .putExtra("DEVICE_DATA", deviceInfoBean));
                    break;
                case DeviceInfoBean.DEVICE_TYPE_ALARM:
                    startActivity(new Intent(getActivity(), AlarmActivity.class)
                            .putExtra("DEVICE_DATA", deviceInfoBean));
                    break;
                case DeviceInfoBean.DEVICE_TYPE_PET_CAMERA:
                case DeviceInfoBean.DEVICE_TYPE_CAMERA:
                    startActivity(new Intent(getActivity(), JJHomeMonitorActivity.class)
                            .putExtra("DEVICE_DATA", deviceInfoBean));
                    break;
                // A type not listed above opens sensor settings if the device is a sensor;
                // otherwise an error message is shown.
                default:
                    if (deviceInfoBean.isSensor()) {
                        startActivity(new Intent(getActivity(), SensorSettingsActivity.class)
                                .putExtra("DEVICE_DATA", deviceInfoBean));
                    } else {
                        showError("设备暂未开放使用");
                    }
                    break;
            }
        }
    }

    private void loadDevices() {
        // Without a room argument nothing loads, and the empty view keeps its current state.
        if (roomBean == null) return;
        // The list is read on an io thread, filtered on a computation thread and delivered on the
        // main thread. The chain is disposed at ON_DESTROY.
        Single.create((SingleOnSubscribe<List<DeviceInfoBean>>) (e) -> e.onSuccess(DeviceInfoListTool.getDeviceList()))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .map((deviceInfoBeans) -> {
                    // Room number 0 returns the whole list unfiltered. Any other room keeps
                    // devices whose getRoomSn() equals its number, in list order; for example,
                    // room 3 keeps only devices with roomSn 3.
                    if (roomBean.getNumber() == 0) {
                        // The "all devices" room also subscribes each directly connected device over MQTT
                        for (DeviceInfoBean deviceInfoBean : deviceInfoBeans) {
                            if (!deviceInfoBean.isSensor()) {
                                // Only non-sensor devices with protocol 0 are subscribed, each
                                // with a flag for whether getOnline() equals 1.
                                if(deviceInfoBean.getProtocol() == 0)
                                    MqttManager.getInstance().subscribeDevice(deviceInfoBean.getUid(), deviceInfoBean.getOnline() == 1);
                            }
                        }
                        return deviceInfoBeans;
                    } else {
                        List<DeviceInfoBean> result = new ArrayList<>();
                        for (DeviceInfoBean deviceInfoBean : deviceInfoBeans) {
                            if (deviceInfoBean.getRoomSn() == roomBean.getNumber()) {
                                result.add(deviceInfoBean);
                            }
                        }
                        return result;
                    }
                })
                .compose(getLifecycleProvider().bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<List<DeviceInfoBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(List<DeviceInfoBean> deviceInfoBeans) {
                        // Clearing first makes every load replace the shown list instead of adding
                        // to it.
                        deviceAdapter.clear();
                        if (deviceInfoBeans.isEmpty()) {
                            mEmptyView.setVisibility(View.VISIBLE);
                        } else {
                            deviceAdapter.addAll(deviceInfoBeans);
                            mEmptyView.setVisibility(View.GONE);
                        }
                    }

                    // On a load error the adapter keeps its previous items; the error is logged
                    // and shown through ErrorMessageResolver.
                    @Override
                    public void onError(Throwable e) {
                        Logger.logError(e,"获取设备");
                        showError(ErrorMessageResolver.toUserMessage(e));
                    }
                });
    }

    /**
     * Publishes content to device uuid under cmd and hands the Single's emitter to an
     * EmitterMqttCallback. The JSON string the Single emits is parsed into DeviceStatus.
     */
    private void sendAlarmCommand(int cmd, String uuid, String content) {
        // With no reply within 10 seconds the Single fails with a timeout, which reaches onError
        // like any other failure.
        Single.create((SingleOnSubscribe<String>) (e) -> MqttManager.getInstance().publishToDevice(cmd, uuid, content, new EmitterMqttCallback(HomeRoomFragment.this, e)))
                .subscribeOn(Schedulers.io())
                .timeout(10L, TimeUnit.SECONDS)
                .map((json -> AppInjector.component.gson().fromJson(json, DeviceStatus.class)))
                .compose(getLifecycleProvider().bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> {
                    // Runs after success, error, timeout or dispose. It closes the progress dialog
                    // and removes the callback registered for this uuid and cmd.
                    dismissProgressDialog();
                    MqttManager.getInstance().removePublicCallback(uuid, cmd);
                })
                .subscribe(new SingleObserver<DeviceStatus>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The progress dialog receives d::dispose, so invoking that callback
                        // disposes the request and doFinally then cleans up.
                        showProgressDialog(d::dispose);
                    }

                    // A successful reply needs no UI update here; doFinally already closes the
                    // dialog.
                    @Override
                    public void onSuccess(DeviceStatus deviceStatus) {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.logError(e,"设置报警器状态");
                        showError(ErrorMessageResolver.toUserMessage(e));
                    }
                });
    }
}

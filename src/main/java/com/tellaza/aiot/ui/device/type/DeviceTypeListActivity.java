package com.tellaza.aiot.ui.device.type;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.o;
import com.tellaza.aiot.App;
import com.tellaza.aiot.R;
import com.tellaza.aiot.data.bean.AuthBean;
import com.tellaza.aiot.data.bean.DeviceTypeBean;
import com.tellaza.aiot.inject.AppInjector;
import com.tellaza.aiot.net.error.ErrorMessageResolver;
import com.tellaza.aiot.ui.base.BaseActivity;
import com.tellaza.aiot.ui.netconfig.sound.NetConfigDeviceResetActivity;
import com.tellaza.aiot.ui.scan.ScanQRCodeActivity;
import com.tellaza.aiot.util.Logger;
import com.tencent.mmkv.MMKV;

import f.a.d0;
import f.a.f0;
import f.a.g0;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets the user choose a device type and routes to the setup screen that type's net type requires.
 */
public class DeviceTypeListActivity extends BaseActivity {

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    private DeviceTypeListAdapter adapter;
    private int showDeviceType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_type_list);
        ButterKnife.bind(this);
        setTitle(getString(R.string.select_device_type));
    }

    @OnClick(R.id.otherModeContainer)
    public void onOtherModeClick() {
        startActivity(new Intent(this, ScanQRCodeActivity.class)
                .putExtra("INTENT_EXTRA_DATA",
                        getIntent().getSerializableExtra("INTENT_EXTRA_DATA")));
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // SHOW_DEVICE_TYPE defaults to 0, which shows every type. Only the value 2 narrows the
        // list to items whose isSenor is true.
        showDeviceType = getIntent().getIntExtra("SHOW_DEVICE_TYPE", 0);

        adapter = new DeviceTypeListAdapter(getApplicationContext());
        adapter.a(position -> {
            // The type is looked up by position at tap time, so it reflects whichever list was
            // shown last.
            openNextStep(adapter.getItem(position));
        });
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.addItemDecoration(new com.jude.easyrecyclerview.d.b_2(o.a(1f)));

        loadCachedDeviceTypes();
    }

    private void openNextStep(DeviceTypeBean deviceType) {
        // Net types 0, 1, 2 and 4 share the reset screen, which also receives the net type. Type 5
        // goes straight to QR scanning. Type 3 and any unknown value do nothing when tapped.
        switch (deviceType.getNetType()) {
            case 0:
            case 1:
            case 2:
            case 4:
                startActivity(new Intent(this, NetConfigDeviceResetActivity.class)
                        .putExtra("DEVICE_TYPE_DATA", deviceType)
                        .putExtra("DEVICE_NET_CONFIG_TYPE", deviceType.getNetType()));
                break;
            case 5:
                startActivity(new Intent(this, ScanQRCodeActivity.class)
                        .putExtra("DEVICE_TYPE_DATA", deviceType));
                break;
            case 3:
            default:
                break;
        }
    }

    // Shows the cached list first, then refreshes it from the server
    private void loadCachedDeviceTypes() {
        d0.a((g0<List<DeviceTypeBean>>) emitter -> {
            // A missing, empty or unparseable cache yields an empty list rather than an error, so
            // the server refresh still follows.
            List<DeviceTypeBean> deviceTypes = new ArrayList<>();
            MMKV mmkv = MMKV.a();
            String localData = mmkv.b("device_type_list");
            if (localData != null && !localData.isEmpty()) {
                try {
                    deviceTypes = AppInjector.appComponent.gson().fromJson(
                            localData, new DeviceTypeListTypeToken(DeviceTypeListActivity.this).getType());
                } catch (Exception e) {
                    deviceTypes = new ArrayList<>();
                }
            }
            emitter.onSuccess(deviceTypes);
        })
                .b(f.a.r0.b_2.b())
                .d(deviceTypeBeans -> {
                    // The cache stores the unfiltered list, so the sensor filter has to be applied
                    // again on every read.
                    if (showDeviceType == 2) {
                        List<DeviceTypeBean> show = new ArrayList<>();
                        for (DeviceTypeBean item : deviceTypeBeans) {
                            if (item.isSenor()) {
                                show.add(item);
                            }
                        }
                        return show;
                    }
                    return deviceTypeBeans;
                })
                .a(getLifecycleProvider().a(Lifecycle.Event.ON_DESTROY))
                .a(f.a.j0.b.a_2.a())
                .a(() -> {
                    fetchDeviceTypes();
                })
                .a(new f0<List<DeviceTypeBean>>() {
                    @Override
                    public void onSubscribe(f.a.k0.b_2 d) {

                    }

                    @Override
                    public void onSuccess(List<DeviceTypeBean> deviceTypeBeans) {
                        adapter.a();
                        adapter.a(deviceTypeBeans);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A cache failure is only logged. The server refresh reports errors to the
                        // user.
                        Logger.logError(e, "获取设备类型失败");
                    }
                });
    }

    @SuppressLint("CheckResult")
    private void fetchDeviceTypes() {
        AuthBean authBean = App.instance.getAuthBean();

        AppInjector.appComponent.serviceManager()
                .getDeviceService()
                .getDeviceTypeList(authBean.getToken())
                .b(f.a.r0.b_2.b())
                .d(stringBaseResponse -> {
                    // The full server list is cached before filtering, so a later visit with a
                    // different SHOW_DEVICE_TYPE still sees every type.
                    MMKV mmkv = MMKV.a();
                    mmkv.b("device_type_list",
                            AppInjector.appComponent.gson().toJson((Object) stringBaseResponse.getData()));
                    return stringBaseResponse.getData();
                })
                .d(deviceTypeBeans -> {
                    // This must stay identical to the filter applied to cached data. Otherwise the
                    // list would change when the refresh arrives.
                    if (showDeviceType == 2) {
                        List<DeviceTypeBean> show = new ArrayList<>();
                        for (DeviceTypeBean item : deviceTypeBeans) {
                            if (item.isSenor()) {
                                show.add(item);
                            }
                        }
                        return show;
                    }
                    return deviceTypeBeans;
                })
                .a(getLifecycleProvider().a(Lifecycle.Event.ON_DESTROY))
                .a(f.a.j0.b.a_2.a())
                .a(new f0<List<DeviceTypeBean>>() {
                    @Override
                    public void onSubscribe(f.a.k0.b_2 d) {

                    }

                    @Override
                    public void onSuccess(List<DeviceTypeBean> deviceTypeBeans) {
                        adapter.a();
                        adapter.a(deviceTypeBeans);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.logError(e, "获取设备类型失败");
                        showError(ErrorMessageResolver.toUserMessage(e));
                    }
                });
    }

}

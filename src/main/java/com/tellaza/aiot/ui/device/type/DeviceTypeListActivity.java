/*
 * Lists device types and sends the user on to the setup screen that fits the chosen type's network
 * type. After the views are bound, onPostCreate reads SHOW_DEVICE_TYPE, builds the adapter and
 * first shows the list cached in MMKV. When that pass ends, whether it worked or failed, the list
 * is fetched from the server, saved to the cache and shown in its place. When SHOW_DEVICE_TYPE is
 * 2, both passes keep only the types whose isSenor is true. The other-mode container opens QR
 * scanning instead.
 */
package com.tellaza.aiot.ui.device.type;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.SizeUtils;
import com.jude.easyrecyclerview.decoration.SpaceDecoration;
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

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class DeviceTypeListActivity extends BaseActivity {

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    private DeviceTypeListAdapter adapter;
    /**
     * Read once from the intent with a default of 0; only the value 2 changes what is shown.
     */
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
        // Passes the INTENT_EXTRA_DATA extra on to the scanner unchanged.
        startActivity(new Intent(this, ScanQRCodeActivity.class)
                .putExtra("INTENT_EXTRA_DATA",
                        getIntent().getSerializableExtra("INTENT_EXTRA_DATA")));
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        showDeviceType = getIntent().getIntExtra("SHOW_DEVICE_TYPE", 0);

        adapter = new DeviceTypeListAdapter(getApplicationContext());
        adapter.setOnItemClickListener(position -> {
            openNextStep(adapter.getItem(position));
        });
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.addItemDecoration(new SpaceDecoration(SizeUtils.dp2px(1f)));

        loadCachedDeviceTypes();
    }

    private void openNextStep(DeviceTypeBean deviceType) {
        // Net types 0, 1, 2 and 4 go to the reset step with the type and its net type, and 5 goes
        // to QR scanning. Type 3 and any other value open nothing.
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
        // The cache is read on the io thread. A missing, empty or unparsable entry gives an empty
        // list, so the screen stays empty until the server answers.
        Single.create((SingleOnSubscribe<List<DeviceTypeBean>>) emitter -> {
            List<DeviceTypeBean> deviceTypes = new ArrayList<>();
            MMKV mmkv = MMKV.defaultMMKV();
            // This is the same key fetchDeviceTypes writes, which holds the unfiltered server list
            // as JSON.
            String localData = mmkv.decodeString("device_type_list");
            if (localData != null && !localData.isEmpty()) {
                try {
                    deviceTypes = AppInjector.component.gson().fromJson(
                            localData, new DeviceTypeListTypeToken(DeviceTypeListActivity.this).getType());
                } catch (Exception e) {
                    deviceTypes = new ArrayList<>();
                }
            }
            emitter.onSuccess(deviceTypes);
        })
                .subscribeOn(Schedulers.io())
                .map(deviceTypeBeans -> {
                    // Filtering happens after the read, so the cache keeps the full list. For
                    // example, five cached types with two sensors among them show just those two
                    // when the value is 2.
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
                .compose(getLifecycleProvider().bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> {
                    fetchDeviceTypes();
                })
                .subscribe(new SingleObserver<List<DeviceTypeBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(List<DeviceTypeBean> deviceTypeBeans) {
                        adapter.clear();
                        adapter.addAll(deviceTypeBeans);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed cache read is only logged; the user sees errors from the server
                        // pass alone.
                        Logger.logError(e, "获取设备类型失败");
                    }
                });
    }

    @SuppressLint("CheckResult")
    private void fetchDeviceTypes() {
        AuthBean authBean = App.instance.getAuthBean();

        // Runs on the io thread. The response data is written to the cache before filtering, then
        // filtered the same way as in the cached pass.
        AppInjector.component.serviceManager()
                .getDeviceService()
                .getDeviceTypeList(authBean.getToken())
                .subscribeOn(Schedulers.io())
                .map(stringBaseResponse -> {
                    MMKV mmkv = MMKV.defaultMMKV();
                    mmkv.encode("device_type_list",
                            AppInjector.component.gson().toJson(stringBaseResponse.getData()));
                    return stringBaseResponse.getData();
                })
                .map(deviceTypeBeans -> {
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
                .compose(getLifecycleProvider().bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<List<DeviceTypeBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(List<DeviceTypeBean> deviceTypeBeans) {
                        // Replaces whatever the cached pass put on screen.
                        adapter.clear();
                        adapter.addAll(deviceTypeBeans);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.logError(e, "获取设备类型失败");
                        // On failure the cached list stays on screen and a message is shown.
                        showError(ErrorMessageResolver.toUserMessage(e));
                    }
                });
    }

}

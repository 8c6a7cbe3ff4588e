/*
 * Shows the devices stored as JSON under "device_list" in the default MMKV store and lets the user
 * pick one. In mode 0 the pick goes back to the caller as a result. In mode 1 sensors are filtered
 * out and the pick is forwarded to DeviceShareActivity together with the USER_DATA extra.
 * onPostCreate sets the mode and builds the adapter before the first load, since the load's filter
 * and its main-thread callback rely on both.
 */
package com.tellaza.aiot.ui.device.list;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.SizeUtils;
import com.tellaza.aiot.R;
import com.tellaza.aiot.data.bean.DeviceInfoBean;
import com.tellaza.aiot.inject.AppInjector;
import com.tellaza.aiot.ui.base.BaseActivity;
import com.tellaza.aiot.ui.device.member.share.DeviceShareActivity;
import com.tellaza.aiot.util.Logger;
import com.jude.easyrecyclerview.decoration.SpaceDecoration;
import com.tencent.mmkv.MMKV;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class DeviceListActivity extends BaseActivity {

    /**
     * 0 returns the pick as a result and 1 forwards it to sharing; any other value loads the full
     * list and makes the next button do nothing.
     */
    private int mode = 0;
    private DeviceListAdapter adapter;

    @BindView(R.id.list)
    RecyclerView mRecyclerView;
    @BindView(R.id.empty_layout)
    View mEmptyLayout;
    @BindView(R.id.next)
    Button mNextBtn;

    /**
     * Passed to the adapter once; each load hands its own list to setNewData, and this field is
     * not updated by them.
     */
    private List<DeviceInfoBean> devices = new ArrayList<>();

    private void loadDevices() {
        // Reads and parses on the io scheduler; a missing or empty string, or JSON that fails to
        // parse, yields an empty list rather than an error.
        Single.create((SingleOnSubscribe<List<DeviceInfoBean>>) e -> {
            List<DeviceInfoBean> result = new ArrayList<>();
            String json = MMKV.defaultMMKV().decodeString("device_list");
            if (json != null && !json.isEmpty()) {
                try {
                    result = AppInjector.component.gson()
                            .fromJson(json, new DeviceListTypeToken(this).getType());
                } catch (Exception ignored) {
                    // 解析失败时返回空列表
                }
            }
            e.onSuccess(result);
        })
                .subscribeOn(Schedulers.io())
                .map(l -> {
                    // 共享时排除传感器设备
                    if (mode == 1) {
                        List<DeviceInfoBean> list = new ArrayList<>();
                        for (DeviceInfoBean item : l) {
                            if (!item.isSensor()) {
                                list.add(item);
                            }
                        }
                        return list;
                    }
                    return l;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<List<DeviceInfoBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onSuccess(List<DeviceInfoBean> devices) {
                        // The empty view doubles as the retry target, so it is shown whenever the
                        // list comes back empty.
                        mEmptyLayout.setVisibility(devices.isEmpty() ? View.VISIBLE : View.GONE);
                        adapter.setNewData(devices);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.logError(e, "获取设备列表");
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_list);
        ButterKnife.bind(this);
    }

    @OnClick(R.id.empty_layout)
    void onEmptyLayoutClick(){
        loadDevices();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The mode must be set before loadDevices runs, because the filter on the io thread reads
        // it.
        mode = getIntent().getIntExtra("INTENT_EXTRA_DATA", 0);
        if (mode == 1) {
            mNextBtn.setText(R.string.optional_member);
        }
        adapter = new DeviceListAdapter(devices);
        adapter.setOnItemClickListener((adapter, view, position) ->
                this.adapter.setSelectedPosition(position));
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.addItemDecoration(new SpaceDecoration(SizeUtils.dp2px(1.0F)));

        loadDevices();
    }

    @OnClick(R.id.next)
    void onSelectClick() {
        // Stops when getItem yields null for the selected index, so the button does nothing in
        // that case.
        if (adapter.getItem(adapter.getSelectedPosition()) == null) return;
        switch (mode) {
            case 0: // 返回选中的设备数据
                // Mode 0 hands the device back through setResult; the caller receives it only if
                // it started this screen for a result.
                setResult(RESULT_OK, new Intent().putExtra("DEVICE_DATA",
                        adapter.getItem(adapter.getSelectedPosition())));
                finish();
                break;
            case 1: // 选择设备，跳转到共享页面
                startActivity(new Intent(DeviceListActivity.this, DeviceShareActivity.class)
                        .putExtra("DEVICE_DATA", adapter.getItem(adapter.getSelectedPosition()))
                        .putExtra("USER_DATA", getIntent().getStringExtra("USER_DATA")));
                finish();
                break;
        }
    }

    /**
     * Packs the mode and user name into the extras that onPostCreate and onSelectClick read.
     */
    public static void launch(Context context, int mode, String userName) {
        context.startActivity(new Intent(context, DeviceListActivity.class)
                .putExtra("INTENT_EXTRA_DATA", mode)
                .putExtra("USER_DATA", userName));
    }
}

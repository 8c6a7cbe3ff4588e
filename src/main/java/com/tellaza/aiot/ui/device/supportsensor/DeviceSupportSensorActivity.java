/*
 * Shows the devices from the server's supported-sensor list and lets the user tick one. Views are
 * bound in onCreate, but the adapter, the button label and the first load wait for onPostCreate,
 * when the bound views exist. A tap on the empty layout runs the load again. The next button
 * either returns the chosen device to the caller, when a SUPPORT_DEVICE_UID extra is present, or
 * opens BindDeviceActivity with it.
 */
package com.tellaza.aiot.ui.device.supportsensor;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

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
import com.tellaza.aiot.data.bean.BaseResponse;
import com.tellaza.aiot.data.bean.DeviceInfoBean;
import com.tellaza.aiot.inject.AppInjector;
import com.tellaza.aiot.net.error.ErrorMessageResolver;
import com.tellaza.aiot.ui.base.BaseActivity;
import com.tellaza.aiot.ui.device.bind.BindDeviceActivity;
import com.tellaza.aiot.util.Logger;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class DeviceSupportSensorActivity extends BaseActivity {

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.emptyLayout)
    View mEmptyLayout;
    @BindView(R.id.nextBtn)
    Button mNextBtn;

    private SupportSensorAdapter adapter;
    private List<DeviceInfoBean> deviceList = new ArrayList<>();

    /**
     * Non-empty only when the caller asked for a result; it decides both the button label and what
     * onSelectClick does.
     */
    private String supportDeviceUid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_support_sensor);
        ButterKnife.bind(this);
    }

    /**
     * The empty layout doubles as a retry control for the device list.
     */
    @OnClick(R.id.emptyLayout)
    void onEmptyLayoutClick() {
        loadSupportSensorDevices();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        supportDeviceUid = getIntent().getStringExtra("SUPPORT_DEVICE_UID");
        // A caller that passes a non-empty uid gets the device back as a result, so the button
        // reads finish instead of next.
        if (supportDeviceUid != null && !supportDeviceUid.isEmpty()) {
            mNextBtn.setText(R.string.finish);
        }

        adapter = new SupportSensorAdapter(deviceList);
        // The lambda's own parameter is also named adapter, so this.adapter is needed to reach the
        // field; a tap only moves the tick.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            this.adapter.setSelectedPosition(position);
        });
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.addItemDecoration(new SpaceDecoration(SizeUtils.dp2px(1f)));
        loadSupportSensorDevices();
    }

    @OnClick(R.id.nextBtn)
    void onSelectClick() {
        // The adapter starts with index 0 chosen and returns null for an index outside its data.
        // So with an empty list, or after a reload that leaves fewer rows than the kept index
        // (index 3 with 2 rows), the tap does nothing.
        if (adapter.getItem(adapter.getSelectedPosition()) == null) {
            return;
        }
        if (supportDeviceUid != null && !supportDeviceUid.isEmpty()) {
            setResult(RESULT_OK, new Intent().putExtra(
                    "DEVICE_DATA",
                    adapter.getItem(adapter.getSelectedPosition())));
            finish();
        } else {
            // Without a uid the flow goes on to binding, passing along the device uid and device
            // type extras this activity was started with.
            startActivity(new Intent(this, BindDeviceActivity.class)
                    .putExtra("DEVICE_DATA",
                            adapter.getItem(adapter.getSelectedPosition()))
                    .putExtra("DEVICE_UID", getIntent()
                            .getStringExtra("DEVICE_UID"))
                    .putExtra("DEVICE_TYPE_DATA", getIntent()
                            .getSerializableExtra("DEVICE_TYPE_DATA")));
        }
    }

    @SuppressLint("CheckResult")
    private void loadSupportSensorDevices() {
        AuthBean authBean = App.instance.getAuthBean();

        // The request runs on the io thread and is unwrapped to its data. It is dropped when the
        // activity is destroyed, and its result arrives on the main thread, where views may be
        // touched.
        AppInjector.component.serviceManager()
                .getDeviceService()
                .getSupportSensorDeviceList(authBean.getToken())
                .subscribeOn(Schedulers.io())
                .map(BaseResponse::getData)
                .compose(getLifecycleProvider().bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<List<DeviceInfoBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(List<DeviceInfoBean> devices) {
                        // An empty result shows the empty layout so the user can tap to retry; a
                        // non-empty one hides it.
                        mEmptyLayout.setVisibility(devices.isEmpty() ? View.VISIBLE : View.GONE);
                        adapter.setNewData(devices);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the list and the empty layout stay as they were; only a
                        // message is shown.
                        Logger.logError(e, "获取设备列表");
                        showError(ErrorMessageResolver.toUserMessage(e));
                    }
                });
    }

}

package com.tellaza.aiot.ui.monitor.set;

import android.os.Bundle;
import android.widget.TextView;

import androidx.core.widget.ContentLoadingProgressBar;
import androidx.lifecycle.Lifecycle;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.jjhome.network.DeviceUtils;
import com.example.jjhome.network.v.RecordInfoStore;
import com.tellaza.aiot.R;
import com.tellaza.aiot.R2;
import com.tellaza.aiot.data.bean.DeviceInfoBean;
import com.tellaza.aiot.ui.base.BaseActivity;

import f.a.f0;
import f.a.g0;

/**
 * Shows the SD card's total and remaining size for the device passed as "DEVICE_DATA".
 */
public class MonitorDeviceInfoActivity extends BaseActivity {

    @BindView(R2.id.sdProgressBar)
    ContentLoadingProgressBar mSdProgressBar;
    @BindView(R2.id.totalText)
    TextView mTotalText;
    @BindView(R2.id.remainingText)
    TextView mRemainingText;

    private DeviceInfoBean deviceInfo;

    /**
     * Show the progress bar while sd info loading
     */
    private void showSdProgress() {
        mSdProgressBar.b();
    }

    /**
     * Hide the progress bar after sd info loaded
     */
    private void hideSdProgress() {
        mSdProgressBar.a();
    }

    /**
     * Request SD info
     */
    private void loadSdInfo() {
        f.a.d0.a((g0<RecordInfoStore>) emitter -> {
            // The result comes through DeviceInfoCallback, which is given the emitter.
            DeviceUtils.requestAudioStatus(deviceInfo.getUid(), new DeviceInfoCallback(this, emitter));
        }).b(f.a.r0.b_2.b())
                .a(getLifecycleProvider().a(Lifecycle.Event.ON_DESTROY))
                .a(f.a.j0.b.a_2.a())
                .a(new f0<RecordInfoStore>() {
                    @Override
                    public void onSubscribe(f.a.k0.b_2 d) {

                    }

                    @Override
                    public void onSuccess(RecordInfoStore recordInfoStore) {
                        mRemainingText.setText(recordInfoStore.getRecordInfo().remainingSize);
                        mTotalText.setText(recordInfoStore.getRecordInfo().totalSize);
                        // The bar is hidden only on success; onError leaves it showing.
                        hideSdProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_monitor_device_info);
        ButterKnife.bind(this);

        setTitle(R.string.basic_info);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        deviceInfo = (DeviceInfoBean) getIntent().getSerializableExtra("DEVICE_DATA");
        // Without device data there is no uid to query, so the screen closes.
        if (deviceInfo == null) {
            finish();
            return;
        }

        // Load SD Info
        showSdProgress();
        // deviceInfo has to be set before this call because loadSdInfo reads its uid.
        loadSdInfo();
    }
}

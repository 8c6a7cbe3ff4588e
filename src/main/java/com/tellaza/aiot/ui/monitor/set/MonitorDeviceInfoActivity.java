/*
 * Shows the SD card capacity of the device passed in the "DEVICE_DATA" extra. onPostCreate reads
 * the extra, finishes when it is absent, shows the progress bar and starts loadSdInfo. loadSdInfo
 * queries the device off the main thread and writes the two capacity texts on the main thread. The
 * bar is hidden on both outcomes, and a failure is shown as a user message.
 */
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
import com.tellaza.aiot.data.bean.DeviceInfoBean;
import com.tellaza.aiot.net.error.ErrorMessageResolver;
import com.tellaza.aiot.ui.base.BaseActivity;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class MonitorDeviceInfoActivity extends BaseActivity {

    @BindView(R.id.sdProgressBar)
    ContentLoadingProgressBar mSdProgressBar;
    @BindView(R.id.totalText)
    TextView mTotalText;
    @BindView(R.id.remainingText)
    TextView mRemainingText;

    /**
     * Set in onPostCreate. loadSdInfo reads its uid, so it must run only after this field is set.
     */
    private DeviceInfoBean deviceInfo;

    /**
     * Show the progress bar while sd info loading
     */
    private void showSdProgress() {
        // ContentLoadingProgressBar waits briefly before appearing and, once visible, stays up for
        // a minimum time. A quick answer can therefore hide the bar before it ever shows.
        mSdProgressBar.show();
    }

    /**
     * Hide the progress bar after sd info loaded
     */
    private void hideSdProgress() {
        mSdProgressBar.hide();
    }

    /**
     * Request SD info
     */
    private void loadSdInfo() {
        // The lambda itself emits nothing. The Single ends only when the emitter handed to
        // DeviceInfoCallback is signalled, and the chain is cut at ON_DESTROY.
        Single.create((SingleOnSubscribe<RecordInfoStore>) emitter -> {
            DeviceUtils.queryDeviceInfo(deviceInfo.getUid(), new DeviceInfoCallback(this, emitter));
        }).subscribeOn(Schedulers.io())
                .compose(getLifecycleProvider().bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<RecordInfoStore>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(RecordInfoStore recordInfoStore) {
                        mRemainingText.setText(recordInfoStore.getRecordInfo().usedCapacity);
                        mTotalText.setText(recordInfoStore.getRecordInfo().totalCapacity);
                        // The bar is hidden here on success and in onError on failure.
                        hideSdProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The bar is hidden before the message is shown, so the error never
                        // appears behind a spinning bar.
                        hideSdProgress();
                        showError(ErrorMessageResolver.toUserMessage(e));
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
        // Without device data there is nothing to query, so the screen closes. The return keeps
        // loadSdInfo from reading a null deviceInfo.
        if (deviceInfo == null) {
            finish();
            return;
        }

        // Load SD Info
        showSdProgress();
        loadSdInfo();
    }
}

/*
 * Shows one alarm device's signal, battery and arm state, and lets the user change that state,
 * call the device's SIM number or open its settings. The device comes from the "DEVICE_DATA"
 * extra. onPostCreate builds an AlarmPresenter, which registers itself back through setPresenter,
 * and then starts it. Each pull-to-refresh, including the automatic one in onResume, first shows
 * the cached database row and then requests live status over MQTT. Results arrive in
 * showAlarmStatus, which also ends the refresh animation.
 */
package com.tellaza.aiot.ui.alarm;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tellaza.aiot.R;
import com.tellaza.aiot.data.bean.DeviceInfoBean;
import com.tellaza.aiot.data.dbentity.DeviceStatus;
import com.tellaza.aiot.ui.alarm.set.AlarmSettingsActivity;
import com.tellaza.aiot.ui.base.BaseActivity;
import com.tbruyelle.rxpermissions2.RxPermissions;

public class AlarmActivity extends BaseActivity implements AlarmContract.View {

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mSmartRefreshLayout;

    @BindView(R.id.iv_arm_btn)
    ImageView mArmImage;
    @BindView(R.id.iv_disArm_btn)
    ImageView mDisArmImage;
    @BindView(R.id.iv_home_btn)
    ImageView mHomeImage;

    @BindView(R.id.tv_signal_value)
    TextView mSignalText;
    @BindView(R.id.tv_battery_value)
    TextView mBatteryText;

    @BindView(R.id.iv_signal)
    ImageView mSignalImage;
    @BindView(R.id.iv_battery)
    ImageView mBatteryImage;

    /**
     * Set only by setPresenter, which the AlarmPresenter constructor calls; it stays null when the
     * activity finishes early for lack of device data.
     */
    private AlarmContract.Presenter presenter;
    /**
     * Read from the intent in onPostCreate; every click handler and the presenter's uid lookups
     * assume it is non-null.
     */
    private DeviceInfoBean deviceInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm);
        ButterKnife.bind(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        deviceInfo = (DeviceInfoBean) getIntent().getSerializableExtra("DEVICE_DATA");
        // Without device data there is no uid to query, so the screen closes before any presenter
        // or refresh listener exists; the null check in onDestroy covers this path.
        if (deviceInfo == null) {
            finish();
            return;
        }
        setTitle(deviceInfo.getDevName());

        // The instance is not kept here: its constructor hands itself to setPresenter, and start
        // registers its MQTT status callback for this device's uid.
        new AlarmPresenter(getApplicationContext(), this, getLifecycleProvider()).start();

        // Both loads run on every refresh: the database read gives a quick cached view, and the
        // MQTT reply later replaces it and is saved back.
        mSmartRefreshLayout.setOnRefreshListener(refreshLayout -> {
            if (presenter != null) {
                presenter.getAlarmStatusFormDB(deviceInfo.getUid());
                presenter.getAlarmStatus(deviceInfo.getUid());
            }
        });
    }

    // Status codes sent to the device
    @OnClick({R.id.iv_disArm_btn, R.id.iv_arm_btn, R.id.iv_home_btn, R.id.iv_alarm})
    void onAlarmClick(View view) {
        // A tap only publishes the code; the buttons change image when the presenter's reply
        // reaches showAlarmStatus.
        switch (view.getId()) {
            case R.id.iv_arm_btn:
                presenter.setAlarmStatus(deviceInfo.getUid(), 1);
                break;
            case R.id.iv_disArm_btn:
                presenter.setAlarmStatus(deviceInfo.getUid(), 0);
                break;
            case R.id.iv_home_btn:
                presenter.setAlarmStatus(deviceInfo.getUid(), 2);
                break;
            case R.id.iv_alarm:
                presenter.setAlarmStatus(deviceInfo.getUid(), 3);
                break;
        }

    }

    @OnClick(R.id.iv_call_phone)
    void onCallClick() {
        // ACTION_CALL dials without asking the user and needs the CALL_PHONE permission, asked for
        // here; without it nothing is dialled.
        Uri uri = Uri.parse("tel:" + deviceInfo.getSimNumber());
        Intent intent = new Intent(Intent.ACTION_CALL, uri);
        // The permission request is disposed on ON_DESTROY, so a grant that arrives after the
        // screen is gone starts no call.
        new RxPermissions(this).request(Manifest.permission.CALL_PHONE)
                .compose(getLifecycleProvider().bindUntilEvent(Lifecycle.Event.ON_DESTROY)).subscribe(granted -> {
            if (granted) {
                startActivity(intent);
            }
        });
    }

    @OnClick(R.id.iv_settings)
    void onSettingClick() {
        // Passes the same DeviceInfoBean under the same "DEVICE_DATA" key that this screen reads.
        startActivity(new Intent(this, AlarmSettingsActivity.class).putExtra("DEVICE_DATA", deviceInfo));
    }

    @Override
    protected boolean isBackMainActivity() {
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, not only the first, so status reloads after coming
        // back from settings or a call; it fires the refresh listener set in onPostCreate.
        mSmartRefreshLayout.autoRefresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null)
            presenter.destroy();
    }

    @Override
    public void setPresenter(AlarmContract.Presenter presenter) {
        this.presenter = presenter;
    }


    @Override
    public DeviceInfoBean getDeviceInfoBean() {
        return deviceInfo;
    }

    @Override
    public void showAlarmStatus(DeviceStatus status) {
        mSignalText.setText(getString(R.string.percent_value, String.valueOf(status.getSignal())));
        // A battery value of exactly 200 is shown as "..." instead of a percentage; signal has no
        // such case.
        if (status.getBattery() == 200)
            mBatteryText.setText("...");
        else
            mBatteryText.setText(getString(R.string.percent_value, String.valueOf(status.getBattery())));

        mSignalImage.setImageResource(status.getSignalIconRes());
        mBatteryImage.setImageResource(status.getBatteryIconRes());

        // All three buttons are reset to their plain image first, so a status outside 0–2 leaves
        // none highlighted instead of keeping the previous highlight.
        mArmImage.setImageResource(R.drawable.ic_alarm_arm);
        mDisArmImage.setImageResource(R.drawable.ic_alarm_disarm);
        mHomeImage.setImageResource(R.drawable.ic_alarm_home);

        // Highlight the button of the current status: 0 disarmed, 1 armed, 2 home
        switch (status.getStatus()) {
            case 0:
                mDisArmImage.setImageResource(R.drawable.ic_alarm_disarm_selected);
                break;
            case 1:
                mArmImage.setImageResource(R.drawable.ic_alarm_arm_selected);
                break;
            case 2:
                mHomeImage.setImageResource(R.drawable.ic_alarm_home_selected);
                break;
        }
        // Ends the pull animation at once; the MQTT error path uses finishRefresh below instead.
        mSmartRefreshLayout.finishRefresh();
    }

    @Override
    public void finishRefresh() {
        // Called from the presenter's MQTT error path; it ends the pull animation after a 300 ms
        // delay.
        mSmartRefreshLayout.finishRefresh(300);
    }

}

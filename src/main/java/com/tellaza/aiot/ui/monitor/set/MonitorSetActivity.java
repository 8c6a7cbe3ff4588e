/*
 * Settings screen for the monitor device given in the "DEVICE_DATA" extra. User actions become
 * presenter calls keyed by the device uid, and the presenter reports back through the View
 * methods, which refresh button texts and switches. MonitorSetPresenter is created in onPostCreate
 * and must have set the presenter field before the first calls. Time zone sync is the one action
 * sent straight through DeviceUtils rather than the presenter.
 */
package com.tellaza.aiot.ui.monitor.set;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.widget.ContentLoadingProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.jjhome.network.DeviceUtils;
import com.tellaza.aiot.R;
import com.tellaza.aiot.data.bean.DeviceInfoBean;
import com.tellaza.aiot.data.bean.FeederSetBean;
import com.tellaza.aiot.ui.base.BaseActivity;
import com.tellaza.aiot.ui.widget.button.CombinationButton;

public class MonitorSetActivity extends BaseActivity implements JJHomeMonitorSetContract.View {

  @BindView(R.id.record_mode)
  CombinationButton mRecordModeBtn;
  @BindView(R.id.resolution_radio_button)
  CombinationButton mResolutionBtn;
  @BindView(R.id.wifiSettings)
  CombinationButton mWifiBtn;
  @BindView(R.id.reverse_switch)
  Switch mReverseSwitch;
  @BindView(R.id.reverseProgressBar)
  ContentLoadingProgressBar mReverseProgressBar;
  @BindView(R.id.indicator_switch)
  Switch mIndicatorSwitch;
  @BindView(R.id.indicatorProgressBar)
  ContentLoadingProgressBar mIndicatorProgressBar;
  @BindView(R.id.total_button)
  CombinationButton mTotalBtn;
  @BindView(R.id.remaining_button)
  CombinationButton mRemainingBtn;
  @BindView(R.id.text)
  TextView mIDText;
  @BindView(R.id.timeZoneText)
  TextView mTimeZoneText;
  @BindView(R.id.timeZoneProgressBar)
  ContentLoadingProgressBar mTimeZoneProgressBar;
  @BindView(R.id.format_button)
  CombinationButton mFormatBtn;

  private JJHomeMonitorSetContract.Presenter presenter;
  /**
   * Null until the first showFeederSetInfo. While it is null, onSdCardFormatClick skips the
   * missing-card check.
   */
  private FeederSetBean feederSetInfo;
  /**
   * Read from the intent in onPostCreate. Every click handler uses its uid, so the handlers assume
   * it is set.
   */
  private DeviceInfoBean deviceInfo;

  @Override
  public void setPresenter(JJHomeMonitorSetContract.Presenter presenter) {
    this.presenter = presenter;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_monitor_set);
    ButterKnife.bind(this);

    setTitle(R.string.basic_feeder_info);
  }

  @OnClick(R.id.recordAudioLayout)
  public void onIndicatorLightClick() {
    // Sends the opposite of the switch state. The switch is checked for mode 1, so a checked
    // switch sends 0 and an unchecked one sends 1.
    presenter.setIndicator(deviceInfo.getUid(), mIndicatorSwitch.isChecked() ? 0 : 1);
  }

  @Override
  protected void onPostCreate(Bundle savedInstanceState) {
    super.onPostCreate(savedInstanceState);

    deviceInfo = (DeviceInfoBean) getIntent().getSerializableExtra("DEVICE_DATA");
    if (deviceInfo == null) {
      finish();
      return;
    }
    // The presenter field is not assigned in this method. The next two calls rely on setPresenter
    // having run while MonitorSetPresenter was being built or started.
    new MonitorSetPresenter(getApplicationContext(), this, getLifecycleProvider()).start();
    presenter.getDBDeviceSetBean(deviceInfo.getUid());
    presenter.getFeederSettingsInfo(deviceInfo.getUid());
    mIDText.setText(getString(R.string.device_id, deviceInfo.getUid()));
    // Forwards the same DeviceInfoBean under the same "DEVICE_DATA" key that
    // MonitorDeviceInfoActivity reads.
    mIDText.setOnClickListener(v -> startActivity(new Intent(this, MonitorDeviceInfoActivity.class).putExtra("DEVICE_DATA", deviceInfo)));
  }

  /**
   * 录像模式
   */
  @OnClick(R.id.record_mode)
  void onRecordMode() {
    String[] items = {getString(R.string.close), getString(R.string.alarm_record),
        getString(R.string.continuous_record)};
    // Feeder video devices offer only two choices: off, and all-day recording.
    if (deviceInfo.getDevType() == DeviceInfoBean.DEVICE_TYPE_FEEDER_VIDEO) {
      items = new String[]{getString(R.string.close), getString(R.string.record_all_day)};
    }
    new AlertDialog.Builder(this)
        .setItems(items, (dialog, which) -> {
          // Index 1 of the two-item list is sent as mode 2, the code the three-item list uses for
          // its third option. Index 0 is sent as 0 in both lists.
          if (deviceInfo.getDevType() == DeviceInfoBean.DEVICE_TYPE_FEEDER_VIDEO && which == 1) {
            which = 2;
          }
          presenter.setRecordMode(deviceInfo.getUid(), which);
        }).show();
  }

  @OnClick(R.id.resolution_radio_button)
  public void onResolutionClick() {
    String[] items = {getString(R.string.JJ_setting_resolution_hd),
        getString(R.string.JJ_setting_resolution_sd),
        getString(R.string.JJ_setting_resolution_low)};

    new AlertDialog.Builder(this)
        .setItems(items, (dialog, which) -> {
          // Maps the dialog position to a resolution code: HD→2, SD→0, low→1, the same codes that
          // showDeviceDPI decodes. For example, picking the second item, SD, sends 0.
          int[] resolutions = {2, 0, 1};
          presenter.setDeviceDpiFromMQTT(deviceInfo.getUid(), resolutions[which]);
        }).show();
  }

  /**
   * 设置屏幕翻转
   */
  @OnClick(R.id.setting_reverse_constraint)
  public void onReverseClick() {
    mReverseSwitch.isChecked();
    // Screen position and flip get the same value: 1 when the switch is checked, 0 otherwise.
    presenter.setScreenOrientation(deviceInfo.getUid(), mReverseSwitch.isChecked() ? 1 : 0,
        mReverseSwitch.isChecked() ? 1 : 0);
  }

  /**
   * Formats sdCard
   */
  @OnClick(R.id.format_button)
  public void onSdCardFormatClick() {
    // A disk total below 1 is taken as no card, and the method stops before the confirm dialog. If
    // the settings have not arrived yet, the dialog is shown anyway.
    if (feederSetInfo != null && feederSetInfo.getDiskTotal() < 1) {
      showError(getString(R.string.sd_card_not_exists));
    } else {
      showConfirmDialog(getString(R.string.sd_card_format_warning), () -> {
        // Checked again here because the confirm callback runs later, after the user answers.
        if (presenter != null) {
          presenter.formatSDCard(deviceInfo.getUid());
        }
      });
    }
  }

  /**
   * 同步时区
   */
  @OnClick(R.id.timezone)
  public void onTimezoneClick() {
    // The sync's result is reported to a MonitorSetErrorCallback built on this activity.
    showConfirmDialog(getString(R.string.sync_time_zone_desc), () ->
        DeviceUtils.syncTimeZone(deviceInfo.getUid(), new MonitorSetErrorCallback(this)));
  }

  @Override
  public void showDeviceDPI(int dpi) {
    // Any code other than 0, 1 or 2 leaves the previous text in place.
    switch (dpi) {
      case 2:
        mResolutionBtn.setRightText(getString(R.string.JJ_setting_resolution_hd));
        break;
      case 1:
        mResolutionBtn.setRightText(getString(R.string.JJ_setting_resolution_low));
        break;
      case 0:
        mResolutionBtn.setRightText(getString(R.string.JJ_setting_resolution_sd));
        break;
    }
  }

  @Override
  public void showFeederSetInfo(FeederSetBean feederSetBean) {
    // Kept for the missing-card check in onSdCardFormatClick.
    feederSetInfo = feederSetBean;
    showDeviceDPI(feederSetBean.getResolution());
    showRecordMode(feederSetBean.getRecordMode());
    mWifiBtn.setRightText(feederSetBean.getSsid());
    // Sizes are shown as received, through the xGB string.
    mTotalBtn.setRightText(getString(R.string.xGB, String.valueOf(feederSetBean.getDiskTotal())));
    mRemainingBtn
        .setRightText(getString(R.string.xGB, String.valueOf(feederSetBean.getDiskFree())));
    // The empty text clears an earlier no-card label once a card reports a total of 1 or more.
    mFormatBtn.setRightText(
        feederSetBean.getDiskTotal() < 1 ? getString(R.string.sd_card_not_exists) : "");
  }

  @Override
  public void showIndicator(int indicator) {
    // Only mode 1 turns the switch on; every other value turns it off.
    mIndicatorSwitch.setChecked(indicator == 1);
  }

  @Override
  public void showScreenOrientation(int orientation) {
    // Orientation 0 turns the switch on; any other value turns it off.
    mReverseSwitch.setChecked(orientation == 0);
  }

  private void showRecordMode(int recordMode) {
    // For feeder video, 0 shows off and any other value shows all day, which covers the 2 sent by
    // onRecordMode. For other devices, 0 to 2 index the three labels and 3 or more fall back to
    // all day. For example, 1 shows alarm recording.
    if (deviceInfo.getDevType() == DeviceInfoBean.DEVICE_TYPE_FEEDER_VIDEO) {
      String[] items = {getString(R.string.close), getString(R.string.record_all_day)};
      mRecordModeBtn.setRightText(recordMode == 0 ? items[0] : items[1]);
    } else {
      String[] items = {getString(R.string.close), getString(R.string.alarm_record),
          getString(R.string.continuous_record)};
      mRecordModeBtn.setRightText(recordMode >= items.length ? getString(R.string.record_all_day)
          : items[recordMode]);
    }

  }

}

/*
 * Shows a waiting screen while a device joins the network. It runs a 180-second countdown on a
 * circular progress view and listens on the global event bus for a result tagged
 * DEVICE_NET_CONFIG_RESULT. A cmd of 200 stops the countdown and moves on to the main screen or to
 * device binding, depending on the DEVICE_NET_CONFIG_NOT_BIND extra; any other cmd shows a failure
 * message. When the progress view reports that loading is complete, a dialog that cannot be
 * cancelled offers either reconfiguring or choosing another setup mode.
 */
package com.tellaza.aiot.ui.netconfig;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.tellaza.aiot.R;
import com.tellaza.aiot.data.mqtt.NetConfigResultBean;
import com.tellaza.aiot.inject.AppInjector;
import com.tellaza.aiot.ui.base.BaseActivity;
import com.tellaza.aiot.ui.device.bind.BindDeviceActivity;
import com.tellaza.aiot.ui.device.type.DeviceTypeListActivity;
import com.tellaza.aiot.ui.main.MainActivity;
import com.tellaza.aiot.ui.netconfig.select.SelectNetConfigActivity;
import com.tellaza.aiot.ui.widget.CircleProgressView;
import com.tellaza.aiot.ui.widget.dialog.ConfirmDialog;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class NetConfigWaitConnectActivity extends BaseActivity {

  @BindView(R.id.ui_common_circle_progress)
  CircleProgressView mCircleProgressView;
  @BindView(R.id.device_cnfig_wait_tip_text)
  TextView            mErrorText;

  private boolean    notBind = false;
  /**
   * Holds the countdown subscription, captured in onSubscribe, so a bus result can stop further
   * progress ticks.
   */
  private Disposable disposable;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_net_config_wait);
    // Registering here and unregistering in onDestroy limits bus delivery to the time between this
    // activity's creation and its destruction.
    AppInjector.component.globalBus().register(this);
    ButterKnife.bind(this);
  }

  @Override
  protected void onDestroy() {
    AppInjector.component.globalBus().unregister(this);
    super.onDestroy();
  }

  @Subscribe(
      thread = EventThread.MAIN_THREAD,
      tags = @Tag("DEVICE_NET_CONFIG_RESULT")
  )
  public void netConfigSuccess(NetConfigResultBean bean) {
    // Stops the countdown so later ticks do not overwrite the progress state set below.
    if (disposable != null && !disposable.isDisposed()) {
      disposable.dispose();
    }
    // notBind picks the next screen: true returns to MainActivity, false opens BindDeviceActivity
    // with the reported uid and the device type taken from this activity's intent.
    if (bean.getCmd() == 200) {
      showSuccess(bean.getUid());
      if (notBind) {
        startActivity(new Intent(this, MainActivity.class));
        finish();
      } else {
        startActivity(new Intent(this, BindDeviceActivity.class)
            .putExtra("DEVICE_UID", bean.getUid())
            .putExtra("DEVICE_TYPE_DATA", getIntent().getSerializableExtra("DEVICE_TYPE_DATA")));
        finish();
      }
    } else {
      showError(getString(R.string.netcnfig_failure_title));
      // Sets progress to 100, the same value the final countdown tick reaches.
      mCircleProgressView.setmCurrent(100);
    }
  }

  @OnClick(R.id.device_config_wait_other_config_btn)
  public void onOtherModeClick() {
    // Passes the three extras this screen received on to the mode picker unchanged, then finishes
    // so this screen leaves the back stack.
    startActivity(new Intent(this, SelectNetConfigActivity.class)
        .putExtra("INTENT_EXTRA_DATA", getIntent().getSerializableExtra("INTENT_EXTRA_DATA"))
        .putExtra("DEVICE_TYPE_DATA", getIntent().getSerializableExtra("DEVICE_TYPE_DATA"))
        .putExtra("DEVICE_NET_CONFIG_NOT_BIND", getIntent().getSerializableExtra("DEVICE_NET_CONFIG_NOT_BIND")));
    finish();
  }

  @Override
  protected void onPostCreate(Bundle savedInstanceState) {
    super.onPostCreate(savedInstanceState);
    // Defaults to false when the extra is absent, which selects the binding path.
    notBind = getIntent().getBooleanExtra("DEVICE_NET_CONFIG_NOT_BIND", false);
    mCircleProgressView.setOnLoadingCompleteListener(() -> {
      mErrorText.setVisibility(View.VISIBLE);
      new ConfirmDialog.Builder(this)
          .setTitleStr(getString(R.string.netcnfig_failure_title))
          .setContentStr(getString(R.string.netcnfig_failure_content))
          .setConfirmStr(getString(R.string.netcnfig_failure_recfg), dialog -> {
            dialog.dismiss();
            if (notBind) {
              finish();
            } else {
              startActivity(new Intent(this, DeviceTypeListActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
              finish();
            }
          })
          .setCancel(getString(R.string.netcnfig_failure_cancel), dialog -> {
            dialog.dismiss();
            onOtherModeClick();
          })
          .setCancelable(false)
          .setCanceledOnTouchOutside(false)
          .build()
          .show();
    });
    // 开始配网倒计时
    startCountdown(180);
  }

  private void startCountdown(int time) {
    // intervalRange(1, time, 1, 1, SECONDS) emits 1 through time, one value per second after a
    // one-second delay; bindUntilEvent also ends the stream at ON_DESTROY.
    Observable.intervalRange(1, time, 1, 1, TimeUnit.SECONDS)
        .compose(getLifecycleProvider().bindUntilEvent(Lifecycle.Event.ON_DESTROY))
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Observer<Long>() {
          @Override
          public void onSubscribe(Disposable d) {
            disposable = d;
          }

          @Override
          public void onNext(Long aLong) {
            // Converts the tick to a percentage: with time 180, tick 90 gives factor 0.5 and
            // progress 50, and the last tick, 180, gives 100.
            float factor = aLong / (float) time;
            mCircleProgressView.setmCurrent((int) (100 * factor));
          }

          @Override
          public void onError(Throwable e) {

          }

          @Override
          public void onComplete() {

          }
        });
  }
}

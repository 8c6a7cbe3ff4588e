/*
 * Connects the siren settings layout to the activity's four button fields and click handlers. The
 * constructor looks up each button id, casts the view to CombinationButton, and keeps it both on
 * the activity and in a local field. It then attaches a debouncing listener that forwards to the
 * matching click method. unbind reverses all of this and may be called only once.
 */
package com.tellaza.aiot.ui.alarm.set.siren;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tellaza.aiot.R;
import com.tellaza.aiot.ui.base.BaseActivity_ViewBinding;
import com.tellaza.aiot.ui.widget.button.CombinationButton;

public class ArmSirenSingSettingActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Non-null from construction until unbind, which uses it to detect a second call.
   */
  private ArmSirenSingSettingActivity target;

  private View sosSirenView;

  private View sirenVolumeView;

  private View sirenTimeView;

  private View pstnRingView;

  @UiThread
  public ArmSirenSingSettingActivity_ViewBinding(final ArmSirenSingSettingActivity target,
      View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView fails with this description if the layout lacks the id, so every button
    // must exist in the layout.
    view = Utils.findRequiredView(source, R.id.sos_siren_btn, "field 'mSosSirenBtn' and method 'onSosSirenClick'");
    target.mSosSirenBtn = Utils.castView(view, R.id.sos_siren_btn, "field 'mSosSirenBtn'", CombinationButton.class);
    sosSirenView = view;
    // ButterKnife's debouncing listener ignores repeat clicks that arrive in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSosSirenClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.siren_volume_btn, "field 'mSirenVolumeBtn' and method 'onSirenVolumeClick'");
    target.mSirenVolumeBtn = Utils.castView(view, R.id.siren_volume_btn, "field 'mSirenVolumeBtn'", CombinationButton.class);
    sirenVolumeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSirenVolumeClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.siren_time_btn, "field 'mSirenTimeBtn' and method 'onSirenTimeClick'");
    target.mSirenTimeBtn = Utils.castView(view, R.id.siren_time_btn, "field 'mSirenTimeBtn'", CombinationButton.class);
    sirenTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSirenTimeClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.pstn_ring_btn, "field 'mPstnRingBtn' and method 'onPstnRingClick'");
    target.mPstnRingBtn = Utils.castView(view, R.id.pstn_ring_btn, "field 'mPstnRingBtn'", CombinationButton.class);
    pstnRingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPstnRingClick();
      }
    });
  }

  @Override
  public void unbind() {
    ArmSirenSingSettingActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the view fields and listeners drops every reference to the views. super.unbind runs
    // last to clear the base bindings.
    target.mSosSirenBtn = null;
    target.mSirenVolumeBtn = null;
    target.mSirenTimeBtn = null;
    target.mPstnRingBtn = null;

    sosSirenView.setOnClickListener(null);
    sosSirenView = null;
    sirenVolumeView.setOnClickListener(null);
    sirenVolumeView = null;
    sirenTimeView.setOnClickListener(null);
    sirenTimeView = null;
    pstnRingView.setOnClickListener(null);
    pstnRingView = null;

    super.unbind();
  }
}

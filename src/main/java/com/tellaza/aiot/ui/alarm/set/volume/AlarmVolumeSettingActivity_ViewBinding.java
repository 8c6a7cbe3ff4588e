/*
 * Connects the volume settings layout to the activity's three button fields and click handlers.
 * The constructor looks up each id, casts the view to CombinationButton, and stores it on the
 * activity and locally. It then attaches a debouncing listener that calls the matching handler.
 * unbind clears all of this and throws if called twice.
 */
package com.tellaza.aiot.ui.alarm.set.volume;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tellaza.aiot.R;
import com.tellaza.aiot.ui.base.BaseActivity_ViewBinding;
import com.tellaza.aiot.ui.widget.button.CombinationButton;

public class AlarmVolumeSettingActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Non-null until unbind, which uses it to reject a second call.
   */
  private AlarmVolumeSettingActivity target;

  private View keyToneView;

  private View sirenVolumeView;

  private View voiceVolumeView;

  @UiThread
  public AlarmVolumeSettingActivity_ViewBinding(final AlarmVolumeSettingActivity target,
      View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView fails with this description when the id is absent, so all three buttons
    // must exist in the layout.
    view = Utils.findRequiredView(source, R.id.key_tone_btn, "field 'mKeyToneBtn' and method 'onKeyToneClick'");
    target.mKeyToneBtn = Utils.castView(view, R.id.key_tone_btn, "field 'mKeyToneBtn'", CombinationButton.class);
    keyToneView = view;
    // ButterKnife's debouncing listener ignores repeat clicks arriving in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onKeyToneClick();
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
    view = Utils.findRequiredView(source, R.id.voice_btn, "field 'mVoiceVolumeBtn' and method 'onVoiceClick'");
    target.mVoiceVolumeBtn = Utils.castView(view, R.id.voice_btn, "field 'mVoiceVolumeBtn'", CombinationButton.class);
    voiceVolumeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onVoiceClick();
      }
    });
  }

  @Override
  public void unbind() {
    AlarmVolumeSettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the activity's view references and the stored listeners before the base class clears
    // its own bindings.
    target.mKeyToneBtn = null;
    target.mSirenVolumeBtn = null;
    target.mVoiceVolumeBtn = null;

    keyToneView.setOnClickListener(null);
    keyToneView = null;
    sirenVolumeView.setOnClickListener(null);
    sirenVolumeView = null;
    voiceVolumeView.setOnClickListener(null);
    voiceVolumeView = null;

    super.unbind();
  }
}

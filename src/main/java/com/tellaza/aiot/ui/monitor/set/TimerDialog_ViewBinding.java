/*
 * Looks up the three TimerDialog views in source, assigns them to the dialog's fields, and
 * forwards confirm_btn clicks to onConfirmClick. unbind reverses this and may be called only once.
 */
package com.tellaza.aiot.ui.monitor.set;

import android.view.View;
import android.widget.TextView;
import android.widget.TimePicker;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tellaza.aiot.R;

public class TimerDialog_ViewBinding implements Unbinder {
  private TimerDialog target;

  private View confirmView;

  public TimerDialog_ViewBinding(TimerDialog target, View source) {
    this.target = target;

    target.mTimeText = Utils.findRequiredViewAsType(source, R.id.time_text, "field 'mTimeText'", TextView.class);
    target.mStartTimePicker = Utils.findRequiredViewAsType(source, R.id.start_timePicker, "field 'mStartTimePicker'", TimePicker.class);
    target.mEndTimePicker = Utils.findRequiredViewAsType(source, R.id.end_timePicker, "field 'mEndTimePicker'", TimePicker.class);
    // findRequiredView throws IllegalStateException, naming the method, if confirm_btn is missing
    // from source.
    View view = Utils.findRequiredView(source, R.id.confirm_btn, "method 'onConfirmClick'");
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onConfirmClick();
      }
    });
  }

  @Override
  public void unbind() {
    TimerDialog target = this.target;
    // target serves as the bound flag: null means unbind already ran, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTimeText = null;
    target.mStartTimePicker = null;
    target.mEndTimePicker = null;

    // Removing the listener drops the listener's reference to the dialog.
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}

/*
 * Attaches an InputLimitsEditorDialog to its view by numeric id. The title, input field and limits
 * text are looked up as required views and stored in the target. The confirm and cancel views get
 * debouncing click listeners that call onConfirmClick and onCancelClick. Those button views are
 * kept only for unbind, which clears the three fields, detaches both listeners and throws if it
 * runs twice.
 */
package com.tellaza.aiot.ui.custom;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class InputLimitsEditorDialog_ViewBinding implements Unbinder {
  private InputLimitsEditorDialog target;

  private View confirmView;

  private View cancelView;

  public InputLimitsEditorDialog_ViewBinding(final InputLimitsEditorDialog target, View source) {
    this.target = target;

    View view;
    // These ids must match the target's annotations; a missing or mistyped view fails here, and
    // the description string names the field.
    target.mTitleText = Utils.findRequiredViewAsType(source, 2131297021, "field 'mTitleText'", TextView.class);
    target.mInputEdit = Utils.findRequiredViewAsType(source, 2131296720, "field 'mInputEdit'", EditText.class);
    target.mLimitsText = Utils.findRequiredViewAsType(source, 2131296721, "field 'mLimitsText'", TextView.class);
    view = Utils.findRequiredView(source, 2131296395, "method 'onConfirmClick'");
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onConfirmClick();
      }
    });
    view = Utils.findRequiredView(source, 2131296391, "method 'onCancelClick'");
    cancelView = view;
    // The same debounce applies to cancel, so rapid taps reach onCancelClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCancelClick();
      }
    });
  }

  @Override
  public void unbind() {
    InputLimitsEditorDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleText = null;
    target.mInputEdit = null;
    target.mLimitsText = null;

    confirmView.setOnClickListener(null);
    confirmView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}

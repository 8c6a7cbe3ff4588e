/*
 * Connects InputLimitsEditorDialog to its inflated view by filling the three view fields and
 * routing taps on the confirm and cancel buttons to the dialog's click methods. unbind undoes
 * both. If a required view is missing from the layout, the constructor throws.
 */
package com.tellaza.aiot.ui.widget.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tellaza.aiot.R;

public class InputLimitsEditorDialog_ViewBinding implements Unbinder {
  private InputLimitsEditorDialog target;

  private View confirmView;

  private View cancelView;

  public InputLimitsEditorDialog_ViewBinding(InputLimitsEditorDialog target, View source) {
    this.target = target;

    View view;
    target.mTitleText = Utils.findRequiredViewAsType(source, R.id.input_limits_title_text, "field 'mTitleText'", TextView.class);
    target.mInputEdit = Utils.findRequiredViewAsType(source, R.id.modify_input_limits_edit, "field 'mInputEdit'", EditText.class);
    target.mLimitsText = Utils.findRequiredViewAsType(source, R.id.modify_limits_text, "field 'mLimitsText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_confirm, "method 'onConfirmClick'");
    confirmView = view;
    // The debouncing listener ignores a repeat tap that arrives before the previous one has been
    // reset, so a quick double tap calls onConfirmClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onConfirmClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onCancelClick'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onCancelClick();
      }
    });
  }

  @Override
  public void unbind() {
    InputLimitsEditorDialog target = this.target;
    // A second unbind throws because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleText = null;
    target.mInputEdit = null;
    target.mLimitsText = null;

    // Clearing the listeners drops the buttons' references to this binding and, through it, to the
    // dialog.
    confirmView.setOnClickListener(null);
    confirmView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}

/*
 * Connects a CustomDialog to its views. The constructor looks up the title, confirm and cancel
 * views under source, assigns them to the dialog's fields, and attaches debouncing click listeners
 * that call clickConfirm and clickCancel. The two button views are kept so that unbind can detach
 * their listeners; unbind also clears the target's fields and may be called only once.
 */
package com.tellaza.aiot.ui.custom;

import com.tellaza.aiot.R;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class CustomDialog_ViewBinding implements Unbinder {
  private CustomDialog target;

  private View confirmView;

  private View cancelView;

  /**
   * Each lookup is required, so a layout that lacks any of the three ids fails here rather than
   * later with a null field.
   */
  public CustomDialog_ViewBinding(final CustomDialog target, View source) {
    this.target = target;

    View view;
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.custom_dialog_title, "field 'mTitle'", TextView.class);
    // The confirm view is fetched once as a plain View, then cast to Button for the field and kept
    // for unbind.
    view = Utils.findRequiredView(source, R.id.custom_dialog_confirm, "field 'mComfirmBtn' and method 'clickConfirm'");
    target.mComfirmBtn = Utils.castView(view, R.id.custom_dialog_confirm, "field 'mComfirmBtn'", Button.class);
    confirmView = view;
    // DebouncingOnClickListener swallows clicks that come too soon after one it has just handled,
    // so a rapid double tap reaches clickConfirm once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickConfirm();
      }
    });
    view = Utils.findRequiredView(source, R.id.custom_dialog_cancel, "field 'mCancelBtn' and method 'clickCancel'");
    target.mCancelBtn = Utils.castView(view, R.id.custom_dialog_cancel, "field 'mCancelBtn'", Button.class);
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickCancel();
      }
    });
  }

  @Override
  public void unbind() {
    CustomDialog target = this.target;
    // Clearing target first marks the binding as spent, so a second unbind throws instead of
    // touching the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mComfirmBtn = null;
    target.mCancelBtn = null;

    confirmView.setOnClickListener(null);
    confirmView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}

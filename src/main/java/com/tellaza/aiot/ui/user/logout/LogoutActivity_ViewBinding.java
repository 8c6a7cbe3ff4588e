/*
 * Connects LogoutActivity's layout to its fields and click handlers. The constructor looks up each
 * required view by ID and assigns it to the activity. Debouncing listeners on the verify-code
 * label and the confirm button call onGetVerifyCode and onConfirmClick. unbind undoes all of this
 * a single time and throws on a second call. The base binding runs first in the constructor and
 * last in unbind.
 */
package com.tellaza.aiot.ui.user.logout;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tellaza.aiot.R;
import com.tellaza.aiot.ui.base.BaseActivity_ViewBinding;

public class LogoutActivity_ViewBinding extends BaseActivity_ViewBinding {
  private LogoutActivity target;

  private View verifyCodeView;

  private View confirmView;

  public LogoutActivity_ViewBinding(LogoutActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mAccountEdit = Utils.findRequiredViewAsType(source, R.id.tv_account, "field 'mAccountEdit'", TextView.class);
    target.mVerifyCodeEdit = Utils.findRequiredViewAsType(source, R.id.et_vcode, "field 'mVerifyCodeEdit'", EditText.class);
    View view;
    // One lookup serves both the field and the click handler. The description string is what the
    // error names if the view is missing or has the wrong type.
    view = Utils.findRequiredView(source, R.id.tv_verify_code, "field 'mVerifyCodeTextView' and method 'onGetVerifyCode'");
    target.mVerifyCodeTextView = Utils.castView(view, R.id.tv_verify_code, "field 'mVerifyCodeTextView'", TextView.class);
    // The view is kept here so unbind can detach its listener after the activity's fields have
    // been nulled.
    verifyCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGetVerifyCode();
      }
    });
    target.mTipText = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'mTipText'", TextView.class);
    // The confirm button only gets a click handler; no activity field holds it.
    view = Utils.findRequiredView(source, R.id.btn_confirm, "method 'onConfirmClick'");
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConfirmClick();
      }
    });
  }

  @Override
  public void unbind() {
    LogoutActivity target = this.target;
    // A null target marks the binding as already cleared, so calling unbind twice fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAccountEdit = null;
    target.mVerifyCodeEdit = null;
    target.mVerifyCodeTextView = null;
    target.mTipText = null;

    // Removing the listeners stops the views from calling back into the unbound activity.
    verifyCodeView.setOnClickListener(null);
    verifyCodeView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;

    super.unbind();
  }
}

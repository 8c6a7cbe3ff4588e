/*
 * Connects ForgetPasswordActivity to its layout. It looks up the required views, assigns them to
 * the activity's fields, and installs click listeners that forward to the annotated methods. One
 * listener serves the get-code view and calls onGetCodeClick and then onGetVerifyCode, in that
 * order. unbind undoes all of this and fails if called a second time.
 */
package com.tellaza.aiot.ui.login;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tellaza.aiot.R;
import com.tellaza.aiot.ui.base.BaseActivity_ViewBinding;

public class ForgetPasswordActivity_ViewBinding extends BaseActivity_ViewBinding {
  private ForgetPasswordActivity target;

  private View getVerifyCodeView;

  private View confirmView;

  public ForgetPasswordActivity_ViewBinding(final ForgetPasswordActivity target,
      View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView throws if the layout lacks the id, and the description string names the
    // field and methods in that error.
    target.mVerifyCodeEdit = Utils.findRequiredViewAsType(source, R.id.verify_code_edit, "field 'mVerifyCodeEdit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.get_verify_code_edt, "field 'mVerifyCodeTextView', method 'onGetCodeClick', and method 'onGetVerifyCode'");
    target.mVerifyCodeTextView = Utils.castView(view, R.id.get_verify_code_edt, "field 'mVerifyCodeTextView'", TextView.class);
    getVerifyCodeView = view;
    // A debouncing listener ignores further clicks until the main thread has run again after the
    // first one, which keeps a quick double tap from firing two code requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onGetCodeClick();
        target.onGetVerifyCode();
      }
    });
    target.mNewPasswordEdit = Utils.findRequiredViewAsType(source, R.id.new_password_edt, "field 'mNewPasswordEdit'", EditText.class);
    target.mNewPasswordAgainEdit = Utils.findRequiredViewAsType(source, R.id.new_password_again_edt, "field 'mNewPasswordAgainEdit'", EditText.class);
    target.mTipText = Utils.findRequiredViewAsType(source, R.id.tip_text, "field 'mTipText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.confirm_btn, "method 'onConfirmClick'");
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onConfirmClick();
      }
    });
  }

  @Override public void unbind() {
    ForgetPasswordActivity target = this.target;
    // Clearing target first makes a second unbind fail here instead of writing to an activity that
    // is already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVerifyCodeEdit = null;
    target.mVerifyCodeTextView = null;
    target.mNewPasswordEdit = null;
    target.mNewPasswordAgainEdit = null;
    target.mTipText = null;

    // Removing the listeners drops the views' references to the activity held through target.
    getVerifyCodeView.setOnClickListener(null);
    getVerifyCodeView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;

    super.unbind();
  }
}

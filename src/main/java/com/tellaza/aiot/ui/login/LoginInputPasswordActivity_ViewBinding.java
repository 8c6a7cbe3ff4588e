/*
 * Wires LoginInputPasswordActivity to its layout. It assigns the required password field and
 * forwards clicks on the forgot-password and login buttons to the activity's annotated methods
 * through debouncing listeners. unbind clears the field and both listeners and may run only once.
 */
package com.tellaza.aiot.ui.login;

import android.view.View;
import android.widget.EditText;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tellaza.aiot.R;
import com.tellaza.aiot.ui.base.BaseActivity_ViewBinding;

public class LoginInputPasswordActivity_ViewBinding extends BaseActivity_ViewBinding {
  private LoginInputPasswordActivity target;

  private View forgetPasswordView;

  private View loginView;

  public LoginInputPasswordActivity_ViewBinding(final LoginInputPasswordActivity target,
      View source) {
    super(target, source);

    this.target = target;

    View view;
    // Throws if the layout lacks this id, and the quoted text names the field in that error.
    target.mPasswordEdit = Utils.findRequiredViewAsType(source, R.id.password_edt, "field 'mPasswordEdit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.forget_password_btn, "method 'onForgetPasswordClick'");
    forgetPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onForgetPasswordClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.login_btn, "method 'onLoginClick'");
    loginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLoginClick();
      }
    });
  }

  @Override public void unbind() {
    LoginInputPasswordActivity target = this.target;
    // target also serves as the bound flag: null means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPasswordEdit = null;

    // Detaching the listeners drops the views' references to the activity through target.
    forgetPasswordView.setOnClickListener(null);
    forgetPasswordView = null;
    loginView.setOnClickListener(null);
    loginView = null;

    super.unbind();
  }
}

/*
 * Connects LoginInputPhoneNoActivity to its layout. The constructor finds the phone-number field
 * and two buttons in the source view, keeps the buttons, and routes their debounced clicks to the
 * activity's handlers. unbind undoes this before the base binding clears its own views.
 */
package com.tellaza.aiot.ui.login;

import android.view.View;
import android.widget.EditText;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tellaza.aiot.R;
import com.tellaza.aiot.ui.base.BaseActivity_ViewBinding;

public class LoginInputPhoneNoActivity_ViewBinding extends BaseActivity_ViewBinding {
  private LoginInputPhoneNoActivity target;

  private View nextView;

  private View clearNumberView;

  public LoginInputPhoneNoActivity_ViewBinding(final LoginInputPhoneNoActivity target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType fails during binding if et_phone is missing or is not an EditText, so
    // the activity can use mPhoneNoEdit without null checks.
    target.mPhoneNoEdit = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'mPhoneNoEdit'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.iv_number_disable, "method 'onClearNumberClick'");
    clearNumberView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClearNumberClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_next, "method 'onNextClick'");
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextClick();
      }
    });
  }

  @Override
  public void unbind() {
    LoginInputPhoneNoActivity target = this.target;
    // A binding can be cleared only once; target is set to null here, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPhoneNoEdit = null;

    // Removing the listeners stops the button views from holding the activity after unbinding.
    clearNumberView.setOnClickListener(null);
    clearNumberView = null;
    nextView.setOnClickListener(null);
    nextView = null;

    super.unbind();
  }
}

/*
 * Wires RegisterActivity's views to its fields and handlers. The constructor looks each view up by
 * id in source, casts it into the activity's field and attaches listeners that call
 * onAreaCodeClick, onGetVerifyCode, onRegisterClick, onPrivacyAgreedChecked and onPrivacyClick.
 * Click listeners are ButterKnife's DebouncingOnClickListener, which drops repeated clicks in
 * quick succession. The views that carry listeners are kept so unbind can detach them. unbind
 * clears target first, so a second call throws.
 */
package com.tellaza.aiot.ui.register;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tellaza.aiot.R;
import com.tellaza.aiot.ui.base.BaseActivity_ViewBinding;

public class RegisterActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * target becomes null in unbind, and that null is how a repeated unbind is detected.
   */
  private RegisterActivity target;

  /**
   * Each view field keeps a view that has a listener, used only so unbind can remove that
   * listener.
   */
  private View viewAreaCode;

  private View viewVerifyCode;

  private View viewRegister;

  private View viewPrivacyCheck;

  private View viewPrivacyLink;

  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from source, and the description string names
    // the field and method in that error. castView likewise rejects a view of the wrong type.
    view = Utils.findRequiredView(source, R.id.area_code_text, "field 'mAreaCodeText' and method 'onAreaCodeClick'");
    target.mAreaCodeText = Utils.castView(view, R.id.area_code_text, "field 'mAreaCodeText'", TextView.class);
    viewAreaCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAreaCodeClick();
      }
    });
    target.mAccountEdit = Utils.findRequiredViewAsType(source, R.id.account_edit, "field 'mAccountEdit'", TextView.class);
    target.mVerifyCodeEdit = Utils.findRequiredViewAsType(source, R.id.verify_code_edit, "field 'mVerifyCodeEdit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.verify_code_text_view, "field 'mVerifyCodeTextView' and method 'onGetVerifyCode'");
    target.mVerifyCodeTextView = Utils.castView(view, R.id.verify_code_text_view, "field 'mVerifyCodeTextView'", TextView.class);
    viewVerifyCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onGetVerifyCode();
      }
    });
    target.mPasswordEdit = Utils.findRequiredViewAsType(source, R.id.password_edit, "field 'mPasswordEdit'", EditText.class);
    target.mPasswordConfirmEdit = Utils.findRequiredViewAsType(source, R.id.password_confirm_edit, "field 'mPasswordConfirmEdit'", EditText.class);
    target.mTipText = Utils.findRequiredViewAsType(source, R.id.tip_text, "field 'mTipText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.register_button, "field 'mRegisterButton' and method 'onRegisterClick'");
    target.mRegisterButton = Utils.castView(view, R.id.register_button, "field 'mRegisterButton'", Button.class);
    viewRegister = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRegisterClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.privacy_check, "field 'mPrivacyCheck' and method 'onPrivacyAgreedChecked'");
    target.mPrivacyCheck = Utils.castView(view, R.id.privacy_check, "field 'mPrivacyCheck'", CheckBox.class);
    viewPrivacyCheck = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        target.onPrivacyAgreedChecked(isChecked);
      }
    });
    // privacy_link has no field on the activity, only a click handler.
    view = Utils.findRequiredView(source, R.id.privacy_link, "method 'onPrivacyClick'");
    viewPrivacyLink = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPrivacyClick();
      }
    });
  }

  @Override
  public void unbind() {
    RegisterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAreaCodeText = null;
    target.mAccountEdit = null;
    target.mVerifyCodeEdit = null;
    target.mVerifyCodeTextView = null;
    target.mPasswordEdit = null;
    target.mPasswordConfirmEdit = null;
    target.mTipText = null;
    target.mRegisterButton = null;
    target.mPrivacyCheck = null;

    // Listeners are detached before the view references are dropped, so the views can no longer
    // call into the unbound activity.
    viewAreaCode.setOnClickListener(null);
    viewAreaCode = null;
    viewVerifyCode.setOnClickListener(null);
    viewVerifyCode = null;
    viewRegister.setOnClickListener(null);
    viewRegister = null;
    ((CompoundButton) viewPrivacyCheck).setOnCheckedChangeListener(null);
    viewPrivacyCheck = null;
    viewPrivacyLink.setOnClickListener(null);
    viewPrivacyLink = null;

    super.unbind();
  }
}

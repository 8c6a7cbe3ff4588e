/*
 * Connects BindPhoneOrEmailActivity to its layout. The constructor finds the required views, fills
 * the activity's five view fields, and attaches debouncing click listeners to the area code row,
 * the get-code text and the submit button. Those listeners call onAreaCodeClick, onGetCodeClick
 * and onBindPhoneClick. unbind clears the fields and listeners once, and a second call throws.
 */
package com.tellaza.aiot.ui.user.bind;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tellaza.aiot.R;
import com.tellaza.aiot.ui.base.BaseActivity_ViewBinding;

public class BindPhoneOrEmailActivity_ViewBinding extends BaseActivity_ViewBinding {
  private BindPhoneOrEmailActivity target;

  private View areaCodeLayoutView;

  private View bindBtnView;

  private View getVerifyCodeTextView;

  public BindPhoneOrEmailActivity_ViewBinding(final BindPhoneOrEmailActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.are_code_layout, "field 'mAreCodeLayout' and method 'onAreaCodeClick'");
    // The area code row is a plain View field and a click target, so it needs no cast.
    target.mAreCodeLayout = view;
    areaCodeLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAreaCodeClick();
      }
    });
    // These three views get no listener, so each is found and cast in one call and is not kept
    // here.
    target.mAreCodeText = Utils.findRequiredViewAsType(source, R.id.are_code_text, "field 'mAreCodeText'", TextView.class);
    target.mPhoneEdit = Utils.findRequiredViewAsType(source, R.id.phone_edit, "field 'mPhoneEdit'", EditText.class);
    target.mVerifyCodeEdit = Utils.findRequiredViewAsType(source, R.id.verify_code_edit, "field 'mVerifyCodeEdit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.get_verify_code_text, "field 'mGetVerifyCodeText' and method 'onGetCodeClick'");
    target.mGetVerifyCodeText = Utils.castView(view, R.id.get_verify_code_text, "field 'mGetVerifyCodeText'", TextView.class);
    getVerifyCodeTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onGetCodeClick();
      }
    });
    // The submit button uses the id phone_btn in both modes. Only its listener is bound, to
    // onBindPhoneClick, and it has no activity field.
    view = Utils.findRequiredView(source, R.id.phone_btn, "method 'onBindPhoneClick'");
    bindBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBindPhoneClick();
      }
    });
  }

  @Override
  public void unbind() {
    BindPhoneOrEmailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAreCodeLayout = null;
    target.mAreCodeText = null;
    target.mPhoneEdit = null;
    target.mVerifyCodeEdit = null;
    target.mGetVerifyCodeText = null;

    areaCodeLayoutView.setOnClickListener(null);
    areaCodeLayoutView = null;
    getVerifyCodeTextView.setOnClickListener(null);
    getVerifyCodeTextView = null;
    bindBtnView.setOnClickListener(null);
    bindBtnView = null;

    super.unbind();
  }
}

/*
 * Wires the register text screen's views into RegisterTextActivity after the base binding runs.
 * Two text views are looked up and assigned, the different-text view is both assigned and given a
 * click handler, and the submit button only gets a click handler. unbind reverses all of this and
 * may run only once.
 */
package com.tellaza.aiot.ui.register;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tellaza.aiot.R;
import com.tellaza.aiot.ui.base.BaseActivity_ViewBinding;

public class RegisterTextActivity_ViewBinding extends BaseActivity_ViewBinding {
  private RegisterTextActivity target;

  private View differentRegisterTextView;

  private View registerSubmitView;

  public RegisterTextActivity_ViewBinding(final RegisterTextActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.mRegisterText = Utils.findRequiredViewAsType(source, R.id.tv_register, "field 'mRegisterText'", TextView.class);
    target.mRegisterHintText = Utils.findRequiredViewAsType(source, R.id.tv_register_hint, "field 'mRegisterHintText'", TextView.class);
    // One lookup serves both the field and the click method, so the view is also kept in
    // differentRegisterTextView for unbind to detach its listener.
    view = Utils.findRequiredView(source, R.id.tv_register_different_text, "field 'mDifferentRegisterText' and method 'onRegisterDifferentClick'");
    target.mDifferentRegisterText = Utils.castView(view, R.id.tv_register_different_text, "field 'mDifferentRegisterText'", TextView.class);
    differentRegisterTextView = view;
    // ButterKnife's debouncing listener forwards taps only through doClick and drops taps that
    // follow one another too quickly.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRegisterDifferentClick();
      }
    });
    // The submit button has no field on the activity, so registerSubmitView is the only reference
    // kept, and unbind uses it to clear the listener.
    view = Utils.findRequiredView(source, R.id.bt_register_submit, "method 'onRegisterClick'");
    registerSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRegisterClick();
      }
    });
  }

  @Override
  public void unbind() {
    RegisterTextActivity target = this.target;
    // Nulling target right after this check makes a second unbind fail here instead of touching
    // cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRegisterText = null;
    target.mRegisterHintText = null;
    target.mDifferentRegisterText = null;

    differentRegisterTextView.setOnClickListener(null);
    differentRegisterTextView = null;
    registerSubmitView.setOnClickListener(null);
    registerSubmitView = null;

    super.unbind();
  }
}

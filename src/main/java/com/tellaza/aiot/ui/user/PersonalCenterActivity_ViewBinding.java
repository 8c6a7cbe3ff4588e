/*
 * Connects PersonalCenterActivity to its layout. The constructor looks up five required views,
 * stores the three CombinationButtons in the activity's fields, and gives each of the five views a
 * debouncing click listener that calls the matching activity handler. Each view with a listener is
 * also kept here so that unbind can detach its listener, clear the activity's fields and then
 * release the base bindings.
 */
package com.tellaza.aiot.ui.user;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tellaza.aiot.R;
import com.tellaza.aiot.ui.base.BaseActivity_ViewBinding;
import com.tellaza.aiot.ui.widget.button.CombinationButton;

public class PersonalCenterActivity_ViewBinding extends BaseActivity_ViewBinding {
  private PersonalCenterActivity target;

  private View usernameBtnView;

  private View phoneBtnView;

  private View emailBtnView;

  private View deviceQrCodeBtnView;

  private View changePasswordBtnView;

  public PersonalCenterActivity_ViewBinding(final PersonalCenterActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView fails if the id is missing from the layout; the description string names
    // the field and method in that error.
    view = Utils.findRequiredView(source, R.id.username_btn, "field 'mUsernameBtn' and method 'onClick'");
    target.mUsernameBtn = Utils.castView(view, R.id.username_btn, "field 'mUsernameBtn'", CombinationButton.class);
    usernameBtnView = view;
    // The debouncing listener ignores repeated clicks in quick succession, so a double tap does
    // not open two edit dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.phone_btn, "field 'mPhoneBtn' and method 'onBindPhoneClick'");
    target.mPhoneBtn = Utils.castView(view, R.id.phone_btn, "field 'mPhoneBtn'", CombinationButton.class);
    phoneBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBindPhoneClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.email_btn, "field 'mEmailBtn' and method 'onBindEmailClick'");
    target.mEmailBtn = Utils.castView(view, R.id.email_btn, "field 'mEmailBtn'", CombinationButton.class);
    emailBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBindEmailClick();
      }
    });
    // The QR code and password buttons have no activity field; only their view is kept, so that
    // its listener can be cleared.
    view = Utils.findRequiredView(source, R.id.device_qrcode_btn, "method 'onDeviceQRCodeClick'");
    deviceQrCodeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDeviceQRCodeClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.change_profile_password_btn, "method 'onChangePasswordClick'");
    changePasswordBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onChangePasswordClick();
      }
    });
  }

  @Override
  public void unbind() {
    PersonalCenterActivity target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mUsernameBtn = null;
    target.mPhoneBtn = null;
    target.mEmailBtn = null;

    usernameBtnView.setOnClickListener(null);
    usernameBtnView = null;
    phoneBtnView.setOnClickListener(null);
    phoneBtnView = null;
    emailBtnView.setOnClickListener(null);
    emailBtnView = null;
    deviceQrCodeBtnView.setOnClickListener(null);
    deviceQrCodeBtnView = null;
    changePasswordBtnView.setOnClickListener(null);
    changePasswordBtnView = null;

    // Clears this subclass's references before the base binding releases its own.
    super.unbind();
  }
}

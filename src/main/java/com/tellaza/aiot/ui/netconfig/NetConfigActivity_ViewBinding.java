/*
 * Connects NetConfigActivity's layout to its fields and handlers using ButterKnife helpers. Each
 * required view is found by id, cast to its widget type and stored on the target, while text and
 * click events go to the activity's methods. Views that carry listeners are also kept here so
 * unbind can detach exactly what the constructor attached. unbind can run only once, after
 * construction.
 */
package com.tellaza.aiot.ui.netconfig;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tellaza.aiot.R;
import com.tellaza.aiot.ui.base.BaseActivity_ViewBinding;

public class NetConfigActivity_ViewBinding extends BaseActivity_ViewBinding {
  private NetConfigActivity target;

  /**
   * Kept, together with the watcher below, so unbind can remove this exact TextWatcher instance
   * from the same view.
   */
  private View wifiNameEditView;

  private TextWatcher wifiNameEditTextWatcher;

  private View passwordShowImgView;

  private View nextBtnView;

  private View downView;

  public NetConfigActivity_ViewBinding(final NetConfigActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView fails, with the quoted description in its message, if the id is absent from
    // source, so a layout missing any of these ids stops binding here.
    view = Utils.findRequiredView(source, R.id.activity_config_wifi_name_edit, "field 'mWifiNameEdit' and method 'onWiFiNameTextChanged'");
    target.mWifiNameEdit = Utils.castView(view, R.id.activity_config_wifi_name_edit, "field 'mWifiNameEdit'", EditText.class);
    wifiNameEditView = view;
    // Only onTextChanged forwards to the activity; the before and after callbacks do nothing.
    wifiNameEditTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onWiFiNameTextChanged(s);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(wifiNameEditTextWatcher);
    target.mWifiPasswordEdit = Utils.findRequiredViewAsType(source, R.id.activity_config_wifi_password_edit, "field 'mWifiPasswordEdit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.activity_config_password_show_img, "field 'mPasswordShowImg' and method 'onShowPasswordClick'");
    target.mPasswordShowImg = Utils.castView(view, R.id.activity_config_password_show_img, "field 'mPasswordShowImg'", ImageView.class);
    passwordShowImgView = view;
    // ButterKnife's debouncing listener ignores clicks until it re-enables itself, so a quick
    // double tap is less likely to call the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShowPasswordClick();
      }
    });
    target.mWifiTipText = Utils.findRequiredViewAsType(source, R.id.activity_config_wifi_send_tip_text, "field 'mWifiTipText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.activity_config_wifi_send_btn, "field 'mNextBtn' and method 'onSendClick'");
    target.mNextBtn = Utils.castView(view, R.id.activity_config_wifi_send_btn, "field 'mNextBtn'", Button.class);
    nextBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSendClick();
      }
    });
    // The down element is bound only for its click, so no activity field receives it.
    view = Utils.findRequiredView(source, R.id.activity_config_down_element, "method 'onDownClick'");
    downView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDownClick();
      }
    });
  }

  @Override
  public void unbind() {
    NetConfigActivity target = this.target;
    // Reading target into a local first lets a second unbind fail fast with IllegalStateException
    // instead of clearing state that is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWifiNameEdit = null;
    target.mWifiPasswordEdit = null;
    target.mPasswordShowImg = null;
    target.mWifiTipText = null;
    target.mNextBtn = null;

    ((TextView) wifiNameEditView).removeTextChangedListener(wifiNameEditTextWatcher);
    wifiNameEditTextWatcher = null;
    wifiNameEditView = null;
    passwordShowImgView.setOnClickListener(null);
    passwordShowImgView = null;
    nextBtnView.setOnClickListener(null);
    nextBtnView = null;
    downView.setOnClickListener(null);
    downView = null;

    // The base binding releases its own views last, after this class has detached everything it
    // added.
    super.unbind();
  }
}

/*
 * Wires BindDeviceActivity's views by id after the base class binds its own. It fills eleven view
 * fields and puts debounced click listeners on the room row, gateway row and bind button that call
 * the matching handlers. unbind clears those fields and listeners, then hands off to the base
 * unbind; a second call throws.
 */
package com.tellaza.aiot.ui.device.bind;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tellaza.aiot.R;
import com.tellaza.aiot.ui.base.BaseActivity_ViewBinding;

public class BindDeviceActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Kept so unbind can clear this screen's fields and detect a repeated call.
   */
  private BindDeviceActivity target;

  private View roomLayoutView;

  private View gatewayLayoutView;

  private View bindDeviceView;

  public BindDeviceActivity_ViewBinding(BindDeviceActivity target, View source) {
    // The base binding runs first, so the base class's views are set before this screen's.
    super(target, source);

    this.target = target;

    View view;
    target.mDeviceUidText = Utils.findRequiredViewAsType(source, R.id.device_uid_text, "field 'mDeviceUidText'", TextView.class);
    target.mDeviceNameEdit = Utils.findRequiredViewAsType(source, R.id.device_name, "field 'mDeviceNameEdit'", EditText.class);
    // The room row is both a field and a click target, so it is stored on the activity and here
    // for detaching its listener.
    view = Utils.findRequiredView(source, R.id.device_room_layout, "field 'mRoomLayout' and method 'onSelectorRoomClick'");
    target.mRoomLayout = view;
    roomLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelectorRoomClick();
      }
    });
    target.mDeviceRoomText = Utils.findRequiredViewAsType(source, R.id.device_room_text, "field 'mDeviceRoomText'", TextView.class);
    // The gateway row follows the same pattern: field on the activity, plus a copy here for
    // unbind.
    view = Utils.findRequiredView(source, R.id.gateway_root, "field 'mGatewayLayout' and method 'onSelectorDeviceClick'");
    target.mGatewayLayout = view;
    gatewayLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelectorDeviceClick();
      }
    });
    target.mGatewayText = Utils.findRequiredViewAsType(source, R.id.gateway_text, "field 'mGatewayText'", TextView.class);
    // Layout rows are bound as plain View, since the activity only toggles their visibility.
    target.mPasswordLayout = Utils.findRequiredView(source, R.id.device_password_root, "field 'mPasswordLayout'");
    target.mDevicePasswordEdit = Utils.findRequiredViewAsType(source, R.id.device_password, "field 'mDevicePasswordEdit'", EditText.class);
    target.mPhoneLayout = Utils.findRequiredView(source, R.id.device_phone_root, "field 'mPhoneLayout'");
    target.mPhoneTextHint = Utils.findRequiredViewAsType(source, R.id.hint, "field 'mPhoneTextHint'", TextView.class);
    target.mDevicePhoneEdit = Utils.findRequiredViewAsType(source, R.id.device_phone, "field 'mDevicePhoneEdit'", EditText.class);
    // The bind button has no field on the activity; only this class keeps a reference, for unbind.
    view = Utils.findRequiredView(source, R.id.bind_device, "method 'onBindDeviceClick'");
    bindDeviceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBindDeviceClick();
      }
    });
  }

  @Override
  public void unbind() {
    BindDeviceActivity target = this.target;
    // Null means the bindings were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDeviceUidText = null;
    target.mDeviceNameEdit = null;
    target.mRoomLayout = null;
    target.mDeviceRoomText = null;
    target.mGatewayLayout = null;
    target.mGatewayText = null;
    target.mPasswordLayout = null;
    target.mDevicePasswordEdit = null;
    target.mPhoneLayout = null;
    target.mPhoneTextHint = null;
    target.mDevicePhoneEdit = null;

    // Listeners are removed before the references are dropped, so the views no longer call into
    // the activity.
    roomLayoutView.setOnClickListener(null);
    roomLayoutView = null;
    gatewayLayoutView.setOnClickListener(null);
    gatewayLayoutView = null;
    bindDeviceView.setOnClickListener(null);
    bindDeviceView = null;

    // The base unbind runs last, after this class has cleared its own fields and listeners.
    super.unbind();
  }
}

/*
 * Binds iv_qr_code to UserQRCodeActivity.mQRCodeImg in the constructor and nulls it in unbind. The
 * base binding wraps both steps, and a second unbind throws.
 */
package com.tellaza.aiot.ui.user.qrcode;

import android.view.View;
import android.widget.ImageView;

import butterknife.internal.Utils;

import com.tellaza.aiot.R;
import com.tellaza.aiot.ui.base.BaseActivity_ViewBinding;

public class UserQRCodeActivity_ViewBinding extends BaseActivity_ViewBinding {
  private UserQRCodeActivity target;

  public UserQRCodeActivity_ViewBinding(UserQRCodeActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mQRCodeImg = Utils.findRequiredViewAsType(source, R.id.iv_qr_code, "field 'mQRCodeImg'", ImageView.class);
  }

  @Override
  public void unbind() {
    UserQRCodeActivity target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mQRCodeImg = null;

    super.unbind();
  }
}

/*
 * Binds imageview_qr_code to mQRCodeImg in the constructor, throwing if the view is missing.
 * unbind nulls that field and the target, so a second unbind throws IllegalStateException.
 */
package com.tellaza.aiot.ui.device.member.share;

import android.view.View;
import android.widget.ImageView;

import butterknife.internal.Utils;

import com.tellaza.aiot.R;
import com.tellaza.aiot.ui.base.BaseActivity_ViewBinding;

public class DeviceShareQrCodeActivity_ViewBinding extends BaseActivity_ViewBinding {
	private DeviceShareQrCodeActivity target;

	public DeviceShareQrCodeActivity_ViewBinding(DeviceShareQrCodeActivity target, View source) {
		super(target, source);

		this.target = target;

		target.mQRCodeImg = Utils.findRequiredViewAsType(source, R.id.imageview_qr_code, "field 'mQRCodeImg'", ImageView.class);
	}

	@Override
	public void unbind() {
		DeviceShareQrCodeActivity target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mQRCodeImg = null;

		super.unbind();
	}
}

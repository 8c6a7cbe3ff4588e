/*
 * Wires DeviceShareActivity's views and click handlers for ButterKnife. The constructor looks up
 * each required view by id, assigns the activity's fields, and attaches a debouncing listener to
 * each of the four buttons that forwards to the matching @OnClick method. The clickable views are
 * kept so unbind can detach their listeners. unbind works once; a second call throws.
 */
package com.tellaza.aiot.ui.device.member.share;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tellaza.aiot.R;
import com.tellaza.aiot.ui.base.BaseActivity_ViewBinding;
import com.tellaza.aiot.ui.widget.button.CombinationButton;

public class DeviceShareActivity_ViewBinding extends BaseActivity_ViewBinding {
	private DeviceShareActivity target;

	private View authorityView;
	private View sharedView;
	private View deviceQRCodeView;
	private View scanQRCodeView;

	public DeviceShareActivity_ViewBinding(final DeviceShareActivity target, View source) {
		super(target, source);

		this.target = target;

		View view;
		// findRequiredViewAsType throws if the id is missing from the layout or the view has the
		// wrong type; the quoted text names the field in that error.
		target.mUsernameEdit = Utils.findRequiredViewAsType(source, R.id.edit_text_username, "field 'mUsernameEdit'", EditText.class);
		view = Utils.findRequiredView(source, R.id.button_combination_authority, "field 'mAuthorityBtn' and method 'onAuthorityClick'");
		target.mAuthorityBtn = Utils.castView(view, R.id.button_combination_authority, "field 'mAuthorityBtn'", CombinationButton.class);
		authorityView = view;
		// ButterKnife's debouncing listener ignores a click that arrives before the previous
		// click's re-enable step has run on the main thread, so a fast double tap reaches
		// onAuthorityClick once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onAuthorityClick();
			}
		});
		view = Utils.findRequiredView(source, R.id.button_shared, "field 'mSharedButton' and method 'onShareClick'");
		target.mSharedButton = Utils.castView(view, R.id.button_shared, "field 'mSharedButton'", Button.class);
		sharedView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onShareClick();
			}
		});
		// This button has no field in the activity; the view is kept only so unbind can remove its
		// listener.
		view = Utils.findRequiredView(source, R.id.button_device_qr_code, "method 'onDeviceQRCodeClick'");
		deviceQRCodeView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onDeviceQRCodeClick();
			}
		});
		view = Utils.findRequiredView(source, R.id.button_scan_qr_code, "method 'onScanQRCodeClick'");
		scanQRCodeView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onScanQRCodeClick();
			}
		});
	}

	@Override
	public void unbind() {
		// Copying target and nulling it before clearing makes any second unbind hit the
		// IllegalStateException above.
		DeviceShareActivity target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mUsernameEdit = null;
		target.mAuthorityBtn = null;
		target.mSharedButton = null;

		authorityView.setOnClickListener(null);
		authorityView = null;
		sharedView.setOnClickListener(null);
		sharedView = null;
		deviceQRCodeView.setOnClickListener(null);
		deviceQRCodeView = null;
		scanQRCodeView.setOnClickListener(null);
		scanQRCodeView = null;

		// The base class bindings are released last, after this class's own fields and listeners.
		super.unbind();
	}
}

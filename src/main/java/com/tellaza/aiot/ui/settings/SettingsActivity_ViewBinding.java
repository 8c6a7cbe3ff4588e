/*
 * Attaches debounced click listeners to SettingsActivity's five buttons and detaches them on
 * unbind. No fields on the activity are set; each listener simply forwards to the matching
 * handler. Each view is kept here so unbind can remove its listener.
 */
package com.tellaza.aiot.ui.settings;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tellaza.aiot.R;
import com.tellaza.aiot.ui.base.BaseActivity_ViewBinding;

public class SettingsActivity_ViewBinding extends BaseActivity_ViewBinding {

	/**
	 * This field becomes null in unbind, and that marks the bindings as cleared.
	 */
	private SettingsActivity target;
	private View messageRemindView;
	private View bgRunPermissionView;
	private View aboutView;
	private View logoutView;
	private View signUpView;

	public SettingsActivity_ViewBinding(SettingsActivity target, View source) {
		super(target, source);

		this.target = target;

		View view;
		// The description names only a method, because this binding attaches a listener and
		// assigns no field.
		view = Utils.findRequiredView(source, R.id.btn_message_remind, "method 'onMessageRemindClick'");
		messageRemindView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onMessageRemindClick();
			}
		});
		view = Utils.findRequiredView(source, R.id.btn_bg_run_permission, "method 'onBgRunPermissionClick'");
		bgRunPermissionView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onBgRunPermissionClick();
			}
		});
		view = Utils.findRequiredView(source, R.id.btn_about, "method 'onAboutClick'");
		aboutView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onAboutClick();
			}
		});
		view = Utils.findRequiredView(source, R.id.btn_logout, "method 'onLogoutClick'");
		logoutView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onLogoutClick();
			}
		});
		// The btn_sign_up id is routed to onSignOutClick, which asks for confirmation before
		// signing out.
		view = Utils.findRequiredView(source, R.id.btn_sign_up, "method 'onSignOutClick'");
		signUpView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onSignOutClick();
			}
		});
	}

	@Override
	public void unbind() {
		SettingsActivity target = this.target;
		// A second unbind throws.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		// Removing each listener drops the view's reference back to the activity.
		messageRemindView.setOnClickListener(null);
		messageRemindView = null;
		bgRunPermissionView.setOnClickListener(null);
		bgRunPermissionView = null;
		aboutView.setOnClickListener(null);
		aboutView = null;
		logoutView.setOnClickListener(null);
		logoutView = null;
		signUpView.setOnClickListener(null);
		signUpView = null;

		super.unbind();
	}

}

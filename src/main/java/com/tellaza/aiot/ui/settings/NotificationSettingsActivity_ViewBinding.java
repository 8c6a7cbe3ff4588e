/*
 * Wires NotificationSettingsActivity's six switch views to its fields and click handlers. The
 * constructor looks up each id in the source view, casts it to CombinationButton, stores it in the
 * matching field, and attaches a debounced listener that calls the matching handler. It also keeps
 * its own reference to each view, so unbind can still remove the listeners after it has nulled the
 * activity's fields. The constructor runs once, and unbind may run only once.
 */
package com.tellaza.aiot.ui.settings;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tellaza.aiot.R;
import com.tellaza.aiot.ui.base.BaseActivity_ViewBinding;
import com.tellaza.aiot.ui.widget.button.CombinationButton;

public class NotificationSettingsActivity_ViewBinding extends BaseActivity_ViewBinding {

	/**
	 * This field becomes null in unbind and serves as the marker that the bindings have been
	 * cleared.
	 */
	private NotificationSettingsActivity target;
	/**
	 * These six view references exist only so unbind can detach their listeners.
	 */
	private View allowNotifyView;
	private View optNotifyView;
	private View alarmSoundView;
	private View emailNotifyView;
	private View smsNotifyView;
	private View telephoneNotifyView;

	public NotificationSettingsActivity_ViewBinding(NotificationSettingsActivity target, View source) {
		super(target, source);

		this.target = target;

		View view;
		// findRequiredView fails with an error naming this field and method if the layout lacks
		// the id, so a renamed id surfaces when the screen is built.
		view = Utils.findRequiredView(source, R.id.btn_allow_notify, "field 'mAllowNotifyBtn' and method 'onAllowNotifyClick'");
		// castView checks that the view is a CombinationButton before it is assigned to the field.
		target.mAllowNotifyBtn = Utils.castView(view, R.id.btn_allow_notify, "field 'mAllowNotifyBtn'", CombinationButton.class);
		allowNotifyView = view;
		// DebouncingOnClickListener drops rapid repeat clicks, so a double tap doesn't start two
		// overlapping updates.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onAllowNotifyClick();
			}
		});
		view = Utils.findRequiredView(source, R.id.btn_operation, "field 'mOptNotifyBtn' and method 'onOptClick'");
		target.mOptNotifyBtn = Utils.castView(view, R.id.btn_operation, "field 'mOptNotifyBtn'", CombinationButton.class);
		optNotifyView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onOptClick();
			}
		});
		view = Utils.findRequiredView(source, R.id.btn_alarm_sound, "field 'mAlarmSoundBtn' and method 'onAlarmSoundClick'");
		target.mAlarmSoundBtn = Utils.castView(view, R.id.btn_alarm_sound, "field 'mAlarmSoundBtn'", CombinationButton.class);
		alarmSoundView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onAlarmSoundClick();
			}
		});
		view = Utils.findRequiredView(source, R.id.btn_email, "field 'mEmailNotifyBtn' and method 'onEmailClick'");
		target.mEmailNotifyBtn = Utils.castView(view, R.id.btn_email, "field 'mEmailNotifyBtn'", CombinationButton.class);
		emailNotifyView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onEmailClick();
			}
		});
		view = Utils.findRequiredView(source, R.id.btn_sms, "field 'mSMSNotifyBtn' and method 'onSmsClick'");
		target.mSMSNotifyBtn = Utils.castView(view, R.id.btn_sms, "field 'mSMSNotifyBtn'", CombinationButton.class);
		smsNotifyView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onSmsClick();
			}
		});
		view = Utils.findRequiredView(source, R.id.btn_telephone, "field 'mTelephoneNotifyBtn' and method 'onTelephoneClick'");
		target.mTelephoneNotifyBtn = Utils.castView(view, R.id.btn_telephone, "field 'mTelephoneNotifyBtn'", CombinationButton.class);
		telephoneNotifyView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onTelephoneClick();
			}
		});
	}

	@Override
	public void unbind() {
		NotificationSettingsActivity target = this.target;
		// A second unbind throws instead of failing on the nulled views.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		// Nulling the fields stops the activity from holding the views after unbinding.
		target.mAllowNotifyBtn = null;
		target.mOptNotifyBtn = null;
		target.mAlarmSoundBtn = null;
		target.mEmailNotifyBtn = null;
		target.mSMSNotifyBtn = null;
		target.mTelephoneNotifyBtn = null;

		// Each listener refers back to target, so removing it drops that reference from the view.
		allowNotifyView.setOnClickListener(null);
		allowNotifyView = null;
		optNotifyView.setOnClickListener(null);
		optNotifyView = null;
		alarmSoundView.setOnClickListener(null);
		alarmSoundView = null;
		emailNotifyView.setOnClickListener(null);
		emailNotifyView = null;
		smsNotifyView.setOnClickListener(null);
		smsNotifyView = null;
		telephoneNotifyView.setOnClickListener(null);
		telephoneNotifyView = null;

		// The base class's bindings are cleared after this class's own.
		super.unbind();
	}

}

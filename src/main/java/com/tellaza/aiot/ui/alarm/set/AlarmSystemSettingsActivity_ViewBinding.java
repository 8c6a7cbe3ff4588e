/*
 * Wires the alarm system settings layout to its activity. For each of eleven buttons it looks the
 * view up by id, stores it as a CombinationButton in the matching activity field, keeps the view
 * in its own field, and routes clicks to one activity handler through a debouncing listener.
 * unbind reverses this: it clears the activity fields, detaches each listener, then lets the base
 * binding clear its own part, and a second unbind throws. The base binding runs first in the
 * constructor and last in unbind.
 */
package com.tellaza.aiot.ui.alarm.set;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tellaza.aiot.R;
import com.tellaza.aiot.ui.base.BaseActivity_ViewBinding;
import com.tellaza.aiot.ui.widget.button.CombinationButton;

/**
 * 类用途： 警报系统设置ViewBinding
 */

public class AlarmSystemSettingsActivity_ViewBinding extends BaseActivity_ViewBinding {

    /**
     * Non-null between construction and unbind; unbind treats null here as the sign that bindings
     * were already cleared.
     */
    private AlarmSystemSettingsActivity activity;
    /**
     * Each of these fields holds one bound button view, kept apart from the activity fields so
     * unbind can still reach it to remove its click listener after those fields are nulled.
     */
    private View view2131296396;
    private View view2131296382;
    private View view2131296405;
    private View view2131296397;
    private View view2131296384;
    private View view2131296454;
    private View view2131296473;
    private View view2131296366;
    private View view2131296403;
    private View view2131296446;
    private View view2131296416;

    public AlarmSystemSettingsActivity_ViewBinding(AlarmSystemSettingsActivity activity, View source) {
        // The base binding is set up before this screen's buttons.
        super(activity, source);

        this.activity = activity;

        View view;
        // findRequiredView fails with the given description if the layout lacks this id, and
        // castView fails if the view is not a CombinationButton, so layout and field type must
        // agree.
        view = Utils.findRequiredView(source, R.id.contact_set_btn, "field 'mContactSetBtn' and method 'onContactClick'");
        activity.mContactSetBtn = Utils.castView(view, R.id.contact_set_btn, "field 'mContactSetBtn'", CombinationButton.class);
        view2131296396 = view;
        // The debouncing listener drops a click that arrives while an earlier click is still being
        // dispatched, so rapid taps do not run a handler twice in a row.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onContactClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.auto_arm_btn, "field 'mAutoArmBtn' and method 'onAutoArmClick'");
        activity.mAutoArmBtn = Utils.castView(view, R.id.auto_arm_btn, "field 'mAutoArmBtn'", CombinationButton.class);
        view2131296382 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onAutoArmClick();
            }
        });
        // Handler names are fixed in these calls; renaming onSensorClick or any other handler in
        // the activity needs the matching call changed here too.
        view = Utils.findRequiredView(source, R.id.sensor_btn, "field 'mSensorBtn' and method 'onSensorClick'");
        activity.mSensorBtn = Utils.castView(view, R.id.sensor_btn, "field 'mSensorBtn'", CombinationButton.class);
        view2131296405 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onSensorClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.delay_btn, "field 'mDelayBtn' and method 'onDelayClick'");
        activity.mDelayBtn = Utils.castView(view, R.id.delay_btn, "field 'mDelayBtn'", CombinationButton.class);
        view2131296397 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onDelayClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.battery_btn, "field 'mBatteryBtn' and method 'onBatteryClick'");
        activity.mBatteryBtn = Utils.castView(view, R.id.battery_btn, "field 'mBatteryBtn'", CombinationButton.class);
        view2131296384 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onBatteryClick();
            }
        });
        // The siren button's handler is onSirenAndRingClick, and the volume button's is
        // onVolumeSetClick, so handler names cannot be derived from the field names.
        view = Utils.findRequiredView(source, R.id.siren_btn, "field 'mSirenBtn' and method 'onSirenAndRingClick'");
        activity.mSirenBtn = Utils.castView(view, R.id.siren_btn, "field 'mSirenBtn'", CombinationButton.class);
        view2131296454 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onSirenAndRingClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.volume_btn, "field 'mVolumeBtn' and method 'onVolumeSetClick'");
        activity.mVolumeBtn = Utils.castView(view, R.id.volume_btn, "field 'mVolumeBtn'", CombinationButton.class);
        view2131296473 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onVolumeSetClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.time_zone_btn, "field 'mTimeZoneBtn' and method 'onTimeZoneClick'");
        activity.mTimeZoneBtn = Utils.castView(view, R.id.time_zone_btn, "field 'mTimeZoneBtn'", CombinationButton.class);
        view2131296366 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onTimeZoneClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.password_btn, "field 'mPasswordBtn' and method 'onDevicePasswordSetClick'");
        activity.mPasswordBtn = Utils.castView(view, R.id.password_btn, "field 'mPasswordBtn'", CombinationButton.class);
        view2131296403 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onDevicePasswordSetClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.screensaver_btn, "field 'mScreenSaverBtn' and method 'onScreensaverClick'");
        activity.mScreenSaverBtn = Utils.castView(view, R.id.screensaver_btn, "field 'mScreenSaverBtn'", CombinationButton.class);
        view2131296446 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onScreensaverClick();
            }
        });
        // The field is mKeyLockbtn with a lowercase b; the activity must declare exactly this name
        // for the assignment to compile.
        view = Utils.findRequiredView(source, R.id.key_lock_btn, "field 'mKeyLockbtn' and method 'onKeyLockClick'");
        activity.mKeyLockbtn = Utils.castView(view, R.id.key_lock_btn, "field 'mKeyLockbtn'", CombinationButton.class);
        view2131296416 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onKeyLockClick();
            }
        });
    }

    /**
     * Unbinding twice throws IllegalStateException because the first call set activity to null.
     */
    @Override
    public void unbind() {
        AlarmSystemSettingsActivity activity = this.activity;
        if (activity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // activity is cleared first, so any later unbind hits the guard.
            this.activity = null;
            // Nulling the activity fields drops the activity's references to the button views once
            // the screen is done with them.
            activity.mContactSetBtn = null;
            activity.mAutoArmBtn = null;
            activity.mSensorBtn = null;
            activity.mDelayBtn = null;
            activity.mBatteryBtn = null;
            activity.mSirenBtn = null;
            activity.mVolumeBtn = null;
            activity.mTimeZoneBtn = null;
            activity.mPasswordBtn = null;
            activity.mScreenSaverBtn = null;
            activity.mKeyLockbtn = null;
            // Each listener is removed through the kept view field before that field is cleared,
            // since the field is this binding's only handle to the view; removing it drops the
            // listener's reference to the activity.
            this.view2131296396.setOnClickListener((View.OnClickListener) null);
            this.view2131296396 = null;
            this.view2131296382.setOnClickListener((View.OnClickListener) null);
            this.view2131296382 = null;
            this.view2131296405.setOnClickListener((View.OnClickListener) null);
            this.view2131296405 = null;
            this.view2131296397.setOnClickListener((View.OnClickListener) null);
            this.view2131296397 = null;
            this.view2131296384.setOnClickListener((View.OnClickListener) null);
            this.view2131296384 = null;
            this.view2131296454.setOnClickListener((View.OnClickListener) null);
            this.view2131296454 = null;
            this.view2131296473.setOnClickListener((View.OnClickListener) null);
            this.view2131296473 = null;
            this.view2131296366.setOnClickListener((View.OnClickListener) null);
            this.view2131296366 = null;
            this.view2131296403.setOnClickListener((View.OnClickListener) null);
            this.view2131296403 = null;
            this.view2131296446.setOnClickListener((View.OnClickListener) null);
            this.view2131296446 = null;
            this.view2131296416.setOnClickListener((View.OnClickListener) null);
            this.view2131296416 = null;
            // The base class is unbound last, after this screen's own bindings are gone.
            super.unbind();
        }
    }
}

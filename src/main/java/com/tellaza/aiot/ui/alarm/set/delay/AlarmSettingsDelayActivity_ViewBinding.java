/*
 * Connects the delay screen's two buttons to its fields and click handlers. The constructor finds
 * each required view, casts it to CombinationButton, stores it in the activity, and attaches a
 * click listener that drops rapid repeat taps and calls onEntryDelayClick or onExitDelayClick.
 * unbind reverses all of this and works only once: target is cleared first, so a second call
 * throws IllegalStateException.
 */
package com.tellaza.aiot.ui.alarm.set.delay;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tellaza.aiot.R;
import com.tellaza.aiot.ui.base.BaseActivity_ViewBinding;
import com.tellaza.aiot.ui.widget.button.CombinationButton;

public class AlarmSettingsDelayActivity_ViewBinding extends BaseActivity_ViewBinding {
    private AlarmSettingsDelayActivity target;

    /**
     * The views are kept separately from the activity fields, so unbind can still detach their
     * listeners after those fields are nulled.
     */
    private View entryDelayView;
    private View exitDelayView;

    public AlarmSettingsDelayActivity_ViewBinding(final AlarmSettingsDelayActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        // The view lookup fails when the id is absent from the layout, and the description names
        // the field and method for that error.
        view = Utils.findRequiredView(source, R.id.delay_entry_btn, "field 'mEntryDelayBtn' and method 'onEntryDelayClick'");
        target.mEntryDelayBtn = Utils.castView(view, R.id.delay_entry_btn, "field 'mEntryDelayBtn'", CombinationButton.class);
        entryDelayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onEntryDelayClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.delay_exit_btn, "field 'mExitDelayBtn' and method 'onExitDelayClick'");
        target.mExitDelayBtn = Utils.castView(view, R.id.delay_exit_btn, "field 'mExitDelayBtn'", CombinationButton.class);
        exitDelayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onExitDelayClick();
            }
        });
    }

    @Override
    public void unbind() {
        AlarmSettingsDelayActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mEntryDelayBtn = null;
        target.mExitDelayBtn = null;

        // Removing the listeners drops their references to the activity, and nulling the views
        // lets the layout be released.
        entryDelayView.setOnClickListener(null);
        entryDelayView = null;
        exitDelayView.setOnClickListener(null);
        exitDelayView = null;

        super.unbind();
    }
}

/*
 * Binds AlarmBatterySettingActivity to its layout. Both row containers are stored and given
 * debouncing listeners that call onPowerOff and onPowerOn, and the two checkboxes are stored
 * without listeners. unbind clears every field, detaches both listeners and throws if it runs
 * twice.
 */
package com.tellaza.aiot.ui.alarm.set.battery;

import android.view.View;
import android.widget.CheckBox;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tellaza.aiot.R;
import com.tellaza.aiot.ui.base.BaseActivity_ViewBinding;

public class AlarmBatterySettingActivity_ViewBinding extends BaseActivity_ViewBinding {
    private AlarmBatterySettingActivity target;

    private View powerOffView;
    private View powerOnView;

    public AlarmBatterySettingActivity_ViewBinding(AlarmBatterySettingActivity target, View source) {
        super(target, source);
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.power_off_layout, "field 'mPowerOffLayout' and method 'onPowerOff'");
        target.mPowerOffLayout = view;
        powerOffView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPowerOff();
            }
        });
        // The checkbox gets no listener; only the row calls into the activity.
        target.mPowerOffCheck = Utils.findRequiredViewAsType(source, R.id.power_off_check, "field 'mPowerOffCheck'", CheckBox.class);

        view = Utils.findRequiredView(source, R.id.power_on_layout, "field 'mPowerOnLayout' and method 'onPowerOn'");
        target.mPowerOnLayout = view;
        powerOnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPowerOn();
            }
        });
        target.mPowerOnCheck = Utils.findRequiredViewAsType(source, R.id.power_on_check, "field 'mPowerOnCheck'", CheckBox.class);
    }

    @Override
    public void unbind() {
        AlarmBatterySettingActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mPowerOffLayout = null;
        target.mPowerOffCheck = null;
        target.mPowerOnLayout = null;
        target.mPowerOnCheck = null;

        // The rows are kept so that their listeners can be removed here.
        powerOffView.setOnClickListener(null);
        powerOffView = null;
        powerOnView.setOnClickListener(null);
        powerOnView = null;

        super.unbind();
    }
}

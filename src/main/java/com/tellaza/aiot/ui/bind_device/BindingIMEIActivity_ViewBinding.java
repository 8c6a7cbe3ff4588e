/*
 * Wires BindingIMEIActivity's views and click handler. The constructor finds each required view by
 * id, stores the UID field and sensor tip in the activity, and gives the next button a listener
 * that calls onNextClick. unbind reverses this by clearing the activity fields and the listener
 * before the base class unbinds, and it can run only once.
 */
package com.tellaza.aiot.ui.bind_device;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tellaza.aiot.R;
import com.tellaza.aiot.ui.base.BaseActivity_ViewBinding;

public class BindingIMEIActivity_ViewBinding extends BaseActivity_ViewBinding {
    private BindingIMEIActivity target;

    private View nextBtn;

    public BindingIMEIActivity_ViewBinding(final BindingIMEIActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        target.mDeviceUidEdit = Utils.findRequiredViewAsType(source, R.id.edt_device_uid, "field 'mDeviceUidEdit'", EditText.class);
        target.mSensorTipText = Utils.findRequiredViewAsType(source, R.id.tv_sensor_tip, "field 'mSensorTipText'", TextView.class);
        view = Utils.findRequiredView(source, R.id.text_next_btn, "method 'onNextClick'");
        nextBtn = view;
        // The debouncing listener ignores further clicks until the main thread has run once after
        // the first, so a quick double tap calls onNextClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onNextClick();
            }
        });
    }

    @Override
    public void unbind() {
        BindingIMEIActivity target = this.target;
        // A second unbind finds target already null and throws, so callers must unbind exactly
        // once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mDeviceUidEdit = null;
        target.mSensorTipText = null;

        nextBtn.setOnClickListener(null);
        nextBtn = null;

        super.unbind();
    }
}

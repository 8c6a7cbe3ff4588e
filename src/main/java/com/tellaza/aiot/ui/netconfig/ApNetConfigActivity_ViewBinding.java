/*
 * Connects ApNetConfigActivity's three tip TextViews and its other-mode button to the inflated
 * layout, and unbind undoes this. The constructor throws through ButterKnife's findRequired
 * helpers if any of these views is missing or has the wrong type.
 */
package com.tellaza.aiot.ui.netconfig;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tellaza.aiot.R;

public class ApNetConfigActivity_ViewBinding implements Unbinder {
    private ApNetConfigActivity target;
    /**
     * Kept so that unbind can detach its click listener.
     */
    private View otherModeView;

    public ApNetConfigActivity_ViewBinding(ApNetConfigActivity target, View source) {
        this.target = target;
        target.mApConfigTipText1 = (TextView) Utils.findRequiredViewAsType(source, R.id.tv_ap_config_tip1_text1, "field 'mApConfigTipText1'", TextView.class);
        target.mApConfigTip1Text2 = (TextView) Utils.findRequiredViewAsType(source, R.id.tv_ap_config_tip1_text2, "field 'mApConfigTip1Text2'", TextView.class);
        target.mApConfigTip1Text3 = (TextView) Utils.findRequiredViewAsType(source, R.id.tv_ap_config_tip1_text3, "field 'mApConfigTip1Text3'", TextView.class);
        View view = Utils.findRequiredView(source, R.id.tv_ap_net_config_other_btn, "method 'onOtherModeClick'");
        this.otherModeView = view;
        // The debouncing listener drops a click that follows too closely after a previous one, so
        // a double tap does not run onOtherModeClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onOtherModeClick();
            }
        });
    }

    @Override
    public void unbind() {
        ApNetConfigActivity target = this.target;
        if (target != null) {
            this.target = null;
            target.mApConfigTipText1 = null;
            target.mApConfigTip1Text2 = null;
            target.mApConfigTip1Text3 = null;
            this.otherModeView.setOnClickListener(null);
            this.otherModeView = null;
            return;
        }
        // A second unbind ends here, because the first one set target to null.
        throw new IllegalStateException("Bindings already cleared.");
    }
}

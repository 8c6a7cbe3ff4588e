/*
 * Connects DeviceMemberManagerActivity's refresh layout, list and share button to its layout, and
 * wires the share button's click to onShareClick. unbind clears those fields and the click
 * listener, and calls the base unbind last.
 */
package com.tellaza.aiot.ui.device.member;

import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tellaza.aiot.R;
import com.tellaza.aiot.ui.base.BaseActivity_ViewBinding;

public class DeviceMemberManagerActivity_ViewBinding extends BaseActivity_ViewBinding {
    private DeviceMemberManagerActivity target;

    private View sharedButtonView;

    public DeviceMemberManagerActivity_ViewBinding(final DeviceMemberManagerActivity target, View source) {
        super(target, source);

        this.target = target;

        // Each required lookup fails with the given description if the view is missing or has the
        // wrong type.
        target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.list, "field 'mRecyclerView'", RecyclerView.class);
        View view;
        // Looked up as a plain view first, so the same reference can fill the cast field and take
        // the listener.
        view = Utils.findRequiredView(source, R.id.shared, "field 'mSharedButton' and method 'onShareClick'");
        target.mSharedButton = Utils.castView(view, R.id.shared, "field 'mSharedButton'", Button.class);
        sharedButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onShareClick();
            }
        });
    }

    @Override
    public void unbind() {
        DeviceMemberManagerActivity target = this.target;
        // Guards against a second unbind after target has been cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSmartRefreshLayout = null;
        target.mRecyclerView = null;
        target.mSharedButton = null;

        // Detaching the listener drops its hold on the activity.
        sharedButtonView.setOnClickListener(null);
        sharedButtonView = null;

        super.unbind();
    }
}

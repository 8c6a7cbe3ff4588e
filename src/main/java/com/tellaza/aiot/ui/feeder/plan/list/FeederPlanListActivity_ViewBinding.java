/*
 * Connects FeederPlanListActivity's annotated fields and click handlers to views in the inflated
 * layout, and detaches them again later. The constructor looks up each required view by id,
 * casting where the field type needs it. Clicks on the empty area and the add button go through
 * debouncing listeners to onEmptyClick and onClick. unbind clears the fields and those listeners;
 * it may run only once, and a second call throws.
 */
package com.tellaza.aiot.ui.feeder.plan.list;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tellaza.aiot.R;
import com.tellaza.aiot.ui.base.BaseActivity_ViewBinding;

public class FeederPlanListActivity_ViewBinding extends BaseActivity_ViewBinding {
    private FeederPlanListActivity target;
    /**
     * These views are kept so unbind can remove their click listeners after the target's fields
     * are nulled.
     */
    private View addButtonView;
    private View emptyLayoutView;

    public FeederPlanListActivity_ViewBinding(final FeederPlanListActivity target, View source) {
        // The base binding runs first, with the same target and source, before this class binds
        // its own views.
        super(target, source);
        this.target = target;
        target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        // A required lookup throws at bind time if the id is missing, and the description string
        // appears in the message.
        View view = Utils.findRequiredView(source, R.id.emptyLayout, "field 'mEmptyLayout' and method 'onEmptyClick'");
        target.mEmptyLayout = view;
        this.emptyLayoutView = view;
        // DebouncingOnClickListener filters rapid repeat clicks, so a quick double tap triggers
        // the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onEmptyClick();
            }
        });
        target.mEmptyText = Utils.findRequiredViewAsType(source, R.id.txt_empty, "field 'mEmptyText'", TextView.class);
        View view2 = Utils.findRequiredView(source, R.id.add_button, "field 'mAddButton' and method 'onClick'");
        target.mAddButton = Utils.castView(view2, R.id.add_button, "field 'mAddButton'", Button.class);
        this.addButtonView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick();
            }
        });
    }

    @Override
    public void unbind() {
        FeederPlanListActivity target = this.target;
        if (target != null) {
            this.target = null;
            target.mSmartRefreshLayout = null;
            target.mRecyclerView = null;
            target.mEmptyLayout = null;
            target.mEmptyText = null;
            target.mAddButton = null;
            this.emptyLayoutView.setOnClickListener(null);
            this.emptyLayoutView = null;
            this.addButtonView.setOnClickListener(null);
            this.addButtonView = null;
            // The base unbind runs only after this class's own bindings are cleared.
            super.unbind();
            return;
        }
        // Reached when target is already null, which happens on a second unbind.
        throw new IllegalStateException("Bindings already cleared.");
    }
}

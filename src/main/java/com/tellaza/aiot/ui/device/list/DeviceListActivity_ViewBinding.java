/*
 * Connects DeviceListActivity's view fields and click handlers to its layout, and undoes that on
 * unbind. The constructor looks up each required view, stores it in the activity and keeps its own
 * reference so the listener can be removed later. unbind clears the activity's fields, detaches
 * both listeners and then lets the base class finish.
 */
package com.tellaza.aiot.ui.device.list;

import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tellaza.aiot.R;
import com.tellaza.aiot.ui.base.BaseActivity_ViewBinding;

public class DeviceListActivity_ViewBinding extends BaseActivity_ViewBinding {
    private DeviceListActivity target;

    private View emptyLayoutView;
    private View nextBtnView;

    public DeviceListActivity_ViewBinding(final DeviceListActivity target, View source) {
        super(target, source);

        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.list, "field 'mRecyclerView'", RecyclerView.class);
        View view;
        // The description string names the field and the method in the error ButterKnife raises
        // when the view is missing.
        view = Utils.findRequiredView(source, R.id.empty_layout, "field 'mEmptyLayout' and method 'onEmptyLayoutClick'");
        target.mEmptyLayout = view;
        emptyLayoutView = view;
        // Debounced listener, so rapid repeated taps are filtered before they reach
        // onEmptyLayoutClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onEmptyLayoutClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.next, "field 'mNextBtn' and method 'onSelectClick'");
        target.mNextBtn = Utils.castView(view, R.id.next, "field 'mNextBtn'", Button.class);
        nextBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSelectClick();
            }
        });
    }

    @Override
    public void unbind() {
        DeviceListActivity target = this.target;
        // A second unbind throws instead of silently clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.mEmptyLayout = null;
        target.mNextBtn = null;

        emptyLayoutView.setOnClickListener(null);
        emptyLayoutView = null;
        nextBtnView.setOnClickListener(null);
        nextBtnView = null;

        super.unbind();
    }
}

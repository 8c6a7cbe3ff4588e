/*
 * Connects SelectNetConfigActivity's mRecyclerView field to the recycler_view in the inflated
 * layout when ButterKnife.bind runs in onCreate, and clears that field in unbind.
 * findRequiredViewAsType throws if the id is missing or the view is not a RecyclerView.
 */
package com.tellaza.aiot.ui.netconfig.select;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.tellaza.aiot.R;
import com.tellaza.aiot.ui.base.BaseActivity_ViewBinding;

public class SelectNetConfigActivity_ViewBinding extends BaseActivity_ViewBinding {
    private SelectNetConfigActivity target;

    public SelectNetConfigActivity_ViewBinding(SelectNetConfigActivity target, View source) {
        super(target, source);

        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        SelectNetConfigActivity target = this.target;
        // target is nulled on the first unbind, so a second call throws instead of clearing fields
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;

        super.unbind();
    }
}

/*
 * Wires the selector activity's views. It finds the index bar and attaches a text watcher to the
 * search field that forwards each text change to onSearchTextChanged. unbind reverses this: it
 * clears the fields and detaches the watcher before releasing the base binding. A second unbind
 * throws.
 */
package com.tellaza.aiot.ui.selector.are;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.mcxtzhang.indexlib.IndexBar.widget.IndexBar;
import com.tellaza.aiot.R;
import com.tellaza.aiot.ui.base.BaseListActivity_ViewBinding;

public class AreaCodeSelectorActivity_ViewBinding extends BaseListActivity_ViewBinding {
    private AreaCodeSelectorActivity target;

    private View searchEditView;

    private TextWatcher searchEditTextWatcher;

    public AreaCodeSelectorActivity_ViewBinding(final AreaCodeSelectorActivity target, View source) {
        super(target, source);

        this.target = target;

        // Throws if the layout has no index_bar view. The string names the field in that error.
        target.mIndexBar = Utils.findRequiredViewAsType(source, R.id.index_bar, "field 'mIndexBar'", IndexBar.class);
        View view;
        view = Utils.findRequiredView(source, R.id.edit_search, "method 'onSearchTextChanged'");
        searchEditView = view;
        // Only onTextChanged forwards to the activity. The before and after callbacks do nothing.
        searchEditTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                target.onSearchTextChanged(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        ((TextView) view).addTextChangedListener(searchEditTextWatcher);
    }

    @Override
    public void unbind() {
        AreaCodeSelectorActivity target = this.target;
        // Nulling target marks the binding as released, so a repeat call fails this check.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIndexBar = null;

        ((TextView) searchEditView).removeTextChangedListener(searchEditTextWatcher);
        // Dropped only after being removed from the field, so the field no longer calls into the
        // activity.
        searchEditTextWatcher = null;
        searchEditView = null;

        super.unbind();
    }
}

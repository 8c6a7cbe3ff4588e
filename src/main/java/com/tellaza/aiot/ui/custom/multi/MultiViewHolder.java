/*
 * Row holder for the multi-select list. It inflates list_multi_item, binds the text and radio
 * views, and shows each item's string in the text view. The radio's checked state is set by the
 * adapter.
 */
package com.tellaza.aiot.ui.custom.multi;

import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.tellaza.aiot.R;

public class MultiViewHolder extends BaseViewHolder<String> {


    @BindView(R.id.text)
    TextView mName;

    @BindView(R.id.radio)
    RadioButton mRadio;

    public MultiViewHolder(ViewGroup parent) {
        super(parent, R.layout.list_multi_item);
        // Binding must follow the super call, because itemView exists only after it.
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void setData(String item) {
        super.setData(item);
        mName.setText(item);
    }
}

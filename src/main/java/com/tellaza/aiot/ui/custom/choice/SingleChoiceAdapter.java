/*
 * An adapter over a list of strings that renders each one in a ChoiceViewHolder and keeps a single
 * selected position. On bind it checks the radio only for the selected row and installs a row
 * click that stores that position and redraws every row, so the previous selection becomes
 * unchecked.
 */
package com.tellaza.aiot.ui.custom.choice;

import android.content.Context;
import android.view.ViewGroup;

import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

public class SingleChoiceAdapter extends RecyclerArrayAdapter<String> {
    /**
     * -1 means nothing is selected, so no radio is checked until a row is clicked.
     */
    private int selectedPosition = -1;

    public SingleChoiceAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ChoiceViewHolder(parent);
    }

    @Override
    public void OnBindViewHolder(BaseViewHolder holder, int position) {
        super.OnBindViewHolder(holder, position);
        final ChoiceViewHolder viewHolder= (ChoiceViewHolder) holder;
        // The checked state is set from selectedPosition on every bind, so recycled holders never
        // keep an earlier check.
        viewHolder.mRadio.setChecked(selectedPosition==position);
        viewHolder.itemView.setOnClickListener(view -> {
            selectedPosition = position;
            notifyDataSetChanged();
        });

    }
}

/*
 * Shows a list of strings where each row has a radio button that toggles when the row is tapped. A
 * parallel list of Boolean checked states is kept by adapter position. That list grows lazily at
 * bind time and is padded with false up to the current item count, so newly seen rows start
 * unchecked.
 */
package com.tellaza.aiot.ui.custom.multi;

import android.content.Context;
import android.view.ViewGroup;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import java.util.ArrayList;
import java.util.List;

public class MultiSelectAdapter extends RecyclerArrayAdapter<String>{
    /**
     * Indexed like the items. It can be shorter than the item count until a row at or past its end
     * is bound.
     */
    private List<Boolean> checkedStates;


    public MultiSelectAdapter(Context context) {
        super(context);
        // getCount() is only the initial capacity here; the list itself starts empty.
        checkedStates = new ArrayList<Boolean>(getCount());

    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new MultiViewHolder(parent);
    }

    @Override
    public void OnBindViewHolder(BaseViewHolder holder, int position) {
        super.OnBindViewHolder(holder, position);
        MultiViewHolder multiViewHolder=(MultiViewHolder)holder;
        // Padding happens only when the position is past the end. For example, with 5 items and
        // size 2, binding position 3 adds three false values, giving size 5.
        if(checkedStates.size()<=position){
            while(checkedStates.size()<getCount())
                checkedStates.add(false);
        }
        multiViewHolder.mRadio.setChecked(checkedStates.get(position));

        // The row click flips the radio, then stores its new state at the position captured when
        // the row was bound.
        multiViewHolder.itemView.setOnClickListener(v -> {
            multiViewHolder.mRadio.setChecked(!multiViewHolder.mRadio.isChecked());
            checkedStates.set(position, multiViewHolder.mRadio.isChecked());
        });

    }


}

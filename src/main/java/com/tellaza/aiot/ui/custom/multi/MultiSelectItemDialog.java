/*
 * Declares the title and list views and the confirm and cancel click handlers, which the binding
 * class wires up by view id. It also declares a callback type that receives a list of selection
 * flags.
 */
package com.tellaza.aiot.ui.custom.multi;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.tellaza.aiot.R;

import java.util.List;

public class MultiSelectItemDialog  {


    @BindView(R.id.title)
    TextView mTitleText;

    @BindView(R.id.recycler)
    RecyclerView mRecyclerView;


    @OnClick(R.id.confirm)
    public void onConfirmClick() {
        throw null;
    }

    @OnClick(R.id.cancel)
    public void onCancelClick() {
        throw null;
    }

    public interface OnConfirmListener {
        void onSelectList(List<Boolean> selected);
    }

}

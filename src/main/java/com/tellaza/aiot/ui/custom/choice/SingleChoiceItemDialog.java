/*
 * Holds a title, a RecyclerView for the choices and a layout view, with cancel and confirm click
 * handlers and an OnConfirmListener type that reports a chosen position.
 */
package com.tellaza.aiot.ui.custom.choice;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.tellaza.aiot.R;

public class SingleChoiceItemDialog {

    @BindView(R.id.title)
    TextView mTitleText;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(2131296669)
    View mLayout;

    // Always fails with a NullPointerException.
    @OnClick(2131296391)
    public void onCancelClick() {
        throw null;
    }

    // Always fails with a NullPointerException.
    @OnClick(2131296395)
    public void onConfirmClick() {
        throw null;
    }

    public interface OnConfirmListener {
        void onSelectItem(int position);
    }
}

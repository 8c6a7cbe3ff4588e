/*
 * A row holder for a list of strings, each shown as a name beside a radio button inside a layout
 * view. The constructor inflates the row layout, binds the views and saves the layout's original
 * LayoutParams. setData collapses the row for an empty string; otherwise it restores the saved
 * params and shows the text.
 */
package com.tellaza.aiot.ui.custom.choice;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.tellaza.aiot.R;

public class ChoiceViewHolder extends BaseViewHolder<String> {

    @BindView(R.id.text)
    TextView mName;
    @BindView(2131296817)
    RadioButton mRadio;
    @BindView(2131296669)
    View mLayout;
    /**
     * Saved once so that a row collapsed for an empty item can regain its size when the holder is
     * reused for a non-empty one.
     */
    private final ViewGroup.LayoutParams mLayoutParams;

    public ChoiceViewHolder(ViewGroup parent) {
        super(parent, 2131493017);
        ButterKnife.bind(this, itemView);
        mLayoutParams = mLayout.getLayoutParams();

    }

    @Override
    public void setData(String item) {
        super.setData(item);
        // Only the empty string hides the row; in that case the text is left as it was, so an
        // earlier item's name stays set but unseen.
        if (item.isEmpty()) {
            mLayout.setVisibility(View.GONE);
            // Zero-size params go with GONE so that the collapsed row takes no space.
            mLayout.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
        } else {
            mLayout.setVisibility(View.VISIBLE);
            mLayout.setLayoutParams(mLayoutParams);
            mName.setText(item);
        }
    }
}

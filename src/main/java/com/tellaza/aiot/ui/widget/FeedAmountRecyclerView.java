/*
 * A RecyclerView that owns its layout manager and adapter. setInitData fills it with count items.
 * setSelectorPosition marks one item, rebinds all rows so only that row is selected, and scrolls
 * to it. The adapter computes each amount from the position and the unit, and a tap goes through
 * setSelectorPosition before the listener receives the position and amount.
 */
package com.tellaza.aiot.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tellaza.aiot.R;

import java.text.DecimalFormat;

/**
 * Horizontal list of feed amounts: item i stands for i + 1 packets of the given weight each. A tap
 * selects the item and reports its position and weight.
 */
public class FeedAmountRecyclerView extends RecyclerView {
    private int mCount;
    private float mUnit;
    /**
     * -1 means nothing is selected, so no row matches in onBindViewHolder.
     */
    private int mSelectorPosition = -1;
    private OnItemClickListener mOnItemClickListener;

    public FeedAmountRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        setAdapter(new AmountAdapter());
    }

    /**
     * count items, each packet weighing unit (kg).
     */
    public void setInitData(int count, float unit) {
        mCount = count;
        mUnit = unit;
        // Rebinds all rows, since every label depends on mUnit.
        getAdapter().notifyDataSetChanged();
    }

    public void setSelectorPosition(int position) {
        mSelectorPosition = position;
        // A full rebind clears the old selected row and marks the new one. A negative position
        // only clears the selection, without scrolling.
        getAdapter().notifyDataSetChanged();
        if (position >= 0) {
            scrollToPosition(position);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, float amount);
    }

    private class AmountAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_feed_amount, parent, false);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Position 2 with a unit of 0.5 shows count "3" and weight "1.500kg".
            float amount = (position + 1) * mUnit;
            TextView countText = holder.itemView.findViewById(R.id.tv_feed_amount_count);
            TextView weightText = holder.itemView.findViewById(R.id.tv_feed_amount_weight);
            countText.setText(String.valueOf(position + 1));
            // "#0.000" always prints three decimals and at least one integer digit, so 0.25
            // becomes "0.250kg".
            weightText.setText(new DecimalFormat("#0.000").format(amount) + "kg");
            holder.itemView.setSelected(position == mSelectorPosition);
            holder.itemView.setOnClickListener(v -> {
                // read before the selection rebinds the rows, which leaves the holder without one
                int tapped = holder.getAdapterPosition();
                setSelectorPosition(tapped);
                if (mOnItemClickListener != null) {
                    // amount was computed when this row was bound and is reported with the
                    // position read at tap time.
                    mOnItemClickListener.onItemClick(tapped, amount);
                }
            });
        }

        @Override
        public int getItemCount() {
            // Zero until setInitData is called, so the list starts out empty.
            return mCount;
        }
    }
}

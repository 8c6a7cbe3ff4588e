/*
 * Lets the user pick a time slot and a feed amount for an extra meal, then reports both to a
 * confirm listener. The time starts from the builder and is shown as the extra_meal_time entry at
 * index time / 5. It can be changed through a separate list dialog, and the amount comes from taps
 * in the amount list. Cancel only closes the dialog; confirm calls the listener with the time and
 * amount, then closes.
 */
package com.tellaza.aiot.ui.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.StringUtils;
import com.tellaza.aiot.R;
import com.tellaza.aiot.ui.widget.FeedAmountRecyclerView;

public class ExtraMealDialog extends AlertDialog {
    /**
     * Time value in steps of 5. Integer division by 5 gives the array entry shown, so 15 and 17
     * both show entry 3, and the resulting index must lie within the array.
     */
    private int mTime = 0;
    /**
     * Amount reported on confirm, equal to list position plus one, so the default of 1 matches
     * position 0.
     */
    private int mPinker = 1;
    private TextView mFeedAmountText;
    private TextView mTimeText;
    private FeedAmountRecyclerView mFeedAmountRecyclerView;

    private IConfirmClickListener mConfirmClickListener;

    private ExtraMealDialog(Builder builder) {
        super(builder.mContext, R.style.MyDialogTheme);
        mConfirmClickListener = builder.mConfirmClickListener;
        mTime = builder.selectedTime;
    }

    public interface IConfirmClickListener {
        void onClicked(int index, int pinkerNum);
    }

    public static class Builder {
        protected Context mContext;
        IConfirmClickListener mConfirmClickListener;
        /**
         * Taken by the dialog as its starting time value.
         */
        int selectedTime = 0;

        public Builder(Context mContext) {
            this.mContext = mContext;
        }

        public ExtraMealDialog build() {
            return new ExtraMealDialog(this);
        }

        public Builder setConfirmListener(IConfirmClickListener listener) {
            mConfirmClickListener = listener;
            return this;
        }

        public Builder setSelectedTime(int selectedTime) {
            this.selectedTime = selectedTime;
            return this;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_extra_meal);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);

        mTimeText = findViewById(R.id.time_text);
        mTimeText.setText(StringUtils.getStringArray(R.array.extra_meal_time)[mTime / 5]);

        mFeedAmountText = findViewById(R.id.feed_amount_select_title);
        mFeedAmountRecyclerView = findViewById(R.id.feed_amount_recycler_view);
        mFeedAmountRecyclerView.setInitData(20, 0.01f);
        // Position 0 matches the default amount of 1 already held in mPinker.
        mFeedAmountRecyclerView.setSelectorPosition(0);
        mFeedAmountRecyclerView.setOnItemClickListener((position, number) -> {
            mPinker = position + 1;
            mFeedAmountText.setText(StringUtils.getString(R.string.feed_amount_show,
                    String.valueOf(mPinker)));
        });

        mTimeText.setOnClickListener(v -> {
            // The picker list is built on the top activity rather than on this dialog. A pick
            // replaces both the shown label and mTime.
            new AlertDialog.Builder(ActivityUtils.getTopActivity()).setItems(
                    StringUtils.getStringArray(R.array.extra_meal_time),
                    (dialog, which) -> {
                        mTimeText.setText(StringUtils.getStringArray(R.array.extra_meal_time)[which]);
                        // Each menu step is worth 5: entry 0 gives 0, entry 3 gives 15. Without a
                        // pick, mTime keeps the builder's selected time.
                        mTime = which * 5;
                    }).show();
        });

        findViewById(R.id.cancel_text).setOnClickListener(v -> {
            dismiss();
        });

        findViewById(R.id.confirm_text).setOnClickListener(v -> {
            if (mConfirmClickListener != null) {
                // Reports the last picked time, or the builder's value if nothing was picked,
                // together with the amount.
                mConfirmClickListener.onClicked(mTime, mPinker);
            }
            dismiss();
        });
    }
}

/*
 * Shows a full-width alarm mode picker whose options are set through a Builder and applied in
 * onCreate when the dialog is first shown. Tapping stay, away or disarm reports index 0, 1 or 2 to
 * the listener. The siren row reports 5 when the siren flag is set and 4 when it is not. Every tap
 * then dismisses the dialog. The current status picks which of the three icons is drawn
 * highlighted, and the siren flag picks the siren icon and label.
 */
package com.tellaza.aiot.ui.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellaza.aiot.R;

public class AlarmControlDialog extends AlertDialog {
    /**
     * the flag of whether the dialog could be cancelled
     */
    private boolean isCancelable;
    /**
     * the flag of whether the dialog is cancelled when touched outside
     */
    private boolean mIsTouchOutside;
    /**
     * Current mode from the builder. A value of 0, 1 or 2 highlights the matching icon in
     * onCreate; any other value highlights none.
     */
    private int mAlarmStatus;
    /**
     * Picks the siren icon and label, and whether a siren tap reports 5 or 4.
     */
    private boolean mIsSiren;
    /**
     * Controls only whether the siren row is visible. When the row is hidden it cannot be tapped,
     * so 4 and 5 are never reported.
     */
    private boolean mIsShowSiren;
    private ItemClickListener mItemClickListener;

    /**
     * Copies the builder's values once, so changing the builder after build() does not affect this
     * dialog.
     */
    private AlarmControlDialog(Builder builder) {
        super(builder.mContext, R.style.MyDialogTheme);
        isCancelable = builder.isCancelable;
        mIsTouchOutside = builder.isTouchOutside;
        mAlarmStatus = builder.alarmStatus;
        mIsSiren = builder.isSiren;
        mIsShowSiren = builder.isShowSiren;
        mItemClickListener = builder.mItemClickListener;
    }

    public interface ItemClickListener {
        void onItemClicked(int index);
    }

    public static class Builder {
        protected Context mContext;
        boolean isCancelable = true;
        boolean isTouchOutside = true;
        int alarmStatus = 0;
        boolean isSiren = false;
        boolean isShowSiren = false;
        ItemClickListener mItemClickListener;

        public Builder(Context mContext) {
            this.mContext = mContext;
        }

        public AlarmControlDialog build() {
            return new AlarmControlDialog(this);
        }

        public Builder isShowSiren(boolean isShowSiren) {
            this.isShowSiren = isShowSiren;
            return this;
        }

        public Builder setAlarmStatus(int alarmStatus) {
            this.alarmStatus = alarmStatus;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            isCancelable = cancelable;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean touchOutside) {
            isTouchOutside = touchOutside;
            return this;
        }

        public Builder setItemClickListener(ItemClickListener itemClickListener) {
            mItemClickListener = itemClickListener;
            return this;
        }

        public Builder setSiren(boolean siren) {
            isSiren = siren;
            return this;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_alarm_control);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);

        // setCanceledOnTouchOutside(true) also makes the dialog cancelable, so setCancelable runs
        // after it to let a false value from the builder take effect.
        setCanceledOnTouchOutside(mIsTouchOutside);
        setCancelable(isCancelable);

        ImageView mStayImg = findViewById(R.id.stay_img);
        ImageView mAwayImg = findViewById(R.id.away_img);
        ImageView mDisarmingImg = findViewById(R.id.disarming_img);
        ImageView mSirenImg = findViewById(R.id.siren_img);
        TextView mSirenTV = findViewById(R.id.siren_tv);
        findViewById(R.id.siren_layout).setVisibility(mIsShowSiren ? View.VISIBLE : View.GONE);

        findViewById(R.id.dialog_stay).setOnClickListener(v -> {
            if (mItemClickListener != null) {
                mItemClickListener.onItemClicked(0);
            }
            dismiss();
        });

        findViewById(R.id.dialog_away).setOnClickListener(v -> {
            if (mItemClickListener != null) {
                mItemClickListener.onItemClicked(1);
            }
            dismiss();
        });

        findViewById(R.id.dialog_disarming).setOnClickListener(v -> {
            if (mItemClickListener != null) {
                mItemClickListener.onItemClicked(2);
            }
            dismiss();
        });

        findViewById(R.id.siren_layout).setOnClickListener(v -> {
            if (mItemClickListener != null) {
                // With the siren flag set a tap reports 5, otherwise 4. The dialog never changes
                // the flag itself, so the next dialog needs the new state from its builder.
                mItemClickListener.onItemClicked(mIsSiren ? 5 : 4);
            }
            dismiss();
        });

        // There is no default branch, so a status outside 0 to 2 leaves all three icons as the
        // layout draws them.
        switch (mAlarmStatus) {
            case 0:
                mStayImg.setImageResource(R.mipmap.icon_stay_pre);
                break;
            case 1:
                mAwayImg.setImageResource(R.mipmap.icon_away_pre);
                break;

            case 2:
                mDisarmingImg.setImageResource(R.mipmap.icon_disarming_pre);
                break;
        }

        mSirenImg.setImageResource(mIsSiren ? R.mipmap.icon_alarm : R.mipmap.icon_stop_alarm);
        mSirenTV.setText(mIsSiren ? R.string.alarming : R.string.stop_alarming);
    }
}

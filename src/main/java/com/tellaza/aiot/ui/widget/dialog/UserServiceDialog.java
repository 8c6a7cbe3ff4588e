/*
 * Asks the user to accept the service terms and the privacy policy. The dialog has two cards, one
 * for each document, plus confirm and cancel buttons. Each tap goes to an optional listener that
 * receives the dialog, and no handler dismisses it, so the listeners decide whether it closes.
 * Cancel also shows a short toast made from three string resources joined with "&".
 */
package com.tellaza.aiot.ui.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import com.blankj.utilcode.util.ToastUtils;
import com.tellaza.aiot.R;

public class UserServiceDialog extends AlertDialog {

    /**
     * Both flags come from the builder and are applied in onCreate.
     */
    private boolean mIsTouchOutside;
    private boolean isCancelable;

    private ItemClickListener mItemConfirmClickListener;
    private ItemClickListener mItemCancelClickListener;

    private ItemClickListener mItemAgreementClickListener;
    private ItemClickListener mItemPrivacyClickListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_user_service);

        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // The builder defaults make back presses and outside taps close the dialog unless the
        // caller turns them off.
        setCanceledOnTouchOutside(mIsTouchOutside);
        setCancelable(isCancelable);

        // The toast appears before the listener runs, and it still appears when no cancel listener
        // is set.
        findViewById(R.id.cancel).setOnClickListener(v -> {
            ToastUtils.showShort(getContext().getString(R.string.service_tips)
                    + getContext().getString(R.string.user_input_user_service)
                    + "&"
                    + getContext().getString(R.string.user_input_user_privacy));

            if (mItemCancelClickListener != null) {
                mItemCancelClickListener.onItemClicked(this);
            }
        });

        // Confirm only notifies; closing or recording consent is up to the listener.
        findViewById(R.id.confirm).setOnClickListener(v -> {
            if (mItemConfirmClickListener != null) {
                mItemConfirmClickListener.onItemClicked(this);
            }
        });

        // The cards only notify, so opening the agreement or privacy text is the listener's job.
        findViewById(R.id.card_user_service).setOnClickListener(v -> {
            if (mItemAgreementClickListener != null) {
                mItemAgreementClickListener.onItemClicked(this);
            }
        });

        findViewById(R.id.card_privacy).setOnClickListener(v -> {
            if (mItemPrivacyClickListener != null) {
                mItemPrivacyClickListener.onItemClicked(this);
            }
        });
    }

    /**
     * Reached only through Builder.build(); any listener left unset is null, and its tap then does
     * nothing beyond the cancel toast.
     */
    private UserServiceDialog(Builder builder) {
        super(builder.mContext, R.style.common_alert_dialog_res);
        isCancelable = builder.isCancelable;
        this.mIsTouchOutside = builder.isTouchOutside;
        mItemConfirmClickListener = builder.mItemConfirmClickListener;
        mItemCancelClickListener = builder.mItemCancelClickListener;
        mItemAgreementClickListener = builder.mItemAgreementClickListener;
        mItemPrivacyClickListener = builder.mItemPrivacyClickListener;
    }

    /**
     * Collects the two cancel flags and four optional listeners; each setter returns the builder
     * for chaining.
     */
    public static class Builder {

        protected Context mContext;

        boolean isCancelable = true;
        boolean isTouchOutside = true;

        ItemClickListener mItemConfirmClickListener;
        ItemClickListener mItemCancelClickListener;

        ItemClickListener mItemAgreementClickListener;
        ItemClickListener mItemPrivacyClickListener;

        public Builder(Context context) {
            this.mContext = context;
        }

        /**
         * Creates the dialog without showing it.
         */
        public UserServiceDialog build() {
            return new UserServiceDialog(this);
        }

        public Builder setCanceledOnTouchOutside(boolean isOutside) {
            this.isTouchOutside = isOutside;
            return this;
        }

        public Builder setCancelable(boolean isCancel) {
            this.isCancelable = isCancel;
            return this;
        }

        /**
         * Sets the confirm-button listener.
         */
        public Builder setConfirmStr(ItemClickListener listener) {
            mItemConfirmClickListener = listener;
            return this;
        }

        /**
         * Sets the listener that runs after the cancel toast.
         */
        public Builder setCancel(ItemClickListener listener) {
            mItemCancelClickListener = listener;
            return this;
        }

        /**
         * Sets the listener for the card_user_service tap.
         */
        public Builder setAgreementClickListener(ItemClickListener listener) {
            mItemAgreementClickListener = listener;
            return this;
        }

        /**
         * Sets the listener for the card_privacy tap.
         */
        public Builder setPrivacyClickListener(ItemClickListener listener) {
            mItemPrivacyClickListener = listener;
            return this;
        }

    }

    public interface ItemClickListener {
        void onItemClicked(UserServiceDialog dialog);
    }
}

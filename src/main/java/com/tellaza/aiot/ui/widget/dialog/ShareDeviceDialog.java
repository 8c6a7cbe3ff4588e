/*
 * Shows who a device is being shared with and lets the user pick that person's role. Confirm and
 * cancel are reported to listeners that receive the dialog, so callers can read getAuthority() and
 * dismiss it; neither button closes the dialog by itself. Tapping the role label opens a second
 * list dialog with two entries, and the pick is stored as 0 or 2. On open, the parameter's user
 * name is shown, and its authority sets both the label and the stored value.
 */
package com.tellaza.aiot.ui.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.tellaza.aiot.R;
import com.tellaza.aiot.data.bean.message.MessageBean;

public class ShareDeviceDialog extends AlertDialog {

    private MessageBean.Parameter parameter;
    private boolean mIsTouchOutside;
    private boolean isCancelable;
    private ItemClickListener mItemConfirmClickListener;
    private ItemClickListener mItemCancelClickListener;

    private TextView mAuthorityText;
    private TextView mUsernameText;

    /**
     * 0 for the first role and 2 for the second; stays 0 when no parameter is given.
     */
    private int mAuthority = 0;

    /**
     * Reflects the role shown: set from parameter at open to match the label, and changed by a
     * pick from the role list.
     */
    public int getAuthority() {
        return mAuthority;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_share_device);

        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // The builder defaults both flags to true, so back presses and outside taps close the
        // dialog unless turned off.
        setCanceledOnTouchOutside(mIsTouchOutside);
        setCancelable(isCancelable);

        mAuthorityText = findViewById(R.id.tx_authority);
        mUsernameText = findViewById(R.id.tx_username);

        String[] arr = {getContext().getString(R.string.user_manager_role_admin),
                getContext().getString(R.string.user_manager_role_user)};

        // The role list is a separate dialog built on ActivityUtils.getTopActivity(), not on this
        // dialog's context.
        findViewById(R.id.tx_authority).setOnClickListener(v ->
                new AlertDialog.Builder(ActivityUtils.getTopActivity())
                        .setItems(arr, (dialog, which) -> {
                            // Index 1 maps to stored value 2, so picking the second entry gives 2
                            // and picking the first gives 0.
                            mAuthority = which;

                            if (which == 1) {
                                mAuthority = 2;
                            }

                            mAuthorityText.setText(String.valueOf(arr[which]));
                        })
                        .show()
        );

        // Neither handler dismisses the dialog, so the listener has to close it.
        findViewById(R.id.confirm).setOnClickListener(v -> {
            if (mItemConfirmClickListener != null) {
                mItemConfirmClickListener.onItemClicked(this);
            }
        });

        findViewById(R.id.cancel).setOnClickListener(v -> {
            if (mItemCancelClickListener != null) {
                mItemCancelClickListener.onItemClicked(this);
            }
        });

        // Any authority other than 0 shows the second role: for an authority of 5, the label shows
        // the user role and mAuthority becomes 2.
        if (parameter != null) {
            mUsernameText.setText(parameter.getToUser());
            mAuthorityText.setText(String.valueOf(arr[parameter.getAuthority() == 0 ? 0 : 1]));
            mAuthority = parameter.getAuthority() == 0 ? 0 : 2;
        }
    }

    /**
     * Reached only through Builder.build(); the listeners and parameter can each be null.
     */
    private ShareDeviceDialog(Builder builder) {
        super(builder.mContext, R.style.ShareDeviceDialogTheme);
        isCancelable = builder.isCancelable;
        this.mIsTouchOutside = builder.isTouchOutside;
        parameter = builder.parameter;
        mItemConfirmClickListener = builder.mItemConfirmClickListener;
        mItemCancelClickListener = builder.mItemCancelClickListener;
    }

    public static class Builder {

        protected Context mContext;

        boolean isTouchOutside = true;
        boolean isCancelable = true;

        ItemClickListener mItemConfirmClickListener;
        ItemClickListener mItemCancelClickListener;

        MessageBean.Parameter parameter;

        public Builder(Context context) {
            this.mContext = context;
        }

        /**
         * Creates the dialog without showing it.
         */
        public ShareDeviceDialog build() {
            return new ShareDeviceDialog(this);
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

        public Builder setCancel(ItemClickListener listener) {
            mItemCancelClickListener = listener;
            return this;
        }

        /**
         * Supplies the recipient name and starting authority; without it, the name stays as laid
         * out and the role value is 0.
         */
        public Builder setData(MessageBean.Parameter data) {
            parameter = data;
            return this;
        }

    }

    public interface ItemClickListener {
        void onItemClicked(ShareDeviceDialog dialog);
    }
}

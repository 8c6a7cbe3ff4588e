/*
 * Builds a full-width confirmation dialog from a Builder, which copies the title, body and button
 * texts and the listeners in at build(); onCreate then applies them. Each text goes through
 * initView, which fills and wires its view only when the string is non-empty. The confirm and
 * cancel listeners receive the dialog itself, and the buttons never dismiss it, so each listener
 * decides when to close it. The dismiss listener runs whichever way the dialog closes.
 */
package com.tellaza.aiot.ui.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.TextView;

import com.tellaza.aiot.R;

public class ConfirmDialog extends AlertDialog {
    private String mTitleStr;
    private String mContentStr;
    private String mCancelStr;
    private String mConfirmStr;
    /**
     * the flag of whether the dialog could be cancelled
     */
    private boolean isCancelable;
    /**
     * the flag of whether the dialog is cancelled when touched outside
     */
    private boolean mIsTouchOutside;

    /**
     * Runs only on a tap of the cancel button; closing by back or by an outside touch does not
     * call it.
     */
    private ItemClickListener mItemConfirmClickListener;
    private ItemClickListener mItemCancelClickListener;
    /**
     * Passed to setOnDismissListener in onCreate; a null value leaves the dialog with no dismiss
     * callback.
     */
    private DialogInterface.OnDismissListener mOnDismissListener;

    private ConfirmDialog(Builder builder) {
        super(builder.mContext, R.style.MyDialogTheme);
        mTitleStr = builder.titleStr;
        mContentStr = builder.contentStr;
        mCancelStr = builder.cancelStr;
        mConfirmStr = builder.confirmStr;
        isCancelable = builder.isCancelable;
        mIsTouchOutside = builder.isTouchOutside;
        mOnDismissListener = builder.mOnDismissListener;
        mItemConfirmClickListener = builder.mItemConfirmClickListener;
        mItemCancelClickListener = builder.mItemCancelClickListener;
    }

    public interface ItemClickListener {
        void onItemClicked(ConfirmDialog view);
    }

    public static class Builder {
        protected Context mContext;
        String titleStr;
        String contentStr;
        String cancelStr;
        String confirmStr;
        boolean isTouchOutside = true;
        boolean isCancelable = true;
        ItemClickListener mItemConfirmClickListener;
        ItemClickListener mItemCancelClickListener;
        DialogInterface.OnDismissListener mOnDismissListener;

        public Builder(Context mContext) {
            this.mContext = mContext;
        }

        public ConfirmDialog build() {
            return new ConfirmDialog(this);
        }

        public Builder setCancel(String title, ItemClickListener listener) {
            mItemCancelClickListener = listener;
            cancelStr = title;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            isCancelable = cancelable;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean bool) {
            isTouchOutside = bool;
            return this;
        }

        public Builder setConfirmStr(String title, ItemClickListener listener) {
            mItemConfirmClickListener = listener;
            confirmStr = title;
            return this;
        }

        public Builder setContentStr(String content) {
            contentStr = content;
            return this;
        }

        public Builder setDismissListener(DialogInterface.OnDismissListener listener) {
            mOnDismissListener = listener;
            return this;
        }

        public Builder setTitleStr(String title) {
            titleStr = title;
            return this;
        }
    }

    /**
     * Returns before touching the view when text is null or empty, so the view keeps the layout's
     * text and gets no click handler. A null listener still installs a handler, but that handler
     * does nothing.
     */
    private void initView(int id, String text, ItemClickListener listener) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        TextView textView = findViewById(id);
        textView.setText(text);
        textView.setOnClickListener(view -> {
            if (listener != null) {
                listener.onItemClicked(this);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_confirm);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        // Called before setCancelable for the same reason as in the alarm dialog: turning on
        // outside-touch cancel also turns on cancelable, and the later call must be able to switch
        // that back off.
        setCanceledOnTouchOutside(mIsTouchOutside);
        setCancelable(isCancelable);
        setOnDismissListener(mOnDismissListener);
        // Title and body get no listener, so taps on them are ignored.
        initView(R.id.title_text, mTitleStr, null);
        initView(R.id.content_text, mContentStr, null);
        initView(R.id.confirm_text, mConfirmStr, mItemConfirmClickListener);
        initView(R.id.cancel_text, mCancelStr, mItemCancelClickListener);
    }
}

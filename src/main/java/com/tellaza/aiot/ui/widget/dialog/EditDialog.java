/*
 * Builds a full-width input dialog from a Builder, which copies the texts, input type, maximum
 * length and the two listeners at build(); onCreate then applies them. The cancel and confirm
 * buttons are wired through initView and pass the dialog to their listeners. A listener can read
 * the entry with getEditString and must dismiss the dialog itself. The edit field exists only
 * after onCreate has run, so getEditString works only once the dialog has been shown.
 */
package com.tellaza.aiot.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.tellaza.aiot.R;

/**
 * Single-line text entry dialog. Confirm is enabled only while the field is non-empty, and a
 * cancel (back, a touch outside) is reported to the cancel listener.
 */
public class EditDialog extends Dialog {
    private String mTitleStr;
    private String mContentStr;
    private String mCancelStr;
    private String mConfirmStr;
    /**
     * Input type for the field, plain text unless the builder sets another.
     */
    private Integer mInputType;
    /**
     * Maximum number of characters the field accepts; 32 unless the builder sets another value.
     */
    private Integer mMaxLen;

    private ItemClickListener mItemConfirmClickListener;
    private ItemClickListener mItemCancelClickListener;
    private TextView mTitleText;
    /**
     * Assigned in onCreate and null before the dialog is first shown.
     */
    private EditText mContentEdit;

    private EditDialog(Builder builder) {
        super(builder.mContext, R.style.MyDialogTheme);
        mTitleStr = builder.titleStr;
        mContentStr = builder.contentStr;
        mCancelStr = builder.cancelStr;
        mConfirmStr = builder.confirmStr;
        mInputType = builder.mInputType;
        mMaxLen = builder.mMaxLen;
        mItemConfirmClickListener = builder.mItemConfirmClickListener;
        mItemCancelClickListener = builder.mItemCancelClickListener;
    }

    public interface ItemClickListener {
        void onItemClicked(EditDialog view);
    }

    public static class Builder {
        protected Context mContext;
        String titleStr;
        String contentStr;
        String cancelStr;
        String confirmStr;
        Integer mInputType = InputType.TYPE_CLASS_TEXT;
        Integer mMaxLen = 32;

        ItemClickListener mItemConfirmClickListener;
        ItemClickListener mItemCancelClickListener;

        public Builder(Context mContext) {
            this.mContext = mContext;
        }

        public EditDialog build() {
            return new EditDialog(this);
        }

        public Builder setCancel(String title, ItemClickListener listener) {
            mItemCancelClickListener = listener;
            cancelStr = title;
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

        public Builder setInputType(int inputType) {
            this.mInputType = inputType;
            return this;
        }

        public Builder setMaxLen(int maxLen) {
            mMaxLen = maxLen;
            return this;
        }

        public Builder setTitleStr(String title) {
            titleStr = title;
            return this;
        }
    }

    /**
     * Fills and wires a button only when its text is non-empty. Neither button dismisses the
     * dialog, so closing it is left to the listener.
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

    /**
     * Trims leading and trailing whitespace, so "  Kitchen " gives "Kitchen" and a field of only
     * spaces gives an empty string.
     */
    public String getEditString() {
        return mContentEdit.getText().toString().trim();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_edit);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        // The buttons are wired before the edit field is looked up. This is safe because their
        // listeners run only on taps, after onCreate has set mContentEdit.
        initView(R.id.cancel_text, mCancelStr, mItemCancelClickListener);
        initView(R.id.confirm_text, mConfirmStr, mItemConfirmClickListener);
        mTitleText = findViewById(R.id.title_text);
        // The title's text and visibility change only for a non-empty title.
        if (null != mTitleStr && !mTitleStr.isEmpty()) {
            mTitleText.setText(mTitleStr);
            mTitleText.setVisibility(View.VISIBLE);
        }
        mContentEdit = findViewById(R.id.modify_name_edit);
        // The prefill happens before the watcher is added, so this text does not change the
        // confirm button's enabled state.
        mContentEdit.setText(mContentStr);
        if (null != mInputType) {
            // setFilters replaces any filters from the layout. With the default of 32, a
            // 40-character paste keeps its first 32 characters.
            mContentEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(mMaxLen)});
        }
        if (null != mInputType) {
            mContentEdit.setInputType(mInputType);
        }
        mContentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Uses the untrimmed length, so a field holding only spaces still enables confirm.
                findViewById(R.id.confirm_text).setEnabled(charSequence.length() > 0);
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        // Back and a touch outside cancel the dialog, which the cancel listener hears as a tap on
        // the cancel button; a dismissal from either listener is no cancel.
        setOnCancelListener(dialog -> {
            if (mItemCancelClickListener != null) {
                mItemCancelClickListener.onItemClicked(EditDialog.this);
            }
        });
    }
}

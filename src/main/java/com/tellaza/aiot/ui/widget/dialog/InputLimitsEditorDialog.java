/*
 * Wraps a plain Dialog around an inflated layout whose title, hint, input field and two buttons
 * are bound by ButterKnife. The Activity constructor builds the view and the dialog, with numeric
 * input as the default. The Builder constructor calls it first, then applies the title, hint,
 * length limit, listener and an optional input type. Confirm checks that the input is non-empty
 * and hands it to the listener, which must call dismiss() itself; cancel only dismisses.
 */
package com.tellaza.aiot.ui.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tellaza.aiot.R;
import com.tellaza.aiot.inject.AppInjector;
import com.tellaza.aiot.utils.Util;

public class InputLimitsEditorDialog {
    @BindView(R.id.input_limits_title_text)
    TextView mTitleText;
    @BindView(R.id.modify_input_limits_edit)
    EditText mInputEdit;
    @BindView(R.id.modify_limits_text)
    TextView mLimitsText;

    private EditListener mListener;
    private Dialog mDialog;

    public InputLimitsEditorDialog(Activity context) {
        View dialogView = View.inflate(context, R.layout.dialog_input_limits_editor, null);
        // Must run before any field is used, because mInputEdit stays null until the bind sets it.
        ButterKnife.bind(this, dialogView);
        mInputEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        mDialog = new Dialog(context, R.style.MyDialogTheme);
        mDialog.setContentView(dialogView);
        // Back cancels and closes the dialog without calling the listener.
        mDialog.setCancelable(true);
    }

    public void dismiss() {
        mDialog.dismiss();
    }

    @OnClick(R.id.btn_cancel)
    public void onCancelClick(){
        dismiss();
    }

    @OnClick(R.id.btn_confirm)
    public void onConfirmClick(){
        if (null != mListener) {
            String inputStr = mInputEdit.getText().toString().trim();
            if (inputStr.isEmpty()) {
                Util.showToastBottom(AppInjector.component.context(),
                        AppInjector.component.context().getString(R.string.input_not_empty_error));
                return;
            }
            mListener.onEdit(InputLimitsEditorDialog.this, inputStr);
        }
    }

    public void show() {
        mDialog.show();
    }

    /**
     * Replaces the type set at construction, including the numeric default.
     */
    public void setInputType(int type) {
        mInputEdit.setInputType(type);
    }

    public interface EditListener {
        void onEdit(InputLimitsEditorDialog view, String inputStr);
    }

    public InputLimitsEditorDialog(Builder builder) {
        this(builder.mContext);
        mTitleText.setText(builder.titleStr);
        mLimitsText.setText(builder.limitHint); // Hint Text
        mInputEdit.setHint(builder.contentStr);
        // Overwrites any filters from the layout; the limit is 32 unless setLengthFilter was
        // called.
        mInputEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(builder.mLengthFilter)});
        mListener = builder.mEditListener;
        // Only a type set on the builder replaces the numeric type chosen by the other
        // constructor.
        if (builder.mInputType != null) {
            mInputEdit.setInputType(builder.mInputType);
        }
    }

    public static class Builder {
        protected Activity mContext;
        Integer mInputType;
        String cancelStr;
        String confirmStr;
        String contentStr;
        String titleStr;
        String limitHint;
        Integer mLengthFilter = 32;

        EditListener mEditListener;

        public Builder(Activity mContext) {
            this.mContext = mContext;
        }

        public InputLimitsEditorDialog build() {
            return new InputLimitsEditorDialog(this);
        }

        public Builder setCancel(String title) {
            cancelStr = title;
            return this;
        }

        public Builder setConfirmStr(String title, EditListener listener) {
            mEditListener = listener;
            confirmStr = title;
            return this;
        }

        public Builder setContentStr(String content) {
            contentStr = content;
            return this;
        }

        public Builder setInputType(int type) {
            mInputType = type;
            return this;
        }

        public Builder setLengthFilter(int len) {
            mLengthFilter = len;
            return this;
        }

        public Builder setLimitsHint(String hint) {
            limitHint = hint;
            return this;
        }

        public Builder setTitleStr(String title) {
            titleStr = title;
            return this;
        }
    }
}

/*
 * A text-entry dialog. The constructor inflates dialog_input_editor, binds the title, field and
 * buttons to this object, sets plain-text input capped at 30 characters, and wraps the view in a
 * cancelable Dialog. The setters change the hint, title, text, length cap and input type on the
 * bound views. On confirm the text is trimmed; an empty value is rejected with a toast while
 * required is true, and anything else goes to the EditListener. Cancel dismisses the dialog, but
 * confirm leaves dismissal to the caller.
 */
package com.tellaza.aiot.ui.custom;

import com.tellaza.aiot.R;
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

import com.tellaza.aiot.inject.AppInjector;
import com.tellaza.aiot.utils.Util;

public class InputEditorDialog {

    @BindView(R.id.input_editor_title)
    TextView mTitleText;
    @BindView(R.id.input_editor_edit)
    EditText mInputEdit;

    private Dialog dialog;

    private EditListener listener;

    /**
     * Private and never reassigned in this class, so an empty entry is always rejected.
     */
    private boolean required = true;

    public InputEditorDialog(Activity mContext) {

        View view = View.inflate(mContext, R.layout.dialog_input_editor, null);
        // Binding happens in the constructor, so the setters can be used right after construction,
        // before showDialog.
        ButterKnife.bind(this, view);
        mInputEdit.setInputType(InputType.TYPE_CLASS_TEXT);
        // setMaxLength replaces this whole filter array rather than adding to it.
        mInputEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
        dialog = new Dialog(mContext, R.style.Dialog);
        dialog.setContentView(view);
        dialog.setCancelable(true);
    }

    public void dismissDialog() {
        dialog.dismiss();
    }

    public void showDialog() {
        dialog.show();
    }

    @OnClick(R.id.input_editor_cancel)
    public void onCancelClick() {
        dismissDialog();
    }

    @OnClick(R.id.input_editor_confirm)
    public void onConfirmClick() {
        // Without a listener the click does nothing at all, not even the empty check.
        if (listener != null) {
            // Trimming makes input of only spaces count as empty; for example "  ab " is delivered
            // as "ab".
            String content = mInputEdit.getText().toString().trim();

            if (content.isEmpty() && required) {
                // The toast and its text use the application context held by AppInjector, not the
                // activity given to the constructor.
                Util.showToastBottom(AppInjector.component.context(), AppInjector.component.context().getString(R.string.input_not_empty_error));
                return;
            }
            listener.onEdit(content);
        }
    }

    public void setHint(String hint) {
        mInputEdit.setHint(hint);
    }

    public void setTitle(String title) {
        mTitleText.setText(title);
    }

    public void setContentText(String content) {
        mInputEdit.setText(content);
    }

    /**
     * The default 30-character cap is discarded along with any other filter and replaced by this
     * single limit.
     */
    public void setMaxLength(int maxLength) {
        mInputEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    public void setInputType(int inputType) {
        mInputEdit.setInputType(inputType);
    }

    public void setEditListener(EditListener listener) {
        this.listener = listener;
    }

    public interface EditListener {
        public void onEdit(String content);
    }
}

/*
 * An AlertDialog with a title and confirm and cancel buttons laid out from dialog_custom. The
 * constructors store the title, and onCreate sets the layout, binds the three views and copies the
 * stored text into them, so the title must be set before the dialog is first shown. The binding
 * routes button clicks to clickConfirm and clickCancel, which forward to the registered listener
 * if there is one. Neither handler dismisses the dialog.
 */
package com.tellaza.aiot.ui.custom;

import com.tellaza.aiot.R;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

public class CustomDialog extends AlertDialog {
    @BindView(R.id.custom_dialog_title)
    TextView mTitle;
    @BindView(R.id.custom_dialog_confirm)
    Button mComfirmBtn;
    @BindView(R.id.custom_dialog_cancel)
    Button mCancelBtn;

    private String title;
    private String confirmText;
    private String cancelText;

    public CustomDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * The third argument is passed on as the theme resource id, not as a view id.
     */
    public CustomDialog(Context context, String title, int id) {
        this(context, id);
        this.title = title;
    }

    /**
     * Null until setListener is called; both click handlers check for null and do nothing in that
     * case.
     */
    private onClickListener listener;

    public void setListener(onClickListener listener) {
        this.listener = listener;
    }

    public interface onClickListener {
        void OnClickCancel();

        void OnClickConfirm();
    }

    @OnClick(R.id.custom_dialog_cancel)
    public void clickCancel() {
        if (listener != null)
            listener.OnClickCancel();
    }

    @OnClick(R.id.custom_dialog_confirm)
    public void clickConfirm() {
        if (listener != null)
            listener.OnClickConfirm();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_custom);
        // Binding must follow setContentView because the views are looked up in the content just
        // set; mTitle is null before this line.
        ButterKnife.bind(this);
        mTitle.setText(title);
        // Both labels change together, gated on confirmText alone; otherwise the labels from the
        // layout stay.
        if (confirmText != null) {
            mComfirmBtn.setText(confirmText);
            mCancelBtn.setText(cancelText);
        }
    }
}

package com.tellaza.aiot.ui.custom;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

/**
 * The buttons never dismiss the dialog; the listener decides what each click does.
 */
public class CustomDialog extends AlertDialog {
    @BindView(2131296526)
    TextView mTitle;
    @BindView(2131296525)
    Button mComfirmBtn;
    @BindView(2131296524)
    Button mCancelBtn;

    private String title;
    private String confirmText;
    private String cancelText;

    public CustomDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * id is passed on as the theme.
     */
    public CustomDialog(Context context, String title, int id) {
        this(context, id);
        this.title = title;
    }

    private onClickListener listener;

    public void setListener(onClickListener listener) {
        this.listener = listener;
    }

    public interface onClickListener {
        void OnClickCancel();

        void OnClickConfirm();
    }

    @OnClick(2131296524)
    public void clickCancel() {
        // With no listener set, a click is ignored.
        if (listener != null)
            listener.OnClickCancel();
    }

    @OnClick(2131296525)
    public void clickConfirm() {
        if (listener != null)
            listener.OnClickConfirm();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131493083);
        // Binding must follow setContentView, because the views are looked up in the content just
        // set.
        ButterKnife.bind(this);
        mTitle.setText(title);
        // Both labels change only when confirmText is set; cancelText is applied then even if
        // null.
        if (confirmText != null) {
            mComfirmBtn.setText(confirmText);
            mCancelBtn.setText(cancelText);
        }
    }
}

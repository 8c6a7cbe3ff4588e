/*
 * Shows a full-screen dialog as an overlay window added straight to the WindowManager, with title,
 * content, confirm and cancel text views taken from one inflated layout. The Builder collects the
 * strings and click listeners, and build() passes them to the constructor, which sets up the
 * window parameters and fills the view at once. show() adds the view on its first call and only
 * updates its layout on later calls, tracked by mShowing, and dismiss() removes it. Each listener
 * receives the dialog, so it can dismiss it.
 */
package com.tellaza.aiot.ui.widget;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.tellaza.aiot.R;
import com.tellaza.aiot.inject.AppInjector;

public class WindowsDialog {
    /**
     * True between a show() and the next dismiss(); show() reads it to choose between adding the
     * view and updating it.
     */
    private boolean mShowing = false;
    private WindowManager mWindowManager;
    private Context mContext;
    private View mView;
    private WindowManager.LayoutParams mLayoutParams;

    private String mTitleStr;
    private String mContentStr;
    private String mConfirmStr;
    private String mCancelStr;
    private ItemClickListener mItemConfirmClickListener;
    private ItemClickListener mItemCancelClickListener;

    /**
     * Builder values are copied here, so setters called on the builder after build() do not change
     * this dialog.
     */
    public WindowsDialog(WindowsDialog.Builder builder) {
        this.mContext = builder.mContext;
        this.mTitleStr = builder.titleStr;
        this.mContentStr = builder.contentStr;
        this.mConfirmStr = builder.confirmStr;
        this.mCancelStr = builder.cancelStr;
        this.mItemConfirmClickListener = builder.mItemConfirmClickListener;
        this.mItemCancelClickListener = builder.mItemCancelClickListener;
        init();
    }

    private void init() {
        // mContext is used only to reach the window service; the layout is inflated from the
        // injected application context.
        mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        mLayoutParams = new WindowManager.LayoutParams();
        mLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        mLayoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        mLayoutParams.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;//不能抢占聚焦点
        // Translucent format lets the transparent parts of the layout show the screen beneath the
        // full-screen window.
        mLayoutParams.format = PixelFormat.TRANSLUCENT;
        mLayoutParams.gravity = Gravity.CENTER;

        // From Android 8.0 apps must use TYPE_APPLICATION_OVERLAY for overlay windows;
        // TYPE_SYSTEM_ALERT covers older releases.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mLayoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            mLayoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }

        // The root is null, so the layout's own root size attributes are ignored and mLayoutParams
        // decides the window size.
        mView = LayoutInflater.from(AppInjector.component.context()).inflate(R.layout.notification_dialog_layout, null);
        initView(R.id.textview_title, mTitleStr, null);
        initView(R.id.textview_content, mContentStr, null);
        initView(R.id.textview_confirm, mConfirmStr, mItemConfirmClickListener);
        initView(R.id.textview_cancel, mCancelStr, mItemCancelClickListener);
    }

    /**
     * A null or empty text returns early, leaving the view's text and click handler as they were.
     * Otherwise the handler is replaced; a null listener gives a clickable view that does nothing.
     */
    private void initView(int resId, String text, ItemClickListener listener) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        TextView textView = mView.findViewById(resId);
        textView.setText(text);
        textView.setOnClickListener(arg0 -> {
            if (listener != null) {
                listener.onItemClicked(WindowsDialog.this);
            }
        });
    }

    public void dismiss() {
        mWindowManager.removeView(mView);
        mShowing = false;
    }

    public boolean isShowing() {
        return this.mShowing;
    }

    public void show() {
        if (mShowing) {
            mWindowManager.updateViewLayout(mView, mLayoutParams);
        } else {
            mWindowManager.addView(mView, mLayoutParams);
        }
        mShowing = true;
    }

    /**
     * Only title, content and confirm change; the cancel view and its listener stay as built, and
     * empty arguments keep the previous text.
     */
    public void updateDialog(String titleStr, String contentStr, String confirmStr, ItemClickListener listener) {
        initView(R.id.textview_title, titleStr, null);
        initView(R.id.textview_content, contentStr, null);
        initView(R.id.textview_confirm, confirmStr, listener);
    }

    public interface ItemClickListener {
        void onItemClicked(WindowsDialog windowsDialog);
    }

    /**
     * Fields are package-private and read directly by the constructor; any left unset stay null
     * and leave the matching view as the layout defines it.
     */
    public static class Builder {
        ItemClickListener mItemConfirmClickListener;
        ItemClickListener mItemCancelClickListener;

        String cancelStr;
        String confirmStr;
        String contentStr;
        String titleStr;
        protected Context mContext;

        public Builder(Context context) {
            this.mContext = context;
        }

        public WindowsDialog build() {
            return new WindowsDialog(this);
        }

        public Builder setCancel(String cancelStr, ItemClickListener itemClickListener) {
            this.mItemCancelClickListener = itemClickListener;
            this.cancelStr = cancelStr;
            return this;
        }

        public Builder setConfirmStr(String confirmStr, ItemClickListener itemClickListener) {
            this.mItemConfirmClickListener = itemClickListener;
            this.confirmStr = confirmStr;
            return this;
        }

        public Builder setContentStr(String contentStr) {
            this.contentStr = contentStr;
            return this;
        }

        public Builder setTitleStr(String titleStr) {
            this.titleStr = titleStr;
            return this;
        }
    }
}

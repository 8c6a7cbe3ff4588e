/*
 * Small popup that offers three video modes. A tap on one passes its number to the registered
 * listener and closes the popup: HD sends 1, LD sends 2 and SD sends 0. When no listener is set,
 * taps do nothing and the popup stays open.
 */
package com.tellaza.aiot.ui.monitor;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.SizeUtils;
import com.tellaza.aiot.R;

/**
 * 录像属性弹窗
 */
public class VideoModePopupWindow extends PopupWindow {
    @BindView(R.id.tv_hd)
    TextView mHDText;
    @BindView(R.id.tv_ld)
    TextView mLDText;
    @BindView(R.id.tv_sd)
    TextView mSDText;

    private OnClickListener listener;

    public VideoModePopupWindow(Context context) {
        super(context);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Width is fixed at 60dp, converted to pixels; height wraps the content.
        setWidth(SizeUtils.dp2px(60.0F));
        // Outside touch, focus and the fully transparent background drawable together let a touch
        // outside close the popup.
        setOutsideTouchable(true);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0));
        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_popup_videomode, null);
        // Measuring with UNSPECIFIED records the content's natural size before the popup is shown.
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        setContentView(contentView);

        // The inflated content view is the source for the field and click bindings.
        ButterKnife.bind(this, contentView);
    }

    public void setListener(OnClickListener listener) {
        this.listener = listener;
    }

    @OnClick(R.id.tv_hd)
    public void onHDModeClick() {
        if (listener != null) {
            listener.setVideoMode(1);
            dismiss();
        }
    }

    @OnClick(R.id.tv_ld)
    public void onLDModeClick() {
        if (listener != null) {
            listener.setVideoMode(2);
            dismiss();
        }
    }

    @OnClick(R.id.tv_sd)
    public void onSDModeClick() {
        if (listener != null) {
            listener.setVideoMode(0);
            dismiss();
        }
    }

    /**
     * Receives the chosen mode number, which is 0, 1 or 2.
     */
    public interface OnClickListener {
        void setVideoMode(int type);
    }
}

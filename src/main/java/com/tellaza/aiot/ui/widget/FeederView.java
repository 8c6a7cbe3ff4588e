/*
 * Shows one feeder's status card: a title, a weight and a food percentage, plus a refresh button
 * that animates while new data is awaited. A click on the button goes to the registered
 * OnRefreshClickListener and starts the animation. The caller later supplies results through
 * setData or setError, and both stop the animation through refreshFinish. setData draws the normal
 * state in the primary color and then passes its percent to setError, which turns the card red
 * only for values above 100.
 */
package com.tellaza.aiot.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellaza.aiot.R;

/**
 * FeederView
 *
 * 喂食器首页的界面，
 *
 */

public class FeederView extends LinearLayout {
    private TextView mWeightText;
    private TextView mPercentText;
    private TextView mTitleText;

    private ImageButton mRefreshBtn;

    private Animation mRefreshAnimation;

    /**
     * Set through setOnRefreshClickListener. While it is null, a click on the refresh button does
     * nothing, not even the animation.
     */
    private OnRefreshClickListener listener;

    public FeederView(Context context) {
        super(context);
        init(null);
    }

    public FeederView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public FeederView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        // Inflates the widget layout with this view as parent, so the findViewById lookups below
        // must come after it.
        LayoutInflater.from(getContext()).inflate(R.layout.widget_feeder_info, this);

        mTitleText = (TextView) findViewById(R.id.tv_feeder_topinfo);
        mWeightText = (TextView) findViewById(R.id.tv_feeder_weight);
        mPercentText = (TextView) findViewById(R.id.tv_feeder_percent);
        mRefreshBtn = (ImageButton) findViewById(R.id.iv_feeder_refresh);
        mRefreshAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_feeder_refresh);
        // Replaces the loaded animation's interpolator so it advances at a constant rate.
        LinearInterpolator lin = new LinearInterpolator();
        mRefreshAnimation.setInterpolator(lin);
        mRefreshBtn.setOnClickListener(v -> {
            if (listener != null) {
                listener.refresh();
                refresh();
            }
        });

        setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setBackgroundResource(R.drawable.layout_top_white_bg);
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);
    }

    public void refresh() {
        if (mRefreshAnimation != null) {
            mRefreshBtn.startAnimation(mRefreshAnimation);
        }
    }

    public void refreshFinish() {
        mRefreshBtn.postInvalidateOnAnimation();
        // new Handler() binds to the calling thread's Looper, so this must run on a thread that
        // has one, such as the main thread. The animation is cleared 1000 ms after the call.
        new Handler().postDelayed(() -> mRefreshBtn.clearAnimation(), 1000);
    }

    public void setData(CharSequence weight, int percent) {
        mTitleText.setTextColor(getContext().getResources().getColor(R.color.color_primary));
        mPercentText.setTextColor(getContext().getResources().getColor(R.color.color_primary));
        mWeightText.setTextColor(getContext().getResources().getColor(R.color.color_primary));
        mPercentText.setText(getContext().getString(R.string.feeder_food_percent,
                String.valueOf(percent)));
        mTitleText.setText(R.string.feeder_normal);
        mWeightText.setText(weight);
        // Percent values up to 100 return early inside setError. A value above 100 is handled as
        // one of its codes, e.g. 101 replaces the title and shows 0 percent.
        setError(percent);
        refreshFinish();
    }

    public void setError(int errorCode) {
        // Codes of 100 and below leave the view unchanged. Above 100, title and weight turn red
        // while the percent text keeps its color, and an unlisted code such as 104 keeps the
        // current title text.
        if (errorCode <= 100) {
            return;
        }
        mTitleText.setTextColor(getContext().getResources().getColor(android.R.color.holo_red_dark));
        mWeightText.setTextColor(getContext().getResources().getColor(android.R.color.holo_red_dark));
        switch (errorCode) {
            case 103:
                // 喂食器已断开连接
                mTitleText.setText(R.string.feeder_disconnect);
                break;
            case 101:
                // 粮仓过低或空
                mTitleText.setText(R.string.feeder_gain_food);
                break;
            case 102:
                // 槽内重量过大
                mTitleText.setText(R.string.feeder_over_weight);
                break;
            default:
                break;
        }
        // Every error state blanks the weight and shows the percentage as 0.
        mWeightText.setText("");
        mPercentText.setText(getContext().getString(R.string.feeder_food_percent,
                String.valueOf(0)));
        refreshFinish();
    }

    public void setOnRefreshClickListener(OnRefreshClickListener listener) {
        this.listener = listener;
    }

    public interface OnRefreshClickListener {
        void refresh();
    }

}

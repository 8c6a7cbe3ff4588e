/*
 * Draws a horizontal 24-hour time scale that the user drags past a fixed centre indicator, and
 * reports the second of the day under that indicator. Time and position are linked through
 * mCurrentDistance: each tick of mUnitSecond seconds is mUnitGap pixels wide, so distance = time /
 * mUnitSecond × mUnitGap. Touch moves change mCurrentDistance, computeTime clamps it and derives
 * currentTime, and onDraw redraws ticks, labels and indicator from it. setCurrentTime goes the
 * other way, from seconds to distance. Drawing relies on mWidth, mHeight and mHalfWidth, which are
 * set in onMeasure.
 */
package com.tellaza.aiot.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import com.tellaza.aiot.R;

public class TimeRulerView extends View {

    /**
     * Seconds in a day; the last tick of the scale and the upper bound used by computeTime and
     * setCurrentTime.
     */
    public static final int MAX_TIME_VALUE = 86400;

    // 刻度线的颜色
    private int gradationColor = Color.BLACK;
    // 刻度线的宽度
    private int gradationWidth = dp2px(1);
    // 短刻度的线宽
    private float shortLineWidth;
    private float secondLen;
    private float minuteLen = dp2px(15);
    private float hourLen = dp2px(24);

    // 文字的颜色、大小
    private int textColor;
    private float textSize;
    // 当前时间
    private int currentTime;
    // 指针提示线的颜色
    private int indicatorLineColor;
    // 指针提示线的线宽
    private float indicatorLineWidth;
    private float indicatorLineLen;

    // 背景的颜色
    private int bgColor;

    // 画笔
    private Paint mPaint;
    private TextPaint mTextPaint;

    private int mWidth;
    private int mHeight;
    private int mHalfWidth;

    // 最初触发的位置
    private int mInitialX;
    private int mLastX;
    private int mLastY;

    // 一秒的间隔
    private final float mOneSecondGap = dp2px(18) / 60f;
    // 每个刻度单位的间隔
    private float mUnitGap = 60 * mOneSecondGap;
    // 标尺移动过的距离
    private float mCurrentDistance;
    private final float mTextHalfWidth;

    private boolean isMoving;
    private boolean isScaling;


    private Scroller mScroller;

    /**
     * Paired by index with mUnitSeconds: the seconds between time labels at each index.
     */
    private static int[] mPerTextCounts = new int[]{
            60, 60, 2 * 60, 4 * 60,
            5 * 60, 10 * 60, 20 * 60, 30 * 60,
            60 * 60, 2 * 60 * 60, 3 * 60 * 60, 4 * 60 * 60,
            5 * 60 * 60, 6 * 60 * 60
    };
    /**
     * Seconds between neighbouring ticks at each index.
     */
    private static int[] mUnitSeconds = new int[]{
            10, 10, 10, 10,
            60, 60, 5 * 60, 5 * 60,
            10 * 60, 10 * 60, 10 * 60, 10 * 60,
            10 * 60, 10 * 60,
    };
    /**
     * Index 8 gives a tick every 600 seconds and a label every 3600 seconds.
     */
    private int mPerTextCountIndex = 8;
    private int mUnitSecond = mUnitSeconds[mPerTextCountIndex];

    public TimeRulerView(Context context) {
        this(context, null);
    }

    public TimeRulerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimeRulerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);
        init(context);
        mTextHalfWidth = 0.5f * mTextPaint.measureText("00:00");
        // Integer division drops any partial tick: a default time of 3725 with 600-second ticks
        // gives 6 ticks, so the scale starts at 6 × mUnitGap, which is 01:00.
        mCurrentDistance = currentTime / mUnitSecond * mUnitGap;
    }

    private void init(Context context) {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStrokeWidth(shortLineWidth);
        mTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setTextSize(textSize);
        mTextPaint.setColor(textColor);
        mScroller = new Scroller(context);
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RuleView);
        bgColor = a.getColor(R.styleable.RuleView_rv_bgColor, Color.parseColor("#f5f8f5"));

        shortLineWidth = a.getDimension(R.styleable.RuleView_rv_shortLineWidth, dp2px(1));

        textColor = a.getColor(R.styleable.RuleView_rv_textColor, Color.BLACK);
        textSize = a.getDimension(R.styleable.RuleView_rv_textSize, sp2px(10));

        indicatorLineColor = a.getColor(R.styleable.RuleView_rv_indicatorLineColor, Color.parseColor("#48b975"));
        indicatorLineWidth = a.getDimension(R.styleable.RuleView_rv_indicatorLineWidth, dp2px(3));
        indicatorLineLen = a.getDimension(R.styleable.RuleView_rv_indicatorLineLen, dp2px(35));

        currentTime = a.getInt(R.styleable.RuleView_rv_default_time, 0);
        a.recycle();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(bgColor);
        drawGradation(canvas);
        drawIndicator(canvas);
    }

    // 获得时间(单位：秒)
    private void computeTime() {
        // Keeps the distance between 0 and the last tick; with 600-second ticks that is 86400 /
        // 600 = 144 tick gaps.
        mCurrentDistance = Math.min(MAX_TIME_VALUE / mUnitSecond * mUnitGap, Math.max(0, mCurrentDistance));
        // Turns distance back into seconds, truncated by the int cast: 2.5 gaps × 600 gives 1500.
        currentTime = (int) (mCurrentDistance / mUnitGap * mUnitSecond);
        invalidate();
    }


    // 画刻度
    private void drawGradation(Canvas canvas) {
        canvas.save();
        canvas.translate(0, 0);
        // The x of second 0; shifting left by mCurrentDistance puts the current time under the
        // indicator at mHalfWidth.
        float drawGradationIndex = mHalfWidth - mCurrentDistance;

        // 画长线
        mPaint.setColor(gradationColor);
        mPaint.setStrokeWidth(shortLineWidth);
        // Baseline runs from second 0 to the right edge at mid height.
        canvas.drawLine(drawGradationIndex, mHeight >> 1, mWidth, mHeight >> 1, mPaint);

        // 画刻度以及文字
        mPaint.setColor(gradationColor);
        mPaint.setStrokeWidth(gradationWidth);
        int textCount = mPerTextCounts[mPerTextCountIndex];
        // With 600-second ticks this runs 145 times (0 through 86400 inclusive), moving x right by
        // mUnitGap each time.
        for (int i = 0; i <= MAX_TIME_VALUE; i += mUnitSecond) {
            // Hour ticks are taller and other whole minutes get minute length; a tick not on a
            // whole minute draws no line, though it may still get a label.
            if (i % 3600 == 0) {
                // 小时
                canvas.drawLine(drawGradationIndex, (mHeight >> 1) - hourLen / 2, drawGradationIndex, (mHeight >> 1) + hourLen / 2, mPaint);
            } else if (i % 60 == 0) {
                // 分钟
                canvas.drawLine(drawGradationIndex, (mHeight >> 1) - minuteLen / 2, drawGradationIndex, (mHeight >> 1) + minuteLen / 2, mPaint);
            }


            if (i % textCount == 0) {
                // Label baseline sits at the view's bottom, shifted left by half the width of
                // "00:00" to centre it on the tick.
                canvas.drawText(formatTimeHHmm(i), drawGradationIndex - mTextHalfWidth, mHeight, mTextPaint);
            }

            drawGradationIndex += mUnitGap;
        }
        canvas.restore();
    }

    /**
     * 画中间的提示线
     *
     * @param canvas 画布
     */
    private void drawIndicator(Canvas canvas) {
        mPaint.setColor(indicatorLineColor);
        mPaint.setStrokeWidth(indicatorLineWidth);

        // mPaint is shared with drawGradation, so the cap goes back to BUTT after this line.
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        canvas.drawLine(mHalfWidth, 0, mHalfWidth, mHeight, mPaint);
        mPaint.setStrokeCap(Paint.Cap.BUTT);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the spec sizes as they are, whatever the measure mode.
        mWidth = MeasureSpec.getSize(widthMeasureSpec);
        mHeight = MeasureSpec.getSize(heightMeasureSpec);
        mHalfWidth = mWidth >> 1;
        setMeasuredDimension(mWidth, mHeight);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        int eventX = (int) event.getX();
        int eventY = (int) event.getY();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                isMoving = false;
                mInitialX = eventX;

                if (!mScroller.isFinished()) {
                    // 当上一次还在滑动时，手指 Down 下去后，立刻停止滑动
                    mScroller.forceFinished(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (!isScaling) {
                    int distanceX = eventX - mLastX;
                    // Dragging starts only once a move is more horizontal than vertical; until
                    // then each move is tested again against the previous point.
                    if (!isMoving) {
                        int distanceY = eventY - mLastY;
                        if (Math.abs(distanceX) > Math.abs(distanceY)) {
                            isMoving = true;
                            // Dragging right (positive distanceX) lowers the distance, moving the
                            // scale to an earlier time.
                            mCurrentDistance -= distanceX;
                            computeTime();
                        }
                    } else {
                        mCurrentDistance -= distanceX;
                        computeTime();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                break;
            default:
                break;
        }
        // Stored after every event, including DOWN, so the first MOVE delta is measured from the
        // touch-down point.
        mLastX = eventX;
        mLastY = eventY;
        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }


    public int getCurrentTime() {
        return currentTime;
    }

    /**
     * Moves the scale so the given second of the day (clamped to 0–86400) sits under the indicator.
     */
    public void setCurrentTime(int time) {
        currentTime = Math.min(MAX_TIME_VALUE, Math.max(0, time));
        // Float division keeps positions between ticks: 3725 with 600-second ticks puts the scale
        // 6.208 gaps along, not the whole 6 gaps the constructor's mapping gives.
        mCurrentDistance = currentTime / (float) mUnitSecond * mUnitGap;
        invalidate();
    }

    /**
     * The x on screen of the given second of the day.
     */
    protected float timeToX(int time) {
        // Same mapping drawGradation uses: second 0 at mHalfWidth - mCurrentDistance, then
        // mUnitGap for every mUnitSecond seconds.
        return mHalfWidth - mCurrentDistance + time / (float) mUnitSecond * mUnitGap;
    }

    private int dp2px(float dpVal) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpVal,
                getResources().getDisplayMetrics());
    }

    private int sp2px(float spVal) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spVal,
                getResources().getDisplayMetrics());
    }

    /**
     * Formats seconds as zero-padded HH:mm and drops the seconds; negatives become 00:00 and hours
     * do not wrap, so 3725 gives "01:02" and 86400 gives "24:00".
     */
    public static String formatTimeHHmm(int time) {
        if (time < 0) {
            time = 0;
        }
        int hour = time / 3600;
        int min = time % 3600 / 60;
        StringBuilder builder = new StringBuilder();
        if (hour < 10) {
            builder.append('0');
        }
        builder.append(hour);
        builder.append(':');
        if (min < 10) {
            builder.append('0');
        }
        builder.append(min);
        return builder.toString();
    }

}

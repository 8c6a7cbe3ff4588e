/*
 * Draws the same day-cell style for the one-row week strip of the haibin CalendarView. Cells have
 * no row offset, so rectangles run from the top of the view and text sits at mTextBaseLine. The
 * selected day uses mSelectTextPaint and gets a dot only when hasScheme is true. Drawing it resets
 * the shared mSelectedPaint to grey, so later scheme backgrounds are grey.
 */
package com.tellaza.aiot.ui.widget.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;

import com.blankj.utilcode.util.ConvertUtils;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.WeekView;
import com.tellaza.aiot.R;

/**
 * 周视图
 */
public class FeederCalendarWeekView extends WeekView {
    /**
     * Holds a whole-pixel value from dipToPx, stored as a float for the RectF and radius
     * arguments.
     */
    private float mRadius;

    private float mPadding;

    /**
     * @param context 上下文
     */
    public FeederCalendarWeekView(Context context) {
        super(context);
        // Padding is 1 dip and radius 3 dip, each rounded to whole pixels.
        mPadding = dipToPx(context, 1);
        mRadius = dipToPx(context,3);
    }

    private static int dipToPx(Context context, float dpi) {
        return (int) (dpi * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * No colour is set here, so the rectangle takes the colour the last draw left on the shared
     * mSelectedPaint: yellow right after onDrawSelected, otherwise the unselected grey.
     */
    @Override
    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x) {
        //有事件的点 可以更改选中背景
        canvas.drawRoundRect(new RectF(x + mPadding, mPadding, x + mItemWidth - mPadding, mItemHeight - mPadding), mRadius, mRadius, mSelectedPaint);
    }

    @Override
    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, boolean hasScheme) {
        // Only the colour is set; the paint style stays as the library configured it.
        mSelectedPaint.setColor(0xFFF3CB35);
        canvas.drawRoundRect(new RectF(x + mPadding, mPadding, x + mItemWidth - mPadding, mItemHeight - mPadding), mRadius, mRadius, mSelectedPaint);
        return true;
    }

    @Override
    protected void onDrawText(Canvas canvas, Calendar calendar, int x, boolean hasScheme, boolean isSelected) {
        int cx = x + mItemWidth / 2;
        // The text size is reset to 10 dip on every cell draw.
        mSchemeTextPaint.setTextSize(dipToPx(getContext(),10));
        if (isSelected) {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, mTextBaseLine, mSelectTextPaint);
            // The paint goes back to grey after the selected day, so onDrawScheme on other cells,
            // which sets no colour, draws grey rather than the leftover yellow.
            mSelectedPaint.setColor(0xFFF6F8FA);
            // Unlike the month view, the selected day's dot here follows hasScheme.
            if (hasScheme) {//选中 有事件
                mSchemeTextPaint.setColor(getContext().getResources().getColor(R.color.color_72ded0));
                canvas.drawCircle(cx, mTextBaseLine + ConvertUtils.dp2px(6.0f), ConvertUtils.dp2px(2.0f), mSchemeTextPaint);
            }
        } else if (hasScheme) {//未选中，有事件
            // Only days of the current month get the grey background before the number and dot.
            if(calendar.isCurrentMonth()){
                // 仅对本月视图设置背景
                mSelectedPaint.setColor(0xFFF6F8FA);
                canvas.drawRoundRect(new RectF(x + mPadding, mPadding, x + mItemWidth - mPadding, mItemHeight - mPadding), mRadius, mRadius, mSelectedPaint);
            }
            // Days that are not calendar.isCurrentDay() always use mCurMonthTextPaint here, so this view has
            // no other-month paint.
            canvas.drawText(String.valueOf(calendar.getDay()), cx, mTextBaseLine, calendar.isCurrentDay() ? mCurDayTextPaint : mCurMonthTextPaint);
            mSchemeTextPaint.setColor(getContext().getResources().getColor(R.color.color_72ded0));
            canvas.drawCircle(cx, mTextBaseLine + ConvertUtils.dp2px(6.0f), ConvertUtils.dp2px(2.0f), mSchemeTextPaint);
        } else {
            // No scheme: same background rule, number only.
            if(calendar.isCurrentMonth()){
                // 仅对本月视图设置背景
                mSelectedPaint.setColor(0xFFF6F8FA);
                canvas.drawRoundRect(new RectF(x + mPadding, mPadding, x + mItemWidth - mPadding, mItemHeight - mPadding), mRadius, mRadius, mSelectedPaint);
            }
            canvas.drawText(String.valueOf(calendar.getDay()), cx, mTextBaseLine, calendar.isCurrentDay() ? mCurDayTextPaint : mCurMonthTextPaint);
        }
    }

}

/*
 * Draws each day cell of the month grid in the haibin CalendarView as a rounded rectangle inset by
 * a one-dip padding: yellow for the selected day, light grey for days of the shown month. The day
 * number sits centred, and a small teal dot is drawn below it for days with a scheme.
 * onDrawSelected, onDrawScheme and onDrawText all share mSelectedPaint and mSchemeTextPaint, so
 * each draw sets the colour it needs before drawing.
 */
package com.tellaza.aiot.ui.widget.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.blankj.utilcode.util.ConvertUtils;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.MonthView;
import com.tellaza.aiot.R;

/**
 * 月视图
 */
public class FeederCalendarMonthView extends MonthView {

    /**
     * Corner radius in pixels, from 3 dip.
     */
    private int mRadius;

    /**
     * Field initializers run after the superclass constructor, so getContext() is already set
     * here.
     */
    private int mPadding = dipToPx(getContext(), 1);

    /**
     * 10 dip in pixels; the constructor applies it to mSchemeTextPaint and onDrawScheme applies it
     * again.
     */
    private int mSchemeTextSize;

    /**
     * @param context 上下文
     */
    public FeederCalendarMonthView(Context context) {
        super(context);
        mRadius = dipToPx(context, 3);
        mSchemeTextSize = dipToPx(getContext(), 10);
        mSchemeTextPaint.setColor(0xFF434053);
        mSchemeTextPaint.setTextSize(mSchemeTextSize);
        mSchemeTextPaint.setAntiAlias(true);
        mSchemeTextPaint.setFakeBoldText(true);
    }

    /**
     * Adding 0.5 before the cast rounds to the nearest pixel: 3 dip at density 2.75 gives 8.25 +
     * 0.5 = 8.75, which becomes 8.
     */
    private static int dipToPx(Context context, float dpi) {
        return (int) (dpi * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y) {
        int cx = mItemWidth / 2;
        // Days from the next or previous month get no grey background; the scheme dot itself is
        // drawn in onDrawText.
        if(calendar.isCurrentMonth()){
            // 仅对本月视图设置背景
            mSelectedPaint.setColor(0xFFF6F8FA);
            canvas.drawRoundRect(new RectF(x + mPadding, y + mPadding, x + mItemWidth - mPadding, y + mItemHeight - mPadding), mRadius, mRadius, mSelectedPaint);
        }
        mSchemeTextPaint.setTextSize(mSchemeTextSize);
    }


    @Override
    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
        mSelectedPaint.setColor(0xFFF3CB35);
        mSelectedPaint.setStyle(Paint.Style.FILL);
        canvas.drawRoundRect(new RectF(x + mPadding, y + mPadding, x + mItemWidth - mPadding, y + mItemHeight - mPadding), mRadius, mRadius, mSelectedPaint);
        return true;
    }

    @Override
    protected void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        // baselineY adds the row's top y to the library's baseline, so the text lands inside this
        // row's cell.
        int cx = x + mItemWidth / 2;
        float baselineY = mTextBaseLine + y;
        if (isSelected) {
            mSelectedPaint.setColor(0xFFF3CB35);
            // The yellow rectangle is painted again here, so the selected cell ends yellow even if
            // grey was drawn over it earlier in this pass.
            canvas.drawRoundRect(new RectF(x + mPadding, y + mPadding, x + mItemWidth - mPadding, y + mItemHeight - mPadding), mRadius, mRadius, mSelectedPaint);
            canvas.drawText(String.valueOf(calendar.getDay()), cx, baselineY, mCurMonthTextPaint);
            // For a selected day the dot depends on calendar.getScheme() being non-null and non-empty, not
            // on hasScheme.
            if(calendar.getScheme() != null && !calendar.getScheme().isEmpty()){
                mSchemeTextPaint.setColor(getContext().getResources().getColor(R.color.color_72ded0));
                // The dot is centred 6 dip below the baseline with a 2 dip radius; at density 2
                // that is 12 px below and a 4 px radius.
                canvas.drawCircle(cx, baselineY + ConvertUtils.dp2px(6.0f), ConvertUtils.dp2px(2.0f), mSchemeTextPaint);
            }
        } else if (hasScheme) {//未选中，有事件
            if(calendar.isCurrentMonth()){
                // 仅对本月视图设置背景
                mSelectedPaint.setColor(0xFFF6F8FA);
                mSelectedPaint.setTextSize(mSchemeTextSize);
                canvas.drawRoundRect(new RectF(x + mPadding, y + mPadding, x + mItemWidth - mPadding, y + mItemHeight - mPadding), mRadius, mRadius, mSelectedPaint);
            }


            // Paint order: calendar.isCurrentDay() wins first, then calendar.isCurrentMonth() chooses between the
            // current-month and other-month paints.
            canvas.drawText(String.valueOf(calendar.getDay()), cx, baselineY, calendar.isCurrentDay() ? mCurDayTextPaint:
                    calendar.isCurrentMonth() ? mCurMonthTextPaint : mOtherMonthTextPaint);
            // The dot colour is set on each draw because the constructor left mSchemeTextPaint
            // dark grey.
            mSchemeTextPaint.setColor(getContext().getResources().getColor(R.color.color_72ded0));
            canvas.drawCircle(cx, baselineY + ConvertUtils.dp2px(6.0f), ConvertUtils.dp2px(2.0f), mSchemeTextPaint);
        } else {
            // Days without a scheme get the same background rule, but no dot.
            if(calendar.isCurrentMonth()){
                // 仅对本月视图设置背景
                mSelectedPaint.setColor(0xFFF6F8FA);
                canvas.drawRoundRect(new RectF(x + mPadding, y + mPadding, x + mItemWidth - mPadding, y + mItemHeight - mPadding), mRadius, mRadius, mSelectedPaint);
            }
            canvas.drawText(String.valueOf(calendar.getDay()), cx, baselineY, calendar.isCurrentDay() ? mCurDayTextPaint:
                    calendar.isCurrentMonth() ? mCurMonthTextPaint : mOtherMonthTextPaint);
        }
    }

}

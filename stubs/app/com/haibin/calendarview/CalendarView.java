/*
 * Stand-in for com.haibin.calendarview.CalendarView (the haibin CalendarView library, which no
 * registry serves): a month grid, or one week when CalendarLayout folds it, drawn by the MonthView
 * and WeekView classes named in the layout (app:month_view, app:week_view). A tap selects a day;
 * a swipe moves to the next or previous month (or week) and, unless in single select mode,
 * selects its first day, or today when today is in it.
 */
package com.haibin.calendarview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellaza.aiot.R;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CalendarView extends LinearLayout {
    private final Calendar mToday = Calendar.of(java.util.Calendar.getInstance());
    private Calendar mSelected = mToday;
    /** A day of the month (or week) on show. */
    private java.util.Calendar mShown = mToday.toJava();
    private Map<String, Calendar> mSchemes = new HashMap<>();
    private MonthView mMonthView;
    private WeekView mWeekView;
    private boolean mWeekMode;
    private boolean mSingleMode;
    private OnMonthChangeListener mMonthChangeListener;
    private OnCalendarSelectListener mCalendarSelectListener;

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout weekBar = new LinearLayout(context);
        String[] names = new DateFormatSymbols().getShortWeekdays();
        for (int i = java.util.Calendar.SUNDAY; i <= java.util.Calendar.SATURDAY; i++) {
            TextView name = new TextView(context);
            name.setText(names[i]);
            name.setGravity(Gravity.CENTER);
            weekBar.addView(name, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        addView(weekBar);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CalendarView);
        mMonthView = (MonthView) create(context, a.getString(R.styleable.CalendarView_month_view));
        mWeekView = (WeekView) create(context, a.getString(R.styleable.CalendarView_week_view));
        a.recycle();
        mMonthView.mCalendarView = this;
        mWeekView.mCalendarView = this;
        mWeekView.setVisibility(GONE);
        addView(mMonthView);
        addView(mWeekView);
        refresh();
    }

    private static View create(Context context, String className) {
        try {
            return (View) Class.forName(className).getConstructor(Context.class).newInstance(context);
        } catch (Exception e) {
            throw new IllegalArgumentException("month_view / week_view: " + className, e);
        }
    }

    public int getCurYear() {
        return mToday.getYear();
    }

    public int getCurMonth() {
        return mToday.getMonth();
    }

    /** The selected day; after clearSingleSelect an empty Calendar that matches no day. */
    public Calendar getSelectedCalendar() {
        return mSelected;
    }

    /** Marks the days whose yyyyMMdd (Calendar.toString()) is a key of the map. */
    public void setSchemeDate(Map<String, Calendar> schemes) {
        mSchemes = schemes == null ? new HashMap<>() : schemes;
        refresh();
    }

    /** A swipe then only moves the calendar; the selection changes by a tap alone. */
    public void setSelectSingleMode() {
        mSingleMode = true;
    }

    public void clearSingleSelect() {
        mSelected = new Calendar();
        refresh();
    }

    public void scrollToCurrent() {
        select(mToday, false);
    }

    public void scrollToNext() {
        scrollBy(1);
    }

    public void scrollToPre() {
        scrollBy(-1);
    }

    /**
     * Steps go a whole month or week at a time with no limit here; the library keeps the calendar
     * within its min and max year and month attributes.
     */
    private void scrollBy(int step) {
        java.util.Calendar c = (java.util.Calendar) mShown.clone();
        if (mWeekMode) {
            c.add(java.util.Calendar.DAY_OF_MONTH, 7 * step);
        } else {
            c.set(java.util.Calendar.DAY_OF_MONTH, 1);
            c.add(java.util.Calendar.MONTH, step);
        }
        Calendar target = Calendar.of(c);
        if (mSingleMode) {
            show(c);
        } else {
            boolean todaysMonth = target.getYear() == mToday.getYear() && target.getMonth() == mToday.getMonth();
            select(!mWeekMode && todaysMonth ? mToday : target, false);
        }
    }

    void select(Calendar calendar, boolean isClick) {
        mSelected = Calendar.of(calendar.toJava());
        show(mSelected.toJava());
        if (mCalendarSelectListener != null) {
            mCalendarSelectListener.onCalendarSelect(mSelected, isClick);
        }
    }

    private void show(java.util.Calendar day) {
        boolean monthChanged = day.get(java.util.Calendar.YEAR) != mShown.get(java.util.Calendar.YEAR)
                || day.get(java.util.Calendar.MONTH) != mShown.get(java.util.Calendar.MONTH);
        mShown = day;
        refresh();
        if (monthChanged && mMonthChangeListener != null) {
            mMonthChangeListener.onMonthChange(day.get(java.util.Calendar.YEAR), day.get(java.util.Calendar.MONTH) + 1);
        }
    }

    /** Called by CalendarLayout: true shows one week only. */
    void setWeekMode(boolean weekMode) {
        mWeekMode = weekMode;
        mMonthView.setVisibility(weekMode ? GONE : VISIBLE);
        mWeekView.setVisibility(weekMode ? VISIBLE : GONE);
    }

    private void refresh() {
        java.util.Calendar first = (java.util.Calendar) mShown.clone();
        first.set(java.util.Calendar.DAY_OF_MONTH, 1);
        int days = first.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
        // Weeks always start on Sunday in this stub; the library lets the week_start_with
        // attribute choose Sunday, Monday or Saturday.
        int lead = first.get(java.util.Calendar.DAY_OF_WEEK) - java.util.Calendar.SUNDAY;
        first.add(java.util.Calendar.DAY_OF_MONTH, -lead);
        mMonthView.setItems(cells(first, (lead + days + 6) / 7 * 7));
        java.util.Calendar weekStart = (java.util.Calendar) mShown.clone();
        weekStart.add(java.util.Calendar.DAY_OF_MONTH,
                java.util.Calendar.SUNDAY - weekStart.get(java.util.Calendar.DAY_OF_WEEK));
        mWeekView.setItems(cells(weekStart, 7));
    }

    private List<Calendar> cells(java.util.Calendar start, int count) {
        List<Calendar> cells = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            Calendar cell = Calendar.of(start);
            cell.currentMonth = cell.getYear() == mShown.get(java.util.Calendar.YEAR)
                    && cell.getMonth() == mShown.get(java.util.Calendar.MONTH) + 1;
            cell.currentDay = cell.equals(mToday);
            Calendar scheme = mSchemes.get(cell.toString());
            if (scheme != null) {
                cell.setScheme(scheme.getScheme());
                cell.setSchemeColor(scheme.getSchemeColor());
            }
            cells.add(cell);
            start.add(java.util.Calendar.DAY_OF_MONTH, 1);
        }
        return cells;
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        mMonthChangeListener = listener;
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        mCalendarSelectListener = listener;
    }

    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }

    public interface OnCalendarSelectListener {
        /**
         * This stub, which has no range, never calls this; the library calls it when a tapped day
         * lies outside its set range.
         */
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }
}

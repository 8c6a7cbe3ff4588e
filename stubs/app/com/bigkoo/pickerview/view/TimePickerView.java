// Stand-in for Android-PickerView's TimePickerView (not served): wheels for the year, month, day,
// hours, minutes and seconds that its type turns on; submit reports the picked date, kept within
// the range given when the picker shows a date (a picker of hours and minutes picks a time of day).
package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.Calendar;

public class TimePickerView extends BasePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private final NumberPicker[] mWheels = new NumberPicker[6];
    private final Calendar mDate;

    public TimePickerView(PickerOptions options) {
        super(options);
        mDate = options.date != null ? (Calendar) options.date.clone() : Calendar.getInstance();
        int startYear = options.startDate != null ? options.startDate.get(Calendar.YEAR) : 1900;
        int endYear = options.endDate != null ? options.endDate.get(Calendar.YEAR) : 2100;
        // Only the year wheel follows startDate and endDate here; Android-PickerView also narrows
        // the month and day wheels in the first and last years, while this stub clamps an
        // out-of-range date when submit is tapped.
        int[][] ranges = {{startYear, endYear}, {1, 12}, {1, mDate.getActualMaximum(Calendar.DAY_OF_MONTH)},
                {0, 23}, {0, 59}, {0, 59}};
        for (int i = 0; i < 6; i++) {
            if (options.type != null && i < options.type.length && options.type[i]) {
                int value = mDate.get(FIELDS[i]) + (i == 1 ? 1 : 0);
                mWheels[i] = addColumn(ranges[i][0], ranges[i][1], value, options.labels[i]);
            }
        }
        NumberPicker.OnValueChangeListener updateDays = (picker, oldVal, newVal) -> updateDayRange();
        if (mWheels[0] != null) {
            mWheels[0].setOnValueChangedListener(updateDays);
        }
        if (mWheels[1] != null) {
            mWheels[1].setOnValueChangedListener(updateDays);
        }
    }

    private Calendar pickedDate() {
        Calendar picked = (Calendar) mDate.clone();
        picked.set(Calendar.DAY_OF_MONTH, 1);
        for (int i = 0; i < 6; i++) {
            if (mWheels[i] != null && i != 2) {
                picked.set(FIELDS[i], mWheels[i].getValue() - (i == 1 ? 1 : 0));
            }
        }
        int day = mWheels[2] != null ? mWheels[2].getValue() : mDate.get(Calendar.DAY_OF_MONTH);
        picked.set(Calendar.DAY_OF_MONTH, Math.min(day, picked.getActualMaximum(Calendar.DAY_OF_MONTH)));
        return picked;
    }

    private void updateDayRange() {
        if (mWheels[2] == null) {
            return;
        }
        int value = mWheels[2].getValue();
        Calendar month = pickedDate();
        int max = month.getActualMaximum(Calendar.DAY_OF_MONTH);
        setRange(mWheels[2], 1, max, mPickerOptions.labels[2]);
        mWheels[2].setValue(Math.min(value, max));
    }

    @Override
    protected void returnData(View submit) {
        Calendar picked = pickedDate();
        boolean showsDate = mWheels[0] != null || mWheels[1] != null || mWheels[2] != null;
        if (showsDate && mPickerOptions.startDate != null && picked.before(mPickerOptions.startDate)) {
            picked = (Calendar) mPickerOptions.startDate.clone();
        } else if (showsDate && mPickerOptions.endDate != null && picked.after(mPickerOptions.endDate)) {
            picked = (Calendar) mPickerOptions.endDate.clone();
        }
        if (mPickerOptions.timeSelectListener != null) {
            mPickerOptions.timeSelectListener.onTimeSelect(picked.getTime(), submit);
        }
    }
}

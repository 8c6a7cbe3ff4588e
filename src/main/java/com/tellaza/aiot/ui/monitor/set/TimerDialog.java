/*
 * Holds a start TimePicker, an end TimePicker and a text field, all filled by
 * TimerDialog_ViewBinding; confirming writes the chosen span into the text field.
 */
package com.tellaza.aiot.ui.monitor.set;

import android.widget.TextView;
import android.widget.TimePicker;

import butterknife.BindView;
import butterknife.OnClick;

import com.tellaza.aiot.R;

import java.util.Locale;

public class TimerDialog {
    @BindView(R.id.time_text)
    TextView mTimeText;
    @BindView(R.id.start_timePicker)
    TimePicker mStartTimePicker;
    @BindView(R.id.end_timePicker)
    TimePicker mEndTimePicker;

    /**
     * TimerDialog_ViewBinding attaches this to confirm_btn; getHour and getMinute need API level
     * 23 or higher.
     */
    @OnClick(R.id.confirm_btn)
    public void onConfirmClick() {
        // The span from the start picker to the end picker shows as one string, e.g. "08:00-18:30".
        mTimeText.setText(String.format(Locale.getDefault(), "%02d:%02d-%02d:%02d",
                mStartTimePicker.getHour(), mStartTimePicker.getMinute(),
                mEndTimePicker.getHour(), mEndTimePicker.getMinute()));
    }

    /**
     * Callback shape for receiving a selected time string.
     */
    public interface onSelectorListener {
        void onSelector(String timeStr);
    }
}

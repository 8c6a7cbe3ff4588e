package com.tellaza.aiot.ui.monitor.set;

import android.widget.TextView;
import android.widget.TimePicker;

import butterknife.BindView;
import butterknife.OnClick;

import com.tellaza.aiot.R;

/**
 * Holds the time text and the start and end pickers bound by TimerDialog_ViewBinding.
 */
public class TimerDialog {
    @BindView(R.id.time_text)
    TextView mTimeText;
    @BindView(R.id.start_timePicker)
    TimePicker mStartTimePicker;
    @BindView(R.id.end_timePicker)
    TimePicker mEndTimePicker;

    @OnClick(R.id.confirm_btn)
    public void onConfirmClick() {
        throw null;
    }

    /**
     * Receives the selected time as one string.
     */
    public interface onSelectorListener {
        void onSelector(String timeStr);
    }
}

/*
 * Shows a month calendar in a dialog, limited to dates from early 2019 up to today, and marks days
 * on it with decorators. When a device id is set, each displayed month starts a queryRecordDays
 * call on an io thread. The callback's per-day byte array becomes a list of CalendarDay entries,
 * which is added as an EventDecorator on the main thread. Only the latest request is kept in
 * mDisposable: it is disposed before each new query and on dismiss, so an answer for a month
 * already left is dropped. OK hands the selected date to the listener; both buttons close the
 * dialog.
 */
package com.tellaza.aiot.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.core.widget.ContentLoadingProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.jjhome.network.DeviceUtils;
import com.example.jjhome.network.v.FrameStore;
import com.example.jjhome.network.v.ResultCallback;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnMonthChangedListener;
import com.tellaza.aiot.R;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class MaterialCalendarDialog extends Dialog {

    final String TAG = MaterialCalendarDialog.class.getSimpleName();

    @BindView(R.id.materialCalendarView)
    MaterialCalendarView mMaterialCalendarView;

    @BindView(R.id.progress_bar)
    ContentLoadingProgressBar mProgressBar;

    /**
     * Days to mark when the dialog opens, taken from the builder; null or empty adds no decorator.
     */
    private List<CalendarDay> mSelectedList;
    /**
     * Null or empty turns off every record query and the up-front progress bar.
     */
    private String mDeviceId;
    private OnDateSelectedListener mDateChangedListener;

    /**
     * Handle of the most recent month query; each new query replaces it.
     */
    private Disposable mDisposable;

    /**
     * Wired to both buttons by the view binding. OK passes getSelectedDate(), which can be null
     * when no day was picked, then closes; cancel only closes.
     */
    @OnClick({R.id.tv_cancel, R.id.tv_ok})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_ok:
                if (mDateChangedListener != null) {
                    mDateChangedListener.onDateSelected(mMaterialCalendarView.getSelectedDate());
                }
                dismiss();
                break;
            case R.id.tv_cancel:
                dismiss();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_calendar);

        // Fills the @BindView fields, so it must run after setContentView has put those ids in the
        // window.
        ButterKnife.bind(this);

        MaterialCalendarView.StateBuilder editor = mMaterialCalendarView.state().edit();
        editor.setMinimumDate(CalendarDay.from(2019, 0, 0));
        editor.setMaximumDate(new Date());//最大可选日期
        editor.commit();

        // Shows the spinner only when a query will follow, since getJJHomeRecodeFile returns early
        // without a device id.
        if (mDeviceId != null && !mDeviceId.isEmpty()) {
            mProgressBar.show();
        }
        if (mSelectedList != null && !mSelectedList.isEmpty()) {
            mMaterialCalendarView.addDecorator(new EventDecorator(mSelectedList));
        }

        mMaterialCalendarView.setOnDateChangedListener((widget, date, selected) -> {

        });
        // Every month swipe starts a new query. The previous request is disposed inside
        // getJJHomeRecodeFile, so only the newest month's answer adds marks.
        mMaterialCalendarView.setOnMonthChangedListener(new OnMonthChangedListener() {
            @Override
            public void onMonthChanged(MaterialCalendarView materialCalendarView, CalendarDay calendarDay) {
                getJJHomeRecodeFile(calendarDay);
            }
        });

        // Disposing here keeps a pending answer from reaching the views of a closed dialog.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (mDisposable != null) {
                    mDisposable.dispose();
                }
            }
        });

        // Loads marks for the current month on open.
        getJJHomeRecodeFile(CalendarDay.from(new Date()));
    }

    /**
     * Asks the device which days of the given month have records. The request sends getMonth() +
     * 1, while the days built from the answer reuse day.getMonth() unchanged.
     */
    private void getJJHomeRecodeFile(CalendarDay day) {

        if (mDeviceId == null || mDeviceId.isEmpty()) {
            return;
        }

        if (mDisposable != null) {
            mDisposable.dispose();
        }

        // Wraps the callback API in a Single. A failure goes through tryOnError, which does
        // nothing once the subscription is disposed. Success always emits a list, which is empty
        // for any code other than 2117.
        Single.create((SingleOnSubscribe<List<CalendarDay>>) e ->
                DeviceUtils.queryRecordDays(mDeviceId, day.getYear(), day.getMonth() + 1, 1, new ResultCallback() {
                    @Override
                    public void onFailure(String errorMsg) {
                        e.tryOnError(new Exception(errorMsg));
                    }

                    @Override
                    public void onSuccess(int code, Object body) {
                        List<CalendarDay> list = new ArrayList<>();
                        switch (code) {
                            case 2117:
                                byte[] data = ((FrameStore) body).getFrame().days;
                                Log.e(TAG, "日期：" + day.toString() + Arrays.toString(data) + "len " + data.length);
                                // Index i stands for day i + 1: with data {0,1,0,1} the list gets
                                // days 2 and 4, and only bytes equal to 0x01 count.
                                for (int i = 0; i < data.length; i++) {
                                    if (data[i] == 0x01) {
                                        list.add(CalendarDay.from(day.getYear(), day.getMonth(), i + 1));
                                    }
                                }
                                break;
                        }
                        e.onSuccess(list);
                    }
                })
        ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> mProgressBar.hide())
                .subscribe(new SingleObserver<List<CalendarDay>>() {
                    // Shows the spinner and keeps the handle for later disposal; doFinally hides
                    // the spinner after success, error or disposal.
                    @Override
                    public void onSubscribe(Disposable d) {
                        mProgressBar.show();
                        mDisposable = d;
                    }

                    @Override
                    public void onSuccess(List<CalendarDay> list) {
                        // An empty month adds nothing. Marks from earlier months stay, because
                        // every query adds a decorator and none is removed.
                        if (list == null || list.isEmpty()) {
                            return;
                        }

                        mMaterialCalendarView.addDecorator(new EventDecorator(list));
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });


    }

    /**
     * Reached only through Builder.builder(), which creates the dialog without showing it.
     */
    private MaterialCalendarDialog(Builder builder) {
        super(builder.mContext);
        mSelectedList = builder.mSelectedList;
        mDateChangedListener = builder.mDateChangedListener;
        mDeviceId = builder.mDeviceId;
    }


    /**
     * Collects the device id, the days to mark and the listener; each setter returns the builder
     * for chaining.
     */
    public static class Builder {

        private List<CalendarDay> mSelectedList;
        private Context mContext;
        private String mDeviceId;
        private OnDateSelectedListener mDateChangedListener;

        public Builder(Context mContext) {
            this.mContext = mContext;
        }

        public MaterialCalendarDialog builder() {
            return new MaterialCalendarDialog(this);
        }

        public Builder setDeviceId(String id) {
            mDeviceId = id;
            return this;
        }

        public Builder setOnDateChangedListener(OnDateSelectedListener listener) {
            mDateChangedListener = listener;
            return this;
        }

        public Builder setSelectedList(List<CalendarDay> list) {
            mSelectedList = list;
            return this;
        }
    }

    /**
     * Called from OK with the calendar's selected date, just before the dialog closes.
     */
    public interface OnDateSelectedListener {
        void onDateSelected(CalendarDay calendarDay);
    }

}

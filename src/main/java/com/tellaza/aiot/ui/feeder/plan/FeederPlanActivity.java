/*
 * Shows one feeder device's plan for today and its feeding history, driven through the
 * FeederPlanContract presenter. onPostCreate reads the device from the launching intent, builds
 * and starts a FeederPlanPresenter, draws any plan passed in the intent, and wires the bottom
 * sheet, calendar and refresh listeners. onResume then asks the presenter for current and past
 * plans. Results come back through setCurrentFeedPlan, setFeederHistory, setCalendarScheme and
 * getCurrentFeederPlanError. Picking a calendar day requests the cached history for that date.
 */
package com.tellaza.aiot.ui.feeder.plan;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.TimeUtils;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarLayout;
import com.haibin.calendarview.CalendarView;
import com.tellaza.aiot.R;
import com.tellaza.aiot.data.bean.DeviceInfoBean;
import com.tellaza.aiot.data.bean.FeederPlanItemBean;
import com.tellaza.aiot.data.dbentity.FeedingHistoryItem;
import com.tellaza.aiot.ui.base.BaseActivity;
import com.tellaza.aiot.ui.feeder.plan.edit.FeederPlanEditActivity;
import com.tellaza.aiot.ui.feeder.plan.list.FeederPlanListActivity;
import com.tellaza.aiot.ui.feeder.set.FeederSettingActivity;
import com.tellaza.aiot.ui.widget.FeederView;
import com.tellaza.aiot.ui.widget.MultiNodeProgressBar;
import com.tellaza.aiot.util.DateFormats;
import com.tellaza.aiot.utils.UIUtils;

import java.util.Map;

public class FeederPlanActivity extends BaseActivity implements FeederPlanContract.View {

    @BindView(R.id.title_tv)
    TextView mProgressTv;
    @BindView(R.id.plan_total_tv)
    TextView mFeedTotalTv;
    @BindView(R.id.node_progress_bar)
    MultiNodeProgressBar mMultiNodeProgressBar;
    @BindView(R.id.feeder_view)
    FeederView mFeederView;

    @BindView(R.id.calendar_layout)
    CalendarLayout mCalendarLayout;
    @BindView(R.id.tv_month_day)
    TextView mYearMonthTv;
    @BindView(R.id.calendarView)
    CalendarView mCalendarView;

    @BindView(R.id.design_bottom_sheet)
    View mBottomSheetView;
    @BindView(R.id.bottom_state_text)
    TextView mBottomSheetTv;

    /**
     * Offset from the previous onSlide call, compared with the new one to tell whether the sheet
     * is being dragged down.
     */
    private float sheetSlideOffset = 0.f;
    /**
     * Device read from the DEVICE_DATA extra; its uid keys every presenter request made here.
     */
    private DeviceInfoBean device;

    @BindView(R.id.history_layout)
    View mHistoryLayout;
    @BindView(R.id.history_total)
    TextView mHistoryTotalText;
    @BindView(R.id.history_executed)
    TextView mHistoryExecutedText;
    @BindView(R.id.history_extra_plan)
    TextView mHistoryExtraMealText;
    @BindView(R.id.history_feeder_view)
    FeederView mFeederHistoryView;

    /**
     * Assigned only through setPresenter.
     */
    private FeederPlanContract.Presenter presenter;

    @OnClick(R.id.btn_list)
    void onClick() {
        // Forwards the raw DEVICE_DATA extra from this activity's intent rather than the parsed
        // device field.
        startActivity(new Intent(this, FeederPlanListActivity.class).putExtra("DEVICE_DATA", getIntent().getSerializableExtra("DEVICE_DATA")));
    }

    @OnClick(R.id.iv_settings)
    void onSettingsClick() {
        startActivity(new Intent(this, FeederSettingActivity.class).putExtra("DEVICE_DATA", device));
    }

    @OnClick(R.id.iv_add_feed_set)
    void onAddFeedSetClick() {
        startActivity(new Intent(this, FeederPlanEditActivity.class).
                putExtra("DEVICE_DATA", getIntent().getSerializableExtra("DEVICE_DATA"))
                .putExtra("handler_type", 2));
    }

    /**
     * Three views share this handler and are told apart by id: the toggle flips the calendar
     * between expanded and shrunk, while the other two scroll to today or clear the single
     * selection.
     */
    @OnClick({R.id.iv_toggle, R.id.tv_current_day, R.id.tv_reset})
    void onCalendarClick(View view) {
        switch (view.getId()) {
            case R.id.iv_toggle:
                if (mCalendarLayout.isExpand()) {
                    mCalendarLayout.shrink();
                } else {
                    mCalendarLayout.expand();
                }
                break;

            case R.id.tv_current_day:
                mCalendarView.scrollToCurrent();
                break;

            case R.id.tv_reset:
                mCalendarView.clearSingleSelect();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feeder_plan);

        ButterKnife.bind(this);
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        device = (DeviceInfoBean) getIntent().getSerializableExtra("DEVICE_DATA");
        // The plan extra may be null, which setCurrentFeedPlan below treats as having no plans.
        FeedingHistoryItem item = (FeedingHistoryItem)getIntent().getSerializableExtra("INTENT_EXTRA_DATA");

        // Without a device no request below can be keyed, so the screen closes before any
        // presenter or listener is set up.
        if (device == null){
            finish();
            return;
        }

        setTitle(device.getDevName());

        // Built with the application context and the activity's lifecycle provider, and started
        // before any view callbacks are wired.
        new FeederPlanPresenter(this.getApplicationContext(), this, getLifecycleProvider()).start();

        // Draws the plan passed in the intent right away, before the presenter delivers its own
        // data.
        setCurrentFeedPlan(item);

        BottomSheetBehavior.from(mBottomSheetView).addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {

            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_EXPANDED){
                    // Dims the label background only once fully expanded; the other branch of
                    // onSlide resets it to transparent.
                    mBottomSheetTv.setBackgroundColor(Color.parseColor("#33000000"));
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                // The label reads hide when the sheet is fully open, or when the offset is falling
                // but not yet zero, meaning it is being dragged shut. For example, 0.8 then 0.5
                // shows hide, while 0.3 then 0.5 shows the show-calendar text with an up arrow.
                if (slideOffset == 1.f || (sheetSlideOffset > slideOffset && slideOffset != 0.f)){
                    mBottomSheetTv.setText(R.string.hide);
                    mBottomSheetTv.setCompoundDrawables(null, UIUtils.getCompoundDrawables(getApplicationContext(), R.drawable.ic_down_arrow), null, null);
                }else{
                    mBottomSheetTv.setText(R.string.show_calendar);
                    mBottomSheetTv.setBackgroundColor(Color.parseColor("#00000000"));
                    mBottomSheetTv.setCompoundDrawables(null, UIUtils.getCompoundDrawables(getApplicationContext(), R.drawable.ic_up_arrow), null, null);
                }
                // Stored last, so the next call compares against this offset.
                sheetSlideOffset = slideOffset;
            }
        });

        mCalendarView.setSelectSingleMode();

        // The month is zero-padded to two digits, so month 7 shows as 07 after the year and a
        // dash.
        mYearMonthTv.setText(String.format("%s-%02d", mCalendarView.getCurYear(), mCalendarView.getCurMonth()));

        mCalendarView.setOnMonthChangeListener((year, month) -> {
            Calendar calendar = new Calendar();
            calendar.setYear(year);
            calendar.setMonth(month);
            calendar.setDay(1);
            // Keeps the header in step with the month the calendar scrolls to.
            mYearMonthTv.setText(String.format("%s-%02d", year, month));
        });

        mCalendarView.setOnCalendarSelectListener(new CalendarView.OnCalendarSelectListener() {

            @Override
            public void onCalendarSelect(Calendar calendar, boolean isClick) {
                // Reads the calendar's current selection instead of the callback argument, formats
                // its millis with DateFormats.dateFormat and asks for the cached history of that
                // day.
                presenter.getCacheFeedPlanHistoryForDate(device.getUid(), TimeUtils.millis2String(mCalendarView.getSelectedCalendar().getTimeInMillis(), DateFormats.dateFormat));
            }

            @Override
            public void onCalendarOutOfRange(Calendar calendar) {
            }
        });

        // Tapping refresh on the feeder view re-requests the current plan;
        // getCurrentFeederPlanError ends the refresh state.
        mFeederView.setOnRefreshClickListener(() -> presenter.getCurrentFeedPlan(device.getUid()));
        mFeederView.refresh();
    }

    @Override
    public void onResume() {
        super.onResume();

        // onPostCreate runs before onResume, and the guard skips the requests while no presenter
        // has been set, as when the device check closed the screen before building one.
        if (presenter != null){
            // Requests the current plan (from the database and otherwise) and the history (cached
            // and not), all keyed by the device uid.
            presenter.getCurrentFeedPlanFromDB(device.getUid());
            presenter.getCurrentFeedPlan(device.getUid());
            presenter.getCacheFeedPlanHistory(device.getUid());
            presenter.getFeedPlanHistory(device.getUid());
        }
    }

    @Override
    public void setCalendarScheme(Map<String, Calendar> calendarItemMap) {
        mCalendarView.setSchemeDate(calendarItemMap);
        // After the marked days change, reloads the cached history for whichever day is selected,
        // formatting it with DateFormats.createDateFormat().
        presenter.getCacheFeedPlanHistoryForDate(device.getUid(), TimeUtils.millis2String(mCalendarView.getSelectedCalendar().getTimeInMillis(), DateFormats.createDateFormat()));
    }

    @Override
    public void setFeederHistory(FeedingHistoryItem item) {
        if (item == null){
            // A null item hides the whole history block.
            mHistoryLayout.setVisibility(View.GONE);
        }else {
            // The free amount is scaled by 0.01 for the text, so 100 becomes "1.0", while the raw
            // value is passed as the second argument.
            mFeederHistoryView.setData(String.valueOf(item.getFree() * 0.01), item.getFree());
            mHistoryLayout.setVisibility(View.VISIBLE);
            // The total adds the extra meals to the counted ones, so count 3 and addCount 1 give
            // 4.
            mHistoryTotalText.setText(getString(R.string.feed_history_total_mean, String.valueOf(item.getCount() + item.getAddCount())));
            mHistoryExecutedText.setText(getString(R.string.history_executed_format, String.valueOf(item.getTotal()), String.valueOf(item.getCount())));
            // The extra-meal line reuses the same format string as the total line.
            mHistoryExtraMealText.setText(getString(R.string.feed_history_total_mean, String.valueOf(item.getAddCount())));
        }
    }

    @Override
    public void setCurrentFeedPlan(FeedingHistoryItem item) {
        // Empty or missing plans count as no data, yet a non-null item still updates the progress
        // bar and feeder view below.
        boolean noData = item == null || item.getPlans() == null || item.getPlans().isEmpty();

        if (item != null){
            mMultiNodeProgressBar.setFeedProgress(item);

            mFeederView.setData(String.valueOf(item.getFree() * 0.01), item.getFree());
        }

        if (noData){
            mProgressTv.setText(getString(R.string.no_plans));
        }else{
            // When every planned meal is done, only the executed and planned counts are shown.
            if (item.getExecuted() == item.getPlanCount()){
                mProgressTv.setText(getString(R.string.plan_progress_format, String.valueOf(item.getExecuted()), String.valueOf(item.getPlanCount())));
            }else{
                // Otherwise getExecuted() serves as the index of the next pending plan, so it must
                // be below the list size. When it is not, the progress text is left as it was.
                if (item.getExecuted() < item.getPlans().size()){
                    try {
                        FeederPlanItemBean bean = item.getPlans().get(item.getExecuted());
                        // Hour and minute are zero-padded, so hour 8 and minute 5 give 08:05,
                        // which is appended after the counts.
                        String time = String.format("%02d:%02d", bean.getHour(), bean.getMinute());
                        String progress = getString(R.string.plan_progress_format, String.valueOf(item.getExecuted()), String.valueOf(item.getPlanCount()));
                        progress += getString(R.string.plan_today_progress_format, time);

                        mProgressTv.setText(progress);
                    }catch (Exception e){}
                }
            }
        }

        if (item != null){
            // Hidden when there are no plans, though its text is still updated.
            mFeedTotalTv.setVisibility(noData ? View.GONE : View.VISIBLE);
            mFeedTotalTv.setText(getString(R.string.feed_history_total_meal, String.valueOf(item.getTotal())));
        }
    }

    @Override
    public void getCurrentFeederPlanError(boolean noData, String error) {

        // Ends the feeder view's refresh state.
        mFeederView.refreshFinish();
    }

    @Override
    public void setPresenter(FeederPlanContract.Presenter presenter) {
        this.presenter = presenter;
    }
}

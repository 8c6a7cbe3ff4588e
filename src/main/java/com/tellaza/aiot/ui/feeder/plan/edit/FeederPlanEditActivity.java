/*
 * Screen for adding a plan entry, editing one, or scheduling an extra meal, chosen by the
 * handler_type intent extra. onPostCreate reads the device and plan from the intent, creates the
 * edit presenter and wires the amount list, then initViews sets up the screen for the mode and
 * finishes on an unknown one. Picks of time, amount and weekdays are written into planItem or the
 * extraMealMinute and packet fields, and each pick re-checks whether confirm may be pressed. On
 * confirm the result goes to the presenter: a whole plan bean for add and edit, an AddFeederBean
 * for an extra meal.
 */
package com.tellaza.aiot.ui.feeder.plan.edit;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.TimePickerView;
import com.tellaza.aiot.R;
import com.tellaza.aiot.data.bean.DeviceInfoBean;
import com.tellaza.aiot.data.bean.FeederPlanBean;
import com.tellaza.aiot.data.bean.FeederPlanItemBean;
import com.tellaza.aiot.data.mqtt.AddFeederBean;
import com.tellaza.aiot.ui.base.BaseActivity;
import com.tellaza.aiot.ui.widget.FeedAmountRecyclerView;
import com.tellaza.aiot.ui.widget.dialog.MultiChoiceDialog;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * Function: 喂食计划新增、编辑、额外喂食
 */
public class FeederPlanEditActivity extends BaseActivity implements FeederPlanEditContract.View {

    @BindView(R.id.feed_time_text)
    TextView mFeedTimeText;

    @BindView(R.id.meal_name_layout)
    View mMealNameLayout;
    @BindView(R.id.meal_text)
    TextView mMealNameText;

    @BindView(R.id.plan_repeat_time_layout)
    View mRepeatTimeView;
    @BindView(R.id.plan_repeat_time_text)
    TextView mRepeatTimeText;

    @BindView(R.id.feed_amount_text)
    TextView mFeedAmountText;

    @BindView(R.id.feed_amount_list)
    FeedAmountRecyclerView mFeedAmountRecyclerView;

    @BindView(R.id.feed_confirm_btn)
    Button mConfirmBtn;

    /**
     * Assigned only through setPresenter; while it is null, confirm clicks do nothing.
     */
    private FeederPlanEditContract.Presenter presenter;

    /**
     * Whole plan read from INTENT_EXTRA_DATA; add and edit build their request from it, and
     * without it confirm sends nothing in those modes.
     */
    private FeederPlanBean feederPlan;
    /**
     * The entry being built or edited; in edit mode it is the plan list's element at editPosition
     * itself, so later picks change that element.
     */
    private FeederPlanItemBean planItem;
    /**
     * 0:新增
     * 1:编辑
     * 2:额外喂食
     */
    private int handlerType;
    /**
     * 喂食计划项的位置
     * 编辑时值为相应的position
     */
    private int editPosition;
    /**
     * 额外喂食时间
     */
    private int extraMealMinute;
    /**
     * 当前份量
     */
    private int packet;

    /**
     * Day names from R.array.week_array; index i matches bit i of the week mask and checked[i] in
     * the day dialog.
     */
    private String[] weekNames;

    /**
     * Read from DEVICE_DATA; supplies the uid for every request.
     */
    private DeviceInfoBean deviceInfo;

    /**
     * Options of the extra-meal dialog; an option's index times 5 becomes extraMealMinute.
     */
    private String[] feedTimeOptions;

    /**
     * Defaults only; onPostCreate and initViews overwrite them.
     */
    public FeederPlanEditActivity() {
        planItem = new FeederPlanItemBean();
        handlerType = 0;
        editPosition = 0;
        extraMealMinute = 0;
        packet = 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_plan_edit);
        // Views must be bound here, before onPostCreate touches any view field.
        ButterKnife.bind(this);
        weekNames = getResources().getStringArray(R.array.week_array);
        feedTimeOptions = getResources().getStringArray(R.array.feeder_meal_interval);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Extras are read after onCreate has bound the views; a missing handler_type gives -1,
        // which initViews treats as unknown.
        deviceInfo = (DeviceInfoBean) getIntent().getSerializableExtra("DEVICE_DATA");
        feederPlan = (FeederPlanBean) getIntent().getSerializableExtra("INTENT_EXTRA_DATA");
        //0:新增 1:编辑 2:额外喂食
        handlerType = getIntent().getIntExtra("handler_type", -1);
        editPosition = getIntent().getIntExtra("edit_position", -1);
        //绑定presenter
        new FeederPlanEditPresenter(getApplicationContext(), this, getLifecycleProvider()).start();
        //初始化喂食液量列表
        mFeedAmountRecyclerView.setInitData(20, 0.008F);
        // position is zero-based, so the count is one higher: tapping the third row (position 2)
        // sets 3 packets in both planItem and packet.
        mFeedAmountRecyclerView.setOnItemClickListener((position, amount) -> {
            final int newPacket = position + 1;
            mFeedAmountText.setText(getString(R.string.text_plan_feed_amount, String.valueOf(newPacket)));
            this.planItem.setPacket(newPacket);
            this.packet = newPacket;
            //更新确定按钮状态
            updateConfirmButton();
        });
        //初始化界面
        initViews();
    }

    /**
     * 根据不能的操作显示不同的界面
     */
    private void initViews() {
        switch (handlerType) {
            case 0: {
                //新增
                setTitle(getString(R.string.text_plan_add_meal_edit));
                planItem = new FeederPlanItemBean();
                //-1表示尚未选择时间
                planItem.setHour(-1);
                packet = 1;
                //显示餐名
                mMealNameLayout.setVisibility(View.VISIBLE);
                break;
            }
            case 1: {
                //编辑
                setTitle(getString(R.string.text_plan_edit_meal_edit));
                mConfirmBtn.setText(getString(R.string.confirm));
                List<FeederPlanItemBean> items = this.feederPlan.getPlans();
                // The entry is loaded only when the list is long enough to hold editPosition.
                if (items != null && items.size() > editPosition) {
                    planItem = items.get(editPosition);
                    packet = planItem.getPacket();
                    // Amount rows are zero-based, so packet 3 selects row 2.
                    mFeedAmountRecyclerView.setSelectorPosition(packet - 1);
                    mFeedTimeText.setText(formatTime(planItem.getHour(), planItem.getMinute()));
                    mMealNameText.setText(planItem.getFeedName());
                }
                //显示餐次状态
                mMealNameLayout.setVisibility(View.VISIBLE);
                break;
            }
            case 2: {
                //额外喂食
                setTitle(getString(R.string.text_plan_extra_meal_edit));
                mConfirmBtn.setText(getString(R.string.confirm));
                //隐藏日期选择
                mRepeatTimeView.setVisibility(View.GONE);
                //设置默认时间为-1
                extraMealMinute = -1;
                packet = 1;
                break;
            }
            default:
                // Unknown modes, -1 included, close the screen; the code after the switch still
                // runs once, since finish does not return early.
                finish();
                break;
        }
        // Any exception from getWeeksStr is swallowed and the repeat text keeps its layout value.
        try {
            //根据参数显示不同的日期模式
            mRepeatTimeText.setText(planItem.getWeeksStr());
        } catch (Exception e) {
        }
        mFeedAmountText.setText(getString(R.string.text_plan_feed_amount, String.valueOf(planItem.getPacket())));
        //更新确定按钮状态
        updateConfirmButton();
    }

    /**
     * 更新确定按钮状态
     */
    private void updateConfirmButton() {
        // Each mode needs a nonzero packet plus its own time value: a picked hour (>= 0) for add,
        // extraMealMinute >= 0 for an extra meal. For edit the hour test always passes, since
        // String.valueOf of an int is never empty.
        boolean isConfirmBtnEnable = false;
        String hourStr = String.valueOf(planItem.getHour());
        switch (handlerType) {
            case 0:
                isConfirmBtnEnable = (planItem.getHour() >= 0 && packet != 0);
                break;
            case 1:
                isConfirmBtnEnable = (!hourStr.isEmpty() && packet != 0);
                break;
            case 2:
                isConfirmBtnEnable = (extraMealMinute >= 0 && packet != 0);
                break;
            default:
                // Unknown modes leave the button as it is.
                return;
        }
        mConfirmBtn.setEnabled(isConfirmBtnEnable);
    }

    @OnClick(R.id.feed_confirm_btn)
    void onConfirmClick() {
        if (presenter == null) {
            return;
        }
        //禁止多次点击
        mConfirmBtn.setEnabled(false);
        switch (handlerType) {
            case 0:
                if (feederPlan != null) {
                    // Add sends a clone of the plan with planItem appended at the end of its list.
                    FeederPlanBean planBean = feederPlan.clone();
                    planBean.getPlans().add(planItem);
                    presenter.addFeederPlan(deviceInfo.getUid(), planBean);
                }
                break;
            case 1:
                if (feederPlan != null) {
                    // Edit replaces the entry at editPosition in a clone with planItem.
                    FeederPlanBean planBean = feederPlan.clone();
                    planBean.getPlans().remove(editPosition);
                    planBean.getPlans().add(editPosition, planItem);
                    presenter.addFeederPlan(deviceInfo.getUid(), feederPlan);
                }
                break;
            case 2:
                // An extra meal sends code 83 and the string app/<uid> with the minute offset and
                // packet count picked in the dialogs; feederPlan is not needed.
                AddFeederBean addFeederBean = new AddFeederBean(83, "app/" + deviceInfo.getUid(), extraMealMinute, packet);
                presenter.extraMeal(deviceInfo.getUid(), addFeederBean);
                break;
            default:
                break;
        }
        //恢复状态
        mConfirmBtn.setEnabled(true);
    }

    /**
     * 时间点击
     */
    @OnClick(R.id.feed_time_layout)
    void onFeedTimeClick() {
        // Extra meals choose an offset from a list instead of a clock time.
        if (handlerType == 2) {
            //额外喂食
            //增加menu显示5分钟间隔选择
            new AlertDialog.Builder(this)
                    .setItems(feedTimeOptions, (dialog, which) -> {
                        // Offsets step by 5 from 0: the fourth option (which = 3) gives 15.
                        extraMealMinute = which * 5;
                        mFeedTimeText.setText(feedTimeOptions[which]);
                        updateConfirmButton();
                    })
                    .show();
        } else {
            //普通时间日期选择对话框
            Calendar calendar = Calendar.getInstance();
            // Other modes open the hour-and-minute picker preset to the current time.
            createTimePicker(calendar).show();
        }
    }

    /**
     * 时间模式点击
     */
    @OnClick(R.id.plan_repeat_time_layout)
    void onRepeatTimeClick() {
        // The week mask is read with bit i as day i; toBinaryString writes the highest bit first,
        // hence the reverse. Example: mask 6 gives "110", reversed "011", checking days 1 and 2.
        boolean[] weeks = new boolean[7];
        // data数据转换字符串
        StringBuilder binaryRepresentation = new StringBuilder(Integer.toBinaryString((int) planItem.getWeek()));
        //字符串隐射中，第0位反而是最后一位
        binaryRepresentation = binaryRepresentation.reverse();
        // Only as many days as the string has digits are set; the rest stay unchecked.
        for (int i = binaryRepresentation.length() - 1; i >= 0; i--) {
            weeks[i] = binaryRepresentation.charAt(i) == '1';
        }
        new MultiChoiceDialog.Builder(this)
                .setCheckData(weeks)
                .setData(Arrays.asList(weekNames), (checked) -> {
                    StringBuffer text = new StringBuffer();
                    int selectedDay = 0;
                    for (int i = 0; i < checked.length; i++) {
                        if (checked[i]) {
                            //有选中星期
                            selectedDay += Math.pow(2, i);
                            text.append(weekNames[i]);
                            text.append("\t");
                        }
                    }
                    // Seven days use bits 0 to 6, so the mask fits in the byte.
                    planItem.setWeek((byte) selectedDay);
                    mRepeatTimeText.setText(text);
                })
                .build()
                .show();
    }

    @Override
    public void setPresenter(FeederPlanEditContract.Presenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Only the hour and minute wheels are shown: the type array, like the labels, runs year,
     * month, day, hour, minute, second. On submit the time is written to planItem, the confirm
     * state refreshed and the meal name text reloaded from planItem.
     */
    private TimePickerView createTimePicker(Calendar calendar) {
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        //设置时间范围
        startDate.set(1900, 1, 1);
        // The range starts in 1900 at month index 1, February in java.util.Calendar, and ends at
        // the moment the picker is built.
        return new TimePickerBuilder(this, (date1, v) -> {
            // Date.getHours and getMinutes read the picked time in the default time zone.
            mFeedTimeText.setText(formatTime(date1.getHours(), date1.getMinutes()));
            planItem.setHour(date1.getHours());
            planItem.setMinute(date1.getMinutes());
            updateConfirmButton();
            mMealNameText.setText(planItem.getFeedName());
        })
                .setType(new boolean[]{false, false, false, true, true, false})
                .setCancelText(getString(R.string.cancel))
                .setSubmitText(getString(R.string.confirm))
                .setTitleSize(20)
                .setOutSideCancelable(true)
                .isCyclic(false)
                .setTitleColor(Color.BLACK)
                .setSubmitColor(getResources().getColor(android.R.color.white))
                .setCancelColor(getResources().getColor(android.R.color.white))
                .setTitleBgColor(getResources().getColor(R.color.battery_green))
                .setBgColor(getResources().getColor(android.R.color.white))
                .setDate(calendar)
                .setRangDate(startDate, endDate)
                .setLabel(getString(R.string.pickerview_year),
                        getString(R.string.pickerview_month),
                        getString(R.string.pickerview_day),
                        getString(R.string.pickerview_hours),
                        getString(R.string.pickerview_minutes),
                        getString(R.string.pickerview_seconds))
                .isCenterLabel(false)
                .isDialog(false)
                .build();
    }

    /**
     * Zero-pads both parts: (7, 5) gives "07:05"; it formats with the default locale, which the
     * lint suppression accepts.
     */
    @SuppressLint("DefaultLocale")
    private String formatTime(int hour, int minute) {
        return String.format("%02d:%02d", hour, minute);
    }

}

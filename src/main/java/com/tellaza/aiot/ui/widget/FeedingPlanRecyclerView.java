/*
 * Lists feeding plans as horizontal cards, followed by a footer card for adding a plan. setData
 * copies a history item's plans into the list the adapter already holds and refreshes it. The
 * adapter renders time, packet count, estimated weight and a status look for each card, and
 * reports taps and long taps on the status icon to the registered listeners. onTouchEvent adds a
 * stretch effect: dragging past the first or last card grows the padding on that edge, and lifting
 * the finger restores it. The orientation field picks which axis that stretch logic watches.
 */
package com.tellaza.aiot.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tellaza.aiot.R;
import com.tellaza.aiot.data.dbentity.FeedingHistoryItem;
import com.tellaza.aiot.data.bean.FeederPlanItemBean;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 *
 * 喂食计划界面
 */
public class FeedingPlanRecyclerView extends RecyclerView {

    private FeederPlanAdapter mAdapter;
    /**
     * Shared with the adapter as its backing list, so it is changed in place and never replaced.
     */
    private List<FeederPlanItemBean> mDataList = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;
    private OnItemLongClickListener mOnItemLongClickListener;

    // 0：按纵向拖动处理，1：按横向拖动处理
    private int orientation = 1;
    private FeedingHistoryItem mFeederHistoryBean;

    private View mAddFeederPlanView;

    public FeedingPlanRecyclerView(Context context) {
        super(context);
        init(null, -1);
    }


    private void initData(List<FeederPlanItemBean> dataList) {
        mAdapter = new FeederPlanAdapter(R.layout.listitem_feeder_plan, dataList);
        setAdapter(mAdapter);

        mAddFeederPlanView = new AddFeederPlanView(getContext()).getView();
        mAdapter.addFooterView(mAddFeederPlanView);

        mAddFeederPlanView.setOnClickListener(v -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onAddClick();
            }
        });
    }

    public int getorientation() {
        return orientation;
    }

    protected void init(AttributeSet attrs, int defStyle) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        // 0 is the horizontal orientation constant, so cards lay out left to right. setOrientation
        // below changes only the drag handling, not this direction.
        linearLayoutManager.setOrientation(0);
        setLayoutManager(linearLayoutManager);
        // Called from each constructor after super returns, when mDataList is already initialised,
        // so the adapter is bound to that same list.
        initData(mDataList);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Each gesture begins with firstTouch true. The first MOVE only records the start
        // coordinate and returns false without passing the event on, and later MOVE events compare
        // against downTouch.
        switch (e.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // On release or cancel, the stretched edges return to the stored base padding,
                // which is 0, and the next drag starts over.
                if (orientation == 0) {
                    setPadding(getPaddingLeft(), paddingTop, getPaddingRight(), paddingBottom);
                } else if (orientation == 1) {
                    setPadding(paddingLeft, getPaddingTop(), paddingRight, getPaddingBottom());
                }
                firstTouch = true;
                break;
            case MotionEvent.ACTION_MOVE:
                if (firstTouch) {
                    if (orientation == 0) {
                        downTouch = e.getY();
                    } else if (orientation == 1) {
                        downTouch = e.getX();
                    }
                    firstTouch = false;
                    return false;
                }
                float moveTouch = 0;
                if (orientation == 0) {
                    moveTouch = e.getY();
                    // At the start of the list, a pull of at least MOVE_VERTIFY px since the last
                    // event adds a quarter of it to the top padding; e.g. a 40 px step adds 10 px.
                    // A push of 10 px or more the other way snaps the padding back. At the end of
                    // the list the same applies to the bottom padding with the direction reversed.
                    if (!canScrollVertically(-1)) {
                        if (moveTouch - downTouch >= MOVE_VERTIFY) {
                            int divide = (int) ((moveTouch - downTouch)) / DEFAULT_DEVIDE;
                            setPadding(getPaddingLeft(), getPaddingTop() + divide, getPaddingRight(), getPaddingBottom());
                        } else if (moveTouch - downTouch <= -MOVE_VERTIFY) {
                            setPadding(getPaddingLeft(), paddingTop, getPaddingRight(), paddingBottom);
                        }
                    } else if (!canScrollVertically(1)) {
                        if (downTouch - moveTouch >= MOVE_VERTIFY) {
                            int divide = (int) ((downTouch - moveTouch)) / DEFAULT_DEVIDE;
                            setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom() + divide);
                        } else if (downTouch - moveTouch <= -MOVE_VERTIFY) {
                            setPadding(getPaddingLeft(), paddingTop, getPaddingRight(), paddingBottom);
                        }
                    } else {
                        // In the middle of the list, where both directions can scroll, any stretch
                        // is removed.
                        setPadding(getPaddingLeft(), paddingTop, getPaddingRight(), paddingBottom);
                    }
                } else if (orientation == 1) {
                    moveTouch = e.getX();
                    // Horizontal counterpart: the left padding grows when dragging right at the
                    // start, and the right padding grows when dragging left at the end.
                    if (!canScrollHorizontally(-1)) {
                        if (moveTouch - downTouch >= MOVE_VERTIFY) {
                            int divide = (int) ((moveTouch - downTouch)) / DEFAULT_DEVIDE;
                            setPadding(getPaddingLeft() + divide, getPaddingTop(), getPaddingRight(), getPaddingBottom());
                        } else if (moveTouch - downTouch <= -MOVE_VERTIFY) {
                            setPadding(paddingLeft, getPaddingTop(), paddingRight, getPaddingBottom());
                        }
                    } else if (!canScrollHorizontally(1)) {
                        if (downTouch - moveTouch >= MOVE_VERTIFY) {
                            int divide = (int) ((downTouch - moveTouch)) / DEFAULT_DEVIDE;
                            setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight() + divide, getPaddingBottom());
                        } else if (downTouch - moveTouch <= -MOVE_VERTIFY) {
                            setPadding(paddingLeft, getPaddingTop(), paddingRight, getPaddingBottom());
                        }
                    } else {
                        setPadding(paddingLeft, getPaddingTop(), paddingRight, getPaddingBottom());
                    }
                }
                // downTouch moves to the current point after every event, so each test measures
                // only the step since the previous MOVE. Steps under 10 px change nothing, even
                // when they add up to a long drag.
                downTouch = moveTouch;
                break;
        }
        return super.onTouchEvent(e);
    }

    @SuppressLint("DefaultLocale")
    protected void convertData(RecyclerView.ViewHolder holder, FeederPlanItemBean itemBean, int position) {
    }

    public void refresh() {
        mAdapter.notifyDataSetChanged();
    }

    /**
     * info must not be null. A null plan list keeps the current cards; otherwise the list is
     * replaced by the new plans and every card rebinds.
     */
    public void setData(FeedingHistoryItem info) {
        mFeederHistoryBean = info;
        List<FeederPlanItemBean> planList = info.getPlans();
        if (planList != null) {
            mDataList.clear();
            mDataList.addAll(planList);
            mAdapter.notifyDataSetChanged();
        }
    }


    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        this.mOnItemLongClickListener = listener;
    }

    /**
     * Divisor that turns a drag step into extra padding; 4 gives a quarter of the finger's
     * movement.
     */
    private static final int DEFAULT_DEVIDE = 4;

    /**
     * Minimum step in pixels, in either direction, before the stretch grows or snaps back.
     */
    private static final int MOVE_VERTIFY = 10;

    private float downTouch;
    private boolean firstTouch = true;


    /**
     * Base padding restored after a stretch. Nothing in this class changes these values from 0.
     */
    private int paddingTop = 0;
    private int paddingBottom = 0;
    private int paddingLeft = 0;
    private int paddingRight = 0;

    public void setOrientation(int ori) {
        // Any value other than 0 or 1 becomes 0, which selects the vertical branch of
        // onTouchEvent.
        if (ori != 0 && ori != 1) {
            ori = 0;
        }
        this.orientation = ori;
    }

    /**
     * Rebinds only the card at this adapter position.
     */
    public void refresh(int position) {
        mAdapter.notifyItemChanged(position);
    }

    public FeedingPlanRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, -1);
    }

    public FeedingPlanRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    public class FeederPlanAdapter extends BaseQuickAdapter<FeederPlanItemBean, BaseViewHolder> {

        public FeederPlanAdapter(int layoutResId, List<FeederPlanItemBean> list) {
            super(layoutResId, list);
        }

        @Override
        protected void convert(BaseViewHolder helper, FeederPlanItemBean item) {
            if (item == null) {
                return;
            }
            // Captured at bind time and used by both listeners below, so a card that moves without
            // rebinding still reports its old position.
            int position = helper.getLayoutPosition();
            // Shows the plan time as two-digit hour and minute, e.g. 7 and 5 give 07:05.
            helper.setText(R.id.tv_feeder_plan_time, String.format("%02d:%02d",
                    item.getHour(), item.getMinute()));
            helper.setText(R.id.tv_feeder_plan_count,
                    item.getFeedName() + ":"
                            + FeedingPlanRecyclerView.this.getContext().getString(R.string.feeder_plan_feeding_packets,
                            String.valueOf(item.getPacket())));
            // Estimates weight at 0.008 kg per packet with three decimals, e.g. 5 packets give ≈
            // 0.040kg.
            helper.setText(R.id.tv_feeder_plan_weight, "≈ " +
                    new DecimalFormat("#0.000")
                            .format(item.getPacket() * 0.008F)
                    + "kg");

            // Background for the on state, which the switch below overrides for statuses 0 to 3.
            // For any other status, only this background and the icon already in the view remain.
            helper.setBackgroundRes(R.id.layout_feeder_plan, item.getStatus() == 1 ?
                    R.drawable.layout_plan_white_background : R.drawable.layout_plan_white_background_close);

            switch (item.getStatus()) {
                case 0:
                    helper.setImageResource(R.id.iv_feeder_plan_status,
                            R.drawable.layout_plan_wait);
                    helper.setBackgroundRes(R.id.layout_feeder_plan, R.drawable.layout_plan_white_background_close);
                    break;
                case 1:
                    helper.setImageResource(R.id.iv_feeder_plan_status,
                            R.drawable.layout_plan_ing);
                    helper.setBackgroundRes(R.id.layout_feeder_plan, R.drawable.layout_plan_white_background);
                    break;
                case 2:
                    helper.setImageResource(R.id.iv_feeder_plan_status,
                            R.drawable.layout_plan_done);
                    helper.setBackgroundRes(R.id.layout_feeder_plan, R.drawable.image_plan_icon_undo);
                    break;
                case 3:
                    helper.setImageResource(R.id.iv_feeder_plan_status,
                            R.drawable.layout_plan_wait);
                    helper.setBackgroundRes(R.id.layout_feeder_plan, R.drawable.image_plan_icon_undo);
                    break;
            }
            // Only the status icon gets listeners here; the rest of the card sets none.
            helper.setOnClickListener(R.id.iv_feeder_plan_status, view -> {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(position);
                }
            });
            // Returns true only when a long-click listener is registered. Without one, the long
            // press is not consumed and a normal click can follow it.
            helper.setOnLongClickListener(R.id.iv_feeder_plan_status, v -> {
                if (mOnItemLongClickListener != null) {
                    mOnItemLongClickListener.onItemLongClick(position);
                    return true;
                }
                return false;
            });


        }
    }

    /**
     * onItemClick receives the card position from the status icon, and onAddClick fires from the
     * footer card.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);

        void onAddClick();
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(int position);
    }
}

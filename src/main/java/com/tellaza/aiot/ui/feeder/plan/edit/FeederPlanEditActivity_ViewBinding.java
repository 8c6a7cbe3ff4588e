/*
 * Connects FeederPlanEditActivity's annotated fields and click handlers to the views of its
 * layout, and undoes that on unbind. The constructor looks up each id in source, failing if a
 * required view is absent, fills the activity fields and attaches debounced click listeners that
 * call the three click methods. It keeps its own references to the clicked views so unbind can
 * detach the listeners after the activity's fields are cleared. unbind may run only once.
 */
package com.tellaza.aiot.ui.feeder.plan.edit;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tellaza.aiot.R;
import com.tellaza.aiot.ui.base.BaseActivity_ViewBinding;
import com.tellaza.aiot.ui.widget.FeedAmountRecyclerView;

public class FeederPlanEditActivity_ViewBinding extends BaseActivity_ViewBinding {
    /**
     * Cleared by unbind; null here marks the binding as already released.
     */
    private FeederPlanEditActivity target;

    /**
     * Held only so unbind can remove the click listeners.
     */
    private View viewConfirm;
    private View viewFeedTime;
    private View viewRepeatTime;

    public FeederPlanEditActivity_ViewBinding(final FeederPlanEditActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        // The description names the field in the error thrown when the id is missing from the
        // layout.
        target.mFeedTimeText = Utils.findRequiredViewAsType(source, R.id.feed_time_text, "field 'mFeedTimeText'", TextView.class);
        target.mMealNameLayout = Utils.findRequiredView(source, R.id.meal_name_layout, "field 'mMealNameLayout'");
        target.mMealNameText = Utils.findRequiredViewAsType(source, R.id.meal_text, "field 'mMealNameText'", TextView.class);
        // One lookup serves both the field and the click listener.
        view = Utils.findRequiredView(source, R.id.plan_repeat_time_layout, "field 'mRepeatTimeView' and method 'onRepeatTimeClick'");
        target.mRepeatTimeView = view;
        viewRepeatTime = view;
        // DebouncingOnClickListener drops further clicks on any debounced view until the main
        // thread has run once more, so a double tap calls onRepeatTimeClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onRepeatTimeClick();
            }
        });
        target.mRepeatTimeText = Utils.findRequiredViewAsType(source, R.id.plan_repeat_time_text, "field 'mRepeatTimeText'", TextView.class);
        target.mFeedAmountText = Utils.findRequiredViewAsType(source, R.id.feed_amount_text, "field 'mFeedAmountText'", TextView.class);
        target.mFeedAmountRecyclerView = Utils.findRequiredViewAsType(source, R.id.feed_amount_list, "field 'mFeedAmountRecyclerView'", FeedAmountRecyclerView.class);
        view = Utils.findRequiredView(source, R.id.feed_confirm_btn, "field 'mConfirmBtn' and method 'onConfirmClick'");
        // castView checks the type, so a view under this id that is not a Button fails here.
        target.mConfirmBtn = Utils.castView(view, R.id.feed_confirm_btn, "field 'mConfirmBtn'", Button.class);
        viewConfirm = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onConfirmClick();
            }
        });
        // feed_time_layout has no field; only its click listener is bound.
        view = Utils.findRequiredView(source, R.id.feed_time_layout, "method 'onFeedTimeClick'");
        viewFeedTime = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onFeedTimeClick();
            }
        });
    }

    @Override
    public void unbind() {
        FeederPlanEditActivity target = this.target;
        // A second unbind throws instead of passing silently.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mFeedTimeText = null;
        target.mMealNameLayout = null;
        target.mMealNameText = null;
        target.mRepeatTimeView = null;
        target.mRepeatTimeText = null;
        target.mFeedAmountText = null;
        target.mFeedAmountRecyclerView = null;
        target.mConfirmBtn = null;

        // The held views are separate references, so they still reach the listeners after the
        // activity's fields are nulled.
        viewRepeatTime.setOnClickListener(null);
        viewRepeatTime = null;
        viewConfirm.setOnClickListener(null);
        viewConfirm = null;
        viewFeedTime.setOnClickListener(null);
        viewFeedTime = null;

        // The base binding is released last.
        super.unbind();
    }
}

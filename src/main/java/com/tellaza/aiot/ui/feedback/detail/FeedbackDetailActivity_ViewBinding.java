/*
 * Connects FeedbackDetailActivity to its layout. The constructor looks up each view by id, stores
 * it in the activity's fields, and wires the two buttons to onUnsolvedClick and onResolvedClick;
 * unbind undoes all of this. A required lookup fails with the quoted description when an id is
 * absent, so the layout and the fields must stay in step. The base binding handles whatever
 * BaseActivity declares.
 */
package com.tellaza.aiot.ui.feedback.detail;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tellaza.aiot.R;
import com.tellaza.aiot.ui.base.BaseActivity_ViewBinding;

public class FeedbackDetailActivity_ViewBinding extends BaseActivity_ViewBinding {
    /**
     * Cleared in unbind, where null marks a binding that has already been released.
     */
    private FeedbackDetailActivity target;

    /**
     * Kept only so unbind can detach their click listeners.
     */
    private View resolvedView;
    private View unsolvedView;

    public FeedbackDetailActivity_ViewBinding(final FeedbackDetailActivity target, View source) {
        super(target, source);

        this.target = target;

        target.mReplyContentText = Utils.findRequiredViewAsType(source, R.id.reply_content_text, "field 'mReplyContentText'", TextView.class);
        target.mReplyTimeText = Utils.findRequiredViewAsType(source, R.id.reply_time_text, "field 'mReplyTimeText'", TextView.class);
        target.mContentText = Utils.findRequiredViewAsType(source, R.id.content_text, "field 'mContentText'", TextView.class);
        target.mTimeText = Utils.findRequiredViewAsType(source, R.id.time_text, "field 'mTimeText'", TextView.class);
        target.mBottomLayout = Utils.findRequiredView(source, R.id.bottom_layout, "field 'mBottomLayout'");
        View view;
        view = Utils.findRequiredView(source, R.id.unsolved_button, "method 'onUnsolvedClick'");
        unsolvedView = view;
        // The debouncing listener drops clicks that arrive in quick succession, so a single tap
        // sends a single status request.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onUnsolvedClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.resolved_button, "method 'onResolvedClick'");
        resolvedView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onResolvedClick();
            }
        });
    }

    @Override
    public void unbind() {
        final FeedbackDetailActivity target = this.target;
        // A second unbind throws here instead of reaching views that are already nulled.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mReplyContentText = null;
        target.mReplyTimeText = null;
        target.mContentText = null;
        target.mTimeText = null;
        target.mBottomLayout = null;

        unsolvedView.setOnClickListener(null);
        unsolvedView = null;
        resolvedView.setOnClickListener(null);
        resolvedView = null;

        // The superclass is unbound last, after this class has cleared its own fields and
        // listeners.
        super.unbind();
    }
}

/*
 * Binds FeederActivity's fields to views in its layout and routes the video area, the settings
 * button and the feeder button to onVideoClick, onSettingsClick and onFeederClick. Each required
 * lookup fails with the quoted field or method description if the id is missing or, for typed
 * lookups, if the view has a different class. unbind reverses every field assignment and listener,
 * then defers to BaseActivity_ViewBinding.
 */
package com.tellaza.aiot.ui.feeder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tellaza.aiot.R;
import com.tellaza.aiot.ui.base.BaseActivity_ViewBinding;
import com.tellaza.aiot.ui.widget.FeedingPlanRecyclerView;

public class FeederActivity_ViewBinding extends BaseActivity_ViewBinding {
    /**
     * Held so unbind can reach the activity, and set to null there to mark the binding as
     * released.
     */
    private FeederActivity target;

    /**
     * These three views are kept only so unbind can remove their click listeners.
     */
    private View videoLayoutView;
    private View settingsView;
    private View feederView;

    public FeederActivity_ViewBinding(final FeederActivity target, View source) {
        super(target, source);

        this.target = target;

        target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smart_refresh_layout, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
        target.mPlanRecyclerView = Utils.findRequiredViewAsType(source, R.id.feeding_plan_recycler_view, "field 'mPlanRecyclerView'", FeedingPlanRecyclerView.class);
        target.mSeekBar = Utils.findRequiredViewAsType(source, R.id.change_level_seek_bar, "field 'mSeekBar'", AppCompatSeekBar.class);
        target.mRemarkText = Utils.findRequiredViewAsType(source, R.id.remark_text, "field 'mRemarkText'", TextView.class);
        target.mTotalText = Utils.findRequiredViewAsType(source, R.id.total_text, "field 'mTotalText'", TextView.class);
        target.mExecutedText = Utils.findRequiredViewAsType(source, R.id.executed_text, "field 'mExecutedText'", TextView.class);
        target.mVideoCoverImg = Utils.findRequiredViewAsType(source, R.id.video_cover_img, "field 'mVideoCoverImg'", ImageView.class);
        target.mStatusImage = Utils.findRequiredViewAsType(source, R.id.status_img, "field 'mStatusImage'", ImageView.class);
        target.mLastLiveTimeText = Utils.findRequiredViewAsType(source, R.id.last_live_time_text, "field 'mLastLiveTimeText'", TextView.class);
        View view;
        // video_layout serves two roles: it fills mVideoLayout, whose visibility onPostCreate
        // sets, and it receives the click handler.
        view = Utils.findRequiredView(source, R.id.video_layout, "field 'mVideoLayout' and method 'onVideoClick'");
        target.mVideoLayout = view;
        videoLayoutView = view;
        // Debouncing drops taps that arrive in quick succession, so one tap opens one monitor
        // screen.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onVideoClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.settings_button, "method 'onSettingsClick'");
        settingsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSettingsClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.feeder_button, "method 'onFeederClick'");
        feederView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onFeederClick();
            }
        });
    }

    @Override
    public void unbind() {
        final FeederActivity target = this.target;
        // Guards against a second unbind, which would otherwise reach views that are already
        // nulled.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The fields are nulled so the activity stops referencing the view tree after unbinding.
        target.mSmartRefreshLayout = null;
        target.mPlanRecyclerView = null;
        target.mSeekBar = null;
        target.mRemarkText = null;
        target.mTotalText = null;
        target.mExecutedText = null;
        target.mVideoCoverImg = null;
        target.mStatusImage = null;
        target.mLastLiveTimeText = null;
        target.mVideoLayout = null;

        // The listeners are removed so these views no longer reach the activity through target.
        videoLayoutView.setOnClickListener(null);
        videoLayoutView = null;
        settingsView.setOnClickListener(null);
        settingsView = null;
        feederView.setOnClickListener(null);
        feederView = null;

        // The base binding is cleared last, after this class's own fields and listeners.
        super.unbind();
    }
}

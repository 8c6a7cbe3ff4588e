/*
 * Binds NetConfigDeviceResetActivity's tip text and Next button and routes Next clicks to its
 * onClick. The constructor runs during ButterKnife.bind in the activity's onCreate, so both fields
 * are set before onPostCreate uses mTipText. unbind reverses each step, including removing the
 * click listener it kept a handle to.
 */
package com.tellaza.aiot.ui.netconfig.sound;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tellaza.aiot.R;
import com.tellaza.aiot.ui.base.BaseActivity_ViewBinding;

public class NetConfigDeviceResetActivity_ViewBinding extends BaseActivity_ViewBinding {
    private NetConfigDeviceResetActivity target;

    private View nextClickView;

    public NetConfigDeviceResetActivity_ViewBinding(NetConfigDeviceResetActivity target, View source) {
        super(target, source);

        this.target = target;

        target.mTipText = Utils.findRequiredViewAsType(source, R.id.tip_text, "field 'mTipText'", TextView.class);
        // The button is looked up once as a View and then cast, so the same view both fills
        // mNextBtn and receives the listener.
        View next = Utils.findRequiredView(source, R.id.next_btn, "field 'mNextBtn' and method 'onClick'");
        target.mNextBtn = Utils.castView(next, R.id.next_btn, "field 'mNextBtn'", Button.class);

        nextClickView = next;
        // The debouncing listener drops a click that arrives before the main thread re-enables
        // clicks after the previous one, so a quick double tap does not start NetConfigActivity
        // twice.
        next.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick();
            }
        });
    }

    @Override
    public void unbind() {
        NetConfigDeviceResetActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTipText = null;
        target.mNextBtn = null;

        // Removing the listener releases the anonymous listener, which holds the activity.
        nextClickView.setOnClickListener(null);
        nextClickView = null;

        super.unbind();
    }
}

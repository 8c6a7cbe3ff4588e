/*
 * Binds the five views that NetConfigWithSoundActivity declares with @BindView. It wires the send,
 * next and other-mode buttons to onSendSoundClick, onNextClick and onOtherModeClick. Each
 * clickable view is kept in a field so unbind can remove its listener after nulling the activity's
 * view fields. The constructor runs during ButterKnife.bind in the activity's onCreate, so the
 * views exist by onPostCreate and by every click handler.
 */
package com.tellaza.aiot.ui.netconfig.sound;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tellaza.aiot.R;
import com.tellaza.aiot.ui.base.BaseActivity_ViewBinding;

public class NetConfigWithSoundActivity_ViewBinding extends BaseActivity_ViewBinding {
    private NetConfigWithSoundActivity target;

    private View sendClickView;
    private View nextClickView;
    private View otherModeClickView;

    public NetConfigWithSoundActivity_ViewBinding(NetConfigWithSoundActivity target, View source) {
        super(target, source);

        this.target = target;

        // findRequiredView throws when an id is missing from the layout, so the mismatch shows up
        // at bind time instead of on first use.
        target.mSetup1Layout = Utils.findRequiredView(source, R.id.setup_1_layout, "field 'mSetup1Layout'");
        target.mStatusText = Utils.findRequiredViewAsType(source, R.id.status_text, "field 'mStatusText'", TextView.class);
        target.mTipText = Utils.findRequiredViewAsType(source, R.id.tip_text, "field 'mTipText'", TextView.class);
        View send = Utils.findRequiredView(source, R.id.send_btn, "field 'mSendBtn' and method 'onSendSoundClick'");
        target.mSendBtn = Utils.castView(send, R.id.send_btn, "field 'mSendBtn'", Button.class);
        sendClickView = send;

        // The debounced listener drops a tap that arrives before the main thread re-enables
        // clicks. A fast double tap therefore cannot start the sound send twice before mSendBtn is
        // disabled.
        send.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSendSoundClick();
            }
        });

        View next = Utils.findRequiredView(source, R.id.next_btn, "field 'mNextBtn' and method 'onNextClick'");
        target.mNextBtn = Utils.castView(next, R.id.next_btn, "field 'mNextBtn'", Button.class);
        nextClickView = next;

        // Next goes through the same debouncing, so a double tap does not open
        // NetConfigWaitConnectActivity twice.
        next.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onNextClick();
            }
        });

        // The other-mode button has no field in the activity; it is looked up only to attach its
        // click handler.
        View otherMode = Utils.findRequiredView(source, R.id.other_mode_btn, "method 'onOtherModeClick'");
        otherModeClickView = otherMode;

        otherMode.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onOtherModeClick();
            }
        });
    }

    @Override
    public void unbind() {
        NetConfigWithSoundActivity target = this.target;
        // target is cleared first, so a second unbind throws instead of clearing fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSetup1Layout = null;
        target.mStatusText = null;
        target.mTipText = null;
        target.mSendBtn = null;
        target.mNextBtn = null;

        // Removing each listener releases the anonymous listeners, which hold the activity.
        sendClickView.setOnClickListener(null);
        sendClickView = null;

        nextClickView.setOnClickListener(null);
        nextClickView = null;

        otherModeClickView.setOnClickListener(null);
        otherModeClickView = null;

        super.unbind();
    }
}

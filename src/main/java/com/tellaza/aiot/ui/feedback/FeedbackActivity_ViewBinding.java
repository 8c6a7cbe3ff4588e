/*
 * Binds the feedback screen's views to FeedbackActivity fields and routes clicks and text changes
 * to its annotated methods. The constructor looks up each required view, casts it and attaches the
 * listeners. It keeps the views that carry listeners in its own fields so unbind can detach them.
 * unbind clears the target's fields, removes every listener and then delegates to the base
 * binding. A second call to unbind throws.
 */
package com.tellaza.aiot.ui.feedback;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tellaza.aiot.R;
import com.tellaza.aiot.ui.base.BaseActivity_ViewBinding;

public class FeedbackActivity_ViewBinding extends BaseActivity_ViewBinding {
    /**
     * Set by the constructor and cleared by unbind, which uses it to detect a repeat call.
     */
    private FeedbackActivity target;

    /**
     * Views that carry listeners are kept so unbind can detach from exactly the same instances.
     */
    private View rightTextView;
    private View deviceFaultyView;
    private View contentEditView;
    private TextWatcher contentTextWatcher;
    private View submitView;
    private View occTimeView;

    public FeedbackActivity_ViewBinding(FeedbackActivity target, View source) {
        super(target, source);
        this.target = target;

        View view;
        // findRequiredView fails with the given description if the layout lacks the id, so a
        // renamed id surfaces at bind time.
        view = Utils.findRequiredView(source, R.id.tv_right, "field 'mRightText' and method 'onRightClick'");
        target.mRightText = Utils.castView(view, R.id.tv_right, "field 'mRightText'", TextView.class);
        rightTextView = view;
        // DebouncingOnClickListener from ButterKnife drops repeated clicks that arrive in quick
        // succession, so a double tap does not fire the handler twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onRightClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_device_select, "field 'mDeviceFaultyText' and method 'onSelectDeviceClick'");
        target.mDeviceFaultyText = Utils.castView(view, R.id.tv_device_select, "field 'mDeviceFaultyText'", TextView.class);
        deviceFaultyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSelectDeviceClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.et_content, "field 'mContentEdit' and method 'onTextChanged'");
        target.mContentEdit = Utils.castView(view, R.id.et_content, "field 'mContentEdit'", EditText.class);
        contentEditView = view;
        // Only onTextChanged is forwarded, matching the TEXT_CHANGED callback on the activity
        // method. The other two callbacks are left empty.
        contentTextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
                target.onTextChanged(p0);
            }

            @Override
            public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
            }

            @Override
            public void afterTextChanged(Editable p0) {
            }
        };
        ((TextView) view).addTextChangedListener(contentTextWatcher);
        // These views have no handlers, so they are only looked up and cast into fields.
        target.mContentCountText = Utils.findRequiredViewAsType(source, R.id.tv_content_length, "field 'mContentCountText'", TextView.class);
        target.mContactEdit = Utils.findRequiredViewAsType(source, R.id.et_contact, "field 'mContactEdit'", EditText.class);
        target.mOccTimeText = Utils.findRequiredViewAsType(source, R.id.tv_occ_time, "field 'mOccTimeText'", TextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_feedback, "field 'mRecyclerView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.btn_submit, "field 'mSubmitView' and method 'onSubmitClick'");
        target.mSubmitView = Utils.castView(view, R.id.btn_submit, "field 'mSubmitView'", TextView.class);
        submitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSubmitClick();
            }
        });
        // The occurrence-time row is bound only for its click; there is no field to assign.
        view = Utils.findRequiredView(source, R.id.layout_occ_time, "method 'onTimeClick'");
        occTimeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTimeClick();
            }
        });
    }

    @Override
    public void unbind() {
        FeedbackActivity target = this.target;
        // Guards against unbinding twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before anything else, so a later call hits the guard above.
        this.target = null;

        target.mRightText = null;
        target.mDeviceFaultyText = null;
        target.mContentEdit = null;
        target.mContentCountText = null;
        target.mContactEdit = null;
        target.mOccTimeText = null;
        target.mRecyclerView = null;
        target.mSubmitView = null;

        // Detaching listeners stops the views' listeners from keeping the activity reachable after
        // it is destroyed.
        rightTextView.setOnClickListener(null);
        rightTextView = null;
        deviceFaultyView.setOnClickListener(null);
        deviceFaultyView = null;
        ((TextView) contentEditView).removeTextChangedListener(contentTextWatcher);
        contentTextWatcher = null;
        contentEditView = null;
        submitView.setOnClickListener(null);
        submitView = null;
        occTimeView.setOnClickListener(null);
        occTimeView = null;

        // The base binding is unbound last, after this class's own fields are cleared.
        super.unbind();
    }
}

/*
 * Binds AlarmAutoArmEditorActivity to its layout. Each required view is looked up in the given
 * root, cast and stored in the activity's field, and the clickable ones get debouncing listeners
 * that call the matching activity handler. The four clickable views are also kept here so that
 * unbind can detach their listeners. unbind then clears the activity fields, and calling it a
 * second time throws.
 */
package com.tellaza.aiot.ui.alarm.set.arm.editor;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tellaza.aiot.R;
import com.tellaza.aiot.ui.base.BaseActivity_ViewBinding;
import com.tellaza.aiot.ui.widget.button.CombinationButton;

public class AlarmAutoArmEditorActivity_ViewBinding extends BaseActivity_ViewBinding {
    private AlarmAutoArmEditorActivity target;

    /**
     * Kept only so unbind can remove the click listeners.
     */
    private View timeBtnView;
    private View typeBtnView;
    private View confirmBtnView;
    private View repeatTimeView;

    public AlarmAutoArmEditorActivity_ViewBinding(AlarmAutoArmEditorActivity target, View view) {
        super(target, view);
        this.target = target;

        // Reused for each clickable view in turn.
        View view1;
        view1 = Utils.findRequiredView(view, R.id.time_btn, "field 'mTimeBtn' and method 'onTimeClick'");
        target.mTimeBtn = Utils.castView(view1, R.id.time_btn, "field 'mTimeBtn'", CombinationButton.class);
        timeBtnView = view1;
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTimeClick();
            }
        });
        // The summary text has no handler, so it is bound without a listener.
        target.mRepeatTimeText = Utils.findRequiredViewAsType(view, R.id.repeat_time_text, "field 'mRepeatTimeText'", TextView.class);

        view1 = Utils.findRequiredView(view, R.id.type_btn, "field 'mTypeBtn' and method 'onTypeClick'");
        target.mTypeBtn = Utils.castView(view1, R.id.type_btn, "field 'mTypeBtn'", CombinationButton.class);
        typeBtnView = view1;
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTypeClick();
            }
        });
        view1 = Utils.findRequiredView(view, R.id.confirm_btn, "field 'mConfirmBtn' and method 'onSaveClick'");
        target.mConfirmBtn = Utils.castView(view1, R.id.confirm_btn, "field 'mConfirmBtn'", Button.class);
        confirmBtnView = view1;
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSaveClick();
            }
        });
        // This row is only clickable; no activity field holds it.
        view1 = Utils.findRequiredView(view, R.id.repeat_time_btn, "method 'onRepeatTimeClick'");
        repeatTimeView = view1;
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onRepeatTimeClick();
            }
        });
    }


    @Override
    public void unbind() {
        AlarmAutoArmEditorActivity target = this.target;
        // Clearing target first makes a second unbind fail at once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTimeBtn = null;
        target.mRepeatTimeText = null;
        target.mTypeBtn = null;
        target.mConfirmBtn = null;

        timeBtnView.setOnClickListener(null);
        timeBtnView = null;
        typeBtnView.setOnClickListener(null);
        typeBtnView = null;
        confirmBtnView.setOnClickListener(null);
        confirmBtnView = null;
        repeatTimeView.setOnClickListener(null);
        repeatTimeView = null;

        // The base binding is unbound last, after this class's own views.
        super.unbind();
    }
}

/*
 * Connects the editor activity's layout to its button fields and click handlers, and undoes that
 * wiring on unbind. The constructor looks up each required view and casts the three field views to
 * CombinationButton. It keeps every view so unbind can detach its listener, and it routes clicks
 * through debouncing listeners to the matching handler.
 */
package com.tellaza.aiot.ui.alarm.contact.editor;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tellaza.aiot.R;
import com.tellaza.aiot.ui.base.BaseActivity_ViewBinding;
import com.tellaza.aiot.ui.widget.button.CombinationButton;

public class AlarmContactEditorActivity_ViewBinding extends BaseActivity_ViewBinding {
    private AlarmContactEditorActivity target;

    private View nameButtonView;
    private View numberButtonView;
    private View typeButtonView;
    private View saveButtonView;

    @UiThread
    public AlarmContactEditorActivity_ViewBinding(AlarmContactEditorActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        // findRequiredView fails if the id is absent from the layout, and the quoted description
        // names the field and method that depend on that view.
        view = Utils.findRequiredView(source, R.id.btn_name, "field 'mNameBtn' and method 'onNameClick'");
        target.mNameBtn = Utils.castView(view, R.id.btn_name, "field 'mNameBtn'", CombinationButton.class);
        nameButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onNameClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_number, "field 'mNumberBtn' and method 'onNumberClick'");
        target.mNumberBtn = Utils.castView(view, R.id.btn_number, "field 'mNumberBtn'", CombinationButton.class);
        numberButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onNumberClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_phone_type, "field 'mTypeBtn' and method 'onTypeClick'");
        target.mTypeBtn = Utils.castView(view, R.id.btn_phone_type, "field 'mTypeBtn'", CombinationButton.class);
        typeButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onTypeClick();
            }
        });
        // The save button is looked up only for its click handler; no field on the activity holds
        // it.
        view = Utils.findRequiredView(source, R.id.btn_save, "method 'onSaveClick'");
        saveButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSaveClick();
            }
        });
    }

    @Override
    public void unbind() {
        AlarmContactEditorActivity target = this.target;
        // Clearing target first makes a second unbind call fail with this exception instead of
        // touching views that were already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.mNameBtn = null;
        target.mNumberBtn = null;
        target.mTypeBtn = null;

        // Listeners are removed before the stored views are dropped so the buttons stop calling
        // into the activity after unbinding.
        nameButtonView.setOnClickListener(null);
        nameButtonView = null;
        numberButtonView.setOnClickListener(null);
        numberButtonView = null;
        typeButtonView.setOnClickListener(null);
        typeButtonView = null;
        saveButtonView.setOnClickListener(null);
        saveButtonView = null;

        // The superclass unbinds last, after this class's own bindings are cleared.
        super.unbind();
    }
}

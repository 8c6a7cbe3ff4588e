/*
 * Connects the password screen's views to its fields and handlers. The constructor finds the two
 * password buttons, casts them to CombinationButton and stores them, and gives each a click
 * listener that drops rapid repeat taps and calls its dialog handler. It also stores both EditText
 * fields and sends clicks on the save button to onSave; the save button is not stored in the
 * activity. unbind clears target first, so it works once, then nulls every activity field and
 * removes all three listeners.
 */
package com.tellaza.aiot.ui.alarm.set.password;

import android.view.View;
import android.widget.EditText;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tellaza.aiot.R;
import com.tellaza.aiot.ui.base.BaseActivity_ViewBinding;
import com.tellaza.aiot.ui.widget.button.CombinationButton;

public class AlarmPasswordActivity_ViewBinding extends BaseActivity_ViewBinding {
    private AlarmPasswordActivity target;

    /**
     * These three views are kept here because unbind must detach their click listeners; the save
     * view exists only here.
     */
    private View adminPasswordView;
    private View userPasswordView;
    private View saveView;

    public AlarmPasswordActivity_ViewBinding(final AlarmPasswordActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        // The view lookup fails when the id is absent from the layout, and the description names
        // the field and handler involved.
        view = Utils.findRequiredView(source, R.id.admin_password_btn, "field 'mAdminPasswordBtn' and method 'onAdminPasswordClick'");
        target.mAdminPasswordBtn = Utils.castView(view, R.id.admin_password_btn, "field 'mAdminPasswordBtn'", CombinationButton.class);
        adminPasswordView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAdminPasswordClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.user_password_btn, "field 'mUserPasswordBtn' and method 'onUserPasswordClick'");
        target.mUserPasswordBtn = Utils.castView(view, R.id.user_password_btn, "field 'mUserPasswordBtn'", CombinationButton.class);
        userPasswordView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onUserPasswordClick();
            }
        });
        // The edit fields only need to be found and typed, with no listener, so they are looked up
        // and cast in one call.
        target.mAdminEdit = Utils.findRequiredViewAsType(source, R.id.admin_password_et, "field 'mAdminEdit'", EditText.class);
        target.mUserEdit = Utils.findRequiredViewAsType(source, R.id.user_password_et, "field 'mUserEdit'", EditText.class);
        // The save button has no activity field; its listener calls onSave.
        view = Utils.findRequiredView(source, R.id.save_btn, "method 'onSave'");
        saveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSave();
            }
        });
    }

    @Override
    public void unbind() {
        AlarmPasswordActivity target = this.target;
        // A null target means unbind has already run, so a second call throws instead of
        // dereferencing null views.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mAdminPasswordBtn = null;
        target.mUserPasswordBtn = null;
        target.mAdminEdit = null;
        target.mUserEdit = null;

        // Removing the listeners drops their references to the activity before the views
        // themselves are released.
        adminPasswordView.setOnClickListener(null);
        adminPasswordView = null;
        userPasswordView.setOnClickListener(null);
        userPasswordView = null;
        saveView.setOnClickListener(null);
        saveView = null;

        super.unbind();
    }
}

/*
 * Holds a title, an input field and a limits text view bound by numeric resource id, with cancel
 * and confirm click handlers and an EditListener callback type for edited content.
 */
package com.tellaza.aiot.ui.custom;

import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

public class InputLimitsEditorDialog {

    /**
     * These ids must match the ones passed to the binding class's lookups.
     */
    @BindView(2131297021)
    TextView mTitleText;

    @BindView(2131296720)
    EditText mInputEdit;
    @BindView(2131296721)
    TextView mLimitsText;

    // Always fails with a NullPointerException.
    @OnClick(2131296391)
    public void onCancelClick() {
        throw null;
    }

    // Always fails with a NullPointerException.
    @OnClick(2131296395)
    public void onConfirmClick() {
        throw null;
    }

    public interface EditListener {
        void onEdit(String content);
    }
}

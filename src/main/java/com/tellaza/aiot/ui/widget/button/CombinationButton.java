/*
 * Inflates a fixed layout into itself and binds three children: a left text, a right text and a
 * check box. The constructor fills them from the cb_leftText, cb_rightText and cb_checkable
 * attributes, and the check box stays hidden unless cb_checkable is true. Checkable is implemented
 * by delegating to the check box, so isChecked reports its state even while it is hidden.
 */
package com.tellaza.aiot.ui.widget.button;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Checkable;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellaza.aiot.R;

/**
 * One settings row: a label on the left, a value on the right and, when cb_checkable is set, a
 * check mark. Taps go to the row's own click listener; the check mark only shows the state that
 * setChecked gives.
 */
public class CombinationButton extends LinearLayout implements Checkable {
    private TextView mLeftText;
    private TextView mRightText;
    private CheckBox mCheckBox;

    public CombinationButton(Context context) {
        // A null attribute set means every attribute takes its default: both texts stay empty and
        // the check box is hidden.
        this(context, null);
    }

    public CombinationButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this view as root attaches the layout's views as children, which is why
        // the findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.widget_combination_button, this);
        mLeftText = findViewById(R.id.combination_left_text);
        mRightText = findViewById(R.id.combination_right_text);
        mCheckBox = findViewById(R.id.combination_check);

        // The TypedArray is held only while the attributes are read and must be recycled
        // afterwards, which the last line does.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CombinationButton);
        mLeftText.setText(a.getString(R.styleable.CombinationButton_cb_leftText));
        mRightText.setText(a.getString(R.styleable.CombinationButton_cb_rightText));
        mCheckBox.setVisibility(a.getBoolean(R.styleable.CombinationButton_cb_checkable, false) ? View.VISIBLE : View.GONE);
        a.recycle();
    }

    public void setLeftText(String text) {
        mLeftText.setText(text);
    }

    public void setRightText(String text) {
        mRightText.setText(text);
    }

    public String getRightText() {
        // Returns the text as shown, e.g. "" when no text was set, since a TextView's text is
        // never null.
        return mRightText.getText().toString();
    }

    public void setRightTextColor(int color) {
        mRightText.setTextColor(color);
    }

    @Override
    public void setChecked(boolean checked) {
        mCheckBox.setChecked(checked);
    }

    @Override
    public boolean isChecked() {
        return mCheckBox.isChecked();
    }

    @Override
    public void toggle() {
        // Goes through setChecked, so an override of setChecked also sees toggles.
        setChecked(!isChecked());
    }
}

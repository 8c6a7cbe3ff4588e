// Stand-in for Android-PickerView's OptionsPickerView (not served): one wheel of options; submit
// reports the chosen index.
package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {
    private NumberPicker mWheel;
    private int mSelected;

    public OptionsPickerView(PickerOptions options) {
        super(options);
    }

    public void setPicker(List<T> optionsItems) {
        mColumns.removeAllViews();
        mWheel = addColumn(0, Math.max(0, optionsItems.size() - 1), mSelected, null);
        String[] shown = new String[Math.max(1, optionsItems.size())];
        shown[0] = "";
        for (int i = 0; i < optionsItems.size(); i++) {
            // Each item shows as String.valueOf here; Android-PickerView's wheel shows
            // getPickerViewText() for items that implement its IPickerViewData, and toString()
            // otherwise.
            shown[i] = String.valueOf(optionsItems.get(i));
        }
        mWheel.setDisplayedValues(shown);
    }

    public void setSelectOptions(int option1) {
        mSelected = option1;
        if (mWheel != null) {
            mWheel.setValue(Math.max(mWheel.getMinValue(), Math.min(mWheel.getMaxValue(), option1)));
        }
    }

    @Override
    protected void returnData(View submit) {
        if (mPickerOptions.optionsSelectListener != null && mWheel != null) {
            mPickerOptions.optionsSelectListener.onOptionsSelect(mWheel.getValue(), 0, 0, submit);
        }
    }
}

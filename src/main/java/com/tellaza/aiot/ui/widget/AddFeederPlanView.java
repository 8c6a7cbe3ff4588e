package com.tellaza.aiot.ui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.tellaza.aiot.R;

/**
 * The "add plan" card shown after the last feeding plan; its owner sets the click listener.
 */
public class AddFeederPlanView {
    private final View mView;

    public AddFeederPlanView(Context context) {
        mView = LayoutInflater.from(context).inflate(R.layout.layout_add_feeder_plan, null);
    }

    public View getView() {
        return mView;
    }
}

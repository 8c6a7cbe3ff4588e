/*
 * Connects a SingleChoiceItemDialog to its view. The title, RecyclerView and layout are looked up
 * as required views and written into the target, and the confirm and cancel views get debouncing
 * listeners that call onConfirmClick and onCancelClick. Those two views are kept so that unbind
 * can detach the listeners after clearing the fields; a repeated unbind throws.
 */
package com.tellaza.aiot.ui.custom.choice;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tellaza.aiot.R;

public class SingleChoiceItemDialog_ViewBinding implements Unbinder {
  private SingleChoiceItemDialog target;

  private View confirmView;

  private View cancelView;

  public SingleChoiceItemDialog_ViewBinding(final SingleChoiceItemDialog target, View source) {
    this.target = target;

    View view;
    target.mTitleText = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleText'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    // Uses the same numeric id that ChoiceViewHolder uses for its row layout, but the lookup is
    // made within this dialog's own view.
    target.mLayout = Utils.findRequiredView(source, 2131296669, "field 'mLayout'");
    view = Utils.findRequiredView(source, 2131296395, "method 'onConfirmClick'");
    confirmView = view;
    // Each listener captures the final target parameter, so it keeps calling into the dialog until
    // unbind removes it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onConfirmClick();
      }
    });
    view = Utils.findRequiredView(source, 2131296391, "method 'onCancelClick'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCancelClick();
      }
    });
  }

  @Override
  public void unbind() {
    SingleChoiceItemDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleText = null;
    target.mRecyclerView = null;
    target.mLayout = null;

    confirmView.setOnClickListener(null);
    confirmView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}

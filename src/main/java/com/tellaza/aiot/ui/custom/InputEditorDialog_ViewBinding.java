/*
 * Wires an InputEditorDialog to its inflated view. The title and edit field are looked up and
 * assigned. The confirm and cancel views have no fields of their own; they only get debouncing
 * click listeners that call onConfirmClick and onCancelClick. Those two views are kept so that
 * unbind can remove their listeners after clearing the target's fields, and a second unbind
 * throws.
 */
package com.tellaza.aiot.ui.custom;

import com.tellaza.aiot.R;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class InputEditorDialog_ViewBinding implements Unbinder {
  private InputEditorDialog target;

  private View confirmView;

  private View cancelView;

  public InputEditorDialog_ViewBinding(final InputEditorDialog target, View source) {
    this.target = target;

    View view;
    target.mTitleText = Utils.findRequiredViewAsType(source, R.id.input_editor_title, "field 'mTitleText'", TextView.class);
    target.mInputEdit = Utils.findRequiredViewAsType(source, R.id.input_editor_edit, "field 'mInputEdit'", EditText.class);
    // The description names only the method because this view is needed just to receive clicks.
    view = Utils.findRequiredView(source, R.id.input_editor_confirm, "method 'onConfirmClick'");
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onConfirmClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.input_editor_cancel, "method 'onCancelClick'");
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
    InputEditorDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleText = null;
    target.mInputEdit = null;

    // Removing the listeners drops the anonymous classes' captured references to target.
    confirmView.setOnClickListener(null);
    confirmView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}

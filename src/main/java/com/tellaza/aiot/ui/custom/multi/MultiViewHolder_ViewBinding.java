/*
 * Fills a MultiViewHolder's text and radio fields from the row view by id, and clears them in
 * unbind. No listeners are attached here; the row click is set by the adapter. A second unbind
 * throws.
 */
package com.tellaza.aiot.ui.custom.multi;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tellaza.aiot.R;

public class MultiViewHolder_ViewBinding implements Unbinder {
  private MultiViewHolder target;

  public MultiViewHolder_ViewBinding(MultiViewHolder target, View source) {
    this.target = target;

    target.mName = Utils.findRequiredViewAsType(source, R.id.text, "field 'mName'", TextView.class);
    target.mRadio = Utils.findRequiredViewAsType(source, R.id.radio, "field 'mRadio'", RadioButton.class);
  }

  @Override
  public void unbind() {
    MultiViewHolder target = this.target;
    // Null means the bindings were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mName = null;
    target.mRadio = null;
  }
}

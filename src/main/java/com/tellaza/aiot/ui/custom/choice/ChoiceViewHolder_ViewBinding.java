/*
 * Fills a ChoiceViewHolder's layout, name and radio fields from the row view, failing at once if
 * any of the three ids is absent, and nulls them again in unbind, which may run only once.
 */
package com.tellaza.aiot.ui.custom.choice;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tellaza.aiot.R;

public class ChoiceViewHolder_ViewBinding implements Unbinder {
  private ChoiceViewHolder target;

  public ChoiceViewHolder_ViewBinding(ChoiceViewHolder target, View source) {
    this.target = target;

    // mLayout is a plain View, so it needs no cast, unlike the two typed lookups below.
    target.mLayout = Utils.findRequiredView(source, 2131296669, "field 'mLayout'");
    target.mName = Utils.findRequiredViewAsType(source, R.id.text, "field 'mName'", TextView.class);
    target.mRadio = Utils.findRequiredViewAsType(source, 2131296817, "field 'mRadio'", RadioButton.class);
  }

  @Override
  public void unbind() {
    ChoiceViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLayout = null;
    target.mName = null;
    target.mRadio = null;
  }
}

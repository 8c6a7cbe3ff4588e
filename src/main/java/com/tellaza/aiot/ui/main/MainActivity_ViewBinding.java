/*
 * Binds MainActivity's navigation view on construction and clears it on unbind; a second unbind
 * throws.
 */
package com.tellaza.aiot.ui.main;

import android.view.View;

import butterknife.internal.Utils;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.tellaza.aiot.R;
import com.tellaza.aiot.ui.base.BaseActivity_ViewBinding;

public class MainActivity_ViewBinding extends BaseActivity_ViewBinding {
  private MainActivity target;

  public MainActivity_ViewBinding(MainActivity target, View source) {
    super(target, source);

    this.target = target;

    // Fails during binding if the layout has no BottomNavigationView with id navigation.
    target.mNavigation = Utils.findRequiredViewAsType(source, R.id.navigation, "field 'mNavigation'", BottomNavigationView.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNavigation = null;

    super.unbind();
  }
}

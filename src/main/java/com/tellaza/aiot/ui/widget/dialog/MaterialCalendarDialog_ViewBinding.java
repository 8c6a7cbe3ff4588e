/*
 * Connects MaterialCalendarDialog to its layout. It looks up the calendar and the progress bar
 * into the dialog's fields and routes taps on the OK and cancel views to the dialog's onClick
 * through debouncing listeners. unbind reverses this exactly once, clearing the fields and the
 * click listeners.
 */
package com.tellaza.aiot.ui.widget.dialog;

import android.view.View;

import androidx.core.widget.ContentLoadingProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.tellaza.aiot.R;

public class MaterialCalendarDialog_ViewBinding implements Unbinder {
  private MaterialCalendarDialog target;

  private View view7f09008b;

  private View view7f090087;

  /**
   * Searches the dialog's decor view, so the content view must already be set.
   */
  public MaterialCalendarDialog_ViewBinding(MaterialCalendarDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public MaterialCalendarDialog_ViewBinding(final MaterialCalendarDialog target, View source) {
    this.target = target;

    View view;
    target.mMaterialCalendarView = Utils.findRequiredViewAsType(source, R.id.materialCalendarView, "field 'mMaterialCalendarView'", MaterialCalendarView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ContentLoadingProgressBar.class);
    // Each clicked view is kept so that unbind can remove its listener later.
    view = Utils.findRequiredView(source, R.id.tv_ok, "method 'onClick'");
    view7f09008b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onClick'");
    view7f090087 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MaterialCalendarDialog target = this.target;
    // A second call throws rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMaterialCalendarView = null;
    target.mProgressBar = null;

    view7f09008b.setOnClickListener(null);
    view7f09008b = null;
    view7f090087.setOnClickListener(null);
    view7f090087 = null;
  }
}

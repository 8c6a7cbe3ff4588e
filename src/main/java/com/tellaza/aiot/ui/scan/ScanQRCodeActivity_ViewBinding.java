/*
 * Binds the scanner layout into ScanQRCodeActivity. The scan view, light icon, hint text and add
 * button are assigned to its fields, and the light icon, add button and album button get debounced
 * click handlers. The views that carry listeners are kept here so unbind can detach them before it
 * clears the fields; unbind may run only once.
 */
package com.tellaza.aiot.ui.scan;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.tellaza.aiot.R;
import com.tellaza.aiot.ui.base.BaseActivity_ViewBinding;

public class ScanQRCodeActivity_ViewBinding extends BaseActivity_ViewBinding {
  private ScanQRCodeActivity target;

  private View lightView;

  private View addButtonView;

  private View openAlbumView;

  public ScanQRCodeActivity_ViewBinding(final ScanQRCodeActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.mZxScan = Utils.findRequiredViewAsType(source, R.id.zx_scan, "field 'mZxScan'", ZXingView.class);
    view = Utils.findRequiredView(source, R.id.iv_light, "field 'mIvLight' and method 'onClick'");
    target.mIvLight = Utils.castView(view, R.id.iv_light, "field 'mIvLight'", AppCompatImageView.class);
    lightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The light icon calls the one-argument onClick with the tapped view, which the activity
        // checks by id.
        target.onClick(p0);
      }
    });
    target.mDeviceHintText = Utils.findRequiredViewAsType(source, R.id.tv_device_hint, "field 'mDeviceHintText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bt_add, "field 'mAddButton' and method 'onClick'");
    target.mAddButton = Utils.castView(view, R.id.bt_add, "field 'mAddButton'", Button.class);
    addButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The add button calls the no-argument onClick overload, which opens binding rather than
        // switching the torch.
        target.onClick();
      }
    });
    // The album button has no field on the activity, so openAlbumView is the only reference and is
    // kept for unbind.
    view = Utils.findRequiredView(source, R.id.bt_open_album, "method 'openAlbumClick'");
    openAlbumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openAlbumClick();
      }
    });
  }

  @Override
  public void unbind() {
    ScanQRCodeActivity target = this.target;
    // A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mZxScan = null;
    target.mIvLight = null;
    target.mDeviceHintText = null;
    target.mAddButton = null;

    lightView.setOnClickListener(null);
    lightView = null;
    addButtonView.setOnClickListener(null);
    addButtonView = null;
    openAlbumView.setOnClickListener(null);
    openAlbumView = null;

    super.unbind();
  }
}

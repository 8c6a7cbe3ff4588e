/*
 * Wires RoomEditorActivity to its layout. The constructor finds the required name field and save
 * button in source and sends debounced save clicks to onSaveClick. unbind detaches the listener
 * and clears the fields, and it may run only once.
 */
package com.tellaza.aiot.ui.device.room.edit;

import android.view.View;
import android.widget.EditText;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tellaza.aiot.R;
import com.tellaza.aiot.ui.base.BaseActivity_ViewBinding;

public class RoomEditorActivity_ViewBinding extends BaseActivity_ViewBinding {
  private RoomEditorActivity target;

  private View saveView;

  public RoomEditorActivity_ViewBinding(final RoomEditorActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredViewAsType fails at bind time if the id is missing or is not an EditText.
    target.mRoomNameEdit = Utils.findRequiredViewAsType(source, R.id.item_room_name, "field 'mRoomNameEdit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_save, "method 'onSaveClick'");
    saveView = view;
    // The debouncing listener drops rapid repeat taps, which limits duplicate save requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSaveClick();
      }
    });
  }

  @Override
  public void unbind() {
    RoomEditorActivity target = this.target;
    // A second unbind throws, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRoomNameEdit = null;

    saveView.setOnClickListener(null);
    saveView = null;

    super.unbind();
  }
}

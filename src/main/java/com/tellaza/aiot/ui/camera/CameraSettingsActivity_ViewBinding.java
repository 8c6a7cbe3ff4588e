/*
 * Connects the camera settings screen's layout to its activity. The constructor finds each
 * required view in source and stores the typed ones in the activity's button fields. It attaches a
 * debouncing click listener to each clickable one, which forwards to the matching activity
 * handler. The views that carry listeners are also kept in this binding's own fields, because
 * unbind needs them to detach those listeners after the activity's references are cleared.
 * Construction happens once, and unbind may run only once: a second call throws.
 */
package com.tellaza.aiot.ui.camera;

import com.tellaza.aiot.R;
import android.view.View;
import android.widget.ImageButton;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tellaza.aiot.ui.base.BaseActivity_ViewBinding;
import com.tellaza.aiot.ui.widget.button.CombinationButton;

public class CameraSettingsActivity_ViewBinding extends BaseActivity_ViewBinding {
   /**
    * Non-null from construction until unbind, which uses a null value here to detect a repeated
    * call.
    */
   private CameraSettingsActivity target;
   /**
    * Each of these fifteen view fields keeps a view whose click listener was set in the
    * constructor, so unbind can reset that listener to null; nothing else reads them.
    */
   private View sharedBtnView;
   private View deviceNameBtnView;
   private View deviceRoomBtnView;
   private View deviceMemberBtnView;
   private View devicePhoneBtnView;
   private View timeZoneBtnView;
   private View indicatorLightBtnView;
   private View alarmSetBtnView;
   private View deviceWifiBtnView;
   private View standbyWifiBtnView;
   private View deleteDeviceBtnView;
   private View deviceHelpBtnView;
   private View cameraSysSettingBtnView;
   private View resetBtnView;
   private View rebootDeviceBtnView;

   /**
    * Every findRequiredView throws when the id is absent from source, and the quoted description
    * is part of that error message, so a renamed id or handler fails while the screen is being
    * bound rather than on the first click.
    */
   public CameraSettingsActivity_ViewBinding(CameraSettingsActivity target, View source) {
      super(target, source);
      this.target = target;
      // One local view serves both as the field value and as the listener owner; castView throws
      // if it is not an ImageButton.
      View view = Utils.findRequiredView(source, R.id.btn_shared, "field 'mSharedBtn' and method 'onShareClick'");
      target.mSharedBtn = Utils.castView(view, R.id.btn_shared, "field 'mSharedBtn'", ImageButton.class);
      this.sharedBtnView = view;
      // DebouncingOnClickListener filters rapid repeated clicks, so a quick double tap normally
      // reaches onShareClick only once.
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View v) {
            target.onShareClick();
         }
      });
      // The UID button is bound for display only: it gets no listener and therefore has no entry
      // among the views unbind walks through.
      target.mDeviceUidBtn = Utils.findRequiredViewAsType(source, R.id.cbtn_device_uid, "field 'mDeviceUidBtn'", CombinationButton.class);
      // From here the same pattern repeats: the local view is reassigned, cast to
      // CombinationButton, stored in the target and in this binding's matching field, then given
      // its own listener.
      view = Utils.findRequiredView(source, R.id.cbtn_device_name, "field 'mDeviceNameBtn' and method 'onDeviceNameClick'");
      target.mDeviceNameBtn = Utils.castView(view, R.id.cbtn_device_name, "field 'mDeviceNameBtn'", CombinationButton.class);
      this.deviceNameBtnView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View v) {
            target.onDeviceNameClick();
         }
      });
      view = Utils.findRequiredView(source, R.id.cbtn_device_room, "field 'mDeviceRoomBtn' and method 'onDeviceRoomClick'");
      target.mDeviceRoomBtn = Utils.castView(view, R.id.cbtn_device_room, "field 'mDeviceRoomBtn'", CombinationButton.class);
      this.deviceRoomBtnView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View v) {
            target.onDeviceRoomClick();
         }
      });
      view = Utils.findRequiredView(source, R.id.cbtn_device_member, "field 'mDeviceMemberBtn' and method 'onDeviceMemberClick'");
      target.mDeviceMemberBtn = Utils.castView(view, R.id.cbtn_device_member, "field 'mDeviceMemberBtn'", CombinationButton.class);
      this.deviceMemberBtnView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View v) {
            target.onDeviceMemberClick();
         }
      });
      view = Utils.findRequiredView(source, R.id.cbtn_device_phone, "field 'mDevicePhoneBtn' and method 'onDevicePhoneClick'");
      target.mDevicePhoneBtn = Utils.castView(view, R.id.cbtn_device_phone, "field 'mDevicePhoneBtn'", CombinationButton.class);
      this.devicePhoneBtnView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View v) {
            target.onDevicePhoneClick();
         }
      });
      view = Utils.findRequiredView(source, R.id.cbtn_time_zone, "field 'mTimeZoneBtn' and method 'onTimeZoneClick'");
      target.mTimeZoneBtn = Utils.castView(view, R.id.cbtn_time_zone, "field 'mTimeZoneBtn'", CombinationButton.class);
      this.timeZoneBtnView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View v) {
            target.onTimeZoneClick();
         }
      });
      view = Utils.findRequiredView(source, R.id.cbtn_indicator_light, "field 'mIndicatorLightBtn' and method 'onIndicatorLightClick'");
      target.mIndicatorLightBtn = Utils.castView(view, R.id.cbtn_indicator_light, "field 'mIndicatorLightBtn'", CombinationButton.class);
      this.indicatorLightBtnView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View v) {
            target.onIndicatorLightClick();
         }
      });
      view = Utils.findRequiredView(source, R.id.cbtn_alarm_set, "field 'mAlarmSetBtn' and method 'onAlarmSettingsClick'");
      target.mAlarmSetBtn = Utils.castView(view, R.id.cbtn_alarm_set, "field 'mAlarmSetBtn'", CombinationButton.class);
      this.alarmSetBtnView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View v) {
            target.onAlarmSettingsClick();
         }
      });
      // Like the UID button, the version button is display-only and gets no click handler.
      target.mDeviceVersionBtn = Utils.findRequiredViewAsType(source, R.id.cbtn_device_version, "field 'mDeviceVersionBtn'", CombinationButton.class);
      view = Utils.findRequiredView(source, R.id.cbtn_device_wifi, "field 'mDeviceWifiBtn' and method 'onWifiClick'");
      target.mDeviceWifiBtn = Utils.castView(view, R.id.cbtn_device_wifi, "field 'mDeviceWifiBtn'", CombinationButton.class);
      this.deviceWifiBtnView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View v) {
            target.onWifiClick();
         }
      });
      view = Utils.findRequiredView(source, R.id.cbtn_standby_wifi, "field 'mStandbyWifiBtn' and method 'onStandbyWifiClick'");
      target.mStandbyWifiBtn = Utils.castView(view, R.id.cbtn_standby_wifi, "field 'mStandbyWifiBtn'", CombinationButton.class);
      this.standbyWifiBtnView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View v) {
            target.onStandbyWifiClick();
         }
      });
      view = Utils.findRequiredView(source, R.id.cbtn_delete_device, "field 'mDeleteDeviceBtn' and method 'onDeleteDeviceClick'");
      target.mDeleteDeviceBtn = Utils.castView(view, R.id.cbtn_delete_device, "field 'mDeleteDeviceBtn'", CombinationButton.class);
      this.deleteDeviceBtnView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View v) {
            target.onDeleteDeviceClick();
         }
      });
      // The last four buttons have click handlers only: the activity keeps no fields for them, so
      // the view is held solely here and never cast.
      view = Utils.findRequiredView(source, R.id.cbtn_device_help, "method 'onDeviceHelpClick'");
      this.deviceHelpBtnView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View v) {
            target.onDeviceHelpClick();
         }
      });
      view = Utils.findRequiredView(source, R.id.cbtn_system_settings, "method 'onCameraSysSettingClick'");
      this.cameraSysSettingBtnView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View v) {
            target.onCameraSysSettingClick();
         }
      });
      view = Utils.findRequiredView(source, R.id.cbtn_device_reset, "method 'onResetClick'");
      this.resetBtnView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View v) {
            target.onResetClick();
         }
      });
      view = Utils.findRequiredView(source, R.id.cbtn_reboot_device, "method 'onRebootDeviceClick'");
      this.rebootDeviceBtnView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View v) {
            target.onRebootDeviceClick();
         }
      });
   }

   /**
    * Clears in a fixed order: first the target reference, so a repeated call throws, then the
    * thirteen activity fields, then the fifteen listeners, and finally the base binding. Adding a
    * clickable button means adding a field above and a matching pair of lines here, or its
    * listener stays attached.
    */
   @Override
   public void unbind() {
      CameraSettingsActivity target = this.target;
      if (target == null) {
         throw new IllegalStateException("Bindings already cleared.");
      } else {
         // Clearing this before anything else makes the null check above reject any later call,
         // even if a step below throws.
         this.target = null;
         target.mSharedBtn = null;
         target.mDeviceUidBtn = null;
         target.mDeviceNameBtn = null;
         target.mDeviceRoomBtn = null;
         target.mDeviceMemberBtn = null;
         target.mDevicePhoneBtn = null;
         target.mTimeZoneBtn = null;
         target.mIndicatorLightBtn = null;
         target.mAlarmSetBtn = null;
         target.mDeviceVersionBtn = null;
         target.mDeviceWifiBtn = null;
         target.mStandbyWifiBtn = null;
         target.mDeleteDeviceBtn = null;
         // Setting the listener to null drops the anonymous listener, which captures target, so
         // the views no longer lead back to the activity.
         this.sharedBtnView.setOnClickListener(null);
         this.sharedBtnView = null;
         this.deviceNameBtnView.setOnClickListener(null);
         this.deviceNameBtnView = null;
         this.deviceRoomBtnView.setOnClickListener(null);
         this.deviceRoomBtnView = null;
         this.deviceMemberBtnView.setOnClickListener(null);
         this.deviceMemberBtnView = null;
         this.devicePhoneBtnView.setOnClickListener(null);
         this.devicePhoneBtnView = null;
         this.timeZoneBtnView.setOnClickListener(null);
         this.timeZoneBtnView = null;
         this.indicatorLightBtnView.setOnClickListener(null);
         this.indicatorLightBtnView = null;
         this.alarmSetBtnView.setOnClickListener(null);
         this.alarmSetBtnView = null;
         this.deviceWifiBtnView.setOnClickListener(null);
         this.deviceWifiBtnView = null;
         this.standbyWifiBtnView.setOnClickListener(null);
         this.standbyWifiBtnView = null;
         this.deleteDeviceBtnView.setOnClickListener(null);
         this.deleteDeviceBtnView = null;
         this.deviceHelpBtnView.setOnClickListener(null);
         this.deviceHelpBtnView = null;
         this.cameraSysSettingBtnView.setOnClickListener(null);
         this.cameraSysSettingBtnView = null;
         this.resetBtnView.setOnClickListener(null);
         this.resetBtnView = null;
         this.rebootDeviceBtnView.setOnClickListener(null);
         this.rebootDeviceBtnView = null;
         // The base binding is released last, after every reference this subclass added.
         super.unbind();
      }
   }
}

/*
 * Wires the feeder camera settings layout to FeederCameraSettingActivity. The constructor looks up
 * each required view by id, stores it in the activity's field with a checked cast, and attaches a
 * debounced click listener that calls the matching activity handler. Views that are only displayed
 * get a field but no listener. The help and reset rows get a listener but no field. Each clickable
 * view is also kept in a private field so unbind can detach its listener; unbind clears everything
 * once, delegates to the base binding, and throws on a second call.
 */
package com.tellaza.aiot.ui.feeder.camera;

import android.view.View;
import android.widget.ImageButton;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tellaza.aiot.R;
import com.tellaza.aiot.ui.base.BaseActivity_ViewBinding;
import com.tellaza.aiot.ui.widget.button.CombinationButton;

/**
 * super(target, source) runs before any lookup here, and super.unbind() runs after all clearing
 * done in this class.
 */
public class FeederCameraSettingActivity_ViewBinding extends BaseActivity_ViewBinding {

    /**
     * Set to null by unbind; a null value is how a repeated unbind is detected.
     */
    private FeederCameraSettingActivity target;
    /**
     * This field and the ones below hold clickable views only so unbind can remove their
     * listeners; nothing else in this class reads them.
     */
    private View sharedBtnView;
    private View deviceNameBtnView;
    private View deviceRoomBtnView;
    private View deviceMemberBtnView;
    private View calibrationBtnView;
    private View timeZoneBtnView;
    private View ringBtnView;
    private View ringVolumeBtnView;
    private View speakVolumeBtnView;
    private View manualFeedingBtnView;
    private View indicatorLightBtnView;
    private View resolutionBtnView;
    private View recordModeBtnView;
    private View sdFormatBtnView;
    private View deviceWifiBtnView;
    private View standbyWifiBtnView;
    private View deleteDeviceBtnView;
    private View deviceHelpView;
    private View resetView;

    /**
     * source is the root view searched for every id. A missing id or a view of the wrong type
     * makes the lookup throw, with the quoted field and method names in the message, so a layout
     * mismatch fails at bind time rather than on first use.
     */
    public FeederCameraSettingActivity_ViewBinding(FeederCameraSettingActivity target, View source) {
        super(target, source);
        this.target = target;

        // Reused for each clickable lookup before being copied into its own field.
        View view;
        // findRequiredView is used here instead of findRequiredViewAsType because the untyped view
        // is also kept for removing the listener later.
        view = Utils.findRequiredView(source, R.id.set_share_btn, "field 'mSharedBtn' and method 'onShareClick'");
        target.mSharedBtn = Utils.castView(view, R.id.set_share_btn, "field 'mSharedBtn'", ImageButton.class);
        sharedBtnView = view;
        // DebouncingOnClickListener drops a click that arrives before clicks are re-enabled after
        // the previous one, so a fast double tap runs onShareClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onShareClick();
            }
        });
        // The UID row is display-only: bound as a field, with no click handler.
        target.mDeviceUidBtn = Utils.findRequiredViewAsType(source, R.id.set_device_uid_btn, "field 'mDeviceUidBtn'", CombinationButton.class);
        // Rename row; the same find, cast, store and listen sequence repeats for each clickable
        // row below.
        view = Utils.findRequiredView(source, R.id.set_device_name_btn, "field 'mDeviceNameBtn' and method 'onDeviceNameClick'");
        target.mDeviceNameBtn = Utils.castView(view, R.id.set_device_name_btn, "field 'mDeviceNameBtn'", CombinationButton.class);
        deviceNameBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onDeviceNameClick();
            }
        });
        // Room row, routed to onDeviceRoomClick.
        view = Utils.findRequiredView(source, R.id.set_device_room_btn, "field 'mDeviceRoomBtn' and method 'onDeviceRoomClick'");
        target.mDeviceRoomBtn = Utils.castView(view, R.id.set_device_room_btn, "field 'mDeviceRoomBtn'", CombinationButton.class);
        deviceRoomBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onDeviceRoomClick();
            }
        });
        // Member row, routed to onDeviceMemberClick.
        view = Utils.findRequiredView(source, R.id.set_device_member_btn, "field 'mDeviceMemberBtn' and method 'onDeviceMemberClick'");
        target.mDeviceMemberBtn = Utils.castView(view, R.id.set_device_member_btn, "field 'mDeviceMemberBtn'", CombinationButton.class);
        deviceMemberBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onDeviceMemberClick();
            }
        });
        // Desiccant state is display-only and gets no listener.
        target.mDesiccantBtn = Utils.findRequiredViewAsType(source, R.id.set_desiccant_state_btn, "field 'mDesiccantBtn'", CombinationButton.class);
        // Calibration row; the resource id must match the layout name exactly, or findRequiredView
        // throws.
        view = Utils.findRequiredView(source, R.id.set_calibraton_btn, "field 'mCalibrationBtn' and method 'onCalibrationClick'");
        target.mCalibrationBtn = Utils.castView(view, R.id.set_calibraton_btn, "field 'mCalibrationBtn'", CombinationButton.class);
        calibrationBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCalibrationClick();
            }
        });
        // Time zone row, routed to onTimeZoneClick.
        view = Utils.findRequiredView(source, R.id.set_time_zone_btn, "field 'mTimeZoneBtn' and method 'onTimeZoneClick'");
        target.mTimeZoneBtn = Utils.castView(view, R.id.set_time_zone_btn, "field 'mTimeZoneBtn'", CombinationButton.class);
        timeZoneBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTimeZoneClick();
            }
        });
        // Ring row, routed to onRingClick.
        view = Utils.findRequiredView(source, R.id.set_ring_btn, "field 'mRingBtn' and method 'onRingClick'");
        target.mRingBtn = Utils.castView(view, R.id.set_ring_btn, "field 'mRingBtn'", CombinationButton.class);
        ringBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onRingClick();
            }
        });
        // Ring volume row, routed to onRingVolumeClick.
        view = Utils.findRequiredView(source, R.id.set_ring_volume_btn, "field 'mRingVolumeBtn' and method 'onRingVolumeClick'");
        target.mRingVolumeBtn = Utils.castView(view, R.id.set_ring_volume_btn, "field 'mRingVolumeBtn'", CombinationButton.class);
        ringVolumeBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onRingVolumeClick();
            }
        });
        // Speaker volume row, routed to onSpeakVolumeClick.
        view = Utils.findRequiredView(source, R.id.set_speak_volume_btn, "field 'mSpeakVolumeBtn' and method 'onSpeakVolumeClick'");
        target.mSpeakVolumeBtn = Utils.castView(view, R.id.set_speak_volume_btn, "field 'mSpeakVolumeBtn'", CombinationButton.class);
        speakVolumeBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSpeakVolumeClick();
            }
        });
        // Manual feeding row, routed to onManualFeedingClick.
        view = Utils.findRequiredView(source, R.id.set_manual_feeding_btn, "field 'mManualFeedingBtn' and method 'onManualFeedingClick'");
        target.mManualFeedingBtn = Utils.castView(view, R.id.set_manual_feeding_btn, "field 'mManualFeedingBtn'", CombinationButton.class);
        manualFeedingBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onManualFeedingClick();
            }
        });
        // Indicator light row, routed to onIndicatorLightClick.
        view = Utils.findRequiredView(source, R.id.set_indicator_light_btn, "field 'mIndicatorLightBtn' and method 'onIndicatorLightClick'");
        target.mIndicatorLightBtn = Utils.castView(view, R.id.set_indicator_light_btn, "field 'mIndicatorLightBtn'", CombinationButton.class);
        indicatorLightBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onIndicatorLightClick();
            }
        });
        // Resolution row, routed to onResolutionClick.
        view = Utils.findRequiredView(source, R.id.set_resolution_btn, "field 'mResolutionBtn' and method 'onResolutionClick'");
        target.mResolutionBtn = Utils.castView(view, R.id.set_resolution_btn, "field 'mResolutionBtn'", CombinationButton.class);
        resolutionBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onResolutionClick();
            }
        });
        // The handler here is onRecordMode, without the Click suffix the other handlers use, so
        // renaming it in the activity means changing this call too.
        view = Utils.findRequiredView(source, R.id.set_record_mode_btn, "field 'mRecordModeBtn' and method 'onRecordMode'");
        target.mRecordModeBtn = Utils.castView(view, R.id.set_record_mode_btn, "field 'mRecordModeBtn'", CombinationButton.class);
        recordModeBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onRecordMode();
            }
        });
        // SD format row, routed to onSdCardFormatClick.
        view = Utils.findRequiredView(source, R.id.set_sd_format_btn, "field 'mSDFormatBtn' and method 'onSdCardFormatClick'");
        target.mSDFormatBtn = Utils.castView(view, R.id.set_sd_format_btn, "field 'mSDFormatBtn'", CombinationButton.class);
        sdFormatBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSdCardFormatClick();
            }
        });
        // Total space, free space and version rows are display-only and get no listeners, so
        // unbind only nulls their fields.
        target.mSDCardTotalBtn = Utils.findRequiredViewAsType(source, R.id.set_sd_card_total_btn, "field 'mSDCardTotalBtn'", CombinationButton.class);
        target.mSDCardFreeBtn = Utils.findRequiredViewAsType(source, R.id.set_sd_card_free_btn, "field 'mSDCardFreeBtn'", CombinationButton.class);
        target.mDeviceVersionBtn = Utils.findRequiredViewAsType(source, R.id.set_device_version_btn, "field 'mDeviceVersionBtn'", CombinationButton.class);
        // Device Wi-Fi row, routed to onWifiClick.
        view = Utils.findRequiredView(source, R.id.set_device_wifi_btn, "field 'mDeviceWifiBtn' and method 'onWifiClick'");
        target.mDeviceWifiBtn = Utils.castView(view, R.id.set_device_wifi_btn, "field 'mDeviceWifiBtn'", CombinationButton.class);
        deviceWifiBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onWifiClick();
            }
        });
        // Standby Wi-Fi row, routed to onStandbyWifiClick.
        view = Utils.findRequiredView(source, R.id.set_standby_wifi_btn, "field 'mStandbyWifiBtn' and method 'onStandbyWifiClick'");
        target.mStandbyWifiBtn = Utils.castView(view, R.id.set_standby_wifi_btn, "field 'mStandbyWifiBtn'", CombinationButton.class);
        standbyWifiBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onStandbyWifiClick();
            }
        });
        // Delete row, routed to onDeleteDeviceClick.
        view = Utils.findRequiredView(source, R.id.set_delete_device_btn, "field 'mDeleteDeviceBtn' and method 'onDeleteDeviceClick'");
        target.mDeleteDeviceBtn = Utils.castView(view, R.id.set_delete_device_btn, "field 'mDeleteDeviceBtn'", CombinationButton.class);
        deleteDeviceBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onDeleteDeviceClick();
            }
        });
        // Help and reset rows are bound only for clicks: the description names just a method and
        // no activity field is assigned, so unbind clears their listeners but nulls no target
        // field.
        view = Utils.findRequiredView(source, R.id.set_device_help_btn, "method 'onDeviceHelpClick'");
        deviceHelpView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onDeviceHelpClick();
            }
        });
        // Reset row, routed to onResetClick.
        view = Utils.findRequiredView(source, R.id.set_reset_btn, "method 'onResetClick'");
        resetView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onResetClick();
            }
        });
    }

    @Override
    public void unbind() {
        // target is copied to a local and the field cleared before any other work, so a second
        // unbind finds null and throws instead of clearing twice.
        FeederCameraSettingActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Nulls every view field assigned in the constructor, so the activity holds no references
        // into the released layout.
        target.mSharedBtn = null;
        target.mDeviceUidBtn = null;
        target.mDeviceNameBtn = null;
        target.mDeviceRoomBtn = null;
        target.mDeviceMemberBtn = null;
        target.mDesiccantBtn = null;
        target.mCalibrationBtn = null;
        target.mTimeZoneBtn = null;
        target.mRingBtn = null;
        target.mRingVolumeBtn = null;
        target.mSpeakVolumeBtn = null;
        target.mManualFeedingBtn = null;
        target.mIndicatorLightBtn = null;
        target.mResolutionBtn = null;
        target.mRecordModeBtn = null;
        target.mSDFormatBtn = null;
        target.mSDCardTotalBtn = null;
        target.mSDCardFreeBtn = null;
        target.mDeviceVersionBtn = null;
        target.mDeviceWifiBtn = null;
        target.mStandbyWifiBtn = null;
        target.mDeleteDeviceBtn = null;

        // Listeners are removed before the references are dropped. Each anonymous listener
        // captures the activity, so a listener left on a view would keep the activity reachable
        // from that view.
        sharedBtnView.setOnClickListener(null);
        sharedBtnView = null;
        deviceNameBtnView.setOnClickListener(null);
        deviceNameBtnView = null;
        deviceRoomBtnView.setOnClickListener(null);
        deviceRoomBtnView = null;
        deviceMemberBtnView.setOnClickListener(null);
        deviceMemberBtnView = null;
        calibrationBtnView.setOnClickListener(null);
        calibrationBtnView = null;
        timeZoneBtnView.setOnClickListener(null);
        timeZoneBtnView = null;
        ringBtnView.setOnClickListener(null);
        ringBtnView = null;
        ringVolumeBtnView.setOnClickListener(null);
        ringVolumeBtnView = null;
        speakVolumeBtnView.setOnClickListener(null);
        speakVolumeBtnView = null;
        manualFeedingBtnView.setOnClickListener(null);
        manualFeedingBtnView = null;
        indicatorLightBtnView.setOnClickListener(null);
        indicatorLightBtnView = null;
        resolutionBtnView.setOnClickListener(null);
        resolutionBtnView = null;
        recordModeBtnView.setOnClickListener(null);
        recordModeBtnView = null;
        sdFormatBtnView.setOnClickListener(null);
        sdFormatBtnView = null;
        deviceWifiBtnView.setOnClickListener(null);
        deviceWifiBtnView = null;
        standbyWifiBtnView.setOnClickListener(null);
        standbyWifiBtnView = null;
        deleteDeviceBtnView.setOnClickListener(null);
        deleteDeviceBtnView = null;
        deviceHelpView.setOnClickListener(null);
        deviceHelpView = null;
        resetView.setOnClickListener(null);
        resetView = null;

        // The base binding is released last, after every field of this class has been cleared.
        super.unbind();
    }
}

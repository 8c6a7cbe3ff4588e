/*
 * Collects a Wi-Fi SSID and password for a device, then either hands them back to the caller or
 * forwards them to the chosen setup screen. With no DEVICE_NET_CONFIG_TYPE extra the screen acts
 * as a save form and returns a WifiInfoBean as its result; types 0, 1 and 4 open AP, smart and
 * sound setup and pass the device extras through. The SSID field is filled from the scan-list
 * dialog, from the phone's current connection on connectivity broadcasts, or from the device's
 * standby Wi-Fi. Every edit of the name clears bssid, so any assignment to bssid must come after
 * setText. A broadcast receiver registered in onCreate and removed in onDestroy drives the list
 * refreshes and current-Wi-Fi updates.
 */
package com.tellaza.aiot.ui.netconfig;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.os.Build.VERSION;
import android.os.Build.VERSION_CODES;
import android.os.Bundle;
import android.provider.Settings;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tellaza.aiot.R;
import com.tellaza.aiot.data.bean.DeviceInfoBean;
import com.tellaza.aiot.data.bean.WifiInfoBean;
import com.tellaza.aiot.ui.base.BaseActivity;
import com.tellaza.aiot.ui.netconfig.sound.NetConfigWithSoundActivity;
import com.tellaza.aiot.ui.widget.dialog.ConfirmDialog;
import com.tellaza.aiot.ui.widget.dialog.WifiListDialog;
import com.tellaza.aiot.utils.NetworkUtils;
import com.tellaza.aiot.utils.Util;

public class NetConfigActivity extends BaseActivity {
    /**
     * Set to -1 when the extra is absent, which selects the save-and-return behaviour.
     */
    private Integer netConfigType;
    @BindView(R.id.mNextBtn)
    Button mNextBtn;
    @BindView(R.id.mPasswordShowImg)
    ImageView mPasswordShowImg;
    @BindView(R.id.mWifiNameEdit)
    EditText mWifiNameEdit;
    @BindView(R.id.mWifiPasswordEdit)
    EditText mWifiPasswordEdit;
    @BindView(R.id.net_config_5g_wifi_text)
    TextView mWifiTipText;
    /**
     * Null until registerWifiReceiver runs; unregistered in onDestroy.
     */
    private NetWorkReceiver networkReceiver;

    private WifiListDialog wifiListDialog;

    private boolean showPassword = false;

    private DeviceInfoBean deviceInfo;

    private WifiManager wifiManager;
    /**
     * BSSID for the name in the SSID field, or null once that name has been typed or edited. It
     * goes into the WifiInfoBean on send.
     */
    private String bssid;

    private void scanWifi() {
        if (this.wifiManager == null) {
            return;
        }
        this.wifiManager.getScanResults();
    }

    private void registerWifiReceiver() {
        this.networkReceiver = new NetWorkReceiver();
        IntentFilter filter = new IntentFilter();
        // Besides a custom "wifi_state" action, listens for the platform's scan-result, Wi-Fi
        // state, supplicant and connectivity broadcasts. Only scan results and connectivity
        // changes lead to work in NetWorkReceiver.
        filter.addAction("wifi_state");
        filter.addAction("android.net.wifi.SCAN_RESULTS");
        filter.addAction("android.net.wifi.STATE_CHANGE");
        filter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        filter.addAction("android.net.wifi.supplicant.STATE_CHANGE");
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(this.networkReceiver, filter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_net_config);
        ButterKnife.bind(this);
        // The location request is made before the receiver is registered; if permission is
        // granted, the GPS check follows.
        if (VERSION.SDK_INT >= VERSION_CODES.LOLLIPOP) {
            requestLocationPermission();
        }
        this.registerWifiReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Skips unregistering when no receiver was ever created.
        if (networkReceiver != null) {
            unregisterReceiver(networkReceiver);
        }
    }

    @OnClick({R.id.net_config_choice_wifi_down_icon})
    public void onDownClick() {
        // The dialog is built once and reused on later taps.
        if (wifiListDialog == null) {
            wifiListDialog = new WifiListDialog.Builder(this)
                    .setOnItemClickListener(result -> {
                        if (result == null) return;
                        // Only a list pick or a connected-Wi-Fi refresh sets bssid. A typed SSID
                        // clears it.
                        mWifiNameEdit.setText(result.SSID);
                        // Assigned after setText because setText fires onWiFiNameTextChanged,
                        // which sets bssid to null; swapping the two lines would lose the picked
                        // BSSID. A picked network also hides the 5 GHz warning and enables next.
                        bssid = result.BSSID;
                        mNextBtn.setEnabled(true);
                        mWifiTipText.setVisibility(View.GONE);

                    }).build();
        }
        wifiListDialog.show();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        this.netConfigType = getIntent().getIntExtra("DEVICE_NET_CONFIG_TYPE", -1);
        this.deviceInfo = (DeviceInfoBean) getIntent().getSerializableExtra("DEVICE_DATA");
        // Save mode swaps in the save title and button label; every other type shows the OK label.
        if (this.netConfigType == -1) {
            setTitle(R.string.repeat_config_title);
            mNextBtn.setText(R.string.save_label);
        } else {
            mNextBtn.setText(R.string.operate_ok_label);
        }

        wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        // Prefills from the device's standby Wi-Fi only on first creation, leaving restored field
        // contents alone. The setText also clears bssid through the text watcher.
        if (this.deviceInfo != null && savedInstanceState == null) {
            mWifiNameEdit.setText(this.deviceInfo.getStandbyWifi());
            mWifiPasswordEdit.setText(this.deviceInfo.getStandbyPassword());
        }
    }

    @OnClick({R.id.mNextBtn})
    public void onSendClick() {

        // Both fields are trimmed, so a name made only of spaces counts as empty and the tap does
        // nothing.
        String password = mWifiPasswordEdit.getText().toString().trim();

        String ssid = mWifiNameEdit.getText().toString().trim();

        if (ssid.isEmpty()) {
            return;
        }

        // bssid may be null here when the name was typed by hand.
        WifiInfoBean wifiInfo = new WifiInfoBean(ssid, bssid, password);

        // An empty password asks for confirmation first. The save button goes on and also finishes
        // this screen after forwarding; the modify button only closes the dialog so the fields can
        // be edited.
        if (password.isEmpty()) {
            new ConfirmDialog.Builder(NetConfigActivity.this)
                    .setContentStr(getString(R.string.no_input_network_password_label))
                    .setConfirmStr(getString(R.string.save_label), dialog -> {
                        dialog.dismiss();
                        if (this.netConfigType == -1) {
                            // -1 is Activity.RESULT_OK; the caller receives the WifiInfoBean under
                            // RESULT_DATA.
                            setResult(-1, new Intent().putExtra("RESULT_DATA", wifiInfo));
                            finish();
                        } else {
                            jumpToNextConfig(wifiInfo);
                            finish();
                        }
                    })
                    .setCancel(getString(R.string.operate_modify_label), Dialog::dismiss)
                    .build().show();

        } else {
            if (this.netConfigType == -1) {
                setResult(-1, new Intent().putExtra("RESULT_DATA", wifiInfo));
                finish();
            } else {
                // Unlike the confirmed empty-password path, this screen stays open beneath the
                // next one.
                jumpToNextConfig(wifiInfo);
            }
        }

    }

    private void jumpToNextConfig(WifiInfoBean wifiInfo) {
        // Example: type 0 opens ApNetConfigActivity, which reads INTENT_EXTRA_DATA,
        // DEVICE_TYPE_DATA and DEVICE_NET_CONFIG_NOT_BIND under exactly these keys. Types 2 and 3,
        // and any value without a case, start nothing.
        switch (netConfigType) {
            case 0:
                Intent intent = new Intent(NetConfigActivity.this, ApNetConfigActivity.class)
                        .putExtra("INTENT_EXTRA_DATA", wifiInfo)
                        .putExtra("DEVICE_TYPE_DATA", getIntent().getSerializableExtra("DEVICE_TYPE_DATA"))
                        .putExtra("DEVICE_NET_CONFIG_NOT_BIND", getIntent().getSerializableExtra("DEVICE_NET_CONFIG_NOT_BIND"));
                startActivity(intent);
                break;
            case 1:
                Intent intent2 = new Intent(NetConfigActivity.this, WifiSmartNetConfigActivity.class)
                        .putExtra("INTENT_EXTRA_DATA", wifiInfo)
                        .putExtra("DEVICE_TYPE_DATA", getIntent().getSerializableExtra("DEVICE_TYPE_DATA"))
                        .putExtra("DEVICE_NET_CONFIG_NOT_BIND", getIntent().getSerializableExtra("DEVICE_NET_CONFIG_NOT_BIND"));
                startActivity(intent2);
                break;
            case 2:
                break;
            case 3:
                break;
            case 4:
                Intent intent5 = new Intent(NetConfigActivity.this, NetConfigWithSoundActivity.class)
                        .putExtra("INTENT_EXTRA_DATA", wifiInfo)
                        .putExtra("DEVICE_TYPE_DATA", getIntent().getSerializableExtra("DEVICE_TYPE_DATA"))
                        .putExtra("DEVICE_NET_CONFIG_NOT_BIND", getIntent().getSerializableExtra("DEVICE_NET_CONFIG_NOT_BIND"));
                startActivity(intent5);
                break;
        }
    }

    @OnClick({R.id.mPasswordShowImg})
    public void onShowPasswordClick() {
        // Toggles between masked and visible password input and swaps the eye icon to match;
        // showPassword records the current state.
        if (this.showPassword) {
            mPasswordShowImg.setImageResource(R.mipmap.icon_invisible);
            this.showPassword = false;
            mWifiPasswordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            return;
        }
        this.showPassword = true;
        mWifiPasswordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        mPasswordShowImg.setImageResource(R.mipmap.icon_visible);
    }

    @OnTextChanged(value = {R.id.mWifiNameEdit}, callback = OnTextChanged.Callback.TEXT_CHANGED)
    public void onWiFiNameTextChanged(CharSequence s) {
        // Any change, including a setText from code, drops the BSSID. Next is enabled only for a
        // name that is non-empty after trimming; for example, "  " leaves it disabled.
        bssid = null;
        mNextBtn.setEnabled(!s.toString().trim().isEmpty());
    }

    private void refreshCurrentWifi() {
        String apSSID;
        // Starts from the current bssid so that, when the phone is not on Wi-Fi, the value cleared
        // by the setText below is put back unchanged.
        String apBssid = this.bssid;
        if (NetworkUtils.isWifiConnected(getApplicationContext())) {
            String ssidTemp = NetworkUtils.getCurentWifiSSID(getApplicationContext());
            // Android reports "<unknown ssid>" when it withholds the SSID; that value becomes an
            // empty name.
            if (TextUtils.equals("<unknown ssid>", ssidTemp)) {
                ssidTemp = "";
            }
            // A non-empty SSID from Util takes precedence over the NetworkUtils value.
            String wifiId_int = Util.getCurrentWifiSSID(getApplicationContext());
            if (!wifiId_int.isEmpty()) {
                ssidTemp = Util.getCurrentWifiSSID(getApplicationContext());
            }
            apBssid = NetworkUtils.getWifiConnectedBssid(getApplicationContext());
            apSSID = ssidTemp;
        } else {
            apSSID = "";
        }
        // Setting the name first, since the text watcher also toggles the next button
        mWifiNameEdit.setText(apSSID);
        // Reassigned after setText, because the text watcher has just set bssid to null.
        this.bssid = apBssid;
        // On a 5 GHz connection the warning shows and next is disabled. Otherwise next is enabled
        // even if the name came back empty, and onSendClick then ignores the tap.
        if (NetworkUtils.is5G(getApplicationContext())) {
            mWifiTipText.setVisibility(View.VISIBLE);
        } else {
            mWifiTipText.setVisibility(View.GONE);
        }
        mNextBtn.setEnabled(!NetworkUtils.is5G(getApplicationContext()));
    }

    private void checkGpsEnabled() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // When GPS is off, shows a hint and opens location settings with request code 2;
        // onActivityResult only passes the result to the superclass.
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            showError(getString(R.string.open_location_service_hint));
            startActivityForResult(intent, 2);
        }
    }

    @SuppressLint({"CheckResult"})
    public void requestLocationPermission() {
        if (VERSION.SDK_INT >= VERSION_CODES.LOLLIPOP) {
            RxPermissions rxPermissions = new RxPermissions(this);
            // The subscription is bound to ON_DESTROY, so a permission answer that arrives after
            // the activity is destroyed is not delivered. A grant leads to the GPS check; a denial
            // only shows the hint.
            rxPermissions.request(Manifest.permission.ACCESS_FINE_LOCATION)
                    .compose(getLifecycleProvider().bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                    .subscribe(aBoolean -> {
                        if (aBoolean) {
                            checkGpsEnabled();
                        } else {
                            showError(getString(R.string.open_location_service_hint));
                        }
                    });
        }
    }

    /**
     * Acts on two of the registered actions: scan results refresh the Wi-Fi list dialog, and
     * connectivity changes refresh the SSID field. The other actions fall through with no effect.
     */
    public class NetWorkReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals("wifi_state", intent.getAction())) {
                intent.getIntExtra("wifi_state", 0);
            } else if (TextUtils.equals("android.net.wifi.SCAN_RESULTS", intent.getAction())) {
                // scanWifi returns early while wifiManager is null, and the list dialog is
                // refreshed only if it has been built.
                NetConfigActivity.this.scanWifi();
                if (NetConfigActivity.this.wifiListDialog != null)
                    NetConfigActivity.this.wifiListDialog.setRefresh();
            } else if (TextUtils.equals("android.net.wifi.STATE_CHANGE", intent.getAction())) {
            } else if (TextUtils.equals("android.net.wifi.WIFI_STATE_CHANGED", intent.getAction())) {
            } else if (TextUtils.equals("android.net.wifi.supplicant.STATE_CHANGE", intent.getAction())) {
            } else if (!TextUtils.equals("android.net.conn.CONNECTIVITY_CHANGE", intent.getAction())) {
            } else {
                if (intent.getAction().equals("android.net.conn.CONNECTIVITY_CHANGE")) {
                    // The refresh is skipped when device data was supplied or in save mode, so a
                    // prefilled standby Wi-Fi is not replaced by the current connection.
                    if (NetConfigActivity.this.deviceInfo == null && NetConfigActivity.this.netConfigType != -1) {
                        NetConfigActivity.this.refreshCurrentWifi();
                    }
                }
            }
        }
    }
}

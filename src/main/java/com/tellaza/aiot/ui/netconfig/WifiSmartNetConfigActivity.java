/*
 * Provisions a device's Wi-Fi using the network name, BSSID and password from a WifiInfoBean
 * extra, and finishes at once when that extra is missing. With mode 1, the next button runs
 * EsptouchConnectTask in the background and opens NetConfigWaitConnectActivity, which receives the
 * outcome through the global bus under the DEVICE_NET_CONFIG_RESULT tag. With mode 0,
 * WifiConfigTask sends the credentials over EspSocket to the Wi-Fi gateway address and shows its
 * progress and the reply in its own dialog. Both tasks read the ssid, bssid and password fields
 * set in onCreate.
 */
package com.tellaza.aiot.ui.netconfig;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.tellaza.aiot.R;
import com.tellaza.aiot.data.bean.WifiInfoBean;
import com.tellaza.aiot.data.mqtt.NetConfigResultBean;
import com.tellaza.aiot.esp.EspSocket;
import com.tellaza.aiot.esp8266.EsptouchTaskImpl;
import com.tellaza.aiot.esp8266.IEsptouchListener;
import com.tellaza.aiot.esp8266.IEsptouchResult;
import com.tellaza.aiot.esp8266.IEsptouchTask;
import com.tellaza.aiot.inject.AppInjector;
import com.tellaza.aiot.ui.device.bind.BindDeviceActivity;
import com.tellaza.aiot.ui.netconfig.select.SelectNetConfigActivity;

import java.util.List;

/**
 * Smart config activity
 */
public class WifiSmartNetConfigActivity extends Activity implements View.OnClickListener {
    private Button nextButton;
    private ImageButton backButton;
    private SharedPreferences prefs;

    /**
     * Forwards each result to showResult, which shows the toast through runOnUiThread because
     * toasts belong on the main thread.
     */
    private IEsptouchListener listener = new IEsptouchListener() {
        @Override
        public void onEsptouchResultAdded(final IEsptouchResult result) {
            showResult(result);
        }
    };

    private void showResult(final IEsptouchResult result) {
        runOnUiThread(() -> ToastUtils.showShort(result.getBssid() + " is connected to the wifi"));
    }

    private class EsptouchConnectTask extends AsyncTask<String, Void, List<IEsptouchResult>> {
        /**
         * Guards creation of the provisioning task; the lock is released before executeForResults
         * runs, so only construction is serialized.
         */
        private final Object lock = new Object();
        private IEsptouchTask esptouchTask;
        private IEsptouchResult firstResult;

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected List<IEsptouchResult> doInBackground(String... params) {
            synchronized (lock) {
                // The positional params follow the execute call in onClick: ssid, then bssid, then
                // password.
                String apSsid = params[0];
                String apBssid = params[1];
                String apPassword = params[2];

                Log.e("activity wifi", apBssid);

                esptouchTask = new EsptouchTaskImpl(apSsid, apBssid, apPassword, WifiSmartNetConfigActivity.this);
            } // synchronized
            // Runs on AsyncTask's background thread; the returned list is handed to onPostExecute
            // on the main thread.
            return esptouchTask.executeForResults(1);
        }

        @Override
        protected void onPostExecute(List<IEsptouchResult> result) {
            // Only the first entry decides the branch: a cancelled first result posts nothing, so
            // the waiting screen keeps counting down.
            firstResult = result.get(0);
            // check whether the task is cancelled
            if (!firstResult.isCancelled()) {
                if (firstResult.isSuc()) {
                    int count = 0;
                    // post at most this many results
                    final int maxDisplayCount = 2;
                    // Each entry is posted as a NetConfigResultBean with cmd 200 and its BSSID as
                    // the uid; the loop stops after two posts.
                    for (IEsptouchResult resultInList : result) {
                        AppInjector.component.globalBus().post("DEVICE_NET_CONFIG_RESULT", new NetConfigResultBean(200, resultInList.getBssid()));
                        count++;
                        if (count >= maxDisplayCount) {
                            break;
                        }
                    }
                } else {
                    // A failed first result posts cmd 1, which the waiting screen treats as
                    // failure because it is not 200.
                    AppInjector.component.globalBus().post("DEVICE_NET_CONFIG_RESULT", new NetConfigResultBean(1));
                }
            }
        }
    }

    private class WifiConfigTask extends AsyncTask<String, Void, Boolean> {
        private Dialog dialog;
        private View dialogView;
        private ImageView loadingIcon;
        private TextView statusText;
        private Button confirmButton;

        @Override
        protected void onPreExecute() {
            if (dialog == null)
                dialog = new Dialog(WifiSmartNetConfigActivity.this, R.style.dialog);

            dialogView = View.inflate(WifiSmartNetConfigActivity.this, R.layout.dialog_connecting, null);
            loadingIcon = dialogView.findViewById(R.id.icon_loader);
            statusText = dialogView.findViewById(R.id.txt_dialog_status);
            confirmButton = dialogView.findViewById(R.id.btn_dialog_confirm);
            confirmButton.setEnabled(true);

            Animation anim = AnimationUtils.loadAnimation(WifiSmartNetConfigActivity.this, R.anim.rotate_animation);
            loadingIcon.startAnimation(anim);

            // Back presses cannot close the dialog, so the confirm button is how the user leaves
            // it while sending.
            dialog.setCancelable(false);
            confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancelling the task, closing the socket and dismissing the dialog share one
                    // try block, and an exception from any of them is ignored so the click cannot
                    // crash the activity.
                    try {
                        WifiConfigTask.this.cancel(true);
                        EspSocket.close(false);
                        dismissDialog();
                    } catch (Exception ignored) {
                    }
                }
            });

            dialog.setContentView(dialogView);

            dialog.show();
        }

        private void dismissDialog() {
            if (dialog != null && dialog.isShowing())
                dialog.dismiss();
        }

        @Override
        protected Boolean doInBackground(String... params) {
            synchronized (this) {
                // Holds the task's own monitor while EspSocket sends the gateway address, ssid and
                // password, and returns whether the exchange succeeded.
                return EspSocket.sendAndReceive(params[0], params[1], params[2]);
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // The button is relabelled OK and rewired below, so after completion a tap closes the
            // dialog instead of cancelling.
            confirmButton.setText(getString(R.string.ok));
            if (result) {
                statusText.setText(getString(R.string.status_succ) + "\n" + getString(R.string.saving_device) + EspSocket.takeResponse() + "\n");
                // Saves the reply from EspSocket.takeResponse under plugid in the hobeian
                // preferences opened in onCreate.
                prefs.edit().putString("plugid", EspSocket.takeResponse()).apply();
            } else
                statusText.setText(getString(R.string.status_fail));
            loadingIcon.clearAnimation();
            loadingIcon.setVisibility(View.GONE);

            confirmButton.setOnClickListener(v -> {
                dismissDialog();
                if (result) {
                    // On success the tap also opens BindDeviceActivity with the reply as
                    // DEVICE_UID and the device type extra copied from this activity's intent.
                    startActivity(new Intent(WifiSmartNetConfigActivity.this, BindDeviceActivity.class)
                            .putExtra("DEVICE_UID", EspSocket.takeResponse())
                            .putExtra("DEVICE_TYPE_DATA", getIntent().getSerializableExtra("DEVICE_TYPE_DATA")));
                }
            });
        }
    }

    /**
     * Converts DhcpInfo's int address, stored lowest byte first, to dotted form: 0x0101A8C0 gives
     * 192.168.1.1. Masking each byte with 0xFF also drops the sign extension when a negative int
     * is widened to long.
     */
    String longToIp(long address) {
        return (address & 0xFF) + "." + ((address >> 8) & 0xFF) + "."
                + ((address >> 16) & 0xFF) + "." + ((address >> 24) & 0xFF);

    }

    private String ssid, localIp;
    private Dialog loadingDialog;

    private void dismissDialog() {
        if (loadingDialog != null && loadingDialog.isShowing())
            loadingDialog.dismiss();
    }

    private String bssid;
    private String password;
     int mode;
    private String deviceCount;
    private String gatewayIp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smart_config);
        ButterKnife.bind(this);
        initViews();
        bindListeners();
        // prefs is set in onCreate, before any click can start WifiConfigTask, which writes to it.
        prefs = getSharedPreferences("hobeian", MODE_PRIVATE);
        WifiInfoBean wifiInfo = (WifiInfoBean) getIntent().getSerializableExtra("INTENT_EXTRA_DATA");
        // Without the WifiInfoBean extra there are no credentials to send, so the activity closes
        // before setting any fields.
        if (wifiInfo == null) {
            finish();
            return;
        }
        ssid = wifiInfo.getSsid();
        bssid = wifiInfo.getBssid();
        password = wifiInfo.getPassword();
        deviceCount = "3";
        // mode 1 selects the EsptouchConnectTask path in onClick.
        mode = 1;

        dismissDialog();
    }

    @OnClick(R.id.device_config_wait_other_config_btn)
    public void onOtherModeClick() {
        startActivity(new Intent(this, SelectNetConfigActivity.class)
                .putExtra("INTENT_EXTRA_DATA", getIntent().getSerializableExtra("INTENT_EXTRA_DATA"))
                .putExtra("DEVICE_TYPE_DATA", getIntent().getSerializableExtra("DEVICE_TYPE_DATA"))
                .putExtra("DEVICE_NET_CONFIG_NOT_BIND", getIntent().getSerializableExtra("DEVICE_NET_CONFIG_NOT_BIND")));
        finish();
    }

    public void initViews() {
        backButton = (ImageButton) findViewById(R.id.smart_config_back);
        backButton.setOnClickListener(this);
        TextView title = (TextView) findViewById(R.id.smart_config_title);
        title.setOnClickListener(this);
        nextButton = (Button) findViewById(R.id.smart_config_next_btn);
        nextButton.setOnClickListener(this);
    }

    /**
     * Repeats the back and next listener assignments already made in initViews; setting the same
     * listener again changes nothing.
     */
    public void bindListeners() {
        backButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.smart_config_back:
                finish();
                break;
            case R.id.smart_config_next_btn:
                if (mode == 1) {
                    // The task and the waiting screen start together; in this code the task's
                    // result reaches that screen only through the bus post in onPostExecute.
                    new EsptouchConnectTask().execute(ssid, bssid, password, deviceCount);
                    startActivity(new Intent(this, NetConfigWaitConnectActivity.class)
                            .putExtra("INTENT_EXTRA_DATA", getIntent().getSerializableExtra("INTENT_EXTRA_DATA"))
                            .putExtra("DEVICE_TYPE_DATA", getIntent().getSerializableExtra("DEVICE_TYPE_DATA"))
                            .putExtra("DEVICE_NET_CONFIG_NOT_BIND", getIntent().getBooleanExtra("DEVICE_NET_CONFIG_NOT_BIND", false)));
                }
                if (mode == 0) {
                    // The DHCP gateway address is the target for WifiConfigTask; when it equals
                    // localIp, a note is shown and nothing is sent.
                    gatewayIp = longToIp(((WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE))
                            .getDhcpInfo().gateway);
                    System.out.println("getwayIpS1" + gatewayIp);
                    System.out.println("getwayIpS" + localIp);
                    if (localIp.equals(gatewayIp)) {
                        ToastUtils.showShort(getString(R.string.config_note));
                    } else
                        new WifiConfigTask().execute(gatewayIp, ssid, password);
                }
                break;
            default:
                break;
        }
    }
}

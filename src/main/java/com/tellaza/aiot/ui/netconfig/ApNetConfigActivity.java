/*
 * Walks the user through putting a device on Wi-Fi, using the credentials that the previous screen
 * passes in. The next button reads the phone's gateway address and runs ApConfigTask, which sends
 * the SSID and password through EspSocket on a background thread; when mode is 1 it runs
 * EsptouchTask instead. Each task shows its own dialog that cannot be dismissed, with a single
 * button. While work runs the button cancels it; once results arrive it becomes an OK button that
 * leads on to binding or to the main screen. The other-mode link hands the same extras to the mode
 * picker and closes this screen.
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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tellaza.aiot.R;
import com.tellaza.aiot.data.bean.DeviceTypeBean;
import com.tellaza.aiot.data.bean.WifiInfoBean;
import com.tellaza.aiot.esp.EspSocket;
import com.tellaza.aiot.esp8266.EsptouchTaskImpl;
import com.tellaza.aiot.esp8266.IEsptouchResult;
import com.tellaza.aiot.esp8266.IEsptouchTask;
import com.tellaza.aiot.ui.device.bind.BindDeviceActivity;
import com.tellaza.aiot.ui.main.MainActivity;
import com.tellaza.aiot.ui.netconfig.select.SelectNetConfigActivity;

import java.util.Iterator;
import java.util.List;

public class ApNetConfigActivity extends Activity implements View.OnClickListener {

    @BindView(R.id.tv_ap_config_tip1_text2)
    TextView mApConfigTip1Text2;
    @BindView(R.id.tv_ap_config_tip1_text3)
    TextView mApConfigTip1Text3;

    private ImageButton backButton;

    @BindView(R.id.tv_ap_config_tip1_text1)
    TextView mApConfigTipText1;

    private Button nextButton;

    private Dialog progressDialog;
    /**
     * Opened in onCreate; EsptouchTask writes the configured BSSID here under the key "plugid".
     */
    private SharedPreferences prefs;

    private String gatewayAddress;
    /**
     * Read from the DEVICE_NET_CONFIG_NOT_BIND extra; when true, a successful AP setup goes to the
     * main screen instead of the bind screen.
     */
    private boolean notBind = false;
    // 0 = AP mode, 1 = Esptouch mode
    int mode;
    private String password;

    private String ssid;
    private String bssid;
    private String extraParam;

    private void dismissDialog() {
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.iv_ble_net_config_title_back_btn:
                finish();
                return;
            case R.id.tv_ap_net_config_next_btn:
                if (this.mode == 1) {
                    // The four values are passed by position, and doInBackground reads only the
                    // first three (ssid, bssid, password). There is no return here, but the mode 0
                    // check below cannot also match.
                    new EsptouchTask().execute(new String[]{this.ssid, this.bssid, this.password, this.extraParam});
                }
                if (this.mode == 0) {
                    // A value set in the "aiot.ap.gateway" system property takes priority over the
                    // DHCP gateway. The int from getDhcpInfo() widens to long with sign extension,
                    // but ipToString masks each byte, so a negative int such as 0xC001A8C0 still
                    // formats correctly.
                    this.gatewayAddress = System.getProperty("aiot.ap.gateway") != null ? System.getProperty("aiot.ap.gateway") : ipToString(
                            ((WifiManager) getApplicationContext().getSystemService("wifi")).getDhcpInfo().gateway);
                    // Params are gateway, SSID and password, in the order doInBackground passes
                    // them to EspSocket.sendAndReceive.
                    new ApConfigTask().execute(new String[]{this.gatewayAddress, this.ssid, this.password});
                    return;
                }
                return;
            // Tapping the title opens the system Wi-Fi network picker; no result is awaited.
            case R.id.tv_ap_net_config_title:
                Intent intent = new Intent();
                intent.setAction("android.net.wifi.PICK_WIFI_NETWORK");
                startActivity(intent);
                return;
            default:
                return;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ap_net_config);
        ButterKnife.bind(this);
        // findViews must run before setListeners, because setListeners dereferences the two
        // buttons that findViews looks up.
        findViews();
        setListeners();
        // Mode 0 is MODE_PRIVATE.
        this.prefs = getSharedPreferences("hobeian", 0);

        WifiInfoBean wifiInfo = (WifiInfoBean) getIntent().getSerializableExtra("INTENT_EXTRA_DATA");

        DeviceTypeBean deviceInfo = (DeviceTypeBean) getIntent().getSerializableExtra("DEVICE_TYPE_DATA");
        this.notBind = getIntent().getBooleanExtra("DEVICE_NET_CONFIG_NOT_BIND", false);

        // Without Wi-Fi credentials there is nothing to send, so the screen closes at once.
        if (wifiInfo == null) {
            finish();
            return;
        }
        // By default the tip steps are numbered 2 and 3. For the three camera-like device types
        // the first tip is hidden and the same two tips are renumbered 1 and 2.
        mApConfigTip1Text2.setText(getString(R.string.ap_config_tip2_label, "2"));
        mApConfigTip1Text3.setText(getString(R.string.ap_config_tip3_label, "3"));
        if (deviceInfo != null) {
            if (deviceInfo.getDevType() == DeviceTypeBean.DEVICE_TYPE_CAMERA || deviceInfo.getDevType() == DeviceTypeBean.DEVICE_TYPE_FEEDER_VIDEO || deviceInfo.getDevType() == DeviceTypeBean.DEVICE_TYPE_PET_CAMERA) {
                mApConfigTipText1.setVisibility(View.GONE);
                mApConfigTip1Text2.setText(getString(R.string.ap_config_tip2_label, "1"));
                mApConfigTip1Text3.setText(getString(R.string.ap_config_tip3_label, "2"));
            }
        }
        wifiInfo.getGatewayIp();
        this.ssid = wifiInfo.getSsid();
        this.password = wifiInfo.getPassword();
        // Mode is set to 0 here, so the next button takes the ApConfigTask path.
        this.mode = 0;
        dismissDialog();
    }

    @OnClick({R.id.tv_ap_net_config_other_btn})
    public void onOtherModeClick() {
        // Forwards the three extras unchanged from this screen's own intent, then finishes so that
        // back from the picker does not return here.
        Intent intent = new Intent(this, SelectNetConfigActivity.class);
        intent.putExtra("INTENT_EXTRA_DATA", getIntent().getSerializableExtra("INTENT_EXTRA_DATA"));
        intent.putExtra("DEVICE_TYPE_DATA", getIntent().getSerializableExtra("DEVICE_TYPE_DATA"));
        intent.putExtra("DEVICE_NET_CONFIG_NOT_BIND", getIntent().getSerializableExtra("DEVICE_NET_CONFIG_NOT_BIND"));
        startActivity(intent);
        finish();
    }

    // Converts a little-endian IPv4 address to dotted notation
    String ipToString(long address) {
        return String.valueOf((int) (address & 255)) + "." + ((int) ((address >> 8) & 255)) + "." + ((int) ((address >> 16) & 255)) + "." + ((int) ((address >> 24) & 255));
    }

    public void setListeners() {
        this.backButton.setOnClickListener(this);
        this.nextButton.setOnClickListener(this);
    }

    public void findViews() {
        this.backButton = (ImageButton) findViewById(R.id.iv_ble_net_config_title_back_btn);
        this.nextButton = (Button) findViewById(R.id.tv_ap_net_config_next_btn);
        ((TextView) findViewById(R.id.tv_ap_net_config_title)).setOnClickListener(this);
    }

    /**
     * Sends the gateway, SSID and password through EspSocket off the UI thread and reports the
     * outcome in a dialog. Each click creates a new instance, so progressDialog and the view
     * fields belong to one run only.
     */
    private class ApConfigTask extends AsyncTask<String, Void, Boolean> {
        private Button actionButton;
        private View dialogView;
        private ImageView loadingIcon;
        private TextView messageText;
        private Dialog progressDialog;

        private void dismissDialog() {
            if (this.progressDialog != null && this.progressDialog.isShowing()) {
                this.progressDialog.dismiss();
            }
        }

        @Override
        protected void onPreExecute() {
            if (this.progressDialog == null) {
                this.progressDialog = new Dialog(ApNetConfigActivity.this, R.style.Dialog_No_Border);
            }
            this.dialogView = View.inflate(ApNetConfigActivity.this, R.layout.dialog_search_device, null);
            this.loadingIcon = (ImageView) this.dialogView.findViewById(R.id.iv_search_dialog_updating_icon);
            this.messageText = (TextView) this.dialogView.findViewById(R.id.tv_bind_device_dialog_name_label);
            this.actionButton = (Button) this.dialogView.findViewById(R.id.tv_dialog_confirm_btn);
            this.actionButton.setEnabled(true);
            Animation anim = AnimationUtils.loadAnimation(ApNetConfigActivity.this, R.anim.updating_anim);
            this.loadingIcon.startAnimation(anim);
            // Back and outside taps cannot dismiss the dialog; its button is the only way out.
            this.progressDialog.setCancelable(false);
            // While the task runs, the button cancels it with interruption, closes the EspSocket
            // connection and dismisses the dialog; exceptions from these calls are caught and
            // dropped. After a cancel, AsyncTask calls onCancelled instead of onPostExecute, so
            // the result view never appears.
            actionButton.setOnClickListener(v -> {
                try {
                    ApConfigTask.this.cancel(true);
                    EspSocket.close(false);
                    ApConfigTask.this.dismissDialog();
                } catch (Exception e) {
                }
            });
            this.progressDialog.setContentView(this.dialogView);
            this.progressDialog.show();
        }

        @Override
        protected Boolean doInBackground(String... params) {
            Boolean result;
            synchronized (this) {
                result = EspSocket.sendAndReceive(params[0], params[1], params[2]);
            }
            return result;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            this.actionButton.setText(ApNetConfigActivity.this.getString(R.string.operate_ok_label));
            // The response is taken whether or not the exchange succeeded. On success it is shown
            // as the device ID and passed on as DEVICE_UID.
            String uid = EspSocket.takeResponse();
            if (result.booleanValue()) {
                this.messageText.setText(ApNetConfigActivity.this.getString(R.string.ap_config_suc_text) + "\n" + ApNetConfigActivity.this.getString(R.string.device_id_label) + uid + "\n");
            } else {
                this.messageText.setText(ApNetConfigActivity.this.getString(R.string.ap_config_fail_text));
            }
            this.loadingIcon.clearAnimation();
            this.loadingIcon.setVisibility(View.GONE);
            // Replaces the cancel listener set in onPreExecute. On failure the button only closes
            // the dialog and the user stays here. On success it opens MainActivity and finishes
            // when notBind is set; otherwise it opens BindDeviceActivity with the UID and device
            // type, and this screen stays on the stack.
            this.actionButton.setOnClickListener(v -> {
                ApConfigTask.this.dismissDialog();
                if (result) {
                    if (ApNetConfigActivity.this.notBind) {
                        ApNetConfigActivity.this.startActivity(new Intent(ApNetConfigActivity.this, MainActivity.class));
                        ApNetConfigActivity.this.finish();
                    } else {
                        ApNetConfigActivity.this.startActivity(new Intent(ApNetConfigActivity.this, BindDeviceActivity.class).putExtra("DEVICE_UID", uid).putExtra("DEVICE_TYPE_DATA", ApNetConfigActivity.this.getIntent().getSerializableExtra("DEVICE_TYPE_DATA")));
                    }
                }
            });
        }
    }

    /**
     * Runs an Esptouch task for the given SSID, BSSID and password and shows the result in the
     * same kind of dialog as ApConfigTask.
     */
    private class EsptouchTask extends AsyncTask<String, Void, List<IEsptouchResult>> {
        private Button actionButton;
        private View dialogView;
        private IEsptouchResult firstResult;
        private ImageView loadingIcon;
        /**
         * Guards the construction of mTask in doInBackground.
         */
        private final Object lock;
        private TextView messageText;
        private Dialog progressDialog;
        private IEsptouchTask mTask;

        private EsptouchTask() {
            this.lock = new Object();
        }

        private void dismissDialog() {
            if (this.progressDialog != null && this.progressDialog.isShowing()) {
                this.progressDialog.dismiss();
            }
        }

        @Override
        protected void onPreExecute() {
            if (this.progressDialog == null) {
                this.progressDialog = new Dialog(ApNetConfigActivity.this, R.style.Dialog_No_Border);
            }
            this.dialogView = View.inflate(ApNetConfigActivity.this, R.layout.dialog_search_device, null);
            this.loadingIcon = (ImageView) this.dialogView.findViewById(R.id.iv_search_dialog_updating_icon);
            this.messageText = (TextView) this.dialogView.findViewById(R.id.tv_bind_device_dialog_name_label);
            this.actionButton = (Button) this.dialogView.findViewById(R.id.tv_dialog_confirm_btn);
            this.actionButton.setEnabled(true);
            Animation anim = AnimationUtils.loadAnimation(ApNetConfigActivity.this, R.anim.updating_anim);
            this.loadingIcon.startAnimation(anim);
            this.progressDialog.setCancelable(false);
            // mTask stays null until doInBackground has created it, so a cancel before then only
            // closes the dialog.
            actionButton.setOnClickListener(v -> {
                Log.i("IEsptouchTask", "progress dialog is canceled");
                if (EsptouchTask.this.mTask != null) {
                    EsptouchTask.this.mTask.interrupt();
                }
                EsptouchTask.this.dismissDialog();
            });
            this.progressDialog.setContentView(this.dialogView);
            this.progressDialog.show();
        }

        @Override
        protected List<IEsptouchResult> doInBackground(String... params) {
            synchronized (this.lock) {
                String ssid = params[0];
                String bssid = params[1];
                String password = params[2];
                Log.e("activity wifi", bssid);
                this.mTask = new EsptouchTaskImpl(ssid, bssid, password, ApNetConfigActivity.this);
            }
            // Calls executeForResults with an argument of 1; onPostExecute reads the returned list
            // from index 0 on.
            return this.mTask.executeForResults(1);
        }

        @Override
        protected void onPostExecute(List<IEsptouchResult> result) {
            // The first result alone decides whether the run counts as cancelled, successful or
            // failed.
            this.firstResult = (IEsptouchResult) result.get(0);
            this.actionButton.setText(ApNetConfigActivity.this.getString(R.string.operate_ok_label));
            // For a cancelled result the message and spinning icon are left as they are; only the
            // button text and listener change below.
            if (!this.firstResult.isCancelled()) {
                if (this.firstResult.isSuc()) {
                    int count = 0;
                    Iterator it = result.iterator();
                    // Each visited result overwrites both the message and the "plugid" preference,
                    // and the loop stops after two entries. Example: results A, B and C leave the
                    // message and the stored plugid showing B.
                    while (it.hasNext()) {
                        IEsptouchResult resultInList = (IEsptouchResult) it.next();
                        this.messageText.setText(ApNetConfigActivity.this.getString(R.string.ap_config_suc_text) + "\n" + ApNetConfigActivity.this.getString(R.string.device_id_label) + resultInList.getBssid() + "\n");
                        SharedPreferences.Editor edit = ApNetConfigActivity.this.prefs.edit();
                        String displayMessage = resultInList.getBssid();
                        edit.putString("plugid", displayMessage);
                        edit.apply();
                        count++;
                        if (count >= 2) {
                            break;
                        }
                    }
                } else {
                    this.messageText.setText(ApNetConfigActivity.this.getString(R.string.ap_config_fail_text));
                }
                this.loadingIcon.clearAnimation();
                this.loadingIcon.setVisibility(View.GONE);
            }
            // On success the first result's BSSID becomes DEVICE_UID for the bind screen; this
            // path does not check the notBind flag.
            this.actionButton.setOnClickListener(v -> {
                EsptouchTask.this.dismissDialog();
                if (EsptouchTask.this.firstResult.isSuc()) {
                    ApNetConfigActivity.this.startActivity(new Intent(ApNetConfigActivity.this, BindDeviceActivity.class).putExtra("DEVICE_UID", EsptouchTask.this.firstResult.getBssid()).putExtra("DEVICE_TYPE_DATA", ApNetConfigActivity.this.getIntent().getSerializableExtra("DEVICE_TYPE_DATA")));
                }
            });
        }
    }
}

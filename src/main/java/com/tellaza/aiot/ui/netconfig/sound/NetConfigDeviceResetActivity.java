/*
 * Shows a device type's reset instructions and, on Next, opens NetConfigActivity with the
 * device-type, config-type and not-bind extras this screen was started with. onPostCreate reads
 * those extras and closes the screen if the device type is missing. Back returns normally only
 * when the not-bind flag is set. Otherwise it goes to the device type list.
 */
package com.tellaza.aiot.ui.netconfig.sound;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tellaza.aiot.R;
import com.tellaza.aiot.data.bean.DeviceTypeBean;
import com.tellaza.aiot.ui.base.BaseActivity;
import com.tellaza.aiot.ui.device.type.DeviceTypeListActivity;
import com.tellaza.aiot.ui.netconfig.NetConfigActivity;

public class NetConfigDeviceResetActivity extends BaseActivity {
    @BindView(R.id.tip_text)
    TextView mTipText;
    @BindView(R.id.next_btn)
    Button mNextBtn;

    private DeviceTypeBean deviceType;

    private boolean notBind;

    @Override
    public void onBackPressedSupport() {
        // When notBind is false, Back starts DeviceTypeListActivity with FLAG_ACTIVITY_CLEAR_TOP,
        // which removes activities above an existing instance of it, and then closes this screen.
        if (notBind) {
            super.onBackPressedSupport();
        } else {
            startActivity(new Intent(this, DeviceTypeListActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));

            finish();
        }
    }

    @OnClick(R.id.next_btn)
    void onClick() {
        // finish() is not called, so this screen stays beneath NetConfigActivity and Back returns
        // to it.
        startActivity(new Intent(this, NetConfigActivity.class)
                .putExtra("DEVICE_TYPE_DATA", getIntent().getSerializableExtra("DEVICE_TYPE_DATA"))
                .putExtra("DEVICE_NET_CONFIG_TYPE", getIntent().getSerializableExtra("DEVICE_NET_CONFIG_TYPE"))
                .putExtra("DEVICE_NET_CONFIG_NOT_BIND", getIntent().getBooleanExtra("DEVICE_NET_CONFIG_NOT_BIND", false)));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_net_config_device_reset);

        ButterKnife.bind(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        deviceType = (DeviceTypeBean) getIntent().getSerializableExtra("DEVICE_TYPE_DATA");

        // The flag defaults to false when the extra is absent, which makes Back go to the device
        // type list.
        notBind = getIntent().getBooleanExtra("DEVICE_NET_CONFIG_NOT_BIND", false);

        if (deviceType == null) {
            finish();
            return;
        }

        // When the device type's instructions are null or empty, the tip text keeps whatever the
        // layout set.
        if (deviceType.getInstructions() != null && !deviceType.getInstructions().isEmpty()) {
            mTipText.setText(deviceType.getInstructions());
        }
    }
}

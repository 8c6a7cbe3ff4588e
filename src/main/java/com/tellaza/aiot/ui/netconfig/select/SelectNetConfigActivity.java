/*
 * Lists the network-configuration modes that a device type allows and opens the screen for the
 * mode the user taps. onCreate inflates the layout and binds the recycler view. onPostCreate reads
 * the DeviceTypeBean extra and builds the adapter around an empty list, which loadConfigItems then
 * fills from the device's enable string. A tap passes the item's type to openNetConfig.
 * openNetConfig forwards the extras this activity was started with to the chosen screen and closes
 * this one.
 */
package com.tellaza.aiot.ui.netconfig.select;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.SizeUtils;
import com.jude.easyrecyclerview.decoration.SpaceDecoration;
import com.tellaza.aiot.R;
import com.tellaza.aiot.data.bean.DeviceTypeBean;
import com.tellaza.aiot.ui.base.BaseActivity;
import com.tellaza.aiot.ui.netconfig.ApNetConfigActivity;
import com.tellaza.aiot.ui.netconfig.WifiSmartNetConfigActivity;
import com.tellaza.aiot.ui.netconfig.sound.NetConfigWithSoundActivity;
import com.tellaza.aiot.ui.scan.ScanQRCodeActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择其他配置模式
 */
public class SelectNetConfigActivity extends BaseActivity {
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    /**
     * Set in onPostCreate; loadConfigItems reads its enable string.
     */
    private DeviceTypeBean deviceType;
    /**
     * Shared with the adapter: rows appear only after items are added here and the adapter is
     * notified.
     */
    private List<NetConfigItem> configItems;
    private NetConfigAdapter adapter;

    /**
     * 加载配置项
     */
    private void loadConfigItems() {
        // Names are taken by position, so entry i of this array labels mode i.
        String netConfigList[] = getResources().getStringArray(R.array.net_config_type_list);
        String config_enabled = deviceType.getWifiConfigType();
        // Each character of the enable string turns a mode on or off: character i equal to "1"
        // adds a row named netConfigList[i] with type i. For example, "10001" with five names
        // gives two rows, types 0 and 4. The string must not be null and must be no longer than
        // the name array.
        StringBuilder sb = new StringBuilder(config_enabled);
        int length = sb.length();

        for (int i = 0; i < length; i++) {
            if (TextUtils.equals(sb.substring(i, i + 1), "1")) {
                configItems.add(new NetConfigItem(netConfigList[i], i));
            }
        }

        // Adding to the list does not redraw the rows by itself; this call does.
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_select_device_config);

        ButterKnife.bind(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // With no device type there is nothing to list, so the screen closes, and the early return
        // leaves the list and adapter unset.
        deviceType = (DeviceTypeBean) getIntent().getSerializableExtra("DEVICE_TYPE_DATA");
        if (deviceType == null) {
            finish();
            return;
        }

        // The list must exist before the adapter is built on it, and both must exist before
        // loadConfigItems adds rows and notifies the adapter.
        configItems = new ArrayList<>();
        adapter = new NetConfigAdapter(configItems);

        mRecyclerView.addItemDecoration(new SpaceDecoration(SizeUtils.dp2px(10f)));
        mRecyclerView.setAdapter(adapter);

        // getItem maps the tapped position back to its NetConfigItem, so openNetConfig can switch
        // on its type.
        adapter.setOnItemClickListener((quickAdapter, view, position) -> openNetConfig(adapter.getItem(position)));

        loadConfigItems();
    }

    /**
     * 打开相应的配网
     */
    private void openNetConfig(NetConfigItem item) {
        // Types 0, 1, 4 and 5 start their screen and finish this one. Types 2 and 3 and any other
        // value start nothing, so the list stays on screen.
        switch (item.getType()) {
            case 0:
                // The extras are copied from this activity's own intent, so the AP screen receives
                // the same Wi-Fi data, device type and not-bind flag.
                startActivity(new Intent(SelectNetConfigActivity.this, ApNetConfigActivity.class)
                        .putExtra("INTENT_EXTRA_DATA", getIntent().getSerializableExtra("INTENT_EXTRA_DATA"))
                        .putExtra("DEVICE_TYPE_DATA", getIntent().getSerializableExtra("DEVICE_TYPE_DATA"))
                        .putExtra("DEVICE_NET_CONFIG_NOT_BIND", getIntent().getBooleanExtra("DEVICE_NET_CONFIG_NOT_BIND", false)));

                // Finishing after the start means Back on the next screen skips this list.
                finish();
                break;

            case 1:
                startActivity(new Intent(SelectNetConfigActivity.this, WifiSmartNetConfigActivity.class)
                        .putExtra("INTENT_EXTRA_DATA", getIntent().getSerializableExtra("INTENT_EXTRA_DATA"))
                        .putExtra("DEVICE_TYPE_DATA", getIntent().getSerializableExtra("DEVICE_TYPE_DATA"))
                        .putExtra("DEVICE_NET_CONFIG_NOT_BIND", getIntent().getSerializableExtra("DEVICE_NET_CONFIG_NOT_BIND")));

                finish();
                break;

            case 2:
            case 3:
                break;

            case 4:
                // 声波配网
                startActivity(new Intent(this, NetConfigWithSoundActivity.class)
                        .putExtra("INTENT_EXTRA_DATA", getIntent().getSerializableExtra("INTENT_EXTRA_DATA"))
                        .putExtra("DEVICE_TYPE_DATA", getIntent().getSerializableExtra("DEVICE_TYPE_DATA"))
                        .putExtra("DEVICE_NET_CONFIG_NOT_BIND", getIntent().getSerializableExtra("DEVICE_NET_CONFIG_NOT_BIND")));

                finish();
                break;

            case 5:
                // 扫描设备二维码配网
                startActivity(new Intent(this, ScanQRCodeActivity.class)
                        .putExtra("DEVICE_TYPE_DATA", getIntent().getSerializableExtra("DEVICE_TYPE_DATA"))
                        .putExtra("DEVICE_NET_CONFIG_NOT_BIND", getIntent().getSerializableExtra("DEVICE_NET_CONFIG_NOT_BIND")));

                finish();
                break;
        }
    }
}

/*
 * Shows a device's alarm contacts in a pull-to-refresh list and lets the user open, add or delete
 * them. The presenter loads the list, and each result replaces the contents of the contacts list
 * that the adapter wraps. A refresh is the only path that loads the list, and onResume starts one
 * each time the screen returns. Deletes go through a confirmation dialog before the presenter
 * sends them, and a successful delete hands back a list that is shown the same way.
 */
package com.tellaza.aiot.ui.alarm.contact;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.SizeUtils;
import com.jude.easyrecyclerview.decoration.SpaceDecoration;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tellaza.aiot.R;
import com.tellaza.aiot.data.bean.AlarmContactBean;
import com.tellaza.aiot.data.bean.AlarmContactListBean;
import com.tellaza.aiot.data.bean.DeviceInfoBean;
import com.tellaza.aiot.ui.alarm.contact.editor.AlarmContactEditorActivity;
import com.tellaza.aiot.ui.base.BaseActivity;
import com.tellaza.aiot.ui.widget.dialog.ConfirmDialog;

import java.util.ArrayList;
import java.util.List;

public class AlarmContactListActivity extends BaseActivity implements AlarmContactContact.View {
    @BindView(R.id.smart_refresh)
    SmartRefreshLayout mSmartRefreshLayout;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.empty_view)
    View mEmptyLayout;

    private AlarmContactAdapter adapter;
    private AlarmContactContact.Presenter presenter;
    private DeviceInfoBean deviceInfo;
    private int supportType;
    private List<AlarmContactBean> contacts = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_contact_list);
        ButterKnife.bind(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The screen needs the device passed in DEVICE_DATA, and without it the activity finishes
        // before any list or refresh handling is set up.
        deviceInfo = (DeviceInfoBean) getIntent().getSerializableExtra("DEVICE_DATA");
        if (deviceInfo == null) {
            finish();
            return;
        }

        // The adapter holds this same list object, so showAlarmContactList fills it in place
        // instead of replacing it.
        adapter = new AlarmContactAdapter(contacts);
        adapter.setOnSwipeItemClickListener(new AlarmContactAdapter.OnSwipeItemClickListener() {
            @Override
            public void onItemClick(int position) {
                AlarmContactBean itemData = adapter.getItem(position);
                // supportType comes from the last loaded list and is still 0 if no load has
                // finished yet.
                startActivity(new Intent(AlarmContactListActivity.this, AlarmContactEditorActivity.class)
                        .putExtra("INTENT_EXTRA_DATA", itemData)
                        .putExtra("SUPPORT_TYPE", supportType)
                        .putExtra("DEVICE_DATA", getIntent().getSerializableExtra("DEVICE_DATA")));
            }

            @Override
            public void onItemLongClick(int position) {
                AlarmContactBean itemData = adapter.getItem(position);
                // Guards against a position that no longer maps to an item, for example when the
                // list was reloaded between the bind and the gesture.
                if (itemData == null) {
                    return;
                }
                showDeleteConfirm(itemData.getSerialNumber());
            }

            @Override
            public void onItemDeleteClick(int position) {
                AlarmContactBean itemData = adapter.getItem(position);
                if (itemData == null) {
                    return;
                }
                showDeleteConfirm(itemData.getSerialNumber());
            }
        });
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.addItemDecoration(new SpaceDecoration(SizeUtils.dp2px(1.0F)));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));

        // The presenter is checked for null because it is only assigned when the presenter's
        // constructor runs below.
        mSmartRefreshLayout.setOnRefreshListener(refreshLayout -> {
            if (presenter != null) {
                presenter.getContactList(deviceInfo.getUid());
            }
        });
        // The presenter's constructor calls setPresenter on this view, and that call is the only
        // place the activity gets its presenter reference.
        new AlarmContactPresenter(getApplicationContext(), this, getLifecycleProvider()).start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Triggers the refresh listener, so returning from the editor reloads the list from the
        // device.
        mSmartRefreshLayout.autoRefresh();
    }

    @OnClick(R.id.add)
    void onAddClick() {
        AlarmContactBean data = new AlarmContactBean();
        // A new contact is sent to the editor with serial number 255, the same value that
        // onDeleteClick passes to deleteContact.
        data.setSerialNumber(255);
        startActivity(new Intent(this, AlarmContactEditorActivity.class)
                .putExtra("DEVICE_DATA", deviceInfo)
                .putExtra("INTENT_EXTRA_DATA", data));
    }

    @OnClick(R.id.delete_all)
    void onDeleteClick() {
        new ConfirmDialog.Builder(this)
                .setContentStr(getString(R.string.confirm_delete_all_item))
                .setConfirmStr(getString(R.string.btn_sure), dialog -> {
                    dialog.dismiss();
                    if (presenter != null) {
                        // Delete-all passes 255 as the serial number instead of a contact's own
                        // number.
                        presenter.deleteContact(deviceInfo.getUid(), 255);
                    }
                })
                .setCancel(getString(R.string.btn_cancel), Dialog::dismiss)
                .build()
                .show();
    }

    private void showDeleteConfirm(int serialNumber) {
        new ConfirmDialog.Builder(this)
                .setContentStr(getString(R.string.confirm_delete_single_item))
                .setConfirmStr(getString(R.string.btn_sure), dialog -> {
                    dialog.dismiss();
                    if (presenter != null) {
                        presenter.deleteContact(deviceInfo.getUid(), serialNumber);
                    }
                })
                .setCancel(getString(R.string.btn_cancel), Dialog::dismiss)
                .build()
                .show();
    }

    @Override
    public void setPresenter(AlarmContactContact.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void getContactListError(String msg) {
        // A failed load only stops the refresh indicator, and the list keeps whatever it showed
        // before.
        mSmartRefreshLayout.finishRefresh();
    }

    @Override
    public void showAlarmContactList(AlarmContactListBean data) {
        // Kept so that later taps can pass it to the editor.
        supportType = data.getSupport();
        contacts.clear();
        if (data.getList() != null) {
            contacts.addAll(data.getList());
        }
        // When the list is null, contacts ends up empty and the empty view is shown.
        mEmptyLayout.setVisibility(contacts.isEmpty() ? View.VISIBLE : View.GONE);
        // The whole list was replaced, so every row is rebound.
        adapter.notifyDataSetChanged();
        // Ends the refresh started by autoRefresh or a pull, whether the list came from a load or
        // a delete.
        mSmartRefreshLayout.finishRefresh();
    }
}

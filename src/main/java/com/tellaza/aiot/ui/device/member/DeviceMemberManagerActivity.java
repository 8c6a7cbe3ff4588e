/*
 * Lists the members a device is shared with and, when the device carries authority, lets the user
 * share it further or remove members. The device arrives in the DEVICE_DATA extra. The presenter
 * created in onPostCreate registers itself back through setPresenter. Each onResume triggers a
 * refresh, and the refresh listener asks the presenter for the list; success refills the adapter's
 * list, and both success and error stop the refresh indicator. Deletes pass through a confirm
 * dialog and, once the server call succeeds, remove the row at the position the user acted on.
 */
package com.tellaza.aiot.ui.device.member;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tellaza.aiot.R;
import com.tellaza.aiot.data.bean.DeviceInfoBean;
import com.tellaza.aiot.data.bean.DeviceMemberBean;
import com.tellaza.aiot.ui.base.BaseActivity;
import com.tellaza.aiot.ui.device.member.share.DeviceShareActivity;
import com.tellaza.aiot.ui.widget.dialog.ConfirmDialog;

import java.util.ArrayList;
import java.util.List;

public class DeviceMemberManagerActivity extends BaseActivity implements DeviceMemberContract.View {

    private DeviceInfoBean device;

    private DeviceMemberContract.Presenter presenter;
    private DeviceMemberManagerAdapter adapter;
    /**
     * Given to the adapter in onPostCreate and refilled in place by onNetResponseSuccess.
     */
    private List<DeviceMemberBean> members = new ArrayList<>();

    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mSmartRefreshLayout;
    @BindView(R.id.list)
    RecyclerView mRecyclerView;
    @BindView(R.id.shared)
    Button mSharedButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_member_list);
        ButterKnife.bind(this);
    }

    @Override
    public void onDeleteSuccess(int position) {
        // The position is the one captured when the delete was requested.
        adapter.remove(position);
    }

    @Override
    public void onNetResponseSuccess(List<DeviceMemberBean> list) {
        members.clear();
        members.addAll(list);
        // Refills the list and then notifies the whole adapter, since the new list can differ in
        // size from the old one.
        adapter.notifyDataSetChanged();
        mSmartRefreshLayout.finishRefresh();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        device = (DeviceInfoBean) getIntent().getSerializableExtra("DEVICE_DATA");
        // Without a device there is nothing to list, so the screen closes before any adapter or
        // listener is set.
        if (device == null) {
            finish();
            return;
        }
        mSharedButton.setVisibility(device.isAuthority() ? android.view.View.VISIBLE : android.view.View.GONE);
        // The instance is kept only through the setPresenter call that its constructor makes.
        new DeviceMemberPresenter(getApplicationContext(), this, getLifecycleProvider());
        // Authority is also passed to the adapter, where it decides whether rows can be swiped or
        // long-pressed for deletion.
        adapter = new DeviceMemberManagerAdapter(members, device.isAuthority());
        mRecyclerView.setAdapter(adapter);
        adapter.setOnSwipeItemClickListener(new DeviceMemberManagerAdapter.OnSwipeItemClickListener() {
            @Override
            public void onItemDeleteClick(final int position) {
                // The item is read now, so the dialog deletes the member that was tapped, under
                // the device's uid.
                final DeviceMemberBean item = adapter.getItem(position);
                new ConfirmDialog.Builder(DeviceMemberManagerActivity.this)
                        .setTitleStr(getString(R.string.delete_confirm))
                        .setConfirmStr(getString(R.string.sure), dialog -> {
                            dialog.dismiss();
                            if (presenter != null) {
                                presenter.deleteDeviceMember(device.getUid(),
                                        item.getUsername(), position);
                            }
                        }).setCancel(getString(R.string.cancel), Dialog::dismiss)
                        .build().show();
            }

            @Override
            public void onItemLongClick(final int position) {
                // Same confirm-then-delete path as the swipe delete button.
                final DeviceMemberBean item = adapter.getItem(position);
                new ConfirmDialog.Builder(DeviceMemberManagerActivity.this)
                        .setTitleStr(getString(R.string.delete_confirm))
                        .setConfirmStr(getString(R.string.sure), dialog -> {
                            dialog.dismiss();
                            if (presenter != null) {
                                presenter.deleteDeviceMember(device.getUid(),
                                        item.getUsername(), position);
                            }
                        }).setCancel(getString(R.string.cancel), Dialog::dismiss)
                        .build().show();
            }

            @Override
            public void onItemClick(int position) {

            }
        });
        mSmartRefreshLayout.setOnRefreshListener(refreshLayout -> {
            if (presenter != null) {
                // Answered by onNetResponseSuccess or onResponseError, and both of them end the
                // refresh.
                presenter.getDeviceMemberList(device.getUid());
            }
        });
    }

    @Override
    public void onResponseError() {
        mSmartRefreshLayout.finishRefresh();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes on every resume, so returning from the share screen reloads the member list.
        mSmartRefreshLayout.autoRefresh();
    }

    @OnClick(R.id.shared)
    void onShareClick() {
        // Forwards the same DEVICE_DATA extra that this screen received.
        startActivity(new Intent(DeviceMemberManagerActivity.this, DeviceShareActivity.class)
                .putExtra("DEVICE_DATA",
                        getIntent().getSerializableExtra("DEVICE_DATA")));
    }

    @Override
    public void setPresenter(DeviceMemberContract.Presenter presenter) {
        this.presenter = presenter;
    }
}

/*
 * Lists a device's auto-arm schedules, taking the device from the "DEVICE_DATA" intent extra. In
 * onPostCreate it builds the presenter, which hands itself back through setPresenter, then wires
 * the adapter and starts a pull-to-refresh that asks the presenter for the list. Results come back
 * through showAutoArmList or requestError. Tapping a row opens the editor, and deleting asks for
 * confirmation before the presenter is called.
 */
package com.tellaza.aiot.ui.alarm.set.arm;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.SizeUtils;
import com.jude.easyrecyclerview.decoration.SpaceDecoration;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tellaza.aiot.R;
import com.tellaza.aiot.data.bean.AlarmAutoArmBean;
import com.tellaza.aiot.data.bean.DeviceInfoBean;
import com.tellaza.aiot.ui.alarm.set.arm.editor.AlarmAutoArmEditorActivity;
import com.tellaza.aiot.ui.base.BaseActivity;
import com.tellaza.aiot.ui.widget.dialog.ConfirmDialog;

import java.util.ArrayList;
import java.util.List;

public class AlarmAutoArmListActivity extends BaseActivity implements AlarmAutoArmContact.View {


    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mSmartRefreshLayout;
    @BindView(R.id.recycler_view_empty)
    View mEmptyLayout;
    @BindView(R.id.recycler_view_empty_text)
    TextView mEmptyText;

    private AlarmAutoArmAdapter adapter;

    private AlarmAutoArmContact.Presenter presenter;

    /**
     * Set in onPostCreate; the screen finishes at once if the extra is missing.
     */
    private DeviceInfoBean deviceInfo;

    /**
     * The adapter holds this same list object, so showAutoArmList changes it in place instead of
     * replacing it.
     */
    private List<AlarmAutoArmBean> autoArmList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_auto_arm_list);
        ButterKnife.bind(this);
    }

    /**
     * The bottom action confirms and then calls deleteAutoArm with serial 255 instead of a row's
     * own serial.
     */
    @OnClick(R.id.left_bottom_action)
    void onDeleteClick() {

        ConfirmDialog dialog = new ConfirmDialog.Builder(this)
                .setContentStr(getString(R.string.alam_delete_auto_arm_tips))
                .setConfirmStr(getString(R.string.una_btn_confirm), dialog1 -> {
                    dialog1.dismiss();

                    if (presenter != null) {
                        presenter.deleteAutoArm(deviceInfo.getUid(), 255);
                    }
                })
                .setCancel(getString(R.string.una_btn_cancel), Dialog::dismiss)
                .build();
        dialog.show();
    }

    @OnClick(R.id.recycler_view_empty)
    void onEmptyClick() {
        mSmartRefreshLayout.autoRefresh();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Read in onPostCreate, after onCreate has bound the views that the code below uses.
        deviceInfo = (DeviceInfoBean) getIntent().getSerializableExtra("DEVICE_DATA");

        if (deviceInfo == null) {
            finish();
            return;
        }


        //初始化Presenter
        new AlarmAutoArmPresenter(getApplicationContext(), this, getLifecycleProvider()).start();

        adapter = new AlarmAutoArmAdapter(autoArmList);
        adapter.setOnSwipeItemClickListener(new AlarmAutoArmAdapter.OnSwipeItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // A null item means no entry exists at the clicked position, so nothing is opened.
                AlarmAutoArmBean item = adapter.getItem(position);
                if (item == null) {
                    return;
                }

                startActivity(new Intent(AlarmAutoArmListActivity.this, AlarmAutoArmEditorActivity.class)
                        .putExtra("DEVICE_DATA", deviceInfo)
                        .putExtra("INTENT_EXTRA_DATA", item));
            }

            @Override
            public void onCheckItemClick(int position) {

            }

            @Override
            public void onItemDeleteClick(int position) {
                AlarmAutoArmBean item = adapter.getItem(position);
                if (item == null) {
                    return;
                }

                // Only the entry's serial is passed on; the confirmation dialog uses it if the
                // user agrees.
                showDeleteConfirm(item.getSn());
            }
        });
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.addItemDecoration(new SpaceDecoration(SizeUtils.dp2px(1.0F)));

        // Every refresh, whether pulled by hand, automatic or started from the empty view, reloads
        // the list for this device's uid.
        mSmartRefreshLayout.setOnRefreshListener(refreshLayout -> {
            presenter.getAutoArmList(deviceInfo.getUid());
        });
        // Shows the refresh indicator and fires the listener above, which makes the first request.
        mSmartRefreshLayout.autoRefresh();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onPostCreate runs before onResume, so presenter and deviceInfo are already set here.
        // Returning from the editor therefore reloads the list, and on first launch this request
        // is sent as well as the automatic refresh.
        presenter.getAutoArmList(deviceInfo.getUid());
    }

    @Override
    public void requestError(String errorMessage) {
        showError(errorMessage);
        mSmartRefreshLayout.finishRefresh();
        // The empty layout is clickable and starts a new refresh, so it works as a retry after an
        // error.
        mEmptyLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void showAutoArmList(List<AlarmAutoArmBean> autoArmList) {
        // Clearing and refilling the shared list lets the adapter see the new entries after
        // notifyDataSetChanged.
        this.autoArmList.clear();
        this.autoArmList.addAll(autoArmList);

        adapter.notifyDataSetChanged();

        mSmartRefreshLayout.finishRefresh();

        // Hidden on success even when the returned list is empty.
        mEmptyLayout.setVisibility(View.GONE);
    }

    @Override
    public void setPresenter(AlarmAutoArmContact.Presenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Confirms before deleting the entry with the given serial; the delete is sent only if the
     * presenter has been set.
     */
    private void showDeleteConfirm(int sn) {
        ConfirmDialog dialog = new ConfirmDialog.Builder(this)
                .setContentStr(getString(R.string.alam_delete_auto_arm_item_tips))
                .setConfirmStr(getString(R.string.una_btn_confirm), dialog1 -> {
                    dialog1.dismiss();

                    if (presenter != null) {
                        presenter.deleteAutoArm(deviceInfo.getUid(), sn);
                    }
                })
                .setCancel(getString(R.string.una_btn_cancel), Dialog::dismiss)
                .build();
        dialog.show();
    }

}

/*
 * Shows the user's rooms and opens the editor to add or rename one. A long press or the swipe
 * delete button asks for confirmation before deleting. onPostCreate builds the adapter over the
 * rooms list and creates the presenter, which registers itself through setPresenter. Each onResume
 * first asks for the cached list; the cache callback displays it and then requests the network
 * list, whose result replaces it. The empty layout is visible whenever no rooms are shown, and
 * tapping it retries the network request.
 */
package com.tellaza.aiot.ui.device.room.user;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.SizeUtils;
import com.jude.easyrecyclerview.decoration.SpaceDecoration;
import com.tellaza.aiot.R;
import com.tellaza.aiot.data.bean.DeviceRoomBean;
import com.tellaza.aiot.ui.base.BaseActivity;
import com.tellaza.aiot.ui.device.room.edit.RoomEditorActivity;
import com.tellaza.aiot.ui.widget.dialog.ConfirmDialog;

import java.util.ArrayList;
import java.util.List;

public class RoomManagementActivity extends BaseActivity implements UserRoomContract.View {

    @BindView(R.id.room_recycler_view)
    RecyclerView mRecyclerView;

    @BindView(R.id.empty_layout)
    View mEmptyLayout;

    /**
     * Set by the presenter's constructor through setPresenter. onPostCreate runs before onResume,
     * so the field is filled before requestNetCache is called.
     */
    private UserRoomContract.Presenter presenter;
    private UserRoomAdapter roomAdapter;
    /**
     * Handed to the adapter at construction. The callbacks clear and refill this same list and
     * never reassign it, then notify the adapter.
     */
    private List<DeviceRoomBean> rooms = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_room_management);
        ButterKnife.bind(this);
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        roomAdapter = new UserRoomAdapter(rooms);
        roomAdapter.setOnSwipeItemClickListener(new UserRoomAdapter.OnSwipeItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // getItem can return null for a stale position, so taps on such rows are ignored.
                DeviceRoomBean room = roomAdapter.getItem(position);
                if (room == null) return;
                startActivity(new Intent(RoomManagementActivity.this, RoomEditorActivity.class)
                        .putExtra("INTENT_EXTRA_DATA", room));
            }

            @Override
            public void onItemLongClick(int position) {
                DeviceRoomBean room = roomAdapter.getItem(position);
                if (room == null) return;
                // A long press and the delete button lead to the same confirmation dialog.
                showDeleteConfirm(room);
            }

            @Override
            public void onItemDeleteClick(int position) {
                DeviceRoomBean room = roomAdapter.getItem(position);
                if (room == null) return;
                showDeleteConfirm(room);
            }
        });
        mRecyclerView.setAdapter(roomAdapter);
        mRecyclerView.addItemDecoration(new SpaceDecoration(SizeUtils.dp2px(1.0F)));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        // The instance is not stored here; its constructor hands itself back through setPresenter.
        new RoomManagementPresenter(getApplicationContext(), this, getLifecycleProvider()).start();
    }

    @OnClick(R.id.btn_add_device)
    void onAddDeviceClick() {
        startActivity(new Intent(this, RoomEditorActivity.class));
    }

    private void showDeleteConfirm(final DeviceRoomBean room) {
        new ConfirmDialog.Builder(this)
                .setContentStr(getString(R.string.is_delete))
                .setConfirmStr(getString(R.string.dialog_right_btn), dialog -> {
                    dialog.dismiss();
                    // The server's updated list comes back through onNetResponseSuccess, which
                    // replaces what is shown.
                    presenter.deleteDeviceRoom(room.getNumber());
                })
                .setCancel(getString(R.string.cancel), Dialog::dismiss)
                .build()
                .show();
    }

    @OnClick(R.id.empty_layout)
    void onEmptyLayoutClick() {
        // Retries only the network request, not the cache.
        presenter.requestNetData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the return from RoomEditorActivity, so changes made
        // there appear without an explicit refresh.
        presenter.requestNetCache();
    }

    @Override
    public void onNetResponseSuccess(List<DeviceRoomBean> rooms) {
        this.rooms.clear();
        this.rooms.addAll(rooms);
        roomAdapter.notifyDataSetChanged();
        mEmptyLayout.setVisibility(rooms.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onResponseError(String error) {
        // The list shown is kept on error; the empty layout appears only if nothing is shown,
        // which gives the user a retry target.
        mEmptyLayout.setVisibility(rooms.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onCacheResponseSuccess(List<DeviceRoomBean> rooms) {
        this.rooms.clear();
        this.rooms.addAll(rooms);
        roomAdapter.notifyDataSetChanged();
        mEmptyLayout.setVisibility(rooms.isEmpty() ? View.VISIBLE : View.GONE);
        // The cache is shown first, then the network list replaces it, so the network request
        // starts only after the cached list has been drawn.
        presenter.requestNetData();
    }

    @Override
    public void setPresenter(UserRoomContract.Presenter presenter) {
        this.presenter = presenter;
    }
}

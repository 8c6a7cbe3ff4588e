/*
 * Lets the user pick a room and returns it to the caller. onPostCreate reads ROOM_NUMBER, builds
 * the adapter and calls loadCachedRooms. That method shows the list cached in MMKV under
 * "device_room_list", then its doFinally calls fetchRoomList, which gets the list from the server,
 * rewrites the cache and replaces the rows. Both paths preselect the room whose number equals
 * roomNumber. The select button returns the selected DeviceRoomBean as "RESULT_DATA" with
 * RESULT_OK.
 */
package com.tellaza.aiot.ui.device.room;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.SizeUtils;
import com.tellaza.aiot.App;
import com.tellaza.aiot.R;
import com.tellaza.aiot.data.bean.AuthBean;
import com.tellaza.aiot.data.bean.DeviceRoomBean;
import com.tellaza.aiot.inject.AppInjector;
import com.tellaza.aiot.net.error.ErrorMessageResolver;
import com.tellaza.aiot.ui.base.BaseActivity;
import com.tellaza.aiot.util.Logger;
import com.jude.easyrecyclerview.decoration.SpaceDecoration;
import com.tencent.mmkv.MMKV;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class RoomListActivity extends BaseActivity {

	@BindView(R.id.recyclerview) RecyclerView mRecyclerView;
	@BindView(R.id.layout_loading_error) View mEmptyLayout;

	private DeviceRoomAdapter adapter;
	/**
	 * Holds the room number passed in by the caller; rooms are matched on getNumber, not on list
	 * position.
	 */
	private int roomNumber;

	private void loadCachedRooms() {
		Single.create((SingleOnSubscribe<List<DeviceRoomBean>>) emitter -> {

			List<DeviceRoomBean> roomList = new ArrayList<>();
			String json = MMKV.defaultMMKV().decodeString("device_room_list");
			// A missing or empty value, or JSON that fails to parse, yields an empty list, so
			// onSuccess still runs and the network fetch follows.
			if (json != null && !json.isEmpty()) {
				try {
					roomList = AppInjector.component.gson().fromJson(json, new RoomTypeToken(RoomListActivity.this).getType());
				} catch (Exception e) {
					roomList = new ArrayList<>();
				}
			}
			emitter.onSuccess(roomList);
		}).subscribeOn(Schedulers.io())
				.compose(getLifecycleProvider().bindUntilEvent(Lifecycle.Event.ON_DESTROY))
				.observeOn(AndroidSchedulers.mainThread())
				.doFinally(this::fetchRoomList)
				.subscribe(new SingleObserver<List<DeviceRoomBean>>() {
					@Override
					public void onSubscribe(Disposable d) {

					}

					@Override
					public void onSuccess(List<DeviceRoomBean> cachedValue) {
						adapter.clear();
						adapter.addAll(cachedValue);

						// Selects the first room whose number matches. For example, with
						// roomNumber 3 and rooms numbered 1, 3, 5, position 1 is selected. With no
						// match, the selection stays where it was, initially 0.
						for (DeviceRoomBean roomBean : cachedValue) {
							if (roomBean.getNumber() == roomNumber) {
								try {
									adapter.setSelectedPosition(adapter.getPosition(roomBean));
								} catch (Exception e) {
									// ignore
								}
								break;
							}
						}

					}

					@Override
					public void onError(Throwable e) {
						Logger.logError(e, "获取设备类型失败");
					}
				});
	}

	@SuppressLint("CheckResult")
	private void fetchRoomList() {
		AuthBean authBean = App.instance.getAuthBean();
		AppInjector.component.serviceManager().getDeviceService().getRoomList(authBean.getToken())
				.subscribeOn(Schedulers.io())
				.map(response -> {
					String json = AppInjector.component.gson().toJson(response.getData());
					MMKV.defaultMMKV().encode("device_room_list", json);
					return (List<DeviceRoomBean>) response.getData();
				})
				.compose(getLifecycleProvider().bindUntilEvent(Lifecycle.Event.ON_DESTROY))
				.observeOn(AndroidSchedulers.mainThread())

				.subscribe(new SingleObserver<List<DeviceRoomBean>>() {
					@Override
					public void onSubscribe(Disposable d) {

					}

					@Override
					public void onSuccess(List<DeviceRoomBean> roomBeanList) {
						// Only the server result sets the empty layout; an empty server list shows
						// it even if cached rooms were displayed.
						mEmptyLayout.setVisibility(roomBeanList.isEmpty() ? View.VISIBLE : View.GONE);

						adapter.clear();
						adapter.addAll(roomBeanList);

						for (DeviceRoomBean roomBean : roomBeanList) {
							if (roomBean.getNumber() == roomNumber) {
								try {
									adapter.setSelectedPosition(adapter.getPosition(roomBean));
								} catch (Exception e) {
									// ignore
								}
								break;
							}
						}
					}

					@Override
					public void onError(Throwable e) {
						Logger.logError(e, "获取设备类型失败");
						showError(ErrorMessageResolver.toUserMessage(e));
						// On failure, the rows left from the cache decide the empty layout, so
						// cached rooms keep it hidden.
						mEmptyLayout.setVisibility(adapter.getAllData().isEmpty() ? View.VISIBLE : View.GONE);

					}
				});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list);
		ButterKnife.bind(this);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Falls back to 0 when the caller passes no room number.
		roomNumber = getIntent().getIntExtra("ROOM_NUMBER", 0);

		adapter = new DeviceRoomAdapter(getApplicationContext());
		// A tap only moves the selection; the select button confirms it.
		adapter.setOnItemClickListener(position -> {
			adapter.setSelectedPosition(position);
		});

		mRecyclerView.setAdapter(adapter);
		mRecyclerView.addItemDecoration(new SpaceDecoration(SizeUtils.dp2px(1.0F)));

		loadCachedRooms();
	}

	@OnClick(R.id.button_select)
	void onSelectClick() {
		// Returns without setting a result when the adapter yields null at the selected position.
		if (adapter.getItem(adapter.getSelectedPosition()) == null) {
			return;
		}
		setResult(RESULT_OK, new Intent().putExtra("RESULT_DATA", adapter.getItem(adapter.getSelectedPosition())));
		finish();
	}
}

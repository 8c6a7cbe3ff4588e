/*
 * Loads and changes the user's rooms for the view, working with two sources: the server's user
 * service and an MMKV cache stored under user_device_room_list. requestNetCache reads and parses
 * the cache on an io thread and always answers through onCacheResponseSuccess, with an empty list
 * if there is nothing to read. requestNetData fetches from the server without writing the cache.
 * deleteDeviceRoom and editDeviceRoom store the list the server returns in the cache before
 * handing it to the view. Every chain is bound to ON_DESTROY of the given lifecycle and delivers
 * its result on the main thread.
 */
package com.tellaza.aiot.ui.device.room.user;

import android.content.Context;

import androidx.lifecycle.Lifecycle;

import com.tellaza.aiot.App;
import com.tellaza.aiot.data.bean.AuthBean;
import com.tellaza.aiot.data.bean.BaseResponse;
import com.tellaza.aiot.data.bean.DeviceRoomBean;
import com.tellaza.aiot.inject.AppInjector;
import com.tellaza.aiot.net.error.ErrorMessageResolver;
import com.tellaza.aiot.util.Logger;
import com.tencent.mmkv.MMKV;

import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class RoomManagementPresenter implements UserRoomContract.Presenter {

    private UserRoomContract.View view;
    private LifecycleProvider<Lifecycle.Event> lifecycleProvider;

    RoomManagementPresenter(Context context, UserRoomContract.View view, LifecycleProvider<Lifecycle.Event> lifecycleProvider) {
        this.view = view;
        this.lifecycleProvider = lifecycleProvider;
        // Registering here makes the view's presenter available as soon as construction ends,
        // before any request method is called.
        this.view.setPresenter(this);
    }

    @Override
    public void start() {

    }

    @Override
    public void requestNetData() {
        AuthBean authBean = App.getInstance().getAuthBean();
        // The token is read at call time from the app's AuthBean. In RxJava 2 a null data field
        // makes map fail, which leads to onError.
        AppInjector.component.serviceManager().getUserService().getUserRoomList(authBean.getToken())
                .map(BaseResponse::getData)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(lifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new SingleObserver<List<DeviceRoomBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onSuccess(List<DeviceRoomBean> roomListResp) {
                        view.onNetResponseSuccess(roomListResp);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.logError(e, "获取自定义房间列表");
                        view.showError(ErrorMessageResolver.toUserMessage(e));
                        // The error is both shown and passed on, so the view can decide whether to
                        // show its empty layout.
                        view.onResponseError(ErrorMessageResolver.toUserMessage(e));
                    }
                });
    }

    @Override
    public void requestNetCache() {
        Single.create((SingleOnSubscribe<List<DeviceRoomBean>>) emitter -> {
            // Starts empty, so a missing, empty or unparsable cache yields an empty list rather
            // than an error.
            List<DeviceRoomBean> roomListResp = new ArrayList<>();
            // In this class this key is written by deleteDeviceRoom and editDeviceRoom.
            String cache = MMKV.defaultMMKV().decodeString("user_device_room_list");
            if (cache != null && !cache.isEmpty()) {
                try {
                    // Gson needs the type token to build DeviceRoomBean elements instead of
                    // generic maps.
                    roomListResp = AppInjector.component.gson().fromJson(cache, new CachedRoomListTypeToken(this).getType());
                } catch (Exception ex) {
                    roomListResp = new ArrayList<>();
                }
            }
            emitter.onSuccess(roomListResp);
        })
                .subscribeOn(Schedulers.io())
                .compose(lifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<List<DeviceRoomBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onSuccess(List<DeviceRoomBean> roomListResp) {
                        view.onCacheResponseSuccess(roomListResp);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.logError(e, "获取房间缓存列表");
                        // Even on failure the view gets an empty list, so its follow-up network
                        // request still runs.
                        view.onCacheResponseSuccess(new ArrayList<>());
                    }
                });
    }

    @Override
    public void deleteDeviceRoom(int number) {
        AuthBean authBean = App.getInstance().getAuthBean();
        AppInjector.component.serviceManager().getUserService().deleteRoom(authBean.getToken(), number)
                .subscribeOn(Schedulers.io())
                .map(roomListResp -> {
                    // Caching the server's post-delete list means the next requestNetCache already
                    // shows the room gone.
                    MMKV.defaultMMKV().encode("user_device_room_list", AppInjector.component.gson().toJson(roomListResp.getData()));
                    return roomListResp.getData();
                })
                .compose(lifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<List<DeviceRoomBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }
                    @Override
                    public void onSuccess(List<DeviceRoomBean> roomListResp) {
                        view.onNetResponseSuccess(roomListResp);
                    }
                    @Override
                    public void onError(Throwable e) {
                        Logger.logError(e, "删除自定义房间");
                        view.showError(ErrorMessageResolver.toUserMessage(e));
                    }
                });
    }

    @Override
    public void editDeviceRoom(Integer number, String name) {
        AuthBean authBean = App.getInstance().getAuthBean();
        // The server's list is cached as is, and then entries from device_room_list are appended
        // only for the view. For example, with 2 server rooms and 3 cached device rooms, the view
        // gets 5 and the cache keeps 2.
        AppInjector.component.serviceManager().getUserService().editUserRoom(authBean.getToken(), number, name)
                .subscribeOn(Schedulers.io())
                .map(roomListResp -> {
                    // Stored under "user_device_room_list", the key requestNetCache reads.
                    MMKV.defaultMMKV().encode("user_device_room_list", AppInjector.component.gson().toJson(roomListResp.getData()));
                    return roomListResp.getData();
                })
                .map(roomListResp -> {
                    // A missing, empty or unparsable device_room_list leaves the server list
                    // unchanged, because parse errors are swallowed.
                    String cache = MMKV.defaultMMKV().decodeString("device_room_list");
                    if (cache != null && !cache.isEmpty()) {
                        try {
                            List<DeviceRoomBean> roomListCache = AppInjector.component.gson().fromJson(cache, new RoomListTypeToken(this).getType());
                            // This runs after the cache write in the previous map, so these
                            // entries are not saved under user_device_room_list.
                            roomListResp.addAll(roomListCache);
                        } catch (Exception ignored) {
                        }
                    }
                    return roomListResp;
                })
                .compose(lifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<List<DeviceRoomBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }
                    @Override
                    public void onSuccess(List<DeviceRoomBean> roomListResp) {
                        view.onNetResponseSuccess(roomListResp);
                    }
                    @Override
                    public void onError(Throwable e) {
                        Logger.logError(e, "编辑房间列表");
                        view.showError(ErrorMessageResolver.toUserMessage(e));
                    }
                });
    }
}

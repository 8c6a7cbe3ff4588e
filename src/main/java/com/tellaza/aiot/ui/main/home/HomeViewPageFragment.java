/*
 * Shows the home screen as one swipeable page per room, with an "all rooms" page always first and
 * a tab strip above the pages. The room list is rebuilt from the device list by keeping each
 * device's room once, in first-seen order. That device list is either read from local storage or
 * fetched from the server, and a server fetch also overwrites local storage. roomList is shared by
 * reference with the pager adapter and the tab navigator, so each rebuild clears and refills it in
 * place before new page fragments are created and both views are notified. Global bus events
 * trigger reloads and MQTT alarm updates, and the bus registration made in onViewCreated is undone
 * in onDestroy.
 */
package com.tellaza.aiot.ui.main.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tellaza.aiot.App;
import com.tellaza.aiot.R;
import com.tellaza.aiot.data.DeviceInfoListTool;
import com.tellaza.aiot.data.bean.DeviceInfoBean;
import com.tellaza.aiot.data.bean.DeviceRoomBean;
import com.tellaza.aiot.data.mqtt.AlarmStatus;
import com.tellaza.aiot.inject.AppInjector;
import com.tellaza.aiot.net.error.ErrorMessageResolver;
import com.tellaza.aiot.ui.base.BaseFragment;
import com.tellaza.aiot.ui.device.room.user.RoomManagementActivity;
import com.tellaza.aiot.ui.device.type.DeviceTypeListActivity;
import com.tellaza.aiot.ui.widget.ColorFlipPagerTitleView;
import com.tellaza.aiot.ui.widget.SosWindowDialog;
import com.tellaza.aiot.util.Logger;
import com.tellaza.aiot.utils.StatusBarUtils;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

/**
 * 主页：展示已添加的所有设备列表，分页展示房间和设备
 */
public class HomeViewPageFragment extends BaseFragment {

    @BindView(R.id.magic_indicator)
    MagicIndicator mMagicIndicator;

    @BindView(R.id.view_pager)
    ViewPager mViewPager;

    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mSmartRefreshLayout;

    private RoomPagerAdapter pagerAdapter;
    /**
     * Rooms shown as pages and tabs, in page order, with allRoom at index 0 after every rebuild.
     * The same list object is handed to the pager adapter and read by the tab navigator, so it is
     * changed in place and never reassigned.
     */
    private List<DeviceRoomBean> roomList = new ArrayList<>();

    public static HomeViewPageFragment newInstance(){
        return new HomeViewPageFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override
    public void onDestroy() {
        AppInjector.component.globalBus().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitle(R.string.home_title);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        AppInjector.component.globalBus().register(this);

        StatusBarUtils.transparencyBar(getActivity());
        // 设置界面高度
        view.findViewById(R.id.v_layout).getLayoutParams().height = BarUtils.getStatusBarHeight();

        // Entry with room id 0 for the all-devices page; it is created here because getString
        // needs the fragment attached, and it is prepended to roomList on every rebuild.
        allRoom = new DeviceRoomBean(0, getString(R.string.all_room));

        mSmartRefreshLayout.setEnableLoadMore(false);
        // Pulling the refresh layout refetches from the server; load-more is turned off.
        mSmartRefreshLayout.setOnRefreshListener((OnRefreshListener) refreshLayout -> fetchRoomsFromServer());

        // Saves a null device list before the first server fetch; autoRefresh then starts the
        // refresh animation and fires the listener above, which calls fetchRoomsFromServer.
        DeviceInfoListTool.saveDeviceList(null);
        mSmartRefreshLayout.autoRefresh();

        // Until the first rebuild completes, only the all-rooms page exists.
        roomList.add(allRoom);

        pagerAdapter = new RoomPagerAdapter(getChildFragmentManager());
        // updateData must run before setAdapter, because the adapter's getCount reads its fragment
        // list, which is unset until then.
        pagerAdapter.updateData(createRoomFragments(), roomList);
        mViewPager.setAdapter(pagerAdapter);
        // Pages within 20 of the current one are kept instead of being destroyed while swiping.
        mViewPager.setOffscreenPageLimit(20);
        setupIndicator();
    }

    @Subscribe(thread = EventThread.MAIN_THREAD, tags = {@Tag("UPDATE_DEVICE_LIST")})
    public void refresh(Boolean fromServer) {
        loadLocalRooms();
        if (fromServer) {
            fetchRoomsFromServer();
        }
    }

    /**
     * mqtt 更新设备列表状态
     */
    @Subscribe(thread = EventThread.MAIN_THREAD, tags = {@Tag("UPDATE_DEVICE_DATA_FROM_MQTT")})
    public void upDateDeviceInfo(Pair<String, Pair<Integer, String>> message){
         String code = message.first;
         int msgId = message.second.first;
         String json = message.second.second;

         // Only messages with id 13 are parsed, as AlarmStatus JSON; all other ids are ignored
         // here.
         if (msgId == 13) {
             AlarmStatus status = AppInjector.component.gson().fromJson(json,AlarmStatus.class);
             updateAlarmStatus(status);
         }
    }

    private DeviceRoomBean allRoom;

    /**
     * Rebuilds roomList from the stored device list without network. No subscribeOn is set, so the
     * list is read on the subscribing thread, which is the main thread when called from the bus
     * handler; only the grouping runs on the computation scheduler. The compose step drops the
     * result once the fragment is destroyed.
     */
    private void loadLocalRooms() {
        Single.create((SingleOnSubscribe<Object>) emitter -> {
            List<DeviceInfoBean> deviceInfoBeans = DeviceInfoListTool.getDeviceList();
            emitter.onSuccess(deviceInfoBeans);
        })
                .observeOn(Schedulers.computation())
                .map(object -> {
                    List<DeviceRoomBean> resultList = new ArrayList<>();

                    List<DeviceInfoBean> deviceList = (List<DeviceInfoBean>) object;
                    // Keeps each room once, in the order devices first mention it, with duplicates
                    // found through equals. For example, devices in rooms A, B, A give [A, B],
                    // which becomes [all, A, B] after allRoom is prepended.
                    for (DeviceInfoBean bean : deviceList) {
                        DeviceRoomBean room = new DeviceRoomBean(bean.getRoomSn(), bean.getRoomName());
                        if (resultList.isEmpty()) {
                            resultList.add(room);
                        } else {
                            if (!resultList.contains(room)) {
                                resultList.add(room);
                            }
                        }
                    }
                    return resultList;
                })
                .compose(getLifecycleProvider().bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<List<DeviceRoomBean>>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                    }

                    @Override
                    public void onSuccess(List<DeviceRoomBean> roomBeanList) {
                        // Refills the shared list in place and prepends allRoom again, so index 0
                        // is always the all-rooms page.
                        roomList.clear();
                        roomList.addAll(roomBeanList);
                        roomList.add(0, allRoom);

                        // Every page fragment is recreated, not only changed ones, so the adapter
                        // reports all old fragments as removed. The tab navigator is then told to
                        // re-read roomList's size and names.
                        pagerAdapter.updateData(createRoomFragments(), roomList);
                        mMagicIndicator.getNavigator().notifyDataSetChanged();

                        // The ViewPager keeps its current index across the rebuild, so the new
                        // fragment at that index is told it is visible. For example, if the user
                        // was on page 2 and the rooms are unchanged, the fresh page-2 fragment
                        // gets onSupportVisible.
                        int currentPosition = mViewPager.getCurrentItem();
                        if (currentPosition <= pagerAdapter.getCount()) {
                            Fragment fr = pagerAdapter.getItem(currentPosition);
                            if (fr instanceof BaseFragment) {
                                ((BaseFragment)fr).onSupportVisible();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On error, roomList and the pages stay as they were; the failure is
                        // logged and shown as a user message.
                        Logger.logError(e, "获取房间和设备列表");
                        showError(ErrorMessageResolver.toUserMessage(e));
                    }
                });
    }

    /**
     * Fetches the device list with the signed-in user's token on the io scheduler and groups it
     * into rooms on the computation scheduler. The UI update runs on the main thread. doFinally
     * stops the refresh animation on the main thread after success, error or disposal.
     */
    private void fetchRoomsFromServer() {
        String token = App.instance.getAuthBean().getToken();
        AppInjector.component.serviceManager().getDeviceService()
                .getDeviceList(token)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(resp -> {
                    // Stores the full server device list before grouping, so later local reloads
                    // and alarm updates read this copy.
                    DeviceInfoListTool.saveDeviceList(resp.getAllDevices());
                    return resp.getAllDevices();
                })
                .observeOn(Schedulers.computation())
                .map(deviceList -> {
                    // Same grouping as in loadLocalRooms: rooms in first-seen order, with
                    // duplicates dropped through equals.
                    List<DeviceRoomBean> resultList = new ArrayList<>();

                    for (DeviceInfoBean bean : deviceList) {
                        DeviceRoomBean room = new DeviceRoomBean(bean.getRoomSn(), bean.getRoomName());
                        if (resultList.isEmpty()) {
                            resultList.add(room);
                        } else {
                            if (!resultList.contains(room)) {
                                resultList.add(room);
                            }
                        }
                    }
                    return resultList;
                })
                .compose(getLifecycleProvider().bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> mSmartRefreshLayout.finishRefresh())
                .subscribe(new SingleObserver<List<DeviceRoomBean>>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                    }

                    @Override
                    public void onSuccess(List<DeviceRoomBean> roomBeanList) {
                        // Same update as in loadLocalRooms: roomList is refilled in place with
                        // allRoom first, the pages are rebuilt, the tabs are notified and the
                        // current page is shown again.
                        roomList.clear();
                        roomList.addAll(roomBeanList);
                        roomList.add(0, allRoom);

                        pagerAdapter.updateData(createRoomFragments(), roomList);
                        mMagicIndicator.getNavigator().notifyDataSetChanged();

                        int currentPosition = mViewPager.getCurrentItem();
                        if (currentPosition <= pagerAdapter.getCount()) {
                            Fragment fr = pagerAdapter.getItem(currentPosition);
                            if (fr instanceof BaseFragment) {
                                ((BaseFragment)fr).onSupportVisible();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.logError(e, "获取房间和设备列表");
                        showError(ErrorMessageResolver.toUserMessage(e));
                    }
                });
    }

    /**
     * Creates a new HomeRoomFragment for each room in roomList order, so page index i shows the
     * room whose tab title is roomList.get(i).
     */
    private List<Fragment> createRoomFragments() {
        List<Fragment> fragments = new ArrayList<>();
        for (DeviceRoomBean room : roomList) {
            fragments.add(HomeRoomFragment.newInstance(room));
        }
        return fragments;
    }

    /**
     * Builds the tab strip from roomList. The navigator adapter reads the live list on each call,
     * so notifyDataSetChanged after a rebuild is enough to show new rooms. ViewPagerHelper keeps
     * tab selection and page scrolling in step.
     */
    private void setupIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        commonNavigator.setScrollPivotX(0.65f);
        commonNavigator.setAdapter(new net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return roomList == null ? 0 : roomList.size();
            }

            @Override
            public net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView getTitleView(Context context, final int index) {
                ColorFlipPagerTitleView titleView = new ColorFlipPagerTitleView(context);
                titleView.setPadding(SizeUtils.dp2px(20.0F), 0, SizeUtils.dp2px(20.0F), 0);
                String title = roomList.get(index).getName();
                titleView.setText(title);
                titleView.setNormalColor(Color.parseColor("#9e9e9e"));
                titleView.setSelectedColor(getResources().getColor(R.color.red));
                // Tapping a tab jumps the pager to that room's page; index is final, so each
                // listener keeps its own tab position.
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mViewPager.setCurrentItem(index);
                    }
                });
                return titleView;
            }

            @Override
            public net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(2);
                indicator.setLineHeight(UIUtil.dip2px(context, 3.0));
                indicator.setLineWidth(UIUtil.dip2px(context, 10.0));
                indicator.setRoundRadius(UIUtil.dip2px(context, 3.0));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setColors(getResources().getColor(R.color.red));
                return indicator;
            }
        });
        mMagicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(mMagicIndicator, mViewPager);
    }

    @OnClick(R.id.iv_add_device)
    void onAddDeviceClick() {
        startActivity(new Intent(getActivity(), DeviceTypeListActivity.class));
        // Leaving for device setup also stops any running SOS alert.
        SosWindowDialog.getInstance().stopSos();
    }

    @OnClick(R.id.iv_add_room)
    void onAddRoomClick() {
        startActivity(new Intent(getActivity(), RoomManagementActivity.class));
        // Leaving for room management also stops any running SOS alert.
        SosWindowDialog.getInstance().stopSos();
    }

    /**
     * Applies an MQTT alarm update to the stored device list. Each device whose uid matches
     * status.getDeviceUid gets its arm status, and its sensor status from the door status, and
     * then the list is saved back. Without subscribeOn this runs on the calling thread, which is
     * the main thread for the bus handler. On success UPDATE_DEVICE_STATUS is posted with true;
     * errors are ignored.
     */
    public void updateAlarmStatus(AlarmStatus status){
        Single.create((SingleOnSubscribe<List<DeviceInfoBean>>) emitter -> {
            List<DeviceInfoBean> list = DeviceInfoListTool.getDeviceList();
            for (DeviceInfoBean bean : list) {
                // TextUtils.equals treats two nulls as equal, so a device with a null uid matches
                // a status with a null uid.
                if (TextUtils.equals(bean.getUid(), status.getDeviceUid())){
                    list.indexOf(bean);
                    bean.setArmStatus(status.getArmStatus());
                    bean.setSensorStatus(status.getDoorStatus());
                }

            }

            DeviceInfoListTool.saveDeviceList(list);

            //更新设备列表状态
            emitter.onSuccess(list);
        })
                .compose(getLifecycleProvider().bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<List<DeviceInfoBean>>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }
                    @Override
                    public void onSuccess(List<DeviceInfoBean> list) {
                        AppInjector.component.globalBus().post("UPDATE_DEVICE_STATUS",true);
                    }
                    @Override
                    public void onError(Throwable e) {
                    }
                });
    }


}

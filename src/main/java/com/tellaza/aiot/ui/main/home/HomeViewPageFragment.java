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
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.c_2;
import com.blankj.utilcode.util.o;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.e.j;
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

import f.a.d0;
import f.a.f0;
import f.a.g0;
import f.a.j0.b.a_2;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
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
     * Shared by reference with the pager adapter and read live by the tab navigator, so it is
     * changed in place and never reassigned. After any load, index 0 is allRoom.
     */
    private List<DeviceRoomBean> roomList = new ArrayList<>();

    public static HomeViewPageFragment newInstance(){
        HomeViewPageFragment fragment = new HomeViewPageFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override
    public void onDestroy() {
        // Pairs with the register call in onViewCreated.
        AppInjector.INSTANCE.globalBus().unregister(this);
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
        // Registered after ButterKnife.bind, so bus handlers running on the main thread find the
        // bound views set.
        AppInjector.INSTANCE.globalBus().register(this);

        StatusBarUtils.transparencyBar(getActivity());
        // 设置界面高度
        view.findViewById(R.id.v_layout).getLayoutParams().height = c_2.a();

        // Must exist before the first load, since every load puts it back at index 0. It uses room
        // sn 0.
        allRoom = new DeviceRoomBean(0, getString(R.string.all_room));

        mSmartRefreshLayout.f(false);
        // Pull-to-refresh always reloads from the server, not from the cache.
        mSmartRefreshLayout.a((j) refreshLayout -> fetchRoomsFromServer());

        DeviceInfoListTool.saveDeviceList(null);
        mSmartRefreshLayout.a();

        // Until a load finishes, the all-rooms page is the only page.
        roomList.add(allRoom);

        pagerAdapter = new RoomPagerAdapter(getChildFragmentManager());
        // The adapter needs data before setAdapter, because its count and items read the fragment
        // list directly.
        pagerAdapter.updateData(createRoomFragments(), roomList);
        mViewPager.setAdapter(pagerAdapter);
        // Keeps up to 20 pages on each side of the current one attached, so switching rooms rarely
        // recreates pages.
        mViewPager.setOffscreenPageLimit(20);
        setupIndicator();
    }

    /**
     * Shows the cached rooms first, then reloads from the server only when the payload is true.
     * The payload must not be null, because it is unboxed.
     */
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

         // Only message id 13 is parsed as an AlarmStatus. Every other id is ignored.
         if (msgId == 13) {
             AlarmStatus status = AppInjector.INSTANCE.gson().fromJson(json,AlarmStatus.class);
             updateAlarmStatus(status);
         }
    }

    private DeviceRoomBean allRoom;

    /**
     * Rebuilds the tabs from the cached device list. It keeps one room per distinct
     * DeviceRoomBean, using its equals, in first-seen order. Example: devices in rooms A, B, A
     * give tabs [all, A, B].
     */
    private void loadLocalRooms() {
        d0.a((g0<Object>) emitter -> {
            List<DeviceInfoBean> deviceInfoBeans = DeviceInfoListTool.getDeviceList();
            emitter.onSuccess(deviceInfoBeans);
        })
                .a(f.a.r0.b_2.a())
                .d(object -> {
                    List<DeviceRoomBean> resultList = new ArrayList<>();

                    List<DeviceInfoBean> deviceList = (List<DeviceInfoBean>) object;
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
                .a(getLifecycleProvider().a(androidx.lifecycle.f_2.a_2.ON_DESTROY))
                .a(a_2.a())
                .a(new f0<List<DeviceRoomBean>>() {
                    @Override
                    public void onSubscribe(f.a.k0.b_2 disposable) {
                    }

                    @Override
                    public void onSuccess(List<DeviceRoomBean> roomBeanList) {
                        // Clear, copy, then insert allRoom. This keeps page 0 as the all-rooms
                        // page, with the rest in device order.
                        roomList.clear();
                        roomList.addAll(roomBeanList);
                        roomList.add(0, allRoom);

                        // Every load builds new fragments. The old ones are not in the new list,
                        // so the adapter reports them removed and the pager rebuilds all pages.
                        pagerAdapter.updateData(createRoomFragments(), roomList);
                        // Makes the navigator re-read roomList for the new tab count and titles.
                        mMagicIndicator.getNavigator().a();

                        // The page at the current index was replaced without a page change, so the
                        // new fragment is told directly that it is visible.
                        int currentPosition = mViewPager.getCurrentItem();
                        if (currentPosition <= pagerAdapter.a()) {
                            Fragment fr = pagerAdapter.c(currentPosition);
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
     * Needs a logged-in auth bean for the token. On success the cache is overwritten before rooms
     * are grouped, so later loadLocalRooms and updateAlarmStatus calls read the fresh list.
     */
    private void fetchRoomsFromServer() {
        String token = App.instance.getAuthBean().getToken();
        AppInjector.INSTANCE.serviceManager().getDeviceService()
                .getDeviceList(token)
                .b(f.a.r0.b_2.b())
                .a(f.a.r0.b_2.b())
                .d(resp -> {
                    DeviceInfoListTool.saveDeviceList(resp.getAllDevices());
                    return resp.getAllDevices();
                })
                .a(f.a.r0.b_2.a())
                .d(deviceList -> {
                    // Same grouping as loadLocalRooms. Keep the two in step so the tab order is
                    // the same either way.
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
                .a(getLifecycleProvider().a(androidx.lifecycle.f_2.a_2.ON_DESTROY))
                .a(a_2.a())
                .a(() -> mSmartRefreshLayout.c())
                .a(new f0<List<DeviceRoomBean>>() {
                    @Override
                    public void onSubscribe(f.a.k0.b_2 disposable) {
                    }

                    @Override
                    public void onSuccess(List<DeviceRoomBean> roomBeanList) {
                        roomList.clear();
                        roomList.addAll(roomBeanList);
                        roomList.add(0, allRoom);

                        pagerAdapter.updateData(createRoomFragments(), roomList);
                        mMagicIndicator.getNavigator().a();

                        int currentPosition = mViewPager.getCurrentItem();
                        if (currentPosition <= pagerAdapter.a()) {
                            Fragment fr = pagerAdapter.c(currentPosition);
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
     * One fragment per room, in roomList order, so fragment index and tab index match.
     */
    private List<Fragment> createRoomFragments() {
        List<Fragment> fragments = new ArrayList<>();
        for (DeviceRoomBean room : roomList) {
            fragments.add(HomeRoomFragment.newInstance(room));
        }
        return fragments;
    }

    private void setupIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        commonNavigator.setScrollPivotX(0.65f);
        commonNavigator.setAdapter(new net.lucode.hackware.magicindicator.buildins.commonnavigator.a.a_2() {
            @Override
            public int a() {
                // Read live from roomList, so notifying the navigator picks up added or removed
                // rooms.
                return roomList == null ? 0 : roomList.size();
            }

            @Override
            public net.lucode.hackware.magicindicator.buildins.commonnavigator.a.d_2 a(Context context, final int index) {
                ColorFlipPagerTitleView titleView = new ColorFlipPagerTitleView(context);
                titleView.setPadding(o.a(20.0F), 0, o.a(20.0F), 0);
                String title = roomList.get(index).getName();
                titleView.setText(title);
                titleView.setNormalColor(Color.parseColor("#9e9e9e"));
                titleView.setSelectedColor(getResources().getColor(R.color.red));
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // index is captured per title, so each tab selects its own page.
                        mViewPager.setCurrentItem(index);
                    }
                });
                return titleView;
            }

            @Override
            public net.lucode.hackware.magicindicator.buildins.commonnavigator.a.c_2 a(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(2);
                indicator.setLineHeight(net.lucode.hackware.magicindicator.g.b_2.a(context, 3.0));
                indicator.setLineWidth(net.lucode.hackware.magicindicator.g.b_2.a(context, 10.0));
                indicator.setRoundRadius(net.lucode.hackware.magicindicator.g.b_2.a(context, 3.0));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setColors(getResources().getColor(R.color.red));
                return indicator;
            }
        });
        mMagicIndicator.setNavigator(commonNavigator);
        // Links indicator scrolling and selection to the pager.
        net.lucode.hackware.magicindicator.e_2.a(mMagicIndicator, mViewPager);
    }

    @OnClick(R.id.iv_add_device)
    void onAddDeviceClick() {
        startActivity(new Intent(getActivity(), DeviceTypeListActivity.class));
        SosWindowDialog.getInstance().stopSos();
    }

    @OnClick(R.id.iv_add_room)
    void onAddRoomClick() {
        startActivity(new Intent(getActivity(), RoomManagementActivity.class));
        SosWindowDialog.getInstance().stopSos();
    }

    /**
     * Updates every cached device whose uid matches the status, which can be more than one if uids
     * repeat. It then saves the list back and posts UPDATE_DEVICE_STATUS. Errors are dropped, and
     * nothing is posted in that case.
     */
    public void updateAlarmStatus(AlarmStatus status){
        d0.a((g0<List<DeviceInfoBean>>) emitter -> {
            List<DeviceInfoBean> list = DeviceInfoListTool.getDeviceList();
            for (DeviceInfoBean bean : list) {
                if (TextUtils.equals(bean.getUid(), status.getDeviceUid())){
                    list.indexOf(bean);
                    // The door status is stored as sensorStatus, which RoomDeviceViewHolder reads
                    // for the door icon.
                    bean.setArmStatus(status.getArmStatus());
                    bean.setSensorStatus(status.getDoorStatus());
                }

            }

            DeviceInfoListTool.saveDeviceList(list);

            //更新设备列表状态
            emitter.onSuccess(list);
        })
                .a(getLifecycleProvider().a(androidx.lifecycle.f_2.a_2.ON_DESTROY))
                .a(a_2.a())
                .a(new f0<List<DeviceInfoBean>>() {
                    @Override
                    public void onSubscribe(f.a.k0.b_2 disposable) {

                    }
                    @Override
                    public void onSuccess(List<DeviceInfoBean> list) {
                        AppInjector.INSTANCE.globalBus().post("UPDATE_DEVICE_STATUS",true);
                    }
                    @Override
                    public void onError(Throwable e) {
                    }
                });
    }


}

/*
 * Hosts three bottom-navigation tabs as fragments and runs app-wide setup at startup. onCreate
 * builds or recovers the tab fragments, attaches the navigation listener, registers on the global
 * bus, may start the daemon and stores the Firebase token. onPostCreate then opens the MQTT
 * connection, puts the unread badge on the message tab, logs in again with the saved token and may
 * ask for overlay permission. Bus events switch back to the home tab or update the badge count.
 */
package com.tellaza.aiot.ui.main;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.KeyEvent;

import androidx.lifecycle.Lifecycle;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.tellaza.aiot.App;
import com.tellaza.aiot.R;
import com.tellaza.aiot.data.bean.AuthBean;
import com.tellaza.aiot.data.bean.BaseResponse;
import com.tellaza.aiot.data.bean.UnReadMessageBeam;
import com.tellaza.aiot.inject.AppInjector;
import com.tellaza.aiot.net.mqtt.MqttManager;
import com.tellaza.aiot.ui.base.BaseActivity;
import com.tellaza.aiot.ui.base.BaseFragment;
import com.tellaza.aiot.ui.main.home.HomeViewPageFragment;
import com.tellaza.aiot.ui.main.me.MeFragment;
import com.tellaza.aiot.ui.main.message.MessageFragment;
import com.tellaza.aiot.ui.widget.SosWindowDialog;
import com.tellaza.aiot.ui.widget.dialog.ConfirmDialog;
import com.tellaza.aiot.util.DaemonManager;
import com.tellaza.aiot.util.Logger;
import com.tellaza.aiot.utils.SettingUtils;
import com.tellaza.aiot.utils.SystemUtil;
import com.tencent.mmkv.MMKV;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import q.rorbin.badgeview.Badge;
import q.rorbin.badgeview.QBadgeView;

public class MainActivity extends BaseActivity {

    @BindView(R.id.navigation)
    BottomNavigationView mNavigation;

    /**
     * Index 0 is home, 1 is message and 2 is me; onCreate and the navigation listener both rely on
     * this order.
     */
    private BaseFragment[] fragments = new BaseFragment[3];

    /**
     * Attached to the message tab in onPostCreate and updated by unReadMessageCount.
     */
    private Badge badgeView;

    /**
     * Every selection, including an unmatched id, stops any running SOS alert and returns true.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener navigationListener = (item) -> {
        switch (item.getItemId()) {
            case R.id.navigation_home:
                showHideFragment(fragments[0]);
                break;
            case R.id.navigation_message:
                showHideFragment(fragments[1]);
                break;
            case R.id.navigation_me:
                showHideFragment(fragments[2]);
                break;
            default:
                break;
        }

        SosWindowDialog.getInstance().stopSos();
        return true;
    };

    private void checkOverlayPermission(){
        // The MMKV key floating_window records that the prompt has been answered. Both buttons set
        // it, so after either choice the dialog is not shown again. The dialog appears only on API
        // 23 and up, and only while overlays are not yet allowed.
        boolean isRequest = com.tencent.mmkv.MMKV.defaultMMKV().decodeBool("floating_window",false);

        if (!isRequest && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this) ){
            // Back and outside touches cannot dismiss the dialog, so the user must press one of
            // the two buttons and the flag always gets set.
            new ConfirmDialog.Builder(this)
                    .setCanceledOnTouchOutside(false)
                    .setCancelable(false)
                    .setContentStr(getString(R.string.message_overlay_permissoin))
                    .setConfirmStr(getString(R.string.message_next), dialog -> {
                        SettingUtils.manageOverlay(MainActivity.this);
                        com.tencent.mmkv.MMKV.defaultMMKV().encode("floating_window",true);
                        dialog.dismiss();
                    })
                    .setCancel(getString(R.string.message_cancel), dialog -> {
                        com.tencent.mmkv.MMKV.defaultMMKV().encode("floating_window",true);
                        dialog.dismiss();
                    })
                    .build()
                    .show();
        }
    }


    /**
     * Refreshes the session from the stored AuthBean token, sending the device id, brand, model
     * and the three push tokens held by App. On success the returned AuthBean and its username are
     * saved to MMKV; failures are only logged. app.getAuthBean() must not be null here, because
     * its token is read directly.
     */
    public void loginWithToken() {
        App app = App.instance;
        AuthBean authBean = app.getAuthBean();
        // retry(2L) resubscribes up to two more times, so the request is tried at most three times
        // before onError runs. The lifecycle binding ends the chain at ON_DESTROY.
        AppInjector.component.serviceManager().getUserService()
                .tokenLogin(authBean.getToken(), DeviceUtils.getUniqueDeviceId(),
                        SystemUtil.getDeviceBrand(), SystemUtil.getSystemModel(),
                        app.getUmengToken(),
                        app.getHuaweiToken(),
                        app.getFireBaseToken())
                .observeOn(Schedulers.io())
                .retry(2L)
                .map(BaseResponse::getData)
                .compose(getLifecycleProvider().bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<AuthBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(AuthBean authBean) {
                        com.tencent.mmkv.MMKV.defaultMMKV().encode( "authBean",authBean);
                        com.tencent.mmkv.MMKV.defaultMMKV().encode("username",authBean.getUsername());
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.logError(e,"TOKEN登录失败");
                    }
                });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        AppInjector.component.globalBus().register(this);

        // On a fresh start the three fragments are created and loaded with index 0 shown. After
        // recreation the fragment manager already holds them, so they are looked up instead of
        // added a second time.
        if (savedInstanceState == null) {
            fragments[0] = HomeViewPageFragment.newInstance();
            fragments[1] = MessageFragment.newInstance();
            fragments[2] = MeFragment.newInstance();

            loadMultipleRootFragment(R.id.content_root, 0, fragments[0], fragments[1], fragments[2]);
        } else {
            fragments[0] = findFragment(HomeViewPageFragment.class);
            fragments[1] = findFragment(MessageFragment.class);
            fragments[2] = findFragment(MeFragment.class);
        }

        mNavigation.setOnNavigationItemSelectedListener(navigationListener);

        // The allow_always_running flag in the hobeian preferences file decides whether the daemon
        // starts; it is false when never set.
        SharedPreferences sharedPreferences = getSharedPreferences("hobeian", Context.MODE_PRIVATE);
        boolean alive = sharedPreferences.getBoolean("allow_always_running", false);

        if (alive) {
            DaemonManager.startDaemon(getApplication());
        }

        // The Firebase token arrives asynchronously and is stored on App. loginWithToken sends
        // whatever App.getFireBaseToken() returns at the moment it runs.
        FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener((OnSuccessListener<InstanceIdResult>) result -> {
            String firebaserToken = result.getToken();
            App.getInstance().setFireBaseToken(firebaserToken);
        });
    }

    @Override
    protected void onDestroy() {
        // Matches the register call in onCreate.
        AppInjector.component.globalBus().unregister(this);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens the launcher home screen instead of the default back handling, so back does
        // not finish this activity and its tabs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent home = new Intent(Intent.ACTION_MAIN);
            home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            home.addCategory(Intent.CATEGORY_HOME);
            startActivity(home);
            return false;
        }else{
            return super.onKeyDown( keyCode,event);
        }
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        MqttManager.getInstance().createConnect();
        // The badge is shifted by a sixth of the screen width minus the icon size. For example, a
        // 1080 px screen with a 72 px icon gives 1080 / 6 - 72 = 108.
        badgeView = new QBadgeView(this)
                .bindTarget(mNavigation.findViewById(R.id.navigation_message))
                .setGravityOffset(ScreenUtils.getScreenWidth() / 6f - mNavigation.getItemIconSize(), 0, false);

        // Both calls run once each time the activity is created, after the MQTT connect call and
        // the badge setup.
        loginWithToken();
        checkOverlayPermission();
    }

    /**
     * A true value selects the home tab, and the navigation listener then shows fragments[0];
     * false is ignored.
     */
    @Subscribe(tags = {@Tag("UPDATE_DEVICE_LIST")}, thread = EventThread.MAIN_THREAD)
    public void refresh(Boolean reload) {
        if(reload){
            mNavigation.setSelectedItemId(R.id.navigation_home);
        }
    }

    /**
     * Puts the total message count from the event on the message tab badge.
     */
    @Subscribe(tags = {@Tag("UPDATE_MESSAGE_COUNT")}, thread = EventThread.MAIN_THREAD)
    public void unReadMessageCount(UnReadMessageBeam messageBeam) {
        badgeView.setBadgeNumber(messageBeam.getTotalMsgCount());
    }
}

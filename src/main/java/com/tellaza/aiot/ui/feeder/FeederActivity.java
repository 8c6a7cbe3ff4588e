/*
 * Main screen for one feeder device, taken from the "DEVICE_DATA" extra. onPostCreate creates a
 * FeederPresenter, which reaches this class through setPresenter. Pull-to-refresh and onResume
 * then ask it for the feeding plan and the video cover by device uid, and it answers through
 * showFeederHistory, showVideoCover and finishRefresh. The device field is also replaced by
 * "UPDATE_DEVICE_INFO" events on the global bus, which is registered in onCreate and unregistered
 * in onDestroy. The last history received is kept so the plan screens opened from here get the
 * same data.
 */
package com.tellaza.aiot.ui.feeder;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.TimeUtils;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tellaza.aiot.R;
import com.tellaza.aiot.data.dbentity.FeedingHistoryItem;
import com.tellaza.aiot.data.bean.DeviceInfoBean;
import com.tellaza.aiot.glide.ImageLoader;
import com.tellaza.aiot.inject.AppInjector;
import com.tellaza.aiot.p2p.jjhome.JJHomeMonitor;
import com.tellaza.aiot.ui.base.BaseActivity;
import com.tellaza.aiot.ui.feeder.plan.FeederPlanActivity;
import com.tellaza.aiot.ui.feeder.plan.list.FeederPlanListActivity;
import com.tellaza.aiot.ui.feeder.set.FeederSettingActivity;
import com.tellaza.aiot.ui.monitor.JJHomeMonitorActivity;
import com.tellaza.aiot.ui.widget.FeedingPlanRecyclerView;

import java.text.SimpleDateFormat;

public class FeederActivity extends BaseActivity implements FeederContract.View {
    @BindView(R.id.smart_refresh_layout)
    SmartRefreshLayout mSmartRefreshLayout;
    @BindView(R.id.feeding_plan_recycler_view)
    FeedingPlanRecyclerView mPlanRecyclerView;
    @BindView(R.id.change_level_seek_bar)
    AppCompatSeekBar mSeekBar;
    @BindView(R.id.remark_text)
    TextView mRemarkText;
    @BindView(R.id.total_text)
    TextView mTotalText;
    @BindView(R.id.executed_text)
    TextView mExecutedText;
    @BindView(R.id.video_cover_img)
    ImageView mVideoCoverImg;
    @BindView(R.id.status_img)
    ImageView mStatusImage;
    @BindView(R.id.last_live_time_text)
    TextView mLastLiveTimeText;
    @BindView(R.id.video_layout)
    View mVideoLayout;

    /**
     * Current device. Every screen launched from here is given this object, and it is swapped out
     * when an update event arrives.
     */
    private DeviceInfoBean device;
    /**
     * Set only through setPresenter; the null checks skip requests until that has happened.
     */
    private FeederContract.Presenter presenter;
    /**
     * Latest history from the presenter, null until the first showFeederHistory call, and
     * forwarded to FeederPlanActivity.
     */
    private FeedingHistoryItem feederHistory;

    @OnClick(R.id.video_layout)
    void onVideoClick() {
        // The device connection is started with its uid and password before the monitor screen
        // opens.
        JJHomeMonitor.getInstance().connectDevice(device.getUid(), device.getDevPassword());
        startActivity(new Intent(this, JJHomeMonitorActivity.class).putExtra("DEVICE_DATA", device));
    }

    @OnClick(R.id.settings_button)
    void onSettingsClick() {
        startActivity(new Intent(this, FeederSettingActivity.class).putExtra("DEVICE_DATA", device));
    }

    @OnClick(R.id.feeder_button)
    void onFeederClick() {
        startActivity(new Intent(this, FeederPlanActivity.class).putExtra("DEVICE_DATA", device).putExtra("INTENT_EXTRA_DATA", feederHistory));
    }

    @Subscribe(thread = EventThread.MAIN_THREAD, tags = {
            @Tag("UPDATE_DEVICE_INFO")
    }) public void updateDeviceInfo(DeviceInfoBean deviceInfo) {
        this.device = deviceInfo;
        setTitle(deviceInfo.getDevName());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feeder);
        ButterKnife.bind(this);
        setTitle(R.string.intelligence_feeder);
        // Registering here and unregistering in onDestroy keeps the bus from holding this activity
        // after it is gone.
        AppInjector.component.globalBus().register(this);
    }

    @Override
    protected void onDestroy() {
        AppInjector.component.globalBus().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        device = (DeviceInfoBean) getIntent().getSerializableExtra("DEVICE_DATA");
        if (device == null) {
            finish();
            return;
        }
        setTitle(device.getDevName());
        new FeederPresenter(getApplicationContext(), this, getLifecycleProvider()).start();
        // The video area is shown only for the video feeder type and hidden for every other type.
        mVideoLayout.setVisibility(device.getDevType() == DeviceInfoBean.DEVICE_TYPE_FEEDER_VIDEO ? View.VISIBLE : View.GONE);
        mPlanRecyclerView.setOnItemClickListener(new FeedingPlanRecyclerView.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                startActivity(new Intent(FeederActivity.this, FeederPlanActivity.class).putExtra("DEVICE_DATA", device).putExtra("INTENT_EXTRA_DATA", feederHistory));
            }

            @Override
            public void onAddClick() {
                startActivity(new Intent(FeederActivity.this, FeederPlanListActivity.class).putExtra("DEVICE_DATA", device));
            }
        });
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Works as a slide-to-open control. Releasing below 70, for example at 65, snaps
                // back to 0 and does nothing. At 70 or above, for example 80, it connects, opens
                // the monitor, and returns the bar to 0 after 2000 ms.
                if (seekBar.getProgress() < 70) {
                    seekBar.setProgress(0);
                    return;
                }
                JJHomeMonitor.getInstance().connectDevice(device.getUid(), device.getDevPassword());
                startActivity(new Intent(FeederActivity.this, JJHomeMonitorActivity.class).putExtra("DEVICE_DATA", device));
                new Handler().postDelayed(() -> seekBar.setProgress(0), 2000);
            }
        });
        mSmartRefreshLayout.autoRefresh();
        // A pull refresh calls getFeederPlan, whereas onResume calls getFeederPlanForCache; both
        // reload the cover.
        mSmartRefreshLayout.setOnRefreshListener(refreshLayout -> {
            if (presenter != null) {
                presenter.getFeederPlan(device.getUid());
                presenter.loadVideoCover(device.getUid());
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        if (presenter != null) {
            presenter.getFeederPlanForCache(device.getUid());
            presenter.loadVideoCover(device.getUid());
        }
    }

    @Override
    public void setPresenter(FeederContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void finishRefresh() {
        mSmartRefreshLayout.finishRefresh();
    }

    @Override
    public void showFeederHistory(FeedingHistoryItem history) {
        this.feederHistory = history;
        mPlanRecyclerView.setData(history);
        // getFree drives both the remark text and its colour. The values 101, 102 and 103 map to
        // the food-empty, stuck-port and lack-of-food messages, and any other value is put into
        // remax_fee_format. The colour is red for 101 to 103 and for anything of 20 or less: 15
        // shows "15" in red, while 50 uses main_color.
        mRemarkText.setText(history.getFree() == 101 ? getString(R.string.food_empty) : history.getFree() == 102 ? getString(R.string.feeding_port_stuck) : history.getFree() == 103 ? getString(R.string.lack_of_food) : getString(R.string.remax_fee_format, String.valueOf(history.getFree())));
        mRemarkText.setTextColor(history.getFree() <= 20 ? getResources().getColor(android.R.color.holo_red_dark) : history.getFree() == 101 ? getResources().getColor(android.R.color.holo_red_dark) : history.getFree() == 102 ? getResources().getColor(android.R.color.holo_red_dark) : history.getFree() == 103 ? getResources().getColor(android.R.color.holo_red_dark) : getResources().getColor(R.color.main_color));
        // Shows the plan count minus the executed count, so 5 plans with 2 executed shows 3.
        mExecutedText.setText(getString(R.string.executed_format, String.valueOf(history.getPlanCount() - history.getExecuted())));
        mTotalText.setText(getString(R.string.plan_total_format, String.valueOf(history.getPlanCount())));
    }

    @Override
    public void showVideoCover(String url) {
        // The time comes from the last-modified time of the file at that path; any failure is
        // swallowed so the image below still loads.
        try {
            mLastLiveTimeText.setText(getString(R.string.last_live_time_format, TimeUtils.millis2String(com.blankj.utilcode.util.FileUtils.getFileLastModified(url), new SimpleDateFormat("yyyy-MM-dd HH:mm"))));
        } catch (Exception ignored) {
        }
        ImageLoader.loadImage(mVideoCoverImg, url);
    }

    @Override
    protected boolean isBackMainActivity() {
        return true;
    }
}

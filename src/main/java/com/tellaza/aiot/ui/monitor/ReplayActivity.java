/*
 * Plays back recordings stored on a camera device, in landscape and fullscreen. onPostCreate reads
 * the device from the intent, connects to it, attaches the player view and asks for today's record
 * list. Device replies arrive as RecordEvent objects through the EventBus registered in onCreate.
 * onEventMainThread handles them: it fills the time rule with recorded segments and keeps the
 * current playback time in step. The playbackTime array is shared by the time rule listener, the
 * seek event, the pause button and onResume. Each of them turns it back into a device seek through
 * convertTimeToHl, using the extraInts of the first stored file item.
 */
package com.tellaza.aiot.ui.monitor;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.widget.ContentLoadingProgressBar;
import androidx.lifecycle.Lifecycle;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.example.jjhome.network.DeviceUtils;
import com.example.jjhome.network.PlayerManager;
import com.example.jjhome.network.RecordEvent;
import com.example.jjhome.network.v.FileItem;
import com.example.jjhome.network.v.FileItemListStore;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.tellaza.aiot.R;
import com.tellaza.aiot.data.bean.DeviceInfoBean;
import com.tellaza.aiot.inject.AppInjector;
import com.tellaza.aiot.p2p.jjhome.JJHomeMonitor;
import com.tellaza.aiot.ui.base.BaseActivity;
import com.tellaza.aiot.ui.widget.TimeRuleView;
import com.tellaza.aiot.ui.widget.VerticalSeekBar;
import com.tellaza.aiot.ui.widget.dialog.MaterialCalendarDialog;
import com.tellaza.aiot.utils.AudioUtils;
import com.tellaza.aiot.utils.BrightnessUtils;
import com.tellaza.aiot.utils.TimeUtil;
import com.tbruyelle.rxpermissions2.RxPermissions;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 视频回看
 */
public class ReplayActivity extends BaseActivity {

    /**
     * Log tag for every Log.e call in this screen; it is the simple class name.
     */
    public final String tag = ReplayActivity.class.getSimpleName();

    /**
     * Container for the device player view, which DeviceUtils.attachPlayerView fills at start-up
     * and again when the device reports it is online and logged in.
     */
    @BindView(R.id.replay_player)
    LinearLayout linearLayout;
    @BindView(R.id.progress_bar)
    ContentLoadingProgressBar mProgressBar;
    /**
     * Overlay of controls; a single tap on the first PlayerManager view switches it between
     * visible and gone.
     */
    @BindView(R.id.tool_layout)
    View mToolLayout;
    @BindView(R.id.action_pause)
    ImageView mPauseImg;
    @BindView(R.id.timerule)
    TimeRuleView mTimeRuleView;
    @BindView(R.id.seekbar_brightness)
    VerticalSeekBar mBrightnessSeekBar;    // 亮度条
    @BindView(R.id.seekbar_sound)
    VerticalSeekBar mSoundSeekBar;       // 声音条
    @BindView(R.id.watch_count)
    TextView mWatchCountText; // 在线观看人数

    /**
     * Device id taken from the intent's DEVICE_DATA in onPostCreate; every DeviceUtils call and
     * the updateState filter rely on it.
     */
    private String uid;
    private DeviceInfoBean deviceInfo;

    /**
     * Whether playback counts as running. onPauseClick flips it, and onTimeChanged sets it true.
     * On a pause click it decides between seeking and reconnecting.
     */
    private boolean playing = false;
    // year, month, day, hour, minute, second, msecond
    private final int[] playbackTime = new int[7];

    /**
     * This indexes PlayerManager views[0], so it runs at the end of onPostCreate, after
     * attachPlayerView.
     */
    private void initListeners() {
        PlayerManager.getInstance().views[0].setOnSingleTouchListener(() -> {
            mToolLayout.setVisibility(mToolLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        });

        mTimeRuleView.setOnTimeChangedListener(new TimeRuleView.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(int time) {
                // Any movement of the rule while stopped marks playback as running and shows the
                // pause icon before reconnecting.
                if (!playing) {
                    playing = true;
                    mPauseImg.setImageResource(R.mipmap.my_pause);
                }
                DeviceUtils.connect(uid);
            }

            @Override
            public void onStopTrackingTouch(int time) {
                Log.e(tag, "timeRule" + time);
                // Splits seconds of the day into hour, minute and second; for example 45296 gives
                // 12, 34 and 56. Year, month and day keep whatever the last seek event stored.
                playbackTime[3] = time / 3600;
                playbackTime[4] = (time / 60) % 60;
                playbackTime[5] = time % 60;

                // Once onTimeChanged has set playing to true, this click path seeks the device to
                // the new time through convertTimeToHl. It then flips playing back to false and
                // shows the play icon.
                onPauseClick();
            }
        });

        if (mBrightnessSeekBar != null) {
            // The bar starts at the window's current brightness. Every progress change, whether
            // from the user or from code, is written straight back to the window.
            mBrightnessSeekBar.setProgress(BrightnessUtils.getWindowBrightness(getWindow()));
            mBrightnessSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    BrightnessUtils.setWindowBrightness(getWindow(), progress);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
        }
        if (mSoundSeekBar != null) {
            // Same pattern as the brightness bar, using the stream volume through the application
            // context.
            mSoundSeekBar.setProgress(AudioUtils.getStreamVolume(getApplicationContext()));
            mSoundSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    AudioUtils.setStreamVolume(getApplicationContext(), progress);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
        }
    }

    /**
     * Keeps the display awake while this window is shown; onPostCreate calls it.
     */
    private void keepScreenOn() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @OnClick(R.id.action_capture)
    @SuppressLint("CheckResult")
    public void onCaptureClick() {
        RxPermissions permissionRequester = new RxPermissions(this);
        // Both storage permissions are requested on every tap. The subscription is disposed at
        // ON_DESTROY, so a late result is not handled after the screen is gone. When granted, the
        // capture goes to zgalarm/short, named by the current epoch milliseconds.
        permissionRequester.request(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .compose(getLifecycleProvider().bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(granted -> {
                    if (granted) {
                        DeviceUtils.capture("zgalarm/short", String.valueOf(System.currentTimeMillis()));
                    } else {
                        ToastUtils.showShort("您没有授权STORAGE权限，请在设置中打开授权");
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Orientation and fullscreen are set before the layout is inflated.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_replay);
        // Views are bound before the EventBus registration because onEventMainThread writes to
        // bound views.
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // uid is only set in onPostCreate; the device is handed to stopReplay on the way
        // out.
        DeviceUtils.stopReplay(uid);
        // The live view under this screen takes the player back and plays live again.
        AppInjector.component.globalBus().post("CREATE_VIDEO_VIEW", uid);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Main-thread EventBus handler for every device RecordEvent. It checks each known event name
     * in turn, so one event passes through all the if blocks; only the short.success branch
     * returns early.
     */
    public void onEventMainThread(RecordEvent event) {
        Bundle b = event.getBundle();
        Log.e(tag, "视频" + event.getName() + "\t" + b);
        // Only state updates for this screen's uid are handled; updates for other devices are
        // ignored.
        if (TextUtils.equals("com.auvilink.updateState", event.getName()) &&
                TextUtils.equals(uid, b.getString("clientStrId"))) {
            // Online and logged in (both 1) reattaches the player and queries today's records
            // again. Not online shows the spinner. Online with login state 2 closes the
            // connection, shows a message and leaves the screen.
            if (b.getInt("clientState", 0) == 1 &&
                    b.getInt("clientLoginState", 0) == 1) {
                // 链接视频，拉取记录列表
                DeviceUtils.attachPlayerView(uid, linearLayout, this);
                CalendarDay date = CalendarDay.from(new Date());
                // The +1 turns the calendar's month into the month number the query receives.
                DeviceUtils.queryRecordList(uid, date.getYear(), date.getMonth() + 1, date.getDay());
            } else if (b.getInt("clientState", 0) != 1) {
                mProgressBar.show();
            } else if (b.getInt("clientLoginState", 0) == 2) {
                DeviceUtils.closeConnection(uid);
                ToastUtils.showShort(R.string.replay_str_6);
                finish();
            }
        }

        // The flow rate is only logged, in KB/s.
        if (event.getName().equals("com.auvilink.flow.rate")) {
            Log.e(tag, "(\"flowRate\")" + b.getInt("flowRate") + "KB/S");
        }
        if (event.getName().equals("com.auvilink.online.nums")) {
            int onlineNums = b.getInt("onlineNums");
            int maxNums = b.getInt("maxNums");
            // Fills the watch count text with the online and maximum viewer counts, both passed as
            // strings.
            mWatchCountText.setText(getString(R.string.watch_online_count, String.valueOf(onlineNums), String.valueOf(maxNums)));
        }
        if (event.getName().equals("com.auvilink.playing")) {    // 开始播放
            Log.e(tag, "ACTION_PLAYING");
            // The spinner stays up from onPostCreate or a lost connection until playback starts.
            mProgressBar.hide();
        }
        if (event.getName().equals("com.auvilink.short.success")) { // 短视频录像成功
            String tips = getString(R.string.common_str_12);
            ToastUtils.showShort(tips);
            // Returning here stops the rest of this handler from running for this event.
            return;
        }
        if (event.getName().equals("com.auvilink.none_replay")) { // 无录像文件
            String tips = getString(R.string.replay_str_14);
            ToastUtils.showShort(tips);
        }
        if (event.getName().equals("com.auvilink.none_sdcard")) { // 无SD卡
            String tips = getString(R.string.replay_str_17);
            ToastUtils.showShort(tips);
        }
        if (event.getName().equals("com.auvilink.getreplay.success")) { // 获取录像列表成功
            // The record list is read from FileItemListStore, not from the event bundle.
            List<FileItem> fileItemList = FileItemListStore.getInstance().getFileItemList().items;
            Log.e(tag, "视频" + fileItemList.size());
            FileItem firstItem = fileItemList.get(0);
            // Passes the first file's extraInts and its start date and time to convertTimeToHl.
            // onPauseClick and onResume make the same call with playbackTime.
            DeviceUtils.convertTimeToHl(uid, firstItem.extraInts, firstItem.getBeginYear(), firstItem.getBeginMonth(), firstItem.getBeginDay(), firstItem.getBeginHour(), firstItem.getBeginMinute(), firstItem.getBeginSecond());
            List<TimeRuleView.TimePart> timePartList = new ArrayList<>();
            for (FileItem fileItem : fileItemList) {
                TimeRuleView.TimePart part = new TimeRuleView.TimePart();
                // Each file becomes one segment, from its begin time to its end time, in the units
                // TimeUtil.getTimeHms produces, which setCurrentTime also receives.
                part.startTime = TimeUtil.getTimeHms(fileItem.getBeginHour(), fileItem.getBeginMinute(),
                        fileItem.getBeginSecond());
                part.endTime = TimeUtil.getTimeHms(fileItem.endTime.hour, fileItem.endTime.minute, fileItem.endTime.second);
                timePartList.add(part);
            }
            mTimeRuleView.setTimePartList(null);
            mTimeRuleView.setTimePartList(timePartList);
        }
        if (event.getName().equals("com.auvilink.replay.seek")) {  // 同步视频时间给时间轴
            // hlToTime decodes the high and low time values into year, month, day, hour, minute,
            // second and millisecond, the same layout playbackTime uses.
            int time_h = b.getInt("highTime");
            int time_l = b.getInt("lowTime");
            int[] hlTime = new int[7];
            DeviceUtils.hlToTime(time_h, time_l, hlTime);
            // All seven values are copied, so the date is kept too; later seeks from the time rule
            // reuse this date with a new time of day.
            System.arraycopy(hlTime, 0, playbackTime, 0, hlTime.length);
            Log.e(tag, "year:" + hlTime[0] + " month:" + hlTime[1] +
                    " day:" + hlTime[2] + " hour:" + hlTime[3] +
                    " minute:" + hlTime[4] + " second:" + hlTime[5] +
                    " msecond:" + hlTime[6]);
            mTimeRuleView.setCurrentTime(TimeUtil.getTimeHms(hlTime[3],
                    hlTime[4], hlTime[5]));
            mPauseImg.setImageResource(R.mipmap.my_play);
        }
        if (TextUtils.equals("com.auvilink.short.success", event.getName())) {
            b.getString("image_path", "");
            ToastUtils.showShort(R.string.common_str_12);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @OnClick(R.id.action_pause)
    void onPauseClick() {
        if (playing) {
            if (FileItemListStore.getInstance().getFileItemList().items.size() > 0) {
                FileItem fileItem = FileItemListStore.getInstance().getFileItemList().items.get(0);
                DeviceUtils.convertTimeToHl(uid, fileItem.extraInts, playbackTime[0], playbackTime[1], playbackTime[2],
                        playbackTime[3], playbackTime[4], playbackTime[5]);
            }
        } else {
            DeviceUtils.connect(uid);
        }
        mPauseImg.setImageResource(!playing ? R.mipmap.my_pause : R.mipmap.my_play);
        playing = !playing;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // DEVICE_DATA must hold a DeviceInfoBean; both the uid and the password come from it.
        deviceInfo = (DeviceInfoBean) getIntent().getSerializableExtra("DEVICE_DATA");
        uid = deviceInfo.getUid();
        keepScreenOn();
        // Connects first, then attaches the view and queries today's records; the spinner stays up
        // until the playing event.
        JJHomeMonitor.getInstance().connectDevice(deviceInfo.getUid(), deviceInfo.getDevPassword());
        DeviceUtils.attachPlayerView(uid, linearLayout, this);
        mProgressBar.show();
        CalendarDay date = CalendarDay.from(new Date());
        DeviceUtils.queryRecordList(uid, date.getYear(), date.getMonth() + 1, date.getDay());
        initListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first. If a record list is already stored, it seeks
        // to playbackTime again.
        if (FileItemListStore.getInstance().getFileItemList().items.size() > 0) {
            FileItem fileItem = FileItemListStore.getInstance().getFileItemList().items.get(0);
            DeviceUtils.convertTimeToHl(uid, fileItem.extraInts, playbackTime[0], playbackTime[1], playbackTime[2],
                    playbackTime[3], playbackTime[4], playbackTime[5]);
            Log.e(tag, "ReplayActivity--> " + playbackTime[0]
                    + " " + playbackTime[1]
                    + " " + playbackTime[2]
                    + " " + playbackTime[3]
                    + " " + playbackTime[4]
                    + " " + playbackTime[5]);
        }
    }

    @OnClick(R.id.action_search)
    void onSearch() {
        // The dialog receives the device id. A picked date triggers a record query for that day; a
        // null date is ignored.
        MaterialCalendarDialog calendarDialog = new MaterialCalendarDialog.Builder(this)
                .setDeviceId(uid)
                .setOnDateChangedListener(date -> {
                    if (date == null) return;
                    DeviceUtils.queryRecordList(uid, date.getYear(), date.getMonth() + 1, date.getDay());
                }).builder();
        calendarDialog.show();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Makes the same connect call used to resume from a stopped state, here when the screen
        // stops.
        DeviceUtils.connect(uid);
    }
}

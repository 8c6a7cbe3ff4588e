/*
 * Drives a single camera's monitor screen: live video, recorded-video replay chosen on a time
 * ruler or calendar, snapshots, clip recording, two-way talk, feeding and alarm controls. Player
 * and connection events come through onEventMainThread and move the screen between states held in
 * fields: connecting, live, replay (playing or paused) and showing a connection error. The
 * presenter sends device commands and answers through the contract's view methods. Device data is
 * read in onPostCreate and must be loaded before any click handler runs. On rotation,
 * onConfigurationChanged rebuilds the layout, moves the player view into it and restores the UI
 * from the same fields.
 */
package com.tellaza.aiot.ui.monitor;

import com.tellaza.aiot.R;
import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.widget.ContentLoadingProgressBar;
import androidx.core.widget.PopupWindowCompat;
import androidx.lifecycle.Lifecycle;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.example.jjhome.network.DeviceUtils;
import com.example.jjhome.network.PlayerManager;
import com.example.jjhome.network.PlayerUtils;
import com.example.jjhome.network.RecordEvent;
import com.example.jjhome.network.SingleTouchListener;
import com.example.jjhome.network.v.FileItem;
import com.example.jjhome.network.v.FileItemListStore;
import com.example.jjhome.network.v.RecordTime;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tellaza.aiot.data.bean.DeviceInfoBean;
import com.tellaza.aiot.data.dbentity.DeviceStatus;
import com.tellaza.aiot.data.mqtt.AddFeederBean;
import com.tellaza.aiot.glide.ImageLoader;
import com.tellaza.aiot.inject.AppInjector;
import com.tellaza.aiot.p2p.jjhome.JJHomeMonitor;
import com.tellaza.aiot.ui.base.BaseActivity;
import com.tellaza.aiot.ui.camera.CameraSettingsActivity;
import com.tellaza.aiot.ui.feeder.camera.FeederCameraSettingActivity;
import com.tellaza.aiot.ui.image.PhotoActivity;
import com.tellaza.aiot.ui.monitor.image.MonitorFileActivity;
import com.tellaza.aiot.ui.monitor.set.MonitorSetActivity;
import com.tellaza.aiot.ui.widget.TimeRuleView;
import com.tellaza.aiot.ui.widget.VerticalSeekBar;
import com.tellaza.aiot.ui.widget.dialog.AlarmControlDialog;
import com.tellaza.aiot.ui.widget.dialog.ExtraMealDialog;
import com.tellaza.aiot.ui.widget.dialog.MaterialCalendarDialog;
import com.tellaza.aiot.util.DateFormats;
import com.tellaza.aiot.utils.AudioUtils;
import com.tellaza.aiot.utils.BrightnessUtils;
import com.tellaza.aiot.utils.TimeUtil;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class JJHomeMonitorActivity extends BaseActivity implements JJHomeMonitorContract.View {
    private static String TAG = JJHomeMonitorActivity.class.getSimpleName();
    @BindView(R.id.monitor_flow_rate_text)
    TextView mFlowRateText;
    @BindView(R.id.monitor_progress_bar)
    ContentLoadingProgressBar mProgressBar;
    @BindView(R.id.monitor_video_tip_text)
    TextView mVideoTipText;
    @BindView(R.id.back_to_live_btn)
    View mBackToLiveBtn;
    @BindView(R.id.monitor_video_layout)
    LinearLayout mVideoLayout;
    @BindView(R.id.monitor_record_load_img)
    ImageView mRecordLoadImg;
    @BindView(R.id.monitor_watch_count_text)
    TextView mWatchCountText;
    @BindView(R.id.monitor_video_mode_text)
    TextView mVideoModeText;
    @BindView(R.id.monitor_album_img)
    ImageView mFileImg;
    @BindView(R.id.monitor_flip_img)
    ImageView mFlipImg;
    @BindView(R.id.monitor_brightness_seek_bar)
    VerticalSeekBar mBrightnessSeekBar;
    @BindView(R.id.monitor_sound_seek_bar)
    VerticalSeekBar mSoundSeekBar;
    @BindView(R.id.monitor_landscape_speak_img)
    ImageView mLandscapeSpeakImg;
    @BindView(R.id.monitor_voice_img)
    ImageView mVoiceImg;
    @BindView(R.id.monitor_speak_img)
    ImageView mSpeakImg;
    @BindView(R.id.monitor_record_img)
    ImageView mRecordImg;
    @BindView(R.id.monitor_replay_img)
    ImageView mReplayImg;
    @BindView(R.id.monitor_time_rule_view)
    TimeRuleView mTimeRuleView;
    @BindView(R.id.monitor_arm_img)
    ImageView mArmImg;
    @BindView(R.id.monitor_arm_text)
    TextView mArmText;
    @BindView(R.id.monitor_feeder_text)
    TextView mFeederText;
    @BindView(R.id.monitor_feeder_img)
    ImageView mFeederBtn;
    @BindView(R.id.replay_date_btn)
    Button mReplayDateBtn;
    /**
     * Assigned through setPresenter; onPostCreate starts a MonitorPresenter without keeping a
     * reference. It stays null until that call is made, so onResume and onDestroy check for null.
     */
    private JJHomeMonitorContract.Presenter presenter;
    private DeviceInfoBean deviceInfo;
    private DeviceStatus alarmStatusBean;
    private String deviceUid;
    /**
     * Status and siren copied from the last DeviceStatus shown, so the alarm dialog opens with the
     * device's current values.
     */
    private int alarmStatus;
    private boolean sirenOn;
    /**
     * Becomes true on a successful login or when a playing or flow-rate event arrives. Capture and
     * record act only when this is true and the device is online.
     */
    private boolean connected = false;
    /**
     * True only after a login answer of 2, which is shown as a password error. While it is true,
     * updateVideoTip shows the tip and releases the player and connection.
     */
    private boolean showVideoTip = false;
    /**
     * Replay mode versus live mode. startPlayLive clears it and startReplayPlayback sets it. Talk
     * and the stop-playback path depend on it.
     */
    private boolean replayMode = false;
    /**
     * Meaningful only in replay mode. It chooses whether the replay button pauses or resumes.
     */
    private boolean replayPaused = false;
    private boolean landscapeSpeakOn = false;
    private boolean recording = false;
    /**
     * Set by a successful replay search and cleared when there is no card or no replay.
     * updateTimeRuler draws recorded segments only while this is true.
     */
    private boolean hasReplayData = false; //是否有回放数据
    /**
     * deviceDpi and the two watch counts are cached so onConfigurationChanged can restore the new
     * layout's texts.
     */
    private int deviceDpi = 0;
    private int onlineNums = 0;
    private int maxNums = 0;
    /**
     * Replay position as year, month, day, hour, minute, second, millisecond. startReplayPlayback
     * reads only slots 3 to 5 and takes the date from the first file item.
     */
    private final int[] historyTime = new int[7];
    /**
     * Epoch milliseconds from the RECORD_TIME extra; 0 means no pending request. While it is
     * non-zero, each playing or flow-rate event searches that day again, and each search result
     * clears it.
     */
    private long pendingReplayTime = 0;
    /**
     * Date of the replay on show. It is created in onPostCreate, and the event handlers,
     * onBackPlayClick and onConfigurationChanged read it, so none of them may run before that.
     */
    private Calendar replayCalendar;

    private SingleTouchListener singleTouchListener = () -> {
        // Single taps on the video toggle the control panel only in landscape; otherwise they
        // do nothing.
        if (ScreenUtils.isLandscape()) {
            View controlPanel = findViewById(R.id.monitor_control_panel);
            controlPanel.setVisibility(controlPanel.getVisibility() == View.GONE ?
                    View.VISIBLE : View.GONE);
        }
    };

    /**
     * Runs from onPostCreate and again after every layout rebuild, because the bound views are new
     * objects each time. Null checks let it work with layouts that lack some controls.
     */
    private void initListeners() {
        mTimeRuleView.setOnTimeChangedListener(timeChangedListener);
        // A long press opens the screen each button is named for: the replay screen, the files.
        mReplayImg.setOnLongClickListener(v -> {
            startActivity(new Intent(this, ReplayActivity.class).putExtra("DEVICE_DATA", deviceInfo));
            return true;
        });
        mFileImg.setOnLongClickListener(v -> {
            startActivity(new Intent(this, MonitorFileActivity.class));
            return true;
        });

        // Seek bars start at the window brightness and the stream volume, and every move writes
        // straight back. No value is saved here.
        if (mBrightnessSeekBar != null) {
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

        // A click in replay mode only clears the flag and leaves the icon unchanged. In live mode
        // it toggles talk and swaps the icon to match.
        if (mLandscapeSpeakImg != null) {
            if (landscapeSpeakOn) {
                DeviceUtils.stopTalk(deviceUid);
            }
            landscapeSpeakOn = false;
            mLandscapeSpeakImg.setOnClickListener(v -> {
                if (replayMode) {
                    landscapeSpeakOn = false;
                    return;
                }
                landscapeSpeakOn = !landscapeSpeakOn;
                mLandscapeSpeakImg.setImageResource(landscapeSpeakOn ? R.drawable.ic_speak_landscape_on : R.drawable.ic_speak_landscape);
                if (landscapeSpeakOn) {
                    DeviceUtils.startTalk(deviceUid);
                } else {
                    DeviceUtils.stopTalk(deviceUid);
                }
            });
        }

        // Hidden for plain cameras by updateDeviceUi. The dialog's scoop and tray values go into
        // the presenter's extra-meal command, addressed to "app/" plus the device uid.
        if (mFeederBtn != null) {
            mFeederBtn.setOnClickListener(v -> {
                ExtraMealDialog extraMealDialog = new ExtraMealDialog.Builder(this)
                        .setConfirmListener((scoop, tray) -> {
                            AddFeederBean commandBean = new AddFeederBean(83,
                                    "app/" + deviceUid, scoop, tray);
                            presenter.extraMeal(deviceUid, commandBean);
                        }).build();
                extraMealDialog.show();
            });
        }

        // The dialog reports the chosen status to the presenter. The siren flag is only shown, not
        // changed here.
        if (mArmImg != null) {
            mArmImg.setOnClickListener(v -> {
                AlarmControlDialog controlDialog = new AlarmControlDialog.Builder(this)
                        .setAlarmStatus(alarmStatus)
                        .setSiren(sirenOn)
                        .isShowSiren(true)
                        .setItemClickListener(status -> presenter.setAlarmStatus(deviceUid, status))
                        .build();
                controlDialog.show();
            });
            // Restores the arm icon and text on a new layout from the status last received.
            if (alarmStatusBean != null){
                showAlarmStatus(alarmStatusBean);
            }
        }

    }

    /**
     * Sets the paused flag and shows the play icon. The next replay click then runs
     * startReplayPlayback, which restarts from historyTime.
     */
    private void pauseReplay() {
        PlayerUtils.connect(deviceUid);
        this.replayPaused = true;
        this.mReplayImg.setImageResource(R.drawable.ic_replay_play);
    }

    /**
     * Requests the opposite orientation. The rebuild then runs through onConfigurationChanged.
     */
    private void toggleOrientation() {
        setRequestedOrientation(ScreenUtils.isLandscape() ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    /**
     * The stream switches from live to replay only when not already in replay. Playback always
     * restarts, so calling this again in replay mode seeks to the current historyTime.
     */
    private void enterReplayMode() {
        if (!replayMode) {
            PlayerUtils.stopLive(deviceUid);
            PlayerUtils.startReplay(deviceUid);
        }
        startReplayPlayback();
        mBackToLiveBtn.setVisibility(View.VISIBLE);
    }

    @Override
    public DeviceInfoBean getDeviceInfoBean() {
        return deviceInfo;
    }

    /**
     * Shows the title only in portrait. Feeder controls are hidden for plain cameras, pet cameras
     * label the feeder "manual feeding", and alarm controls follow the sensor support flag.
     */
    private void updateDeviceUi() {
        if (ScreenUtils.isPortrait()) {
            setTitle(deviceInfo.getDevName());
        }
        mFeederBtn.setVisibility(deviceInfo.getDevType() == DeviceInfoBean.DEVICE_TYPE_CAMERA ? View.GONE : View.VISIBLE);
        if (mArmImg != null) {
            mArmImg.setVisibility(deviceInfo.isSupportSensor() ? View.VISIBLE : View.GONE);
        }
        if (mArmText != null) {
            mArmText.setVisibility(deviceInfo.isSupportSensor() ? View.VISIBLE : View.GONE);
        }
        if (mFeederText != null) {
            mFeederText.setVisibility(deviceInfo.getDevType() == DeviceInfoBean.DEVICE_TYPE_CAMERA ? View.GONE : View.VISIBLE);
            mFeederText.setText(deviceInfo.getDevType() == DeviceInfoBean.DEVICE_TYPE_PET_CAMERA ? R.string.manual_feeding : R.string.extra_meal);
        }
        updateVoiceIcon();
    }

    /**
     * Landscape and portrait use different icon sets. Both reflect the speakerphone state read
     * from the system at call time.
     */
    private void updateVoiceIcon() {
        if (ScreenUtils.isLandscape()) {
            mVoiceImg.setImageResource(AudioUtils.isSpeakerphoneOn(getApplicationContext()) ? R.drawable.ic_voice_landscape_on : R.drawable.ic_voice_landscape_off);
        } else {
            mVoiceImg.setImageResource(AudioUtils.isSpeakerphoneOn(getApplicationContext()) ? R.drawable.ic_voice_on : R.drawable.ic_voice_off);
        }
    }

    /**
     * Showing the tip also hides the spinner, detaches the player and closes the connection.
     * Clearing it hides only the text and reconnects nothing.
     */
    private void updateVideoTip() {
        if (showVideoTip) {
            mVideoTipText.setVisibility(View.VISIBLE);
            if (mProgressBar.isShown()) {
                mProgressBar.hide();
            }
            PlayerUtils.detachPlayer(deviceUid);
            DeviceUtils.closeConnection(deviceUid);
        } else {
            mVideoTipText.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing while the store holds no file items, so replay mode is not entered. Otherwise
     * it seeks to the first item's date at the hour, minute and second in historyTime.
     */
    private void startReplayPlayback() {
        List<FileItem> list = FileItemListStore.getInstance().getFileItemList().items;
        if (list == null || list.isEmpty()) {
            return;
        }
        FileItem obj = list.get(0);
        PlayerUtils.convertTimeToHlShared(deviceUid, obj.extraInts,
                obj.getBeginYear(), obj.getBeginMonth(), obj.getBeginDay(),
                historyTime[3], historyTime[4], historyTime[5]);
        replayMode = true;
        replayPaused = false;
        mReplayImg.setImageResource(R.drawable.ic_replay_pause);
    }

    /**
     * Reattaches the player to this screen's layout on a global-bus post from onDestroy of a
     * monitor screen. Live play restarts only when the closing screen showed the same device.
     */
    @Subscribe(
            tags = {
                    @Tag("CREATE_VIDEO_VIEW")
            },
            thread = EventThread.MAIN_THREAD
    )
    public void createVideoView(String tag) {
        if (!TextUtils.equals(deviceUid, tag)) {
            PlayerUtils.attachPlayer(deviceUid, mVideoLayout, false, getApplicationContext());
        } else {
            PlayerUtils.attachPlayer(deviceUid, mVideoLayout, false, getApplicationContext());
            startPlayLive();
        }
    }

    /**
     * Ends whichever stream is active. It runs from onStop, and onResume restarts live play.
     */
    public void stopPlayback() {
        if (this.replayMode) {
            PlayerUtils.disconnect(deviceUid);
            PlayerUtils.stopReplay(deviceUid);
        } else {
            PlayerUtils.stopLive(deviceUid);
        }
    }


    /**
     * Blocked while a clip is recording, as are settings and video mode.
     */
    @OnClick(R.id.monitor_album_img)
    public void onAlbumClick() {
        if (recording) {
            showError(getString(R.string.recording_in_progress));
            return;
        }
        startActivity(new Intent(this, PhotoActivity.class));
    }

    @OnClick(R.id.monitor_back_btn)
    void onBackClick() {
        onBackPressedSupport();
    }

    /**
     * Does nothing outside replay mode. If the replay day is not today, today's recording list is
     * requested again, so the ruler shows today once live play resumes.
     */
    @OnClick(R.id.back_to_live_btn)
    public void onBackPlayClick() {
        if (replayMode) {
            if (!TimeUtils.isToday(replayCalendar.getTime())) {
                CalendarDay day = CalendarDay.today();
                DeviceUtils.queryRecordList(deviceUid, day.getYear(), day.getMonth() + 1, day.getDay());
            }
            mReplayDateBtn.setText(TimeUtils.getNowString(DateFormats.createDateFormat()));

            PlayerUtils.disconnect(deviceUid);
            startPlayLive();
        }
    }

    /**
     * Portrait with a recording but no connection falls through and closes the screen.
     */
    @Override
    public void onBackPressedSupport() {
        // In landscape, back only switches orientation. While recording on a live connection
        // it is refused; otherwise the screen closes.
        if (ScreenUtils.isLandscape()) {
            toggleOrientation();
        } else if (recording && connected) {
            showError(getString(R.string.recording_in_progress));
        } else {
            super.onBackPressedSupport();
        }
    }

    /**
     * Storage permission is requested on every capture. The file is named after the current time
     * in milliseconds, in the same folder that recordings use.
     */
    @SuppressLint("CheckResult")
    @OnClick(R.id.monitor_capture_btn)
    public void onCaptureClick() {
        if (deviceInfo.isOnline() && connected) {
            new RxPermissions(this).request(Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE).compose(getLifecycleProvider().bindUntilEvent(Lifecycle.Event.ON_DESTROY)).subscribe((granted) -> {
                if (granted) {
                    long startTime = System.currentTimeMillis();
                    DeviceUtils.capture("zgalarm/short", String.valueOf(startTime));
                } else {
                    showError("您没有授权STORAGE权限，请在设置中打开授权");
                }
            });
        } else {
            showError(getString(R.string.error_device_not_found));
        }
    }

    /**
     * The player view is taken from PlayerManager's first slot and removed from the old layout
     * before setContentView, so it can be added to the new one. If the view is missing or removal
     * throws, the screen closes.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        View playerView = null;
        try {
            playerView = PlayerManager.getInstance().views[0].getView();
            mVideoLayout.removeView(playerView);
        } catch (Exception e) {
            finish();
            return;
        }
        setContentView(R.layout.activity_jjhome_monitor);
        ButterKnife.bind(this);
        mVideoLayout.addView(playerView);
        mBackToLiveBtn.setVisibility(replayMode ? View.VISIBLE : View.GONE);
        showDeviceDPI(deviceDpi);
        mWatchCountText.setText(getString(R.string.watch_online_count, String.valueOf(onlineNums), String.valueOf(maxNums)));
        updateTimeRuler();
        // The date button shows the replay date whether or not replay is active.
        mReplayDateBtn.setText(TimeUtils.date2String(replayCalendar.getTime(), DateFormats.dateFormat));
        if (recording) {
            startRecordAnimation();
        }
        // Listeners belong to the old views and must be attached again. This also ends landscape
        // talk and resets landscapeSpeakOn to false.
        initListeners();
        //替换单击监听器
        PlayerManager.PlayerView videoView = PlayerManager.getInstance().views[0];
        if (videoView != null)
            videoView.setOnSingleTouchListener(singleTouchListener);
        updateDeviceUi();
        updateVideoTip();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow()
                .setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_jjhome_monitor);
        ButterKnife.bind(this);
        de.greenrobot.event.EventBus.getDefault().registerSticky(this); // use default event bus
        AppInjector.component.globalBus().register(this);
    }

    /**
     * Stops audio and talk, unregisters from both buses, turns the speakerphone back on and
     * detaches the player. It then posts CREATE_VIDEO_VIEW so another registered monitor screen
     * can reattach its player.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.presenter != null) {
            presenter.destroy();
        }
        DeviceUtils.stopAudio();
        DeviceUtils.stopTalk(deviceUid);
        de.greenrobot.event.EventBus.getDefault().unregister(this);
        AppInjector.component.globalBus().unregister(this);
        AudioUtils.setSpeakerphoneOn(getApplicationContext(), true);
        PlayerUtils.detachPlayer(deviceUid);
        AppInjector.component.globalBus().post("CREATE_VIDEO_VIEW", deviceUid);
    }

    /**
     * Called on the main thread by the EventBus naming convention. Each block tests the event
     * name, so an event matches at most one block.
     */
    @SuppressLint("SetTextI18n")
    public void onEventMainThread(RecordEvent rbEvent) {
        if (rbEvent == null) {
            return;
        }
        Bundle bundle = rbEvent.getBundle();
        Log.e(TAG, "视频" + rbEvent.getName() + "\t" + bundle);
        // Only events for this device count. Both states equal to 1 means a completed login, so
        // live play starts. A client state other than 1 shows the spinner. Otherwise a login state
        // of 2 reports a password error, and any other login state changes nothing.
        if (TextUtils.equals("com.auvilink.updateState", rbEvent.getName())) {
            if (TextUtils.equals(deviceUid, bundle.getString("clientStrId"))) {
                if (bundle.getInt("clientState", 0) == 1 &&
                        bundle.getInt("clientLoginState", 0) == 1) {
                    PlayerUtils.startLive(deviceUid);
                    connected = true;
                    showVideoTip = false;
                    updateVideoTip();
                } else if (bundle.getInt("clientState", 0) != 1) {
                    connected = false;
                    showVideoTip = false;
                    mProgressBar.show();
                } else if (bundle.getInt("clientLoginState", 0) == 2) {
                    connected = false;
                    showVideoTip = true;
                    showError(getString(R.string.pwd_error2));
                    updateVideoTip();
                }
            }
        }
        // The first picture has arrived. The stream is reset, a first-frame snapshot is requested,
        // and recordings are searched for the pending day, or for today when nothing is pending.
        if (TextUtils.equals("com.auvilink.playing", rbEvent.getName())) {
            connected = true;
            DeviceUtils.restoreStream(deviceUid, 0, 0, 0);
            mProgressBar.hide();
            requestFirstFrame();

            // 加载回放数据
            if (pendingReplayTime != 0) {
                CalendarDay day = CalendarDay.from(new Date(pendingReplayTime));
                presenter.searchReplayData(deviceUid, day.getYear(), day.getMonth() + 1, day.getDay());
            } else {
                CalendarDay day = CalendarDay.from(new Date());
                presenter.searchReplayData(deviceUid, day.getYear(), day.getMonth() + 1, day.getDay());
            }

            // The player view can be rebuilt, so the single-tap listener is attached again at
            // every playing event.
            PlayerManager.PlayerView videoView = PlayerManager.getInstance().views[0];
            if (videoView != null)
                videoView.setOnSingleTouchListener(singleTouchListener);
        }
        if (TextUtils.equals("com.auvilink.online.nums", rbEvent.getName())) {
            onlineNums = bundle.getInt("onlineNums", 0);
            maxNums = bundle.getInt("maxNums", 0);
            mWatchCountText.setText(getString(R.string.watch_online_count, String.valueOf(onlineNums), String.valueOf(maxNums)));
        }
        // Reads the first item of the searched day's list and moves replayCalendar and the date
        // button to that day. Replay starts when a time is pending, or when the day is neither
        // today nor the one already replaying. A result for today only redraws the ruler.
        if (rbEvent.getName().equals("com.auvilink.getreplay.success")) {
            List<FileItem> list = FileItemListStore.getInstance().getFileItemList().items;
            Log.e(TAG, "视频" + list.size());
            FileItem obj = list.get(0);
            if (obj != null) {
                // The search asks three times: a repeated answer for the day that replays leaves it.
                boolean replayingDay = replayMode && replayCalendar.get(Calendar.YEAR) == obj.getBeginYear()
                        && replayCalendar.get(Calendar.MONTH) == obj.getBeginMonth() - 1
                        && replayCalendar.get(Calendar.DATE) == obj.getBeginDay();
                hasReplayData = true; // 是否有录像
                replayCalendar.set(obj.getBeginYear(), obj.getBeginMonth() - 1, obj.getBeginDay());
                mReplayDateBtn.setText(TimeUtils.date2String(replayCalendar.getTime(), DateFormats.dateFormat));
                if (pendingReplayTime != 0 || !replayingDay && !isDateToday(obj.getBeginYear(), obj.getBeginMonth() - 1, obj.getBeginDay())) {
                    historyTime[0] = obj.getBeginYear();
                    historyTime[1] = obj.getBeginMonth();
                    historyTime[2] = obj.getBeginDay();
                    historyTime[3] = obj.getBeginHour();
                    historyTime[4] = obj.getBeginMinute();
                    historyTime[5] = obj.getBeginSecond();
                    // A pending time keeps its clock time but takes the found day. Example:
                    // pending 14:05:30 with a first item at 09:00:00 starts replay at 14:05:30,
                    // not at 09:00:00.
                    if (pendingReplayTime != 0) {
                        replayCalendar.setTime(new Date(pendingReplayTime));
                        replayCalendar.set(obj.getBeginYear(), obj.getBeginMonth() - 1, obj.getBeginDay());
                        mReplayDateBtn.setText(TimeUtils.date2String(replayCalendar.getTime(), DateFormats.dateFormat));
                        historyTime[0] = replayCalendar.get(Calendar.YEAR);
                        historyTime[1] = replayCalendar.get(Calendar.MONTH);
                        historyTime[2] = replayCalendar.get(Calendar.DATE);
                        historyTime[3] = replayCalendar.get(Calendar.HOUR_OF_DAY);
                        historyTime[4] = replayCalendar.get(Calendar.MINUTE);
                        historyTime[5] = replayCalendar.get(Calendar.SECOND);
                    }
                    enterReplayMode();
                }
            }
            updateTimeRuler();
            // Cleared after every result, so a pending time is acted on once.
            pendingReplayTime = 0;
        }

        // Each missing-data event reports an error only if a pending time was waiting, then clears
        // the pending time and the ruler's segments.
        if (rbEvent.getName().equals("com.auvilink.none_sdcard")) {
            hasReplayData = false; //无回放数据
            if (pendingReplayTime != 0) {
                showError(getString(R.string.tfcard_none));
            }
            pendingReplayTime = 0;
            mTimeRuleView.setTimePartList(null);
        }
        if (rbEvent.getName().equals("com.auvilink.none_replay")) {
            hasReplayData = false; //无回放数据
            if (pendingReplayTime != 0) {
                showError(getString(R.string.replay_str_14));
            }
            pendingReplayTime = 0;
            mTimeRuleView.setTimePartList(null);
        }

        // Converts the player's high and low time words into historyTime, then moves the date, the
        // button and the ruler to that moment. This month is 1-based, hence the minus one for
        // Calendar.
        if (rbEvent.getName().equals("com.auvilink.replay.seek")) {
            int highTime =bundle.getInt("highTime");
            int lowTime =bundle.getInt("lowTime");
            final int[] time = new int[7];
            DeviceUtils.hlToTime(highTime, lowTime, time);
            System.arraycopy(time, 0, historyTime, 0, time.length);
            Log.e(TAG, "year:" + time[0] + " month:" + time[1] + " day:" + time[2] +
                    " hour:" + time[3] + " minute:" + time[4] + " second:" + time[5] + " msecond:" + time[6]);
            replayCalendar.set(time[0], time[1] - 1, time[2], time[3], time[4], time[5]);
            mReplayDateBtn.setText(TimeUtils.date2String(replayCalendar.getTime(), DateFormats.dateFormat));
            mTimeRuleView.setCurrentTime(TimeUtil.getTimeHms(time[3], time[4], time[5]));
            if (mProgressBar.isShown()) {
                mProgressBar.hide();
            }
        }


        // Flow-rate events arrive while streaming. Each one sets the ruler to the current clock
        // time, and, while a time is still pending, searches that day again.
        if (TextUtils.equals("com.auvilink.flow.rate", rbEvent.getName())) {
            connected = true;
            setFlowRate(bundle.getInt("flowRate") + "KB/s");
            // 更新时光轴
            Calendar c = Calendar.getInstance();
            mTimeRuleView.setCurrentTime(TimeUtil.getTimeHms(c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), c.get(Calendar.SECOND)));
            if (pendingReplayTime != 0) {
                CalendarDay day = CalendarDay.from(new Date(pendingReplayTime));
                presenter.searchReplayData(deviceUid, day.getYear(), day.getMonth() + 1, day.getDay());
            }
        }
        // Every snapshot file is handed to the media scanner. Snapshots from requestFirstFrame end
        // here without a toast or thumbnail.
        if (TextUtils.equals("com.auvilink.short.success", rbEvent.getName())) {
            String path = bundle.getString("image_path", "");
            scanFile(new File(path));
            if (path.contains("zgalarm/monitor_first_frame")) return;
            showSuccess(getString(R.string.snapshot_success));
            if (!ScreenUtils.isLandscape()) ImageLoader.loadRoundImage(mFileImg, path, ConvertUtils.dp2px(22F));
        }
        if (TextUtils.equals("com.auvilink.recording.success", rbEvent.getName())) {
            String path = bundle.getString("RECODE_MP4_PATH", "");
            // Only an existing file of at least 1024 bytes is reported as saved.
            // Otherwise FileUtils.delete(path) is called and a failure is shown.
            if (FileUtils.isFileExists(path) && FileUtils.getFileLength(path) >= 1024) {
                if (!ScreenUtils.isLandscape()) ImageLoader.loadRoundImageWithPlaceholder(mFileImg, path, R.drawable.ic_video_placeholder, ConvertUtils.dp2px(22F));
                showSuccess(getString(R.string.video_record_save_ok) + ":" + path);
            } else {
                FileUtils.delete(path);
                showError(getString(R.string.video_record_failed));
            }
        }
    }

    @OnClick(R.id.monitor_full_screen_btn)
    public void onFullScreenClick() {
        toggleOrientation();
    }

    /**
     * The original DEVICE_DATA extra is passed on unchanged. Plain cameras, pet cameras and any
     * other type each open a different settings screen.
     */
    @OnClick(R.id.monitor_setting_btn)
    public void onLiveSettingClick() {
        if (recording) {
            showError(getString(R.string.recording_in_progress));
            return;
        }
        switch (deviceInfo.getDevType()) {
            case DeviceInfoBean.DEVICE_TYPE_CAMERA:
                startActivity(new Intent(this, CameraSettingsActivity.class)
                        .putExtra("DEVICE_DATA", getIntent().getSerializableExtra("DEVICE_DATA"))
                );
                break;
            case DeviceInfoBean.DEVICE_TYPE_PET_CAMERA:
                startActivity(new Intent(this, FeederCameraSettingActivity.class)
                        .putExtra("DEVICE_DATA", getIntent().getSerializableExtra("DEVICE_DATA"))
                );
                break;
            default:
                startActivity(new Intent(this, MonitorSetActivity.class)
                        .putExtra("DEVICE_DATA", getIntent().getSerializableExtra("DEVICE_DATA"))
                );
                break;
        }

    }

    /**
     * Reads the device from the intent; an empty uid or password closes the screen. Order matters:
     * deviceUid and pendingReplayTime are set before the presenter starts and the device connects,
     * and the player is attached before live play starts.
     */
    @SuppressLint("CheckResult")
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        mProgressBar.show();

        deviceInfo = (DeviceInfoBean) getIntent().getSerializableExtra("DEVICE_DATA");
        String userID = deviceInfo.getUid();
        String userPSW = deviceInfo.getDevPassword();
        if (userID.isEmpty() || userPSW.isEmpty()) {
            showError(getString(R.string.device_uid_or_password_missing));
            finish();
            return;
        }
        deviceUid = userID;
        pendingReplayTime = getIntent().getLongExtra("RECORD_TIME", 0);
        new MonitorPresenter(getApplicationContext(), this, getLifecycleProvider()).start();

        JJHomeMonitor.getInstance().connectDevice(deviceUid, userPSW);

        // The audio permission result is ignored. Talk is started later whatever the user chose.
        new RxPermissions(this).request(Manifest.permission.RECORD_AUDIO)
                .compose(getLifecycleProvider().bindUntilEvent(Lifecycle.Event.ON_DESTROY)).subscribe((granted) -> {
        });
        PlayerUtils.attachPlayer(deviceUid, mVideoLayout, false, getApplicationContext());
        startPlayLive();
        initListeners();
        mReplayDateBtn.setText(TimeUtils.getNowString(DateFormats.createDateFormat()));
        // Created only here. Events and clicks that read it must not arrive before this line.
        replayCalendar = Calendar.getInstance();
        updateDeviceUi();
    }

    /**
     * Toggles recording only on a live connection. The file is named after the start time in
     * milliseconds, and the matching success event reports the result.
     */
    @OnClick(R.id.monitor_record_img)
    public void onRecordClick() {
        if (deviceInfo.isOnline() && connected) {
            recording = !recording;
            if (recording) {
                long startTime = System.currentTimeMillis();
                DeviceUtils.startRecording(deviceUid, "zgalarm/short", String.valueOf(startTime), 15);
                startRecordAnimation();
            } else {
                DeviceUtils.stopRecording(deviceUid);
                stopRecordAnimation();
            }
        } else {
            showError(getString(R.string.error_device_not_found));
        }
    }

    /**
     * Needs both a stored file list and drawn time segments. Otherwise the click does nothing, so
     * replay cannot start before a search succeeds.
     */
    @OnClick(R.id.monitor_replay_img)
    void onReplayClick() {
        List<TimeRuleView.TimePart> timePartList = mTimeRuleView.getTimePartList();
        List<FileItem> list = FileItemListStore.getInstance().getFileItemList().items;
        if (list == null || list.isEmpty() || timePartList == null || timePartList.isEmpty()) {
            return;
        }
        // In replay mode the button pauses or resumes. In live mode it enters replay at
        // historyTime.
        if (replayMode) {
            if (!replayPaused)
                pauseReplay();  //暂停
            else
                startReplayPlayback(); //播放
        } else {
            enterReplayMode(); //第一次播放数据
        }
    }

    // 回放日期
    @OnClick(R.id.replay_date_btn)
    void onReplayDateClick() {
        // Picking a date sets the button text right away and starts a search. Replay begins only
        // when the search-result event arrives. The picked month is passed plus one, as in the
        // other searches.
        MaterialCalendarDialog calendar = new MaterialCalendarDialog.Builder(this)
                .setDeviceId(deviceUid)
                .setOnDateChangedListener(date -> {
                    if (date == null) {
                        return;
                    }
                    mReplayDateBtn.setText(TimeUtils.date2String(date.getDate(), DateFormats.dateFormat));
                    // 查询数据
                    presenter.searchReplayData(deviceUid, date.getYear(), date.getMonth() + 1, date.getDay());
                })
                .builder();
        calendar.show();
    }


    /**
     * The presenter reloads settings and alarm status on every return to the screen. startPlayLive
     * also runs here, after onStop ended playback, so a return from replay lands in live mode.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (presenter != null) {
            presenter.getDBDeviceSetBean(deviceUid);
            presenter.getAlarmStatusFormDB(deviceUid);
            presenter.getAlarmStatus(deviceUid);
        }

        mWatchCountText.setText(getString(R.string.watch_online_count, String.valueOf(onlineNums), String.valueOf(maxNums)));
        startPlayLive();
    }

    /**
     * Hold to talk: talk lasts from finger down to finger up or cancel. Other actions are not
     * consumed.
     */
    @OnTouch(R.id.monitor_speak_img)
    public boolean onSpeakTouch(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mSpeakImg.setImageResource(R.drawable.ic_speak_pressed);
                DeviceUtils.startTalk(deviceUid);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mSpeakImg.setImageResource(R.drawable.ic_speak);
                DeviceUtils.stopTalk(deviceUid);
                return true;
            default:
                return false;
        }
    }


    @Override
    public void onStop() {
        super.onStop();
        stopPlayback();
    }

    /**
     * Refused while recording. The popup's x offset is half the width difference between the popup
     * and the label. Example: 200 px and 120 px give 40 px. The chosen mode is sent through the
     * presenter.
     */
    @OnClick(R.id.monitor_video_mode_text)
    public void onVideoModeClick() {
        if (recording) {
            showError(getString(R.string.recording_in_progress));
            return;
        }
        VideoModePopupWindow menu = new VideoModePopupWindow(this);
        int offsetX = Math.abs(menu.getContentView().getMeasuredWidth() - mVideoModeText.getWidth()) / 2;
        PopupWindowCompat.showAsDropDown(menu, mVideoModeText, offsetX, SizeUtils.dp2px(5F), Gravity.START);
        menu.setListener(mode -> presenter.setDeviceDpiFromMQTT(deviceUid, mode));
    }

    /**
     * Toggles the speakerphone, then reads the state again for the icon and toast, so both show
     * the real result.
     */
    @OnClick(R.id.monitor_voice_img)
    public void onVoiceClick() {
        AudioUtils.setSpeakerphoneOn(getApplicationContext(), !AudioUtils.isSpeakerphoneOn(getApplicationContext()));
        updateVoiceIcon();
        int resId = AudioUtils.isSpeakerphoneOn(getApplicationContext()) ? R.string.speaker_on : R.string.speaker_off;
        ToastUtils.showShort(resId);
    }

    @Override
    public void setFlowRate(String flowRate) {
        mFlowRateText.setText(flowRate);
        if (mProgressBar.isShown()) {
            mProgressBar.hide();
        }
    }

    /**
     * Copies the device's replay position into historyTime and moves the ruler. The array must
     * hold at least seven values, since the log reads slot 6.
     */
    @Override
    public void setHistoryProgress(int[] time) {
        System.arraycopy(time, 0, historyTime, 0, time.length);
        Log.e(TAG, "year:" + time[0] + " month:" + time[1] + " day:" + time[2] +
                " hour:" + time[3] + " minute:" + time[4] + " second:" + time[5] + " msecond:" + time[6]);
        mTimeRuleView.setCurrentTime(TimeUtil.getTimeHms(time[3], time[4], time[5]));
        if (mProgressBar.isShown()) {
            mProgressBar.hide();
        }
    }

    /**
     * Statuses 0, 1 and 2 choose the disarm, arm and home icons. Any other value keeps the
     * previous icon but still sets the text. The values are stored even when the views are absent.
     */
    @Override
    public void showAlarmStatus(DeviceStatus alarmStatus) {
        this.alarmStatusBean = alarmStatus;
        this.alarmStatus = alarmStatus.getStatus();
        this.sirenOn = alarmStatus.isSiren();
        if (mArmImg != null && mArmText != null) {
            switch (alarmStatus.getStatus()) {
                case 0:
                    mArmImg.setImageResource(R.drawable.ic_alarm_disarm_selected);
                    break;
                case 1:
                    mArmImg.setImageResource(R.drawable.ic_alarm_arm_selected);
                    break;
                case 2:
                    mArmImg.setImageResource(R.drawable.ic_alarm_home_selected);
                    break;
            }
            mArmText.setText(alarmStatus.getStatusText());
        }
    }

    /**
     * 0, 1 and 2 map to fluency, standard and high definition. Other values are stored but leave
     * the label as it was.
     */
    @Override
    public void showDeviceDPI(int dpi) {
        deviceDpi = dpi;
        switch (dpi) {
            case 1:
                mVideoModeText.setText(R.string.settings_camera_resolution_standar);
                break;
            case 2:
                mVideoModeText.setText(R.string.settings_camera_resolution_high_definition);
                break;
            case 0:
                mVideoModeText.setText(R.string.settings_camera_resolution_fluency);
                break;
        }
    }

    @Override
    public void showOnlineNumbers(int onlineNumbers, int maxNumbers) {
        this.onlineNums = onlineNumbers;
        this.maxNums = maxNumbers;
        mWatchCountText.setText(getString(R.string.watch_online_count, String.valueOf(onlineNums), String.valueOf(maxNums)));
    }

    /**
     * Leaves replay first if it was active. It is called from onPostCreate, onResume, back-to-live
     * and the video-view event, so it must be safe to repeat.
     */
    @Override
    public void startPlayLive() {
        if (this.replayMode) {
            PlayerUtils.disconnect(this.deviceUid);
            PlayerUtils.stopReplay(deviceUid);
        }
        PlayerUtils.startLive(deviceUid);
        // disconnect logs the camera out: it logs in again, and its login starts the live stream.
        PlayerUtils.connect(deviceUid);
        // Resets the replay button and state flags so the next replay click enters replay instead
        // of pausing.
        mBackToLiveBtn.setVisibility(View.GONE);
        this.mReplayImg.setImageResource(R.drawable.ic_replay_play);
        this.replayMode = false;
        this.replayPaused = false;

        updateTimeRuler();
    }

    /**
     * In live mode the cursor follows the wall clock. Segments come from the stored file list and
     * are redrawn only while hasReplayData is true, so an empty search leaves the old segments on
     * screen.
     */
    @Override
    public void updateTimeRuler() {
        if (!replayMode) {
            Calendar c = Calendar.getInstance();
            mTimeRuleView.setCurrentTime(TimeUtil.getTimeHms(c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), c.get(Calendar.SECOND)));
        }
        List<FileItem> list = FileItemListStore.getInstance().getFileItemList().items;
        if (hasReplayData && list != null && !list.isEmpty()) {
            List<TimeRuleView.TimePart> timePartList = new ArrayList<>();
            for (FileItem obj : list) {
                TimeRuleView.TimePart timePart = new TimeRuleView.TimePart();
                timePart.startTime = TimeUtil.getTimeHms(obj.getBeginHour(),
                        obj.getBeginMinute(), obj.getBeginSecond());
                RecordTime endTime = obj.endTime;
                timePart.endTime = TimeUtil.getTimeHms(endTime.hour,
                        endTime.minute, endTime.second);
                RecordTime beginTime = obj.beginTime;
                // 跨天的录像截到当天结束
                if (beginTime.hour > obj.endTime.hour && beginTime.toMillis() < obj.endTime.toMillis()) {
                    // Example: a recording from 23:30 to 00:20 the next day ends at 86400, the end
                    // of the ruler's day.
                    timePart.endTime = 24 * 60 * 60;
                }
                timePartList.add(timePart);
            }
            mTimeRuleView.setTimePartList(timePartList);
        }
    }

    @Override
    public void setPresenter(JJHomeMonitorContract.Presenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Dragging the ruler pauses replay at every change. The final time on release, in seconds of
     * the day, picks the replay start.
     */
    private TimeRuleView.OnTimeChangedListener timeChangedListener = new TimeRuleView.OnTimeChangedListener() {
        @Override
        public void onStopTrackingTouch(int time) {
            Log.e(TAG, "timeRule" + time);
            // Example: 3725 seconds gives hour 1, minute 2, second 5. Slots 0 to 2 keep their
            // previous date.
            historyTime[3] = time / 3600;
            historyTime[4] = time / 60 % 60;
            historyTime[5] = time % 60;
            // 查询录像
            // 当前时间
            int today = TimeUtil.getTimeHms(Calendar.getInstance().get(Calendar.HOUR_OF_DAY),
                    Calendar.getInstance().get(Calendar.MINUTE),
                    Calendar.getInstance().get(Calendar.SECOND));
            // 视频查询记录
            if (mTimeRuleView.getTimePartList() != null &&!mTimeRuleView.getTimePartList().isEmpty()) {
                // On today's date a release later than now snaps back to the current time and does
                // not start replay.
                if (TimeUtils.isToday(replayCalendar.getTime()) && today < time) { //当天
                    // 不能拉动到当前时间
                    mTimeRuleView.setCurrentTime(today);
                } else {
                    enterReplayMode();
                }
            } else {
                // 没有查询记录
                CalendarDay day = CalendarDay.from(new Date());
                presenter.searchReplayData(deviceUid, day.getYear(), day.getMonth() + 1, day.getDay());
                mTimeRuleView.setCurrentTime(today);
            }
        }

        @Override
        public void onTimeChanged(int time) {
            Log.e(TAG, "TimeChanged" + time);
            pauseReplay();
        }
    };


    /**
     * The record icon follows the current orientation. The loading drawable is set again before
     * start, so the cast gets this view's animation.
     */
    public void startRecordAnimation() {
        mRecordImg.setImageResource(ScreenUtils.isLandscape() ? R.drawable.ic_record_landscape_on :
                R.drawable.ic_record_on);
        mRecordLoadImg.setVisibility(View.VISIBLE);
        mRecordLoadImg.setImageResource(R.drawable.anim_record_loading);
        AnimationDrawable animation = (AnimationDrawable) mRecordLoadImg.getDrawable();
        if (!animation.isRunning()) {
            animation.start();
        }
    }

    /**
     * Sets the drawable again before the cast, for the same reason as in startRecordAnimation.
     */
    public void stopRecordAnimation() {
        mRecordImg.setImageResource(ScreenUtils.isLandscape() ? R.drawable.ic_record_landscape :
                R.drawable.ic_record);
        mRecordLoadImg.setVisibility(View.GONE);
        mRecordLoadImg.setImageResource(R.drawable.anim_record_loading);
        AnimationDrawable animation = (AnimationDrawable) mRecordLoadImg.getDrawable();
        if (animation.isRunning()) {
            animation.stop();
        }
    }

    /**
     * Files in this folder are skipped by the snapshot handler, so no toast or thumbnail appears.
     */
    public void requestFirstFrame() {
        DeviceUtils.capture("zgalarm/monitor_first_frame", deviceUid);
    }

    /**
     * Asks the media scanner to index the file so the gallery can show it.
     */
    private void scanFile(File file) {
        Uri uri = Uri.fromFile(file);
        Intent scanFileIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
        sendBroadcast(scanFileIntent);
    }

    /**
     * month is 0-based as in Calendar. The time of day comes from now and does not change the
     * result.
     */
    private boolean isDateToday(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, day);
        return TimeUtils.isToday(calendar.getTime());
    }

    /**
     * Returning true asks BaseActivity to go back to the main screen when this screen closes.
     */
    @Override
    protected boolean isBackMainActivity() {
        return true;
    }
}

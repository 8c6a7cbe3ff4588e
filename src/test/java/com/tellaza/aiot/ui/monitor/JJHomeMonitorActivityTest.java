/*
 * Robolectric tests of the camera monitor screen. Each test opens JJHomeMonitorActivity through
 * MonitorDriver for its own account and camera uid. It then drives live video, sound, talk,
 * speaker, snapshots, recording, the replay ruler and calendar, message links, error cases and
 * device commands. Results are checked on screen and in the camera's recorded state: viewers,
 * talking, seekTime, seekRecord. Native graphics mode gives decoded pictures real pixels; jpegs
 * and mp4s read the short storage folder; openDay and dottedDay pick a calendar day as a user
 * would.
 */
package com.tellaza.aiot.ui.monitor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioManager;
import android.text.Spanned;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.spans.DotSpan;
import com.tellaza.aiot.AppDriver;
import com.tellaza.aiot.R;
import com.tellaza.aiot.data.dbentity.DeviceStatus;
import com.tellaza.aiot.ui.camera.CameraSettingsActivity;
import com.tellaza.aiot.ui.image.PhotoActivity;
import com.tellaza.aiot.ui.main.message.alarm.AlarmMessageActivity;
import com.tellaza.aiot.ui.widget.TimeRuleView;
import com.tellaza.aiot.util.StorageDirs;
import com.tellaza.aiot.ui.device.Screens;

import hosts.Hosts;
import hosts.camera.Camera;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class JJHomeMonitorActivityTest {

    @BeforeClass
    public static void hosts() {
        Hosts.start();
    }

    @Test
    public void connectingShowsHowManyWatch() {
        JJHomeMonitorActivity monitor = MonitorDriver.watch("monitor-connect", "CAMCONNECT");
        // The count text shows the app as one viewer, matching the camera's viewers() of 1.
        assertEquals("1/4 watching", ((TextView) monitor.findViewById(R.id.monitor_watch_count_text)).getText().toString());
        assertEquals(1, Hosts.camera.camera("CAMCONNECT").viewers());
        // Once connected, the video tip is gone from the layout.
        assertEquals(View.GONE, monitor.findViewById(R.id.monitor_video_tip_text).getVisibility());
    }

    @Test
    public void liveVideoReachesTheRendererAndSoundThePlayer() {
        ByteArrayOutputStream played = new ByteArrayOutputStream();
        // Every buffer written to any AudioTrack is appended to played, so the app's output can be
        // compared byte for byte with the camera's sound.
        ShadowAudioTrack.addAudioDataListener((track, audio, format) -> played.write(audio, 0, audio.length));
        MonitorDriver.watch("monitor-live", "CAMLIVE");
        byte[] frame = MonitorDriver.drawPicture(0);
        // The frame has width×height bytes for Y plus a quarter of that each for U and V, which
        // gives width × height × 3 / 2.
        assertEquals(Camera.WIDTH * Camera.HEIGHT * 3 / 2, frame.length);
        // 1280 bytes is two 640-byte chunks, which ensures at least one whole chunk exists for the
        // comparison below.
        AppDriver.waitUntil(() -> played.size() >= 1280);
        // every 40 ms of the camera's tone is the same 640 bytes
        assertArrayEquals(Camera.sound(0), Arrays.copyOf(played.toByteArray(), 640));
    }

    @Test
    public void talkSendsTheMicrophonesSound() {
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] buffer, int offset, int size, boolean blocking) {
                // Each read restarts the pattern at 0, so the bytes depend only on their position
                // within that read.
                for (int i = 0; i < size; i++) {
                    buffer[offset + i] = (byte) (i % 50);
                }
                return size;
            }
        });
        JJHomeMonitorActivity monitor = MonitorDriver.watch("monitor-talk", "CAMTALK");
        Camera camera = Hosts.camera.camera("CAMTALK");
        MonitorDriver.touch(monitor, R.id.monitor_speak_img, MotionEvent.ACTION_DOWN);
        AppDriver.waitUntil(() -> camera.heard().length >= 640 * 3);
        // talking is 1 while the button is held.
        assertEquals(1, camera.talking.get());
        MonitorDriver.touch(monitor, R.id.monitor_speak_img, MotionEvent.ACTION_UP);
        AppDriver.waitUntil(() -> camera.talking.get() == 0);
        byte[] heard = camera.heard();
        for (int i = 0; i < 640 * 3; i++) {
            // The expected i % 640 % 50 holds only if the app reads 640 bytes at a time; e.g. i =
            // 645 is byte 5 of the second read, and 5 % 50 = 5.
            assertEquals(i % 640 % 50, heard[i]);
        }
    }

    @Test
    public void aCancelledTalkTouchStopsTheMicrophone() {
        JJHomeMonitorActivity monitor = MonitorDriver.watch("monitor-talk-cancel", "CAMTALKC");
        Camera camera = Hosts.camera.camera("CAMTALKC");
        MonitorDriver.touch(monitor, R.id.monitor_speak_img, MotionEvent.ACTION_DOWN);
        AppDriver.waitUntil(() -> camera.talking.get() == 1);
        // A cancelled touch has to end the talk just as ACTION_UP does.
        MonitorDriver.touch(monitor, R.id.monitor_speak_img, MotionEvent.ACTION_CANCEL);
        AppDriver.waitUntil(() -> camera.talking.get() == 0);
    }

    @Test
    public void theVoiceButtonTurnsTheSpeakerOffAndOn() {
        JJHomeMonitorActivity monitor = MonitorDriver.watch("monitor-voice", "CAMVOICE");
        AudioManager audio = (AudioManager) monitor.getSystemService(Context.AUDIO_SERVICE);
        // The speaker's starting state is read first, so the test holds whichever way it starts;
        // the toast names the new state.
        boolean before = audio.isSpeakerphoneOn();
        AppDriver.click(monitor, R.id.monitor_voice_img);
        assertEquals(!before, audio.isSpeakerphoneOn());
        assertEquals(before ? "Speaker off" : "Speaker on", MonitorDriver.toast());
        AppDriver.click(monitor, R.id.monitor_voice_img);
        assertEquals(before, audio.isSpeakerphoneOn());
    }

    @Test
    public void aSnapshotSavesTheShownPictureAndTheAlbumListsIt() {
        JJHomeMonitorActivity monitor = MonitorDriver.watch("monitor-snap", "CAMSNAP");
        MonitorDriver.drawPicture(0);
        AppDriver.click(monitor, R.id.monitor_capture_btn);
        // Counts every jpeg in the short folder, so the test expects this snapshot to be the only
        // one there.
        AppDriver.waitUntil(() -> jpegs().length == 1);
        assertEquals(monitor.getString(R.string.snapshot_success), MonitorDriver.toast());
        Bitmap saved = BitmapFactory.decodeFile(jpegs()[0].getPath());
        // The saved picture keeps the camera's full width.
        assertEquals(Camera.WIDTH, saved.getWidth());
        // the live picture's colour (U 200, V 90): blue over red
        int pixel = saved.getPixel(0, 0);
        assertTrue(Color.blue(pixel) > Color.red(pixel));

        AppDriver.click(monitor, R.id.monitor_album_img);
        PhotoActivity album = AppDriver.waitForScreen(monitor, PhotoActivity.class);
        // The album opened from the monitor lists exactly the one saved snapshot.
        AppDriver.waitUntil(() -> ((androidx.recyclerview.widget.RecyclerView) album.findViewById(R.id.content_view)).getAdapter().getItemCount() == 1);
    }

    @Test
    public void recordingWritesAnMp4OfTheStream() {
        JJHomeMonitorActivity monitor = MonitorDriver.watch("monitor-record", "CAMRECORD");
        MonitorDriver.drawPicture(0);
        AppDriver.click(monitor, R.id.monitor_record_img);
        // Recording runs for about a second between the two taps.
        AppDriver.settle(1000);
        AppDriver.click(monitor, R.id.monitor_record_img);
        AppDriver.waitUntil(() -> mp4s().length == 1);
        File mp4 = mp4s()[0];
        // The mp4 must hold at least 5 × width × height bytes of the stream.
        assertTrue(mp4.length() >= 5 * Camera.WIDTH * Camera.HEIGHT);
        // The toast joins the saved-video text, a colon and the file's path.
        assertEquals(monitor.getString(R.string.video_record_save_ok) + ":" + mp4.getPath(), MonitorDriver.toast());
    }

    @Test
    public void todaysRecordsFillTheTimeRuler() {
        Camera camera = Hosts.camera.add("CAMDAY", MonitorDriver.PASSWORD);
        camera.record(LocalDate.now().atTime(1, 0), 600);
        // One record is today at 01:00 and one yesterday; only today's should reach the ruler.
        camera.record(LocalDate.now().minusDays(1).atTime(2, 0), 600);
        JJHomeMonitorActivity monitor = MonitorDriver.watch("monitor-day", "CAMDAY");
        TimeRuleView ruler = monitor.findViewById(R.id.monitor_time_rule_view);
        AppDriver.waitUntil(() -> ruler.getTimePartList() != null);
        assertEquals(1, ruler.getTimePartList().size());
        assertEquals(3600, ruler.getTimePartList().get(0).startTime);
        // Ruler times are seconds from midnight: 01:00 is 3600, and 3600 + 600 = 4200 marks the
        // record's end.
        assertEquals(4200, ruler.getTimePartList().get(0).endTime);
    }

    @Test
    public void theCalendarMarksTheDaysWithRecords() {
        // Using the first of the month keeps the record inside the month the calendar opens on.
        LocalDate day = LocalDate.now().withDayOfMonth(1);
        Camera camera = Hosts.camera.add("CAMMONTH", MonitorDriver.PASSWORD);
        camera.record(day.atTime(8, 30), 300);
        JJHomeMonitorActivity monitor = MonitorDriver.watch("monitor-month", "CAMMONTH");
        AppDriver.click(monitor, R.id.replay_date_btn);
        View calendar = AppDriver.dialog().getWindow().getDecorView();
        AppDriver.waitUntil(() -> dottedDay(calendar, "1") != null);
        // Day 1, which has a record, carries a dot; day 2 does not.
        assertNull(dottedDay(calendar, "2"));
    }

    /** A day opened from the calendar replays; the ruler seeks in it, and "Live" shows the camera again. */
    @Test
    public void anOpenedRecordIsSeekedByTheRulerThenLiveShowsTheCameraAgain() {
        LocalDate yesterday = LocalDate.now().minusDays(1);
        Camera camera = Hosts.camera.add("CAMSEEK", MonitorDriver.PASSWORD);
        Camera.Record record = camera.record(yesterday.atTime(13, 0), 600);
        JJHomeMonitorActivity monitor = MonitorDriver.watch("monitor-seek", "CAMSEEK");
        // once today's records are searched (three asks), the day is opened from the calendar:
        // its record plays from its start
        AppDriver.waitUntil(() -> camera.listings.get() >= 3);
        openDay(monitor, R.id.replay_date_btn, yesterday);
        // The opened day replays from its record's start, 13:00.
        AppDriver.waitUntil(() -> yesterday.atTime(13, 0).equals(camera.seekTime));
        MonitorDriver.drawPicture(record.id);
        TimeRuleView ruler = monitor.findViewById(R.id.monitor_time_rule_view);
        // 13 × 3600 = 46800 s, i.e. 13:00 on the ruler.
        assertEquals(13 * 3600, ruler.getTimePartList().get(0).startTime);

        // Drag to 46800 + 300 = 47100 s, i.e. 13:05.
        MonitorDriver.dragRuler(ruler, 13 * 3600 + 5 * 60);
        LocalDateTime dropped = yesterday.atStartOfDay().plusSeconds(ruler.getCurrentTime());
        // The drop point is taken back from the ruler, and it has to land within a minute of
        // 13:05.
        assertTrue(Math.abs(Duration.between(yesterday.atTime(13, 5), dropped).getSeconds()) < 60);
        // The camera must seek to exactly the time the ruler shows, within the same record.
        AppDriver.waitUntil(() -> dropped.equals(camera.seekTime));
        assertEquals(record.id, camera.seekRecord);
        // While a replay plays, the button to go back to live is shown.
        assertEquals(View.VISIBLE, monitor.findViewById(R.id.back_to_live_btn).getVisibility());

        AppDriver.click(monitor, R.id.back_to_live_btn);
        MonitorDriver.drawPicture(0);
        // Back to live, the camera counts one viewer again, and the button is hidden.
        AppDriver.waitUntil(() -> camera.viewers() == 1);
        assertEquals(View.GONE, monitor.findViewById(R.id.back_to_live_btn).getVisibility());
    }

    /** A second day opened while a replay plays is played from its first record. */
    @Test
    public void aSecondDayOpenedWhileReplayingPlaysThatDay() {
        LocalDate first = LocalDate.now().minusDays(2);
        LocalDate second = LocalDate.now().minusDays(1);
        Camera camera = Hosts.camera.add("CAMDAYS", MonitorDriver.PASSWORD);
        camera.record(first.atTime(8, 0), 600);
        Camera.Record record = camera.record(second.atTime(15, 0), 600);
        JJHomeMonitorActivity monitor = MonitorDriver.watch("monitor-days", "CAMDAYS");
        AppDriver.waitUntil(() -> camera.listings.get() >= 3);
        openDay(monitor, R.id.replay_date_btn, first);
        // The first day's replay has started before the second day is opened.
        AppDriver.waitUntil(() -> first.atTime(8, 0).equals(camera.seekTime));

        openDay(monitor, R.id.replay_date_btn, second);
        AppDriver.waitUntil(() -> second.atTime(15, 0).equals(camera.seekTime));
        assertEquals(record.id, camera.seekRecord);
        MonitorDriver.drawPicture(record.id);
        // The date button shows the opened day as LocalDate.toString gives it, e.g. "2024-05-01"
        // in yyyy-MM-dd form.
        assertEquals(second.toString(), ((TextView) monitor.findViewById(R.id.replay_date_btn)).getText().toString());
    }

    @Test
    public void aMessagesCameraLinkReplaysFromTheMessagesTime() {
        LocalDateTime event = LocalDate.now().minusDays(1).atTime(13, 5);
        Camera camera = Hosts.camera.add("CAMEVENT", MonitorDriver.PASSWORD);
        Camera.Record record = camera.record(event.minusMinutes(5), 600);
        Activity main = MonitorDriver.bindCamera("monitor-event", "CAMEVENT", 2, "Yard", false);
        // The message's timeStamp is set to the event's epoch seconds in the system zone; the
        // record starts 5 minutes earlier, so the seek lands 5 minutes into it.
        Hosts.rest.messages.post(Hosts.rest.users.account("monitor-event").userId, 1, "Motion", "Yard camera",
                5, Collections.singletonMap("UID", "CAMEVENT")).timeStamp = event.atZone(ZoneId.systemDefault()).toEpochSecond();
        AppDriver.click(main, R.id.navigation_message);
        AppDriver.click(main, R.id.alarm_message_layout);
        Activity alarms = AppDriver.waitForScreen(main, AlarmMessageActivity.class);
        // Tapping the alarm row titled "Motion" opens the monitor for the camera named by its UID.
        Screens.tap(alarms, "Motion");
        JJHomeMonitorActivity monitor = AppDriver.waitForScreen(alarms, JJHomeMonitorActivity.class);
        AppDriver.waitUntil(() -> event.equals(camera.seekTime));
        assertEquals(record.id, camera.seekRecord);
        MonitorDriver.drawPicture(record.id);
        assertEquals(View.VISIBLE, monitor.findViewById(R.id.back_to_live_btn).getVisibility());
    }

    @Test
    public void aMessagesCameraLinkToACameraWithoutSdCardSaysSo() {
        // The camera reports no SD card, so the replay link has nothing to play.
        Hosts.camera.add("CAMNOSD", MonitorDriver.PASSWORD).sdCard = false;
        Activity main = MonitorDriver.bindCamera("monitor-nosd", "CAMNOSD", 2, "Porch", false);
        Hosts.rest.messages.post(Hosts.rest.users.account("monitor-nosd").userId, 1, "Motion", "Porch camera",
                5, Collections.singletonMap("UID", "CAMNOSD"));
        AppDriver.click(main, R.id.navigation_message);
        AppDriver.click(main, R.id.alarm_message_layout);
        Activity alarms = AppDriver.waitForScreen(main, AlarmMessageActivity.class);
        Screens.tap(alarms, "Motion");
        JJHomeMonitorActivity monitor = AppDriver.waitForScreen(alarms, JJHomeMonitorActivity.class);
        // The monitor reports the missing card with the tfcard_none toast.
        AppDriver.waitUntil(() -> monitor.getString(R.string.tfcard_none).equals(MonitorDriver.toast()));
    }

    @Test
    public void theSettingsButtonOpensTheCamerasSettings() {
        JJHomeMonitorActivity monitor = MonitorDriver.watch("monitor-settings", "CAMSET");
        AppDriver.click(monitor, R.id.monitor_setting_btn);
        // MonitorDriver.started reads the screen started from the monitor.
        assertEquals(CameraSettingsActivity.class.getName(), MonitorDriver.started(monitor).getComponent().getClassName());
    }

    @Test
    public void aCameraThatDoesNotAnswerCannotBeCaptured() {
        // The camera never answers, so the monitor cannot connect.
        Hosts.camera.add("CAMOFF", MonitorDriver.PASSWORD).answering = false;
        JJHomeMonitorActivity monitor = MonitorDriver.openCamera("monitor-off", "CAMOFF", 2, "Garage", false);
        AppDriver.settle(1500);
        // After 1.5 s of settling, the watch text has not become a "1/…" viewer count.
        assertFalse(((TextView) monitor.findViewById(R.id.monitor_watch_count_text)).getText().toString().startsWith("1/"));
        AppDriver.click(monitor, R.id.monitor_capture_btn);
        assertEquals(monitor.getString(R.string.error_device_not_found), MonitorDriver.toast());
        // A refused capture must save no jpeg.
        assertEquals(0, jpegs().length);
    }

    @Test
    public void aWrongDevicePasswordShowsItsMessage() {
        // The camera is added with a password other than MonitorDriver.PASSWORD, which the other
        // tests give their cameras.
        Hosts.camera.add("CAMPWD", "another");
        JJHomeMonitorActivity monitor = MonitorDriver.openCamera("monitor-pwd", "CAMPWD", 2, "Attic", false);
        AppDriver.waitUntil(() -> monitor.findViewById(R.id.monitor_video_tip_text).isShown());
        assertEquals(monitor.getString(R.string.pwd_error2), MonitorDriver.toast());
        // A refused password leaves the camera with no viewer.
        assertEquals(0, Hosts.camera.camera("CAMPWD").viewers());
    }

    @Test
    public void theVideoModeChosenIsSetOnTheCamera() {
        JJHomeMonitorActivity monitor = MonitorDriver.openCamera("monitor-mode", "CAMMODE", 2, "Nursery", false);
        AppDriver.click(monitor, R.id.monitor_video_mode_text);
        // The mode menu is a popup window, reached as the application's latest popup.
        View menu = shadowOf(monitor.getApplication()).getLatestPopupWindow().getContentView();
        menu.findViewById(R.id.tv_ld).performClick();
        AppDriver.waitUntil(() -> MonitorDriver.devices.get("CAMMODE").resolution == 2);
        // The chosen item is checked both on MonitorDriver.devices and on the mode label.
        AppDriver.waitUntil(() -> monitor.getString(R.string.settings_camera_resolution_high_definition).equals(((TextView) monitor.findViewById(R.id.monitor_video_mode_text)).getText().toString()));
    }

    @Test
    public void armingACameraWithSensorsSetsItsStatus() {
        JJHomeMonitorActivity monitor = MonitorDriver.openCamera("monitor-arm", "CAMARM", 2, "Hall camera", true);
        AppDriver.click(monitor, R.id.monitor_arm_img);
        AppDriver.dialog().findViewById(R.id.dialog_away).performClick();
        AppDriver.waitUntil(() -> MonitorDriver.devices.get("CAMARM").status == 1);
        // A DeviceStatus with status 1 supplies the expected label, so the test uses the app's own
        // wording.
        DeviceStatus armed = new DeviceStatus();
        armed.setStatus(1);
        AppDriver.waitUntil(() -> armed.getStatusText().equals(((TextView) monitor.findViewById(R.id.monitor_arm_text)).getText().toString()));
    }

    @Test
    public void anExtraMealIsAskedOfAFeederCamera() {
        JJHomeMonitorActivity monitor = MonitorDriver.openCamera("monitor-meal", "CAMMEAL", 5, "Bowl camera", false);
        AppDriver.click(monitor, R.id.monitor_feeder_img);
        AppDriver.dialog().findViewById(R.id.confirm_text).performClick();
        // Exactly one extra meal has to reach the device's meals before the success toast is
        // checked.
        AppDriver.waitUntil(() -> MonitorDriver.devices.get("CAMMEAL").meals.size() == 1);
        AppDriver.waitUntil(() -> monitor.getString(R.string.extra_meal_success).equals(MonitorDriver.toast()));
    }

    static File[] jpegs() {
        // Lists the files in StorageDirs.getShortDir() by extension; listFiles gives null when
        // that path is not a directory.
        return StorageDirs.getShortDir().listFiles((dir, name) -> name.endsWith(".jpg"));
    }

    static File[] mp4s() {
        return StorageDirs.getShortDir().listFiles((dir, name) -> name.endsWith(".mp4"));
    }

    /** Opens a day with records from a screen's calendar (its button), as a user picks it. */
    static void openDay(Activity screen, int button, LocalDate day) {
        AppDriver.click(screen, button);
        View calendar = AppDriver.dialog().getWindow().getDecorView();
        // Only months are compared, and at most one step back is taken, so the day has to be in
        // this month or the one before.
        if (day.getMonth() != LocalDate.now().getMonth()) {
            ((MaterialCalendarView) calendar.findViewById(R.id.materialCalendarView)).goToPrevious();
        }
        // The dot appears once the month's records have loaded, so waiting for it makes sure the
        // day can be picked.
        AppDriver.waitUntil(() -> dottedDay(calendar, String.valueOf(day.getDayOfMonth())) != null);
        dottedDay(calendar, String.valueOf(day.getDayOfMonth())).performClick();
        // tv_ok confirms the picked day and closes the calendar.
        calendar.findViewById(R.id.tv_ok).performClick();
    }

    /** The calendar's day of the given number that carries a dot, or null. */
    static View dottedDay(View view, String dayNumber) {
        // A TextView whose text is the day number is returned only when its text is a Spanned
        // carrying a DotSpan; otherwise it gives null and the parent's loop goes on to the next
        // child.
        if (view instanceof TextView && dayNumber.equals(((TextView) view).getText().toString())) {
            CharSequence text = ((TextView) view).getText();
            return text instanceof Spanned && ((Spanned) text).getSpans(0, text.length(), DotSpan.class).length > 0 ? view : null;
        }
        if (view instanceof ViewGroup) {
            // Depth-first, so the first dotted match in view order is the one returned.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = dottedDay(((ViewGroup) view).getChildAt(i), dayNumber);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

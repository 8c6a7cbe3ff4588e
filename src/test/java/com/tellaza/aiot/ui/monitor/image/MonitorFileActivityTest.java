/*
 * Checks that the saved-files screen lists a snapshot and a recording made from a watched camera's
 * live view, and that only tapping the recording asks for a video player. The test draws the live
 * picture, captures, records for half a second, waits for the toast naming the .mp4 file, then
 * opens the files screen with a long press on the album icon.
 */
package com.tellaza.aiot.ui.monitor.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.tellaza.aiot.AppDriver;
import com.tellaza.aiot.R;
import com.tellaza.aiot.ui.monitor.JJHomeMonitorActivity;
import com.tellaza.aiot.ui.monitor.MonitorDriver;

import hosts.Hosts;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MonitorFileActivityTest {

    @BeforeClass
    public static void hosts() {
        Hosts.start();
    }

    @Test
    public void theFilesScreenListsTheSavedFilesAndPlaysARecording() {
        JJHomeMonitorActivity monitor = MonitorDriver.watch("files-screen", "CAMFILES");
        MonitorDriver.drawPicture(0);
        AppDriver.click(monitor, R.id.monitor_capture_btn);
        AppDriver.click(monitor, R.id.monitor_record_img);
        // Settles half a second of app time between starting and stopping the recording.
        AppDriver.settle(500);
        AppDriver.click(monitor, R.id.monitor_record_img);
        AppDriver.waitUntil(() -> MonitorDriver.toast() != null && MonitorDriver.toast().contains(".mp4"));

        monitor.findViewById(R.id.monitor_album_img).performLongClick();
        MonitorFileActivity files = AppDriver.waitForScreen(monitor, MonitorFileActivity.class);
        RecyclerView grid = files.findViewById(R.id.recyclerView);
        // one date header, the snapshot and the recording
        AppDriver.waitUntil(() -> grid.getAdapter().getItemCount() == 3);
        MonitorFileGridAdapter adapter = (MonitorFileGridAdapter) grid.getAdapter();
        // The two files may come in either order: an item of type 1 at position 1 is taken as the
        // recording, otherwise the recording is at 2 and the snapshot at 3 - 2 = 1.
        int video = adapter.getItem(1).t.getType() == 1 ? 1 : 2;
        grid.findViewHolderForAdapterPosition(3 - video).itemView.performClick();
        // A snapshot tap must start no screen through the application.
        assertNull(MonitorDriver.started(files));
        grid.findViewHolderForAdapterPosition(video).itemView.performClick();
        Intent player = MonitorDriver.started(files);
        assertEquals(Intent.ACTION_VIEW, player.getAction());
        assertEquals("video/*", player.getType());
    }
}

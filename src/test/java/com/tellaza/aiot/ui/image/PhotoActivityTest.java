/*
 * Checks the album against files in the app's short folder. The files are listed in date groups, a
 * tap opens one through the FileProvider with a view intent, and edit mode deletes the selected
 * files together with their media-store rows. Robolectric has no media store, so MediaProvider is
 * registered under MediaStore's authority and keeps scanned paths by id in a static map that is
 * reset for each new test application. The file helper writes and scans a file, and tap finds a
 * file's cell across the nested RecyclerViews.
 */
package com.tellaza.aiot.ui.image;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tellaza.aiot.AppDriver;
import com.tellaza.aiot.R;
import com.tellaza.aiot.util.StorageDirs;

import hosts.Hosts;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@RunWith(RobolectricTestRunner.class)
public class PhotoActivityTest {

    @BeforeClass
    public static void hosts() {
        Hosts.start();
    }

    /**
     * The device's media store (Robolectric has none): the files it has scanned, by id; a query by
     * a file's URI gives its path, and a delete removes the rows whose path is like the argument.
     */
    public static class MediaProvider extends ContentProvider {
        /**
         * Static, so the test can read what the app's delete left behind.
         */
        static final Map<Long, String> FILES = new ConcurrentHashMap<>();
        /**
         * The application the provider was last registered in; a different application means a new
         * test.
         */
        private static Application app;

        /** Lets the test's app reach the media store and scans the file into it; returns its URI. */
        public static Uri scan(File file) {
            // Robolectric builds a new application for each test, so the first scan in each test
            // empties the map and registers the provider again.
            if (app != RuntimeEnvironment.getApplication()) {
                app = RuntimeEnvironment.getApplication();
                FILES.clear();
                Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
            }
            // Ids start at 1 and follow the count, so the fourth file scanned gets id 4.
            long id = FILES.size() + 1;
            FILES.put(id, file.getAbsolutePath());
            return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
            // Returns one row holding the path for the URI's id; an id that was never scanned
            // gives a row holding null.
            cursor.addRow(new Object[] {FILES.get(ContentUris.parseId(uri))});
            return cursor;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Only the first argument is used, with its % wildcards dropped, so an argument of
            // "/x/old.jpg%" removes every path starting with /x/old.jpg. The selection string is
            // ignored.
            String prefix = args[0].replace("%", "");
            int before = FILES.size();
            FILES.values().removeIf(path -> path.startsWith(prefix));
            // Returns the number of rows removed.
            return before - FILES.size();
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Writes the file's own name as its bytes into the short folder, sets its modified time, which
     * decides its date group, and scans it into the media store.
     */
    private static File file(String name, long lastModified) throws IOException {
        File file = new File(StorageDirs.getShortDir(), name);
        Files.write(file.toPath(), name.getBytes());
        file.setLastModified(lastModified);
        MediaProvider.scan(file);
        return file;
    }

    /** Taps the picture or video of the file in the album's date groups. */
    private static void tap(RecyclerView groups, File file) {
        for (int g = 0; g < groups.getChildCount(); g++) {
            RecyclerView grid = groups.getChildAt(g).findViewById(R.id.photo_grid_view);
            BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) grid.getAdapter();
            for (int i = 0; i < adapter.getData().size(); i++) {
                // Matches on the item's File rather than its position, because the order of cells
                // within a group is up to the app.
                if (((PhotoGroup.PhotoItem) adapter.getItem(i)).file.equals(file)) {
                    grid.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.iv_img).performClick();
                    return;
                }
            }
        }
        // Reached only when no visible group holds the file.
        throw new AssertionError("not shown: " + file);
    }

    @Test
    public void theShortFolderIsListedByDateOpensThroughTheFileProviderAndDeletes() throws IOException {
        // as on a device, the public folders lie in the external storage (Robolectric keeps them
        // apart), and the FileProvider finds them anew in each test's app (its cache outlives one)
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        // The photo and video share one time so they fall in the same group. old.jpg is three days
        // (259,200,000 ms) earlier, so it falls in a group of its own.
        long now = System.currentTimeMillis();
        File photo = file("now.jpg", now);
        File video = file("now.mp4", now);
        File old = file("old.jpg", now - 3 * 24 * 3600 * 1000L);
        // A text file is scanned too, but it is neither a picture nor a video, so it gets no cell:
        // there are two groups, and the first has two cells.
        file("notes.txt", now);

        Activity main = AppDriver.signIn("album@example.com");
        AppDriver.click(main, R.id.navigation_me);
        AppDriver.click(main, R.id.album_layout);
        PhotoActivity album = AppDriver.waitForScreen(main, PhotoActivity.class);
        RecyclerView groups = album.findViewById(R.id.content_view);
        AppDriver.waitUntil(() -> groups.getChildCount() == 2);
        // The newest group comes first, and its title is compared with the date PhotoGroup itself
        // formats for the photo.
        assertEquals(new PhotoGroup(photo).getDate(), ((TextView) groups.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
        assertEquals(2, ((RecyclerView) groups.getChildAt(0).findViewById(R.id.photo_grid_view)).getAdapter().getItemCount());

        tap(groups, photo);
        Intent view = shadowOf(album).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("image/*", view.getType());
        // The file is served under the zgalarm/short path of the file provider's authority, with
        // its name kept.
        assertEquals("content://com.tellaza.aiot.fileProvider/zgalarm/short/now.jpg", view.getDataString());
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // Reading the URI back through the content resolver gives the file's bytes, which are its
        // own name.
        try (InputStream in = album.getContentResolver().openInputStream(view.getData())) {
            assertArrayEquals("now.jpg".getBytes(), in.readAllBytes());
        }
        tap(groups, video);
        // The video gets a video type, so the intent's type follows the file that was tapped.
        assertEquals("video/*", shadowOf(album).getNextStartedActivity().getType());

        // In edit mode a tap selects a file instead of opening it.
        AppDriver.click(album, R.id.edit_title);
        tap(groups, video);
        tap(groups, old);
        AppDriver.click(album, R.id.btn_delete);
        // The older group disappears once its only file is gone, and the newest group keeps only
        // the photo.
        AppDriver.waitUntil(() -> groups.getChildCount() == 1
                && ((RecyclerView) groups.getChildAt(0).findViewById(R.id.photo_grid_view)).getAdapter().getItemCount() == 1);
        assertFalse(video.exists());
        assertFalse(old.exists());
        assertTrue(photo.exists());
        // Of the four rows scanned, the photo and notes.txt remain, so the delete removed the
        // media-store rows as well as the files.
        assertEquals(2, MediaProvider.FILES.size());
        assertTrue(MediaProvider.FILES.containsValue(photo.getAbsolutePath()));
    }
}

/*
 * Robolectric tests of the feedback form, run against the Hosts servers. Each test makes a fresh
 * account with a bound feeder, seeds its auth into MMKV and walks from the home screen's Me tab to
 * the form. One test picks the device through the device list and checks the fields the server
 * stored. Another picks two generated images through the gallery intent and compares the uploaded
 * bytes with the files, and a third checks that an empty content is refused before anything is
 * sent.
 */
package com.tellaza.aiot.ui.feedback;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.tellaza.aiot.AppDriver;
import com.tellaza.aiot.R;
import com.tellaza.aiot.data.bean.AuthBean;
import com.tellaza.aiot.ui.device.list.DeviceListActivity;
import com.tellaza.aiot.ui.image.PhotoActivityTest;
import com.tellaza.aiot.ui.main.MainActivity;
import com.tencent.mmkv.MMKV;

import hosts.Hosts;
import hosts.rest.UserApi;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Map;
import java.util.Random;

@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    @BeforeClass
    public static void hosts() {
        Hosts.start();
    }

    /** Signs a new account that owns a feeder in (as AppDriver.signIn does) and opens the feedback form. */
    private static FeedbackActivity feedbackForm(String userName) {
        // The device uid is "FEED" plus the account's userId, which lets the first test recompute
        // the expected UID later.
        UserApi.Account account = Hosts.rest.users.addAccount(userName, "secret1");
        Hosts.rest.devices.add(account, "FEED" + account.userId, 3, "Kitchen feeder", 0);
        // The Hosts auth bean is written to JSON and parsed back into the app's own AuthBean type,
        // so the started app is already signed in.
        MMKV.defaultMMKV().encode("authBean", new Gson().fromJson(new Gson().toJson(Hosts.rest.users.authBean(account)), AuthBean.class));
        // Both values are written before the app starts, so the start lands on MainActivity as the
        // next line waits for.
        MMKV.defaultMMKV().encode("first_launcher_app", false);
        Activity main = AppDriver.waitForScreen(AppDriver.start(), MainActivity.class);
        AppDriver.click(main, R.id.navigation_me);
        AppDriver.click(main, R.id.feedback_layout);
        return AppDriver.waitForScreen(main, FeedbackActivity.class);
    }

    /** Picks a picture of the given size in the gallery that the add slot opens. */
    private static void pickImage(FeedbackActivity form, String name, int size) throws IOException {
        RecyclerView images = form.findViewById(R.id.rv_feedback);
        // The image grid fills only after layout, and the add slot is its last child, so at least
        // one child must exist before it is tapped.
        AppDriver.waitUntil(() -> images.getChildCount() > 0);
        images.getChildAt(images.getChildCount() - 1).findViewById(R.id.iv_image).performClick();
        // Robolectric records the gallery request instead of launching it, and the same intent is
        // handed back below so that the form can match the result to its request.
        Intent pick = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        byte[] bytes = new byte[size];
        // Seeding Random with the size makes each file's bytes repeatable, and the two sizes give
        // the files different contents.
        new Random(size).nextBytes(bytes);
        Files.write(file.toPath(), bytes);
        // The result carries a content Uri that PhotoActivityTest's media provider gives for the
        // written file, as a gallery pick would.
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(PhotoActivityTest.MediaProvider.scan(file)));
    }

    @Test
    public void feedbackWithItsDeviceReachesTheServer() {
        FeedbackActivity form = feedbackForm("feedback@example.com");
        AppDriver.type(form, R.id.et_content, "The feeder jams");
        AppDriver.type(form, R.id.et_contact, "+49 30 1234567");
        AppDriver.click(form, R.id.tv_device_select);
        DeviceListActivity devices = AppDriver.waitForScreen(form, DeviceListActivity.class);
        RecyclerView list = devices.findViewById(R.id.list);
        AppDriver.waitUntil(() -> list.getChildCount() == 1);
        list.getChildAt(0).performClick();
        AppDriver.click(devices, R.id.next);
        // Robolectric does not carry a finished activity's result back to its caller, so the
        // list's result code and intent are delivered to the form by hand.
        shadowOf(form).receiveResult(devices.getIntent(), shadowOf(devices).getResultCode(), shadowOf(devices).getResultIntent());
        assertEquals("Kitchen feeder", ((TextView) form.findViewById(R.id.tv_device_select)).getText().toString());

        AppDriver.click(form, R.id.btn_submit);
        AppDriver.waitUntil(form::isFinishing);
        Map<String, Object> sent = Hosts.rest.system.feedback("feedback@example.com").get(0);
        assertEquals("The feeder jams", sent.get("Content"));
        assertEquals("+49 30 1234567", sent.get("Contact"));
        assertEquals("FEED" + Hosts.rest.users.account("feedback@example.com").userId, sent.get("UID"));
        // timeStamp is in seconds, so the current millis are divided by 1000 to share its scale,
        // and a 120-second margin allows for a slow run.
        assertTrue(Math.abs((Long) sent.get("timeStamp") - System.currentTimeMillis() / 1000) < 120);
    }

    @Test
    public void imagesAreUploadedThroughQiniuAndSentWithTheirKeys() throws IOException {
        FeedbackActivity form = feedbackForm("images@example.com");
        AppDriver.type(form, R.id.et_content, "The camera picture is dark");
        pickImage(form, "small.jpg", 20_000);
        // above the SDK's threshold (1 MB): uploaded in chunks
        pickImage(form, "large.jpg", 1_500_000);
        AppDriver.click(form, R.id.btn_submit);
        AppDriver.waitUntil(form::isFinishing);

        // Picture holds the upload keys joined by commas in pick order, so keys[0] is the small
        // file and keys[1] the large one.
        String[] keys = ((String) Hosts.rest.system.feedback("images@example.com").get(0).get("Picture")).split(",");
        assertEquals(2, keys.length);
        File cache = RuntimeEnvironment.getApplication().getCacheDir();
        assertArrayEquals(Files.readAllBytes(new File(cache, "small.jpg").toPath()), Hosts.rest.system.file(keys[0]));
        assertArrayEquals(Files.readAllBytes(new File(cache, "large.jpg").toPath()), Hosts.rest.system.file(keys[1]));
    }

    @Test
    public void anEmptyContentShowsItsMessageAndSendsNothing() {
        FeedbackActivity form = feedbackForm("empty@example.com");
        AppDriver.click(form, R.id.btn_submit);
        assertEquals("内容不允许为空", ShadowToast.getTextOfLatestToast());
        // The empty content is rejected before any request is made, so this account has no entry
        // on the server.
        assertEquals(0, Hosts.rest.system.feedback("empty@example.com").size());
    }
}

/*
 * Robolectric tests of the feedback history screen, reached from the feedback form's right title
 * button. The first test posts two entries through the app's own system service and opens each one
 * from the list. It checks that the resolved and unsolved buttons change the server's status, and
 * that unsolved also returns to the form. The second test makes the list request answer with a
 * non-list body and expects Gson's parse error in a toast. The row helper finds an entry by its
 * content text.
 */
package com.tellaza.aiot.ui.feedback.list;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tellaza.aiot.App;
import com.tellaza.aiot.AppDriver;
import com.tellaza.aiot.R;
import com.tellaza.aiot.data.bean.AuthBean;
import com.tellaza.aiot.inject.AppInjector;
import com.tellaza.aiot.ui.feedback.FeedbackActivity;
import com.tellaza.aiot.ui.feedback.detail.FeedbackDetailActivity;

import hosts.Hosts;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FeedbackListActivityTest {

    @BeforeClass
    public static void hosts() {
        Hosts.start();
    }

    /** The row of the list that shows the content. */
    private static View row(RecyclerView list, String content) {
        // Only the children that are currently laid out are searched, so an entry scrolled out of
        // view returns null, just like a missing one.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (content.equals(((TextView) list.getChildAt(i).findViewById(R.id.content_text)).getText().toString())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void theListOpensEachEntryAResolvedOneIsClosedAnUnsolvedOneReopensTheForm() {
        Activity main = AppDriver.signIn("list@example.com");
        AuthBean auth = App.getInstance().getAuthBean();
        for (String content : new String[] {"Alarm is late", "Camera is dark"}) {
            // Each post uses the signed-in token, and blockingGet waits for it, so both entries
            // exist on the server before the list screen opens.
            AppInjector.component.serviceManager().getSystemService()
                    .feedback(auth.getToken(), auth.getUsername(), null, null, 1700000000, content, null).blockingGet();
        }
        AppDriver.click(main, R.id.navigation_me);
        AppDriver.click(main, R.id.feedback_layout);
        Activity form = AppDriver.waitForScreen(main, FeedbackActivity.class);
        AppDriver.click(form, R.id.tv_right);
        FeedbackListActivity screen = AppDriver.waitForScreen(form, FeedbackListActivity.class);
        RecyclerView list = screen.findViewById(R.id.recycle_view);
        AppDriver.waitUntil(() -> row(list, "Alarm is late") != null && row(list, "Camera is dark") != null);
        // A new entry shows the processing status before either button is used.
        assertEquals(screen.getString(R.string.tip_feedback_processing),
                ((TextView) row(list, "Alarm is late").findViewById(R.id.status_text)).getText().toString());

        row(list, "Alarm is late").performClick();
        FeedbackDetailActivity resolved = AppDriver.waitForScreen(screen, FeedbackDetailActivity.class);
        assertEquals("Alarm is late", ((TextView) resolved.findViewById(R.id.content_text)).getText().toString());
        AppDriver.click(resolved, R.id.resolved_button);
        AppDriver.waitUntil(resolved::isFinishing);
        // Entries are indexed in posting order, so get(0) is the first one, now at status 2 after
        // the resolved button.
        assertEquals(2, Hosts.rest.system.feedback("list@example.com").get(0).get("status"));

        row(list, "Camera is dark").performClick();
        FeedbackDetailActivity unsolved = AppDriver.waitForScreen(screen, FeedbackDetailActivity.class);
        AppDriver.click(unsolved, R.id.unsolved_button);
        AppDriver.waitForScreen(unsolved, FeedbackActivity.class);
        // get(1) is the second entry; the unsolved button leaves it at status 3, and the wait
        // above shows that a new form opened.
        assertEquals(3, Hosts.rest.system.feedback("list@example.com").get(1).get("status"));
    }

    /** A list that the server answers in a form that the app cannot read shows why. */
    @Test
    public void anUnreadableListShowsWhy() {
        Activity main = AppDriver.signIn("list-unreadable@example.com");
        // Every request to this route gets the plain body "none", which Gson cannot read as a
        // list.
        Hosts.rest.route("system/getfeedback", r -> "none");
        try {
            AppDriver.click(main, R.id.navigation_me);
            AppDriver.click(main, R.id.feedback_layout);
            Activity form = AppDriver.waitForScreen(main, FeedbackActivity.class);
            AppDriver.click(form, R.id.tv_right);
            AppDriver.waitForScreen(form, FeedbackListActivity.class);
            // Gson's own words: a list was expected
            AppDriver.waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("BEGIN_ARRAY"));
        } finally {
            // Restored in finally, so later tests in the same process get the real per-user list
            // again even if the wait fails.
            Hosts.rest.route("system/getfeedback", r -> Hosts.rest.system.feedback(r.user().userName));
        }
    }
}

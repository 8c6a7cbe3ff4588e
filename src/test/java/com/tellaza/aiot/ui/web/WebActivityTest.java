/*
 * Tests the in-app web screen on the help page. Robolectric's WebView fetches nothing, so load
 * plays the engine's part. It downloads the last requested URL, pushes it to the shadow history,
 * and feeds progress and the page title to the chrome client. It then returns the page's last
 * link, resolved against the page URL. The test follows that link, goes back, and opens the page
 * in an outside browser, checking the title, the progress bar, the close button and the intents on
 * the way.
 */
package com.tellaza.aiot.ui.web;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.tellaza.aiot.AppDriver;
import com.tellaza.aiot.R;
import com.tellaza.aiot.ui.widget.ProgressWebView;
import com.tellaza.aiot.ui.widget.WebProgressBar;

import hosts.Hosts;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

    @BeforeClass
    public static void hosts() {
        Hosts.start();
    }

    /**
     * Does for the page last asked for what a browser engine would (Robolectric's WebView loads
     * nothing): fetches it, keeps it in the history, and reports the progress and the title.
     * Returns the last link of the page.
     */
    private static String load(ProgressWebView view, WebProgressBar bar) throws IOException {
        ShadowWebView web = shadowOf(view);
        String html;
        // Opening the URL downloads the page from the host, and its bytes are read as UTF-8.
        try (InputStream in = new URL(web.getLastLoadedUrl()).openStream()) {
            html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // This entry gives the view a history, which going back to the help page below relies on.
        web.pushEntryToHistory(web.getLastLoadedUrl());
        // At 50 the bar must be visible and hold 50; at 100 it must be gone.
        web.getWebChromeClient().onProgressChanged(view, 50);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(50, bar.getProgress());
        // The first title element gives the title; the pattern does not cross line breaks.
        Matcher title = Pattern.compile("<title>(.*)</title>").matcher(html);
        title.find();
        web.getWebChromeClient().onReceivedTitle(view, title.group(1));
        web.getWebChromeClient().onProgressChanged(view, 100);
        assertEquals(View.GONE, bar.getVisibility());
        Matcher link = Pattern.compile("href=\"([^\"]*)\"").matcher(html);
        String last = null;
        // last is overwritten on every match, so the final href on the page is the one returned.
        while (link.find()) {
            last = link.group(1);
        }
        return new URL(new URL(web.getLastLoadedUrl()), last).toString();
    }

    @Test
    public void theHelpPageShowsItsTitleFollowsALinkGoesBackAndOpensInTheBrowser() throws IOException {
        Activity main = AppDriver.signIn("web@example.com");
        AppDriver.click(main, R.id.navigation_me);
        // A one-element array lets the lambda hand the started activity out.
        Activity[] started = {null};
        // the row opens the page once the Me tab has the pages' addresses (system/sysurl)
        AppDriver.waitUntil(() -> {
            // Each try clicks again and takes the next started activity, until that activity is a
            // WebActivity.
            AppDriver.click(main, R.id.help_center_layout);
            started[0] = AppDriver.next();
            return started[0] instanceof WebActivity;
        });
        WebActivity web = (WebActivity) started[0];
        ProgressWebView view = web.findViewById(R.id.web_view);
        // The progress bar is the web view's first child.
        WebProgressBar bar = (WebProgressBar) view.getChildAt(0);
        String help = Hosts.rest.url() + "web/Help";
        // The row must ask for web/Help under the REST host's URL.
        assertEquals(help, shadowOf(view).getLastLoadedUrl());
        String link = load(view, bar);
        // The title set through onReceivedTitle shows in the screen's title bar.
        assertEquals("Help", web.getTitleText().getText().toString());

        view.loadUrl(link);
        load(view, bar);
        assertEquals("Privacy", web.getTitleText().getText().toString());
        // Back returns to the help page, and the close button is then shown.
        AppDriver.click(web, R.id.back);
        assertEquals(help, view.getUrl());
        assertEquals(View.VISIBLE, web.findViewById(R.id.btn_close).getVisibility());

        AppDriver.click(web, R.id.btn_browser);
        // The browser intent carries the current URL, which after going back is the help page.
        Intent browser = shadowOf(web).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(help, browser.getDataString());
        // On the first page, back closes the screen.
        AppDriver.click(web, R.id.back);
        assertEquals(true, web.isFinishing());
    }
}

/*
 * Runs the ad library's classes once, end to end, under Robolectric, and prints what happened
 * instead of asserting. An ad JSON is parsed into AdConfig, and an AdWebView is built around an
 * AdController. The test then calls the WebView client and the JavaScript bridge by hand in the
 * order the WebView engine would: page start, page finish, a followed link, then close and reward.
 * The last line reports the controller's state and the data URI of the activity that the followed
 * link started.
 */
package com.apptracker.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebViewClient;

import com.apptracker.android.controller.AdController;
import com.apptracker.android.module.AdConfig;
import com.apptracker.android.web.AdWebView;
import com.apptracker.android.web.WebBridge;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The ad library's example, with Robolectric as the host and the stand-in AdController:
 * mvn -B -ntp test -Dtest=AdExample
 */
@RunWith(RobolectricTestRunner.class)
public class AdExample {

    private static final String AD = "{\"positionX\": 0, \"positionY\": 0, \"fullScreen\": 1, \"maskAlpha\": \"0.6\","
            + " \"closeTrackingUrls\": [\"https://ads.test/close\"], \"clickTrackingUrls\": [\"https://ads.test/click\"],"
            + " \"video\": {\"allowSkip\": 5, \"mediaUrl\": \"https://ads.test/ad.mp4\"}}";

    @Test
    public void run() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // This JSON has no mediaId, so the printed media id is derived from the media URL, as
        // AdLibraryTest checks.
        AdConfig config = AdConfig.parse(new JSONObject(AD));
        System.out.println("parsed: full screen " + config.isFullScreen() + ", media " + config.getMediaUrl()
                + ", media id " + config.getMediaId() + ", skip after " + config.getAllowSkip());

        AdController controller = new AdController();
        AdWebView webView = new AdWebView(activity, controller);

        // the WebView engine's part: the page loads, the user follows a link, the page's JavaScript calls the bridge
        WebViewClient client = shadowOf(webView).getWebViewClient();
        client.onPageStarted(webView, "https://ads.test/ad", null);
        client.onPageFinished(webView, "https://ads.test/ad");
        // Following a link hands it to another app through a started activity, which is read back
        // at the end with getNextStartedActivity.
        client.shouldOverrideUrlLoading(webView, "https://shop.test/item");
        // Fetches the interface object that the view registered, so its methods can be called the
        // way page script would call them.
        WebBridge bridge = (WebBridge) shadowOf(webView).getJavascriptInterface(WebBridge.decode(""));
        bridge.close();
        bridge.reward();

        System.out.println("controller was told: ready " + controller.isReady() + ", loading " + controller.isLoading()
                + ", url " + controller.getUrl() + ", rewards " + controller.getRewards()
                + "; opened in another app: " + shadowOf(activity).getNextStartedActivity().getData());
    }
}

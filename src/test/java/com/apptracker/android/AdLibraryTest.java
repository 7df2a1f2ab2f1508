/*
 * Checks the ad library under Robolectric: AdConfig parsing, the AdWebView page client, its
 * JavaScript bridge and SkippableVideoView. Each test gets a fresh activity, AdController and
 * AdWebView from setUp. The tests drive the WebViewClient and WebBridge directly because no real
 * page runs. Results are read back through the controller's getters, through Robolectric shadows
 * of the view and the activity, and through reflection for two private flags.
 */
package com.apptracker.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebViewClient;

import com.apptracker.android.controller.AdController;
import com.apptracker.android.module.AdConfig;
import com.apptracker.android.util.Digests;
import com.apptracker.android.web.AdWebView;
import com.apptracker.android.web.SkippableVideoView;
import com.apptracker.android.web.WebBridge;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdLibraryTest {

    private Activity activity;
    private AdController controller;
    private AdWebView webView;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        controller = new AdController();
        webView = new AdWebView(activity, controller);
    }

    /**
     * A complete ad with every required field; each call builds a new object, so a test can remove
     * fields from its copy without affecting other tests.
     */
    static JSONObject adJson() throws JSONException {
        return new JSONObject()
                .put("positionX", 10).put("positionY", 20).put("fullScreen", 1).put("maskAlpha", "0.8")
                .put("closeTrackingUrls", new JSONArray().put("https://ads.test/close"))
                .put("clickTrackingUrls", new JSONArray().put("https://ads.test/click"))
                .put("closeSize", 40)
                .put("video", new JSONObject().put("allowSkip", 5).put("autoPlay", 0)
                        .put("mediaUrl", "https://ads.test/ad.mp4")
                        .put("mediaStartUrls", new JSONArray().put("https://ads.test/start")));
    }

    @Test
    public void parseTurnsTheServersJsonIntoAConfig() throws JSONException {
        AdConfig config = AdConfig.parse(adJson());

        assertEquals(10, config.getPositionX());
        assertEquals(20, config.getPositionY());
        assertTrue(config.isFullScreen());
        assertEquals(0.8f, config.getMaskAlpha(), 0f);
        assertEquals(List.of("https://ads.test/close"), config.getCloseTrackingUrls());
        assertEquals(List.of("https://ads.test/click"), config.getClickTrackingUrls());
        assertEquals(40, config.getCloseSize());
        assertEquals(5, config.getAllowSkip());
        assertFalse(config.isAutoPlay());
        assertTrue(config.isMediaAvailable());
        assertEquals(List.of("https://ads.test/start"), config.getMediaStartUrls());
        // With no mediaId in the JSON, the media id is the MD5 hex of the media URL's bytes.
        assertEquals(Digests.hash("https://ads.test/ad.mp4".getBytes()), config.getMediaId());
        // Two parses of the same JSON get different tokens, so the token belongs to one parse and
        // not to the ad.
        assertNotEquals(config.getToken(), AdConfig.parse(adJson()).getToken());
        assertTrue(config.toString().contains("[https://ads.test/close]"));

        JSONObject json = adJson();
        // A mediaId given in the JSON takes the place of the digest; with neither an id nor a URL,
        // the media counts as unavailable.
        json.getJSONObject("video").put("mediaId", "media-7");
        assertEquals("media-7", AdConfig.parse(json).getMediaId());
        json.getJSONObject("video").remove("mediaId");
        json.getJSONObject("video").remove("mediaUrl");
        assertFalse(AdConfig.parse(json).isMediaAvailable());
    }

    @Test
    public void parseOfNullOrOfJsonMissingARequiredFieldIsNull() throws JSONException {
        assertNull(AdConfig.parse(null));
        // Each field is removed from its own fresh copy, so every case has exactly one missing
        // field; closeSize, maskAlpha and video are not required.
        for (String field : new String[]{"positionX", "positionY", "fullScreen", "closeTrackingUrls", "clickTrackingUrls"}) {
            JSONObject json = adJson();
            json.remove(field);
            assertNull(field, AdConfig.parse(json));
        }
    }

    @Test
    public void pageClientTellsTheControllerAndTheView() {
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        assertTrue(webView.getSettings().getDomStorageEnabled());
        assertFalse(webView.getSettings().getAllowUniversalAccessFromFileURLs());
        assertTrue(shadowOf(webView).getJavascriptInterface(WebBridge.decode("")) instanceof WebBridge);
        WebViewClient client = shadowOf(webView).getWebViewClient();

        // These two calls put the view and controller into the loading state, so the page start
        // shows how the client ends it: view hidden, controller no longer loading and now ready.
        webView.setLoadingURL("https://ads.test/ad");
        controller.setLoading(webView, true);
        client.onPageStarted(webView, "https://ads.test/ad", null);
        assertEquals(View.GONE, webView.getVisibility());
        assertFalse(controller.isLoading());
        assertTrue(controller.isReady());

        // Returning true keeps the WebView from loading the link itself. The link goes out as a
        // VIEW intent, the controller records the URL, and it stops being ready.
        assertTrue(client.shouldOverrideUrlLoading(webView, "https://shop.test/item"));
        assertEquals("https://shop.test/item", controller.getUrl());
        assertFalse(controller.isReady());
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(Uri.parse("https://shop.test/item"), opened.getData());
    }

    @Test
    public void anErrorHidesTheViewAndStopsReportingUnlessTheSchemeIsUnsupported() {
        WebViewClient client = shadowOf(webView).getWebViewClient();
        webView.setLoadingURL("https://ads.test/ad");

        // An unsupported-scheme error, such as a market: link, leaves the view visible. Any other
        // error hides the view, and after that a page start no longer marks the controller ready.
        client.onReceivedError(webView, WebViewClient.ERROR_UNSUPPORTED_SCHEME, "unsupported scheme", "market://x");
        assertEquals(View.VISIBLE, webView.getVisibility());

        client.onReceivedError(webView, WebViewClient.ERROR_HOST_LOOKUP, "host lookup", "https://ads.test/ad");
        assertEquals(View.GONE, webView.getVisibility());
        client.onPageStarted(webView, "https://ads.test/ad", null);
        assertFalse(controller.isReady());
    }

    @Test
    public void resourceLoadedReachesTheViewOnlyWhenTheControllerIsReady() throws Exception {
        WebBridge bridge = (WebBridge) shadowOf(webView).getJavascriptInterface(WebBridge.decode(""));

        // resourceLoaded is ignored until the controller is ready, so the private resourceSignaled
        // flag stays false.
        bridge.resourceLoaded(true);
        assertFalse(field("resourceSignaled"));

        controller.setReady(webView, true);
        // Once the controller is ready, the call is recorded with its argument: the signaled flag
        // turns true and the ready flag takes the passed false.
        bridge.resourceLoaded(false);
        assertTrue(field("resourceSignaled"));
        assertFalse(field("resourceReady"));
    }

    @Test
    public void bridgeCallsReachTheControllerOnTheUiThread() throws Exception {
        WebBridge bridge = (WebBridge) shadowOf(webView).getJavascriptInterface(WebBridge.decode(""));

        // The call comes from a thread other than the UI thread, as a real bridge call would; the
        // reward counts only after the main looper runs the posted work.
        Thread javaScript = new Thread(bridge::reward);
        javaScript.start();
        javaScript.join();
        assertEquals(0, controller.getRewards());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, controller.getRewards());

        controller.setLoading(webView, true);
        // close has the same effect on the controller as a page start: loading ends and the
        // controller is ready.
        bridge.close();
        assertFalse(controller.isLoading());
        assertTrue(controller.isReady());

        bridge.controlMedia("pause");
        assertEquals("pause", controller.getMediaAction());

        // log writes its text as the newest entry under the tag the bridge logs with.
        bridge.log("from the page");
        assertEquals("from the page", ShadowLog.getLogsForTag("").get(ShadowLog.getLogsForTag("").size() - 1).msg);
    }

    @Test
    public void loadUrlOpensAnotherAppOnceOrLoadsIntoTheView() {
        WebBridge bridge = (WebBridge) shadowOf(webView).getJavascriptInterface(WebBridge.decode(""));

        // A "_self" target loads into this view and starts no activity.
        bridge.loadUrl("https://ads.test/page", "_self");
        assertEquals("https://ads.test/page", shadowOf(webView).getLastLoadedUrl());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The other target sends the URL to another app only the first time. The repeat starts
        // nothing and leaves the view's last loaded URL unchanged.
        bridge.loadUrl("https://shop.test/app", WebBridge.decode(""));
        assertEquals(Uri.parse("https://shop.test/app"), shadowOf(activity).getNextStartedActivity().getData());
        bridge.loadUrl("https://shop.test/app", WebBridge.decode(""));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("https://ads.test/page", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void videoTakesItsSkipTimeAndResumesWhereItPaused() throws JSONException {
        SkippableVideoView video = new SkippableVideoView(activity, AdConfig.parse(adJson()));
        // allowSkip 5 in the ad JSON becomes the skip time.
        assertEquals(5, video.getSkipAllowTime());

        // A seek made while paused does not move the resume point: resumePlayback restores the
        // 4000 ms saved at pause and overrides the later seek to 9000.
        video.seekTo(4000);
        video.pausePlayback();
        video.seekTo(9000);
        video.resumePlayback();

        assertEquals(4000, video.getCurrentPosition());
        assertTrue(video.isPlaying());
    }

    /**
     * Reads a private boolean of the view under test; setAccessible is needed because the field is
     * not public.
     */
    private boolean field(String name) throws Exception {
        Field field = AdWebView.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.getBoolean(webView);
    }
}

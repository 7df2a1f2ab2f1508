package com.apptracker.android.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.apptracker.android.controller.AdController;
import com.apptracker.android.util.Logger;

// JavaScript bridge: loadUrl, controlMedia, reward, close, resourceLoaded, log
public class WebBridge {

    private AdController controller;
    private AdWebView webView;
    private Context context;

    private boolean intentLaunched = false;    // keep it from happening more than once

    // XORs each character with an alternating two-value key, starting from the last character
    public static String decode(String instr) {
        char[] final_key = {0x0D, 0x23};
        String outstr = "";
        char lchr;
        int y = instr.length() - 1;
        int fk_len = final_key.length - 1;
        for (int x = y; x >= 0; x--) {
            lchr = instr.charAt(x);
            outstr = (char) (lchr ^ final_key[fk_len]) + outstr;
            fk_len--;
            if (fk_len < 0) {
                fk_len = final_key.length - 1;
            }
        }
        return (outstr);
    }   // end decode

    public WebBridge(Context ctx, AdController ctr, WebView wbv) {

        this.context = ctx;
        this.controller = ctr;
        this.webView = (AdWebView)wbv;
    }   // end constructor

    @JavascriptInterface
    private void closeAd() {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // leave initialized, but remove any "loading" status display
                controller.setLoading(webView, false);

                // tell the controller the view is ready for displaying
                controller.setReady(webView, true);
            }
        });
    }   // end closeAd

    // called from within Javascript in ad; can be called to allow ending the display of an ad
    @JavascriptInterface
    public void close() {

        try {
            closeAd();
        } catch (Exception e) {};
    }   // end close

    @JavascriptInterface
    public void controlMedia(final String action) {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                controller.controlMedia(webView, action);
            }
        });
    }   // end controlMedia

    @JavascriptInterface
    public void loadUrl(final String url, final String target) {

        final boolean isNativeOpen = target.equals(decode(""));

        Logger.info("", decode("") + url +
                decode("") + isNativeOpen);

        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isNativeOpen) {
                    Logger.info("", decode("") +
                                url + decode(""));

                    if (!intentLaunched) {
                        Logger.info("", decode("") + url);
                        Intent intent = new Intent(decode(""), Uri.parse(url));
                        context.startActivity(intent);
                        intentLaunched = true;  // in case multiple clicks/taps/etc on same link
                    }
                } else {
                    webView.loadUrl(url);
                }
            }
        });
    }   // end loadUrl

    @JavascriptInterface
    public void log(final String message) {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d("", message);
            }
        });
    }   // end log

    @JavascriptInterface
    public void resourceLoaded(final boolean status) {

        Logger.warn("", decode("") + status +
                decode("") + controller.isReady());

        ((Activity) context).runOnUiThread(new Runnable() {

            @Override
            public void run() {

                if (controller.isReady()) {
                    webView.setResourceLoaded(status);
                }
            }
        });
    }   // end resourceLoaded

    @JavascriptInterface
    public void reward() {
        ((Activity) context).runOnUiThread(new Runnable() {

            @Override
            public void run() {
                controller.onReward();
            }
        });
    }
}

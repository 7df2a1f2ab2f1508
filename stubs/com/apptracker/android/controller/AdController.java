/*
 * Keeps the flags, URL, media action and reward count it is handed so callers can read them back,
 * while the view and service methods do nothing.
 */
package com.apptracker.android.controller;

import android.content.Context;
import android.webkit.WebView;

/**
 * Stand-in for the ad service's controller, which this project does not have: it only keeps
 * what the web view and its JavaScript bridge tell it, so that a caller can read it back.
 */
public class AdController {

    private boolean ready;
    private boolean initialized;
    private boolean loading;
    private String url;
    private String mediaAction;
    private int rewards;

    public boolean isReady() {
        return ready;
    }

    public void setReady(WebView webView, boolean ready) {
        this.ready = ready;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void initialize(Context context, String key) {
        initialized = true;
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(WebView webView, boolean loading) {
        this.loading = loading;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(WebView webView, String url) {
        this.url = url;
    }

    public String getMediaAction() {
        return mediaAction;
    }

    public void controlMedia(WebView webView, String action) {
        mediaAction = action;
    }

    public int getRewards() {
        return rewards;
    }

    public void onReward() {
        rewards++;
    }

    public void attachView(WebView webView) {
    }

    public void prepareView(WebView webView) {
    }

    public void resetView(WebView webView) {
    }

    public void showFallback(WebView webView) {
    }

    public void startService(Context context) {
    }
}

package com.apptracker.android.web;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.apptracker.android.controller.AdController;
import com.apptracker.android.module.AdConfig;
import com.apptracker.android.module.ExternalLinks;
import com.apptracker.android.util.Logger;

// Custom version of WebView
public class AdWebView extends WebView {

    private boolean pendingLoad = false;
    private AdController controller;
    private WebSettings settings;
    private String loadingUrl;
    private boolean visibilityControl = true;
    // whether this webview toggles its own visibility on page start/finish
    private ProgressDialog progressDialog;
    private boolean resourceReady = true;   // track status of resource from service response
    private boolean openNative = false; // if should open external links in separate app/browser
    private boolean pendingReady = false;   // if got page ready
    private boolean resourceSignaled = false;   // if resourceLoaded was called
    private Context context;

    public AdWebView(Context context, AdController controller) {
        super(context);

        this.context = context;
        this.controller = controller;
        configure();
    }

    public static void showToast(Context context) {
        Toast.makeText(context, WebBridge.decode(""), Toast.LENGTH_SHORT).show();
    }

    private void loadAd(WebView webView) {

        if (visibilityControl) {
            webView.setVisibility(View.VISIBLE);
        }

        // have component prepare to handle this webview
        controller.prepareView(webView);
        // signal component who owns this section of display
        controller.attachView(webView);    // set the relationship

        webView.loadUrl(WebBridge.decode(""));
    }   // end loadAd

    private void configure() {

        Logger.debug("", WebBridge.decode(""));
        loadingUrl = null;
        settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDomStorageEnabled(true);
        setPadding(0, 0, 0, 0);
        setInitialScale(100);
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);

        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            settings.setSupportMultipleWindows(true);
        }

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // allow Javascript side to initiate playback of video
            settings.setMediaPlaybackRequiresUserGesture(false);
        }

        // set so accessor Javascript has access to Java side (not below 17, where any page could misuse it by reflection)
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            addJavascriptInterface(new WebBridge(context, controller, this), WebBridge.decode(""));
        }

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            settings.setPluginState(WebSettings.PluginState.ON);
        }

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // keep pages loaded from file URLs from accessing any origin
            getSettings().setAllowUniversalAccessFromFileURLs(false);
        }

        setWebViewClient(new AdPageClient(context, controller));
        setWebChromeClient(new WebChromeClient() {

            /**
             * Below API 19, hands a requested popup window to a new
             * JavaScript-enabled WebView.
             */
            @Override
            public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {

                boolean retVal = false;

                if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    WebView webView = new WebView(view.getContext());
                    WebSettings settings = webView.getSettings();
                    settings.setJavaScriptEnabled(true);
                    webView.setWebChromeClient(this);

                    WebView.WebViewTransport transport = (WebView.WebViewTransport)
                            resultMsg.obj;
                    transport.setWebView(webView);

                    resultMsg.sendToTarget();

                    retVal = true;
                }

                return (retVal);
            }
        });

        if (controller.isReady()) {
            // wait for the resource status before the ad is displayed
            resourceReady = false;
        }   // end if
    }   // end configure

    private void handleNotReady(WebView webView) {

        if (!controller.isInitialized()) {
            // tell component to initialize if not initialized
            controller.initialize(getContext(), "");
            controller.showFallback(webView);

            controller.startService(getContext().getApplicationContext());
        } else {
            // already initialized but ad not ready: warn and show fallback
            showToast(getContext());

            controller.showFallback(webView);
        }

    }   // end handleNotReady

    public boolean isOpenNative() {
        return (openNative);
    }

    @Override
    public void destroy() {

        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        super.destroy();
    }   // end destroy

    /**
     * Set loading URL
     *
     * @param loadingUrl  URL that is loading
     */
    public void setLoadingURL(String loadingUrl) {
        this.loadingUrl = loadingUrl;
    }

    public void setOpenNative(boolean status) {
        openNative = status;
    }   // end setOpenNative

    /**
     * Records whether the web content resources are available; if the page already
     * finished loading, shows the ad or falls back accordingly.
     *
     * @param status
     */
    public void setResourceLoaded(boolean status) {

        resourceSignaled = true;    // mark the fact we got a call
        this.resourceReady = status;

        if (pendingReady) {

            if (resourceReady) {
                loadAd(this);
            } else {
                handleNotReady(this);
            }   // end if
        }   // end if
    }   // end setResourceLoaded

    /**
     * Set the visibilityControl<br>
     * Normally true, pass false for control when managing own invisibility on start/end
     *
     * @param status
     */
    public void setVisibilityControl(boolean status) {
        this.visibilityControl = status;
    }   // end setVisibilityControl

    private class AdPageClient extends WebViewClient {

        private Context context;
        private AdController controller;
        private boolean initialLoad = true;
        private boolean pendingRedirect = false;    // set when a link loads after the initial page
        private boolean errorReceived = false;  // set on error, cleared when a link loads in this view
        private boolean reportedURL = false;    // whether the URL was reported to the controller
        private boolean openedExternal = false; // whether a page was already opened in the browser
        private int spinnerIndex = 0;
        private String[] spinnerMessages = { WebBridge.decode(""),
                                             AdConfig.xorDecode(""),
                                             WebBridge.decode(""),
                                             AdConfig.xorDecode(""),
                                             WebBridge.decode("") };

        public AdPageClient(Context context, AdController controller) {
            this.context = context;
            this.controller = controller;
        }   // end constructor

        @Override
        public void onPageFinished(WebView webView, String url) {

            try {

                final String MODULE = AdConfig.xorDecode("");
                Logger.debug("", MODULE + url);

                // skip special locations, so load state is not changed by them
                if (!url.startsWith(WebBridge.decode(""))
                        && !url.startsWith(AdConfig.xorDecode(""))
                        && !url.startsWith(WebBridge.decode(""))
                        && !url.startsWith(AdConfig.xorDecode(""))
                        && !url.startsWith(WebBridge.decode(""))
                        && !url.contains(AdConfig.xorDecode(""))
                        && !url.startsWith(WebBridge.decode("")) ) { // end if

                    if (!errorReceived && (!resourceSignaled || resourceReady)) { // end if

                        pendingLoad = false;
                        controller.setLoading(webView, pendingLoad);   // set if loading is complete

                        // keep initialLoad false while a redirect is pending
                        if (!pendingRedirect) {
                            initialLoad = true;
                        }   // end if

                        Logger.debug("", AdConfig.xorDecode("") +
                                loadingUrl +
                                WebBridge.decode("") + initialLoad +
                                AdConfig.xorDecode("") + pendingRedirect);

                        if (loadingUrl == null) {

                            webView.setBackgroundColor(Color.TRANSPARENT);

                            if (initialLoad && !pendingRedirect) {

                                if (controller.isReady()) {

                                    // only load if got status
                                    if (resourceSignaled) {

                                        // if got positive status, go ahead and load
                                        if (resourceReady) {
                                            loadAd(webView);
                                        }

                                    } else {
                                        // got page finished before the resource call, so load
                                        //   once the status arrives
                                        pendingReady = true;
                                    }
                                } else {
                                    loadAd(webView);
                                }
                                return;

                            } else {

                                // mark not pending now (resets on next onPageStarted)
                                pendingRedirect = false;
                            }
                        } else {

                            if (initialLoad && !pendingRedirect) {

                                // make sure a dialog is not already showing
                                if (progressDialog != null && progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }

                                if (!openedExternal) {

                                    // open in external browser
                                    Logger.info("", WebBridge.decode("") + url);

                                    final Intent intent = new Intent(AdConfig.xorDecode(""), Uri.parse(url));
                                    context.startActivity(intent);
                                    openedExternal = true;  // for when not exit properly and come back on same URL

                                    reportedURL = false;

                                    controller.setReady(webView, false);   // no more viewing, in case video or music playing

                                    return;
                                }
                            } else {

                                // mark not pending now
                                pendingRedirect = false;
                            }

                        }   // end if

                        // capture "current" (not redirect target) location post load finished
                        loadingUrl = url;

                        if (webView != null) {
                            webView.requestFocus();
                        }   // end if
                    } else {

                        handleNotReady(webView);
                    }   // end if
                }   // end if
            } catch(Exception e) {
                Logger.warn("", e);
            }
        }   // end onPageFinished

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap favicon) {

            try {
                Logger.debug("", WebBridge.decode("") + url);

                // reset flag, in case user fiddling before any handling
                initialLoad = false;

                if (visibilityControl) {
                    setVisibility(View.GONE);
                }

                // reset any existing display
                controller.resetView(webView);

                Logger.debug("", AdConfig.xorDecode("") + url);


                if (!errorReceived && loadingUrl != null) {
                    controller.setLoading(webView, pendingLoad);   // set if loading is complete

                    if (url.contains("")) {
                        Logger.debug("", WebBridge.decode(""));
                        controller.setReady(webView, true);
                    } else {

                        // report the URL to the controller once
                        if (!reportedURL) {
                            reportedURL = true;

                            controller.setUrl(webView, url);
                        }   // end if

                        Logger.debug("", AdConfig.xorDecode(""));

                        if (progressDialog == null || !progressDialog.isShowing()) {

                            if (spinnerIndex >= spinnerMessages.length) {
                                spinnerIndex = 0;
                            }   // end if

                            String message = spinnerMessages[spinnerIndex];
                            progressDialog = ProgressDialog.show(context, "", message, true);
                            spinnerIndex++;

                            progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

                                @Override
                                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                    dialog.dismiss();
                                    return true;
                                }

                            });

                        }   // end if

                        if (url.startsWith(WebBridge.decode("")) ||
                                url.startsWith(AdConfig.xorDecode("")) ||
                                url.startsWith(WebBridge.decode("")) ||
                                url.startsWith(AdConfig.xorDecode("")) ||
                                url.startsWith(WebBridge.decode(""))) {
                            webView.stopLoading();

                        } else if (url.contains(AdConfig.xorDecode(""))) {
                            webView.stopLoading();

                        }   // end if - else
                    }   // end if - else
                }   // end if
            } catch(Exception e) {
                Logger.warn("", e);
            }
        }   // end onPageStarted

        @Override
        public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {

            Logger.debug("", WebBridge.decode("") + errorCode +
                    AdConfig.xorDecode("") + description +
                    WebBridge.decode("") + failingUrl);

            // an unsupported scheme leaves the view as it is
            if (errorCode != WebViewClient.ERROR_UNSUPPORTED_SCHEME) {

                if (visibilityControl) {
                    setVisibility(View.GONE);
                }

                Logger.debug("", AdConfig.xorDecode("") + errorCode + WebBridge.decode("") +
                        description + AdConfig.xorDecode("") + failingUrl);

                errorReceived = true;
            }   // end if
        }   // end onReceivedError

        /**
         * Loads ordinary links in this view; when opening natively or for special
         * locations, stops loading and opens the URL externally.
         *
         * @param url
         * @return always true
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, final String url) {

            Logger.info("", WebBridge.decode("") + url);

            if (!((AdWebView)webView).isOpenNative() && !url.startsWith(AdConfig.xorDecode(""))
                    && !url.startsWith(WebBridge.decode(""))
                        && !url.startsWith(AdConfig.xorDecode(""))
                        && !url.startsWith(WebBridge.decode(""))
                        && !url.startsWith(AdConfig.xorDecode(""))
                        && !url.contains(WebBridge.decode(""))
                        && !url.startsWith(AdConfig.xorDecode("")) ) { // end if

                if (!initialLoad) {
                    // a link loaded after the initial page
                    pendingRedirect = true;

                }   // end if
                initialLoad = false;

                errorReceived = false;

                webView.loadUrl(url);

            } else {

                webView.stopLoading();

                // don't know if hasn't completed, so always kill progressDialog
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }


                controller.setUrl(webView, url);
                ExternalLinks.open(getContext(), url);

                controller.setReady(webView, false);   // no more viewing, in case video or music playing
            }   // end if

            return true;
        }   // end shouldOverrideUrlLoading

    }   // end WebViewClient

}   // end class AdWebView

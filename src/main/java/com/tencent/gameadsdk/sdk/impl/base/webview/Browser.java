package com.tencent.gameadsdk.sdk.impl.base.webview;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.lang.reflect.Method;

import cc.sylerel.yybplugin.lib.R;
import com.tencent.gameadsdk.sdk.impl.base.ResourceUtil;
import com.tencent.gameadsdk.sdk.impl.base.debug.DebugSettings;
import com.tencent.gameadsdk.sdk.impl.base.log.GameAdLog;

public class Browser extends RelativeLayout {
    private BrowserCallback browserCallBack;
    private final String TAG = "BrowserTag";
    /**
     * Last URL passed to loadUrl; synCookies reads it, and loadUrl compares against it to tell a
     * repeat load from a new page.
     */
    private String currentURL;
    private JsBridge mJsBridge;
    private WebView mWebView;

    public Browser(final Context context) {
        super(context);
        init();
    }

    public Browser(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public Browser(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Returns true only when a history step was taken, so a caller can fall back to closing when
     * it gets false.
     */
    public boolean goBack() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return false;
    }

    /**
     * Makes the view visible before loading, so a hidden browser shows as soon as navigation
     * starts.
     */
    public void openBrowser(final String url) {
        GameAdLog.info("JSB Browser OpenURL: " + url);
        this.setVisibility(View.VISIBLE);
        loadUrl(url);
    }

    /**
     * The three callback forwarders do nothing while no BrowserCallback is set.
     */
    public void closeBrowser() {
        GameAdLog.info("JSB Browser close");
        if (browserCallBack != null) {
            browserCallBack.onClose();
        }
    }

    public void installYYBCallBack() {
        GameAdLog.info("JSB installYYBCallBack ");
        if (browserCallBack != null) {
            browserCallBack.onInstallYyb();
        }
    }

    public void stopAutoClose() {
        GameAdLog.info("JSB stopAutoClose");
        if (browserCallBack != null) {
            browserCallBack.onStopAutoClose();
        }
    }

    /**
     * Looks up the platform's status_bar_height dimension by name; if the lookup or read throws,
     * it logs the error and returns 0.
     */
    private int getStatusBarHeight() {
        int statusBarHeight = 0;
        try {
            Resources res = getContext().getResources();
            statusBarHeight = res
                    .getDimensionPixelSize(res.getIdentifier("status_bar_height", "dimen", "android"));
            GameAdLog.info("Browser", "status_bar_height:" + statusBarHeight);
        } catch (Exception e) {
            GameAdLog.error("Browser", e.toString());
        }
        return statusBarHeight;
    }

    /**
     * Starts from the platform's config_showNavigationBar flag, treated as false when the resource
     * is absent (id 0), then reads the bar height only when a bar is present. Any failure logs and
     * yields 0.
     */
    private int getNavigationBarHeight() {
        int navigationBarHeight = 0;
        try {
            Resources rs = getContext().getResources();
            int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
            boolean found = id > 0 ? rs.getBoolean(id) : false;
            // the qemu.hw.mainkeys system property overrides the resource flag
            try {
                // SystemProperties is reached by reflection. A value of "1" means hardware keys
                // and no bar, "0" forces a bar, and any other value keeps the resource flag; a
                // reflection failure also keeps that flag.
                Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
                Method m = systemPropertiesClass.getMethod("get", String.class);
                String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
                if ("1".equals(navBarOverride)) {
                    found = false;
                } else if ("0".equals(navBarOverride)) {
                    found = true;
                }
            } catch (Exception e) {
                GameAdLog.error("Browser", e.toString());
            }
            if (found) {
                navigationBarHeight = rs
                        .getDimensionPixelSize(rs.getIdentifier("navigation_bar_height", "dimen", "android"));
                GameAdLog.info("Browser", "navigation_bar_height:" + navigationBarHeight);
            } else {
                GameAdLog.info("Browser", "No Navigation Bar");
            }
        } catch (Exception e) {
            GameAdLog.error("Browser", e.toString());
        }
        return navigationBarHeight;
    }

    /**
     * Stretches the WebView to fill this layout in both directions. The cast expects the WebView's
     * layout params to be RelativeLayout params, and the call does nothing before the WebView has
     * been found.
     */
    public void setOrientation() {
        if (mWebView != null) {
            LayoutParams layoutParams = (LayoutParams) mWebView.getLayoutParams();
            layoutParams.width = LayoutParams.MATCH_PARENT;
            layoutParams.height = LayoutParams.MATCH_PARENT;
            mWebView.setLayoutParams(layoutParams);
        }
    }

    /**
     * initView must run first, because initWebView reads mWebView, which is only set once the
     * layout has been inflated.
     */
    private void init() {
        initView();
        initWebView();
    }

    private void initView() {
        // Inflates with this view as the root, so the browser layout becomes this view's child and
        // the WebView can be found by id right after.
        inflate(getContext(), ResourceUtil.getLayoutId("com_tencent_gameadsdk_layout_browser"),
                this);
        mWebView = (WebView) findViewById(ResourceUtil.getId("com_tencent_gaeasdk_webview"));
        //set orientation
        setOrientation();
        requestFocus();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        mJsBridge = new JsBridge(this, mWebView, getContext());

        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mWebView.setWebViewClient(new BrowserWebViewClient());
        mWebView.setWebChromeClient(new ChromeClient(mJsBridge, getContext()));
        mWebView.setDownloadListener(new DownloadHandler());

        mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        mWebView.getSettings().setAppCacheEnabled(true);
        mWebView.getSettings().setAllowFileAccess(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(DebugSettings.isDebugMode());
        }

        // Removes these named JavaScript interfaces from the WebView; any exception thrown here is
        // ignored, so setup continues to the user-agent step.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                mWebView.removeJavascriptInterface("searchBoxJavaBridge_");
                mWebView.removeJavascriptInterface("accessibility");
                mWebView.removeJavascriptInterface("accessibilityTraversal");
            }
        } catch (Exception e) {

        }

        // Appends an SDK suffix to the default user agent, so every request from this WebView
        // carries it.
        mWebView.getSettings().setUserAgentString(
                mWebView.getSettings().getUserAgentString() + "/game_ad_sdk/qqdownloader/1.0.9");
    }

    /**
     * A repeat of the current URL does not reload the WebView; the bridge refreshes the page
     * instead. In both branches cookies are synced before content is requested, and currentURL is
     * set first because synCookies reads it.
     */
    public void loadUrl(final String url) {
        GameAdLog.debug("load url: " + url);
        if (currentURL != null && currentURL.equals(url)) {
            synCookies(getContext());
            mJsBridge.refreshPage();
        } else {
            currentURL = url;
            synCookies(getContext());
            mWebView.loadUrl(url);
        }
    }

    /**
     * Writes cookies only when currentURL is non-empty and its host ends with the suffix checked
     * below. Cookie acceptance, including third-party cookies on Lollipop and later, is switched
     * on before the host check, so it applies even when no cookie is written.
     */
    public void synCookies(Context context) {
        GameAdLog.debug("syncCookies");
        if (TextUtils.isEmpty(currentURL)) {
            return;
        }
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();

        cookieManager.setAcceptCookie(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.setAcceptThirdPartyCookies(mWebView, true);
        }

        Uri uri = Uri.parse(currentURL);
        if (uri.getHost() == null) {
            return;
        } else if (!uri.getHost().toLowerCase().endsWith(".qq.com")) {
            Log.d(TAG, "host is not qq.com");
            return;
        }

        String pkgName = context.getPackageName();
        // Both cookies are scoped to the whole domain with path "/"; appid is always written with
        // an empty value.
        cookieManager.setCookie(currentURL, getSetCookieSring("pkg_name", pkgName, ".qq.com"));
        cookieManager.setCookie(currentURL, getSetCookieSring("appid", "", ".qq.com"));

        // Flushes the cookies through CookieSyncManager so they reach the cookie store before the
        // WebView loads or refreshes.
        CookieSyncManager.getInstance().sync();
    }

    /**
     * Clears every cookie in the process-wide CookieManager, not only the ones synCookies wrote.
     */
    public void removeCookie(final Context context) {
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
        CookieSyncManager.getInstance().sync();
    }

    /**
     * For key a, value b and a non-null domain d the result is "a=b; path=/; domain=d"; with a
     * null domain only "a=b" is returned.
     */
    private static String getSetCookieSring(final String key, final String value, final String domain) {
        StringBuilder sb = new StringBuilder();
        sb.append(key).append("=").append(value);
        if (domain != null) {
            sb.append("; path=").append("/");
            sb.append("; domain=").append(domain);
        }
        return sb.toString();
    }

    public void refresh() {
        mWebView.reload();
    }

    public JsBridge getJSBridge() {
        return mJsBridge;
    }

    /**
     * A back-key press steps back in WebView history when possible and is consumed. With no
     * history it returns false without reaching super. The back-key release and all other keys go
     * to the normal dispatch.
     */
    @Override
    public boolean dispatchKeyEvent(final KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (mWebView != null && mWebView.canGoBack()) {
                mWebView.goBack();
                return true;
            }
            return false;
        } else {
            return super.dispatchKeyEvent(event);
        }
    }

    public BrowserCallback getBrowserCallBack() {
        return browserCallBack;
    }

    public void setBrowserCallBack(BrowserCallback browserCallBack) {
        this.browserCallBack = browserCallBack;
    }

    public interface BrowserCallback {
        void onClose();

        void onInstallYyb();

        void onStopAutoClose();
    }

    /**
     * Hands the download URL to whichever app views it rather than downloading inside the WebView.
     * NEW_TASK is set because the context may not be an Activity.
     */
    private class DownloadHandler implements DownloadListener {
        @Override
        public void onDownloadStart(final String url, final String userAgent, final String contentDisposition, final String mimetype,
                                    final long contentLength) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                getContext().startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // no installed app views this address, so the download is not started
            }
        }
    }

    final class ChromeClient extends WebChromeClient {

        public JsBridge jsBridge = null;
        public Context context;
        /**
         * Shared between the confirm dialog's buttons and its dismiss listener. It is reset after
         * each dismissal, so every dialog starts out as not confirmed.
         */
        private boolean jsConfirmed = false;

        public ChromeClient(JsBridge jsBridge, Context context) {
            this.jsBridge = jsBridge;
            this.context = context;
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(context);
            View dialogView = LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId("com_tencent_gameadsdk_layout_sdk_js_alert"),
                    null);
            TextView content = (TextView) dialogView.findViewById(R.id.content_tv);
            TextView confirm = (TextView) dialogView.findViewById(R.id.confirm_tv);

            // The dialog is shown before its window content is replaced, so the inflated layout
            // takes the place of the default alert content.
            final Dialog dialog = builder.create();
            dialog.show();
            dialog.getWindow().setContentView(dialogView);
            dialog.getWindow().setGravity(Gravity.CENTER);

            content.setText(message);

            confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            // Confirming in the dismiss listener means any way of closing the dialog, whether
            // button, back key or outside tap, releases the page's alert() call.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    result.confirm();
                }
            });

            return true;
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(context);
            View dialogView = LayoutInflater.from(context)
                    .inflate(ResourceUtil.getLayoutId("com_tencent_gameadsdk_layout_sdk_js_confirm"), null);
            TextView content = (TextView) dialogView.findViewById(R.id.content_tv);
            TextView confirm = (TextView) dialogView.findViewById(R.id.confirm_tv);
            TextView cancel = (TextView) dialogView.findViewById(R.id.cancel_tv);

            final Dialog dialog = builder.create();
            dialog.show();
            dialog.getWindow().setContentView(dialogView);
            dialog.getWindow().setGravity(Gravity.CENTER);

            content.setText(message);

            confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    jsConfirmed = true;
                    dialog.dismiss();
                }
            });

            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    jsConfirmed = false;
                    dialog.dismiss();
                }
            });

            // Only the confirm button sets the flag, so closing by the back key or an outside tap
            // reports cancel to the page.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    if (jsConfirmed) {
                        result.confirm();
                    } else {
                        result.cancel();
                    }
                    jsConfirmed = false;
                }
            });

            return true;
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            if (consoleMessage == null) {
                return false;
            } else {
                String msg = consoleMessage.message();
                handleJsbUrl(msg);
                return super.onConsoleMessage(consoleMessage);
            }
        }

        public boolean handleJsbUrl(String msg) {
            boolean consume = false;
            if (TextUtils.isEmpty(msg)) {
                consume = false;
            } else if (!msg.startsWith("http") && !msg.startsWith("https")) {
                if (msg.startsWith("jsb://")) {
                    if (jsBridge != null) {
                        jsBridge.invoke(msg);
                    }
                    consume = true;
                } else if (!msg.equals("about:blank;") && !msg.equals("about:blank")) {
                    consume = false;
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                        consume = false;
                    else
                        consume = true;
                }
            }
            return consume;
        }
    }

    private class BrowserWebViewClient extends WebViewClient {
        @Override
        public void onReceivedError(final WebView v, final int errorCode, final String description, final String failingUrl) {
            super.onReceivedError(v, errorCode, description, failingUrl);
        }

        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, final String urlStr) {
            if (TextUtils.isEmpty(urlStr)) {
                return false;
            } else if (!urlStr.startsWith("http") && !urlStr.startsWith("https")) {
                if (urlStr.startsWith("jsb://")) {
                    if (mJsBridge != null) {
                        mJsBridge.invoke(urlStr);
                    }
                    return true;
                } else if (urlStr.equals("about:blank;") || urlStr.equals("about:blank")) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        return false;
                    } else {
                        return true;
                    }
                }
                Uri uri = Uri.parse(urlStr);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                try {
                    getContext().startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            } else {
                return false;
            }
        }

        @Override
        public void onPageStarted(final WebView view, final String url, final Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }
    }
}

package com.tencent.gameadsdk.sdk.impl.base.webview;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.util.SparseArray;
import android.webkit.WebView;
import android.widget.Toast;

import com.tencent.gameadsdk.sdk.impl.SdkCore;
import com.tencent.gameadsdk.sdk.impl.base.log.GameAdLog;
import com.tencent.gameadsdk.sdk.impl.base.webview.storage.ChannelUtil;
import com.tencent.gameadsdk.sdk.impl.base.webview.storage.DeviceInfo;
import com.tencent.gameadsdk.sdk.impl.base.webview.storage.ExternalStorageUtil;
import com.tencent.gameadsdk.sdk.impl.base.webview.storage.FileUtil;
import com.tencent.gameadsdk.sdk.impl.base.webview.storage.NetworkState;
import com.tencent.gameadsdk.sdk.impl.base.webview.storage.NetworkType;
import com.tencent.gameadsdk.sdk.impl.base.webview.storage.NetworkUtils;
import com.tencent.gameadsdk.sdk.impl.base.webview.storage.RunningAppUtil;
import com.tencent.gameadsdk.sdk.impl.base.webview.storage.TextFormatUtils;
import com.tencent.gameadsdk.sdk.impl.base.webview.storage.ThreadUtil;
import com.tencent.gameadsdk.sdk.impl.base.webview.storage.VersionUtil;
import com.tencent.gameadsdk.sdk.impl.modules.modulesinterface.ModulePopWindowInterface;

import java.io.File;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsBridge {

    public static final String TAG = "JsBridge";
    /**
     * Context used for system services, package queries and the js_config preferences file.
     */
    public Context mContext;
    /**
     * Receives page requests to close, to stop auto-closing, and the callback after installYYB.
     */
    private Browser mBrowser;
    public WebView mWebView;
    /**
     * Wall-clock millisecond stamps set by updateStartLoadTime and updateLoadedTime; both stay 0
     * until those are called, and getStatTime reports them as they are.
     */
    public long startLoadTime;
    public long loadedTime;
    /**
     * Name of the private SharedPreferences file that saveData writes and getData reads.
     */
    public static final String JS_CONFIG = "js_config";
    /**
     * Global JS function that responseFileChooser calls; its replies always carry seqid 0 and no
     * method key.
     */
    public static final String FILE_CHOOSER_CALLBACK_FUNCTION_NAME = "fileChooserCallback";
    /**
     * URI host that invokeAsync treats as a batch of calls rather than a method name.
     */
    public static final String CALL_BATCH_NAME = "callBatch";


    /**
     * Sent unchanged as the data of a getVersion reply.
     */
    public static final String JSBRIDGE_VERSION = "1.0.9";

    /**
     * Prefix used to rebuild each batched call as a URL, so callAMethod gets a Uri of the same
     * shape as a single call.
     */
    public static final String JS_BRIDGE_SCHEME = "jsb://";

    public static final int ST_PAGE_ORIGINAL = 2000;

    public SparseArray<Bundle> mHttpReqMap = new SparseArray<>();
    public final String STATUS_OK = "1";
    public final String STATUS_NO = "0";

    /**
     * In-memory values written by store; stays null until the first accepted value, and its
     * contents live only as long as this bridge instance.
     */
    public HashMap<String, String> mStoreData;
    /**
     * Byte limit for store, checked against String.getBytes(), which is UTF-8 on Android: 1024
     * ASCII characters pass, while 342 three-byte characters (1026 bytes) are dropped.
     */
    public static final long STORE_DATA_MAX_LENGTH = 1024L;

    /**
     * Set once in the constructor and reported by getStatTime as the bridge's creation time.
     */
    public long createTime;

    /**
     * DeviceInfo.initDisplay runs here, at construction, so it has run before any page call can
     * reach a handler that reads DeviceInfo.
     */
    public JsBridge(Browser browser, WebView webView, Context context) {
        this.mWebView = webView;
        this.mContext = context;
        this.mBrowser = browser;
        createTime = System.currentTimeMillis();
        DeviceInfo.initDisplay(context);
    }

    /**
     * 查询应用安装信息
     */
    public void getAppInfo(final Uri uri, final int seqId, final String method, final String callbackStr) {
        // Reads a comma-separated packagenames list and replies with one JSON object keyed by
        // trimmed package name. If the list or the callback is empty, it returns without any
        // reply.
        long start = System.currentTimeMillis();
        String packagesName = uri.getQueryParameter("packagenames");
        if (TextUtils.isEmpty(packagesName) || TextUtils.isEmpty(callbackStr)) {
            return;
        }
        String noUpdateStr = uri.getQueryParameter("noupdateinfo");

        // String.split drops trailing empty strings, so "a,b," gives two entries and ",," gives
        // none, which ends the call with no reply.
        String[] packages = packagesName.split(",");
        if (packages.length == 0) {
            return;
        }

        JSONObject root = new JSONObject();
        // One RunningAppUtil instance serves every package in the list.
        RunningAppUtil runningAppUtil = new RunningAppUtil(mContext);
        for (String packageName : packages) {
            packageName = packageName.trim();
            // A null result is reported as {"install":0}. Otherwise the entry carries install 1
            // with name, version code and name, and manifest hash; e.g. "a.b, c.d" yields keys
            // "a.b" and "c.d".
            LocalApkInfo localApkInfo = runningAppUtil.getLocalApkInfo(packageName);

            try {
                JSONObject obj = new JSONObject();
                if (localApkInfo != null) {
                    obj.put("install", 1);
                    obj.put("appName", localApkInfo.appName);
                    obj.put("verCode", localApkInfo.versionCode);
                    obj.put("verName", localApkInfo.versionName);
                    obj.put("manifestMd5", localApkInfo.manifestMd5);
                } else {
                    obj.put("install", 0);
                }

                // A package listed twice keeps only its last entry, because JSONObject.put
                // replaces an existing key.
                root.put(packageName, obj);
            } catch (Exception e) {
                responseFail(callbackStr, seqId, method, -3);
            }
        }


        // The whole result object is sent as a JSON string inside the reply's data field, and the
        // time taken in milliseconds is then logged.
        response(callbackStr, seqId, method, root.toString());
        long end = System.currentTimeMillis();
        GameAdLog.info("usedTime", (end - start) + "");

    }

    /**
     * 启动APP
     */
    public void startOpenApp(final Uri uri, final int seqId, final String method, final String callbackStr) {
        // A non-empty packageName takes priority over activityClassName when launching.
        String packageName = uri.getQueryParameter("packageName");
        String activityName = uri.getQueryParameter("activityClassName");
        String extra = uri.getQueryParameter("extra");
        TextFormatUtils.parseIntSafe(uri.getQueryParameter("scene"));
        int source = TextFormatUtils.parseIntSafe(uri.getQueryParameter("sourceScene"));
        if (source == 0) {
        }
        boolean bSuccess = false;
        // Extras copied from the JSON in the extra parameter are passed to the launched app.
        Bundle bundle = new Bundle();
        try {
            // Each value is stored under its JSON key by the type org.json parsed it as. For
            // {"a":1,"b":"x","c":2.5,"d":3000000000} this gives putInt a, putString b, putDouble c
            // and putLong d (too big for int). Booleans, nested objects and arrays are not copied.
            if (!TextUtils.isEmpty(extra)) {
                JSONObject jsonObj = new JSONObject(extra);
                Iterator it = jsonObj.keys();
                while (it.hasNext()) {
                    String statement = (String) it.next();
                    Object obj = jsonObj.opt(statement);
                    if (obj instanceof Integer) {
                        bundle.putInt(statement, Integer.valueOf(String.valueOf(obj)));
                    } else if (obj instanceof String) {
                        bundle.putString(statement, String.valueOf(obj));
                    } else if (obj instanceof Long) {
                        bundle.putLong(statement, Long.valueOf(String.valueOf(obj)));
                    } else if (obj instanceof Byte) {
                        bundle.putByte(statement, Byte.valueOf(String.valueOf(obj)));
                    } else if (obj instanceof Short) {
                        bundle.putShort(statement, Short.valueOf(String.valueOf(obj)));
                    } else if (obj instanceof Double) {
                        bundle.putDouble(statement, Double.valueOf(String.valueOf(obj)));
                    } else if (obj instanceof Float) {
                        bundle.putFloat(statement, Float.valueOf(String.valueOf(obj)));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // If both packageName and activityClassName are empty, bSuccess stays false and the
            // page gets a -2 failure.
            if (!TextUtils.isEmpty(packageName)) {
                bSuccess = VersionUtil.startAppByPackage(packageName, bundle, mContext);
            } else if (!TextUtils.isEmpty(activityName)) {
                bSuccess = VersionUtil.startAppByActivity(activityName, bundle, mContext);
            }

        } catch (Exception e) {
            responseFail(callbackStr, seqId, method, -3);
            return;
        }

        // A successful launch replies with empty data.
        if (bSuccess) {
            response(callbackStr, seqId, method, "");
        } else {
            responseFail(callbackStr, seqId, method, -2);
        }

    }

    /**
     * 获取手持终端信息
     */
    public void getMobileInfo(final Uri uri, final int seqId, final String method, final String callbackStr) {
        // Builds one JSON object with a section for each field the QueryFilter allows and sends it
        // as one reply; any exception replaces the whole reply with a -3 failure.
        JSONObject root = new JSONObject();
        // Without a queryfields parameter every section is included; queryfields=osVer|memory
        // includes only those two.
        QueryFilter queryFilter = new QueryFilter(uri);
        try {
            if (queryFilter.isFieldRequested("osVer")) {
                root.put("osVer", Build.VERSION.SDK_INT);
            }

            if (queryFilter.isFieldRequested("resolution")) {
                JSONObject screenObj = new JSONObject();
                // Width is always DeviceInfo.shortSide and height always DeviceInfo.longSide,
                // whatever the current orientation.
                screenObj.put("width", DeviceInfo.shortSide);
                screenObj.put("height", DeviceInfo.longSide);
                root.put("resolution", screenObj);
            }

            if (queryFilter.isFieldRequested("network")) {
                JSONObject networkObj = new JSONObject();
                NetworkState info = NetworkUtils.queryNetworkState(mContext);
                // An undetected network type triggers a refresh of NetworkUtils' state.
                if (info.type == NetworkType.UN_DETECT) {
                    //重新刷新一下网络信息
                    NetworkUtils.refreshNetworkState(mContext);
                }

                networkObj.put("apn", info.type);
                // isWap is 1 when the network state reports a proxy, otherwise 0.
                networkObj.put("isWap", info.proxyEnabled ? 1 : 0);
                networkObj.put("networkOperator", info.operatorCode);
                networkObj.put("networkType", info.networkTypeCode);
                networkObj.put("wifiBssid", info.bssid);

                root.put("network", networkObj);
            }

            if (queryFilter.isFieldRequested("memory")) {
                JSONObject memoryObj = new JSONObject();
                memoryObj.put("freeMemory", DeviceInfo.getMemInfoSum());
                memoryObj.put("totalMemory", DeviceInfo.getTotalMemory());

                root.put("memory", memoryObj);
            }

            if (queryFilter.isFieldRequested("storage")) {
                JSONObject storageObj = new JSONObject();

                long internalAvailableSize = DeviceInfo.getDataAvailableBytes();
                long internalTotalSize = DeviceInfo.getDataTotalBytes();

                // External storage counts if it is writable and not emulated, or if its total is
                // larger than internal storage. For example, with 64 GB internal storage and 64 GB
                // of emulated external storage, it is not counted.
                boolean bExternalValid = (FileUtil.isExternalStorageWritable() && !DeviceInfo
                        .isExternalStorageEmulated()) || DeviceInfo.getExternalTotalBytes() > internalTotalSize;

                // Any entry returned by getExternalStorages marks a removable card as present.
                boolean bExternalSdValid = ExternalStorageUtil.getExternalStorages().size() > 0;

                storageObj.put("availableInternalStorage", internalAvailableSize);
                storageObj.put("totalInternalStorage", internalTotalSize);

                // With neither source valid, both external figures are reported as 0.
                if ((!bExternalValid) && (!bExternalSdValid)) {
                    storageObj.put("availableExternalStorage", 0);
                    storageObj.put("totalExternalStorage", 0);
                } else {
                    long externalAvailableSize = 0;
                    long externalTotalSize = 0;
                    // The two sources are summed: external 10 of 32 GB plus card 5 of 16 GB is
                    // reported as 15 available of 48 total.
                    if (bExternalValid) {
                        externalAvailableSize += DeviceInfo.getExternalAvailableBytes();
                        externalTotalSize += DeviceInfo.getExternalTotalBytes();
                    }

                    if (bExternalSdValid) {
                        externalAvailableSize += ExternalStorageUtil.getExternalSdAvailableBytes();
                        externalTotalSize += ExternalStorageUtil.getExternalSdTotalBytes();
                    }

                    storageObj.put("availableExternalStorage", externalAvailableSize);
                    storageObj.put("totalExternalStorage", externalTotalSize);
                }

                root.put("storage", storageObj);
            }

            if (queryFilter.isFieldRequested("apkList")) {
                // The apk list also needs needLocalApkList=1; when the list is null or empty, the
                // apkList key is left out.
                String neRequestStr = uri.getQueryParameter("needLocalApkList");
                if ("1".equals(neRequestStr)) {
                    JSONArray apkArray = new JSONArray();
                    RunningAppUtil runningAppUtil = new RunningAppUtil(mContext);
                    List<LocalApkInfo> list = runningAppUtil.getLocalApkList(mContext);
                    if (list != null && list.size() > 0) {
                        for (LocalApkInfo apkInfo : list) {
                            JSONObject obj = new JSONObject();
                            obj.put("packageName", apkInfo.packageName);
                            obj.put("versionCode", apkInfo.versionCode);
                            obj.put("versionName", apkInfo.versionName);

                            apkArray.put(obj);
                        }

                        root.put("apkList", apkArray);
                    }
                }
            }

            if (queryFilter.isFieldRequested("extSDAvailable")) {
                // Reported as 1 or 0 rather than a boolean.
                root.put("extSDAvailable", ExternalStorageUtil.isExternalSdAvailable() ? 1 : 0);
            }

            response(callbackStr, seqId, method, root.toString());
        } catch (Exception e) {
            responseFail(callbackStr, seqId, method, -3);
        }
    }

    /**
     * 获取终端标识信息
     */
    public void getPrivateMobileInfo(final Uri uri, final int seqId, final String method, final String callbackStr) {
        GameAdLog.debug("imei", "调用了getPrivateMobileInfo==========");
        // Returns device identifiers under terminal, the MANUFACTURER_MODEL string under mark, and
        // the Wi-Fi BSSID. No query filter is applied, so every field is always included, and any
        // exception turns the reply into -3.
        JSONObject root = new JSONObject();
        try {
            JSONObject terminalInfo = new JSONObject();
            terminalInfo.put("androidId", DeviceInfo.getAndroidId(mContext));
            terminalInfo.put("androidIdSdCard", DeviceInfo.getAid(mContext));
            terminalInfo.put("imei", DeviceInfo.getImei(mContext));
            terminalInfo.put("imsi", DeviceInfo.getImsi(mContext));
            terminalInfo.put("macAdress", DeviceInfo.getMacAddress(mContext));
            root.put("terminal", terminalInfo);

            root.put("mark", android.os.Build.MANUFACTURER + "_" + android.os.Build.MODEL);
            GameAdLog.debug("imei", "imei:" + DeviceInfo.getImei(mContext) + ", imsi:" + DeviceInfo.getImsi(mContext));

            NetworkState info = NetworkUtils.queryNetworkState(mContext);
            // Same network refresh rule as in getMobileInfo.
            if (info.type == NetworkType.UN_DETECT) {
                NetworkUtils.refreshNetworkState(mContext);
            }
            root.put("wifiBssid", info.bssid);

            response(callbackStr, seqId, method, root.toString());
        } catch (Exception e) {
            responseFail(callbackStr, seqId, method, -3);
        }
    }

    /**
     * 关闭浏览器页面
     */
    public void closeWebView(final Uri uri, final int seqId, final String method, final String callbackStr) {
        // Hands closing to the Browser; the page gets no reply.
        mBrowser.closeBrowser();
    }

    /**
     * Forwards to the Browser's stopAutoClose; no reply is sent.
     */
    public void stopAutoClose(final Uri uri, final int seqId, final String method, final String callbackStr) {
        mBrowser.stopAutoClose();
    }

    /**
     * 控制页面后退、前进或刷新
     */
    public void pageControl(final Uri uri, final int seqId, final String method, final String callbackStr) {
        // type 1 goes back, type 2 goes forward, and any other value reloads. The empty success
        // reply is sent even when mWebView is null.
        int control = TextFormatUtils.parseIntSafe(uri.getQueryParameter("type"));
        if (null != mWebView) {
            if (control == 1) {
                mWebView.goBack();
            } else if (control == 2) {
                mWebView.goForward();
            } else {
                mWebView.reload();
            }
        }
        response(callbackStr, seqId, method, "");
    }

    public void getVersion(final Uri uri, final int seqId, final String method, final String callbackStr) {
        response(callbackStr, seqId, method, String.valueOf(JSBRIDGE_VERSION));
    }

    /**
     * Replies with the three timestamps in milliseconds since the epoch. A JSON error is only
     * logged, and the object is sent with whatever fields it has.
     */
    public void getStatTime(Uri uri, int seqId, String method, String callbackStr) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("createTime", createTime);
            obj.put("startLoadTime", startLoadTime);
            obj.put("loadedTime", loadedTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
        response(callbackStr, seqId, method, obj.toString());
    }

    /**
     * Stamps the current wall-clock time for getStatTime.
     */
    public void updateStartLoadTime() {
        startLoadTime = System.currentTimeMillis();
    }

    public void updateLoadedTime() {
        loadedTime = System.currentTimeMillis();
    }

    /**
     * 在主线程执行showErrorPageUiThread
     */
    public void showErrorPage(final Uri uri, final int seqId, final String method, final String callbackStr) {
        // Runs the UI work directly when already on the main thread, otherwise posts it to the
        // main handler. The clipboard methods and callback use the same pattern.
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            ThreadUtil.getMainHandler().post(new Runnable() {
                @Override

                public void run() {
                    showErrorPageUiThread(uri, seqId, method, callbackStr);
                }
            });
        } else {
            showErrorPageUiThread(uri, seqId, method, callbackStr);
        }
    }

    public void installYYB(final Uri uri, final int seqId, final String method, final String callbackStr) {
        // If no ModulePopWindowInterface is registered with the module manager, nothing happens,
        // including the Browser callback; the page never gets a reply.
        ModulePopWindowInterface moduleInterface = SdkCore.getInstance().getModuleManager().getModule(ModulePopWindowInterface.class);
        if (moduleInterface != null) {
            moduleInterface.installYYB();
            mBrowser.installYYBCallBack();
        }
    }

    public void showErrorPageUiThread(Uri uri, int seqId, String method, String callbackStr) {
        int flag = TextFormatUtils.parseIntSafe(uri.getQueryParameter("flag"));
    }

    /**
     * toast show
     */
    public void toast(final Uri uri, final int seqId, final String method, final String callbackStr) {
        // A duration of 1 selects Toast.LENGTH_LONG, and any other value selects LENGTH_SHORT.
        final int tt = TextFormatUtils.parseIntSafe(uri.getQueryParameter("duration"));
        final String text = uri.getQueryParameter("text");
        // The toast is always posted, even on the main thread, so it shows after the current
        // message finishes; errors are only logged and no reply is sent.
        ThreadUtil.getMainHandler().post(new Runnable() {

            @Override
            public void run() {
                try {
                    Toast.makeText(mContext, text, tt == 1 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT)
                            .show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * 将数据存储到SharedPreferences
     */
    public void saveData(final Uri uri, final int seqId, final String method, final String callbackStr) {
        // Stores a string under a key in the js_config preferences file. An empty key or value
        // returns without saving, and no reply is sent in any case.
        String key = uri.getQueryParameter("key");

        String value = uri.getQueryParameter("value");
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            return;
        }

        SharedPreferences prefs = getPreferences(mContext);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        // commit writes synchronously on the calling thread; the boolean it returns is not
        // checked.
        editor.commit();
    }

    /**
     * saveData and getData both use this file, so getData returns what saveData last stored under
     * a key.
     */
    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(JS_CONFIG, Context.MODE_PRIVATE);
    }

    /**
     * 从SharedPreferences取出数据
     */
    public void getData(final Uri uri, final int seqId, final String method, final String callbackStr) {
        // With an empty key or callback, it returns without a reply.
        String key = uri.getQueryParameter("key");
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(callbackStr)) {
            return;
        }

        SharedPreferences prefs = getPreferences(mContext);
        // A key that was never saved comes back as an empty string, e.g. {"k":""}.
        String value = prefs.getString(key, "");
        JSONObject obj = new JSONObject();
        try {
            obj.put(key, value);
        } catch (Exception e) {
            e.printStackTrace();
            responseFail(callbackStr, seqId, method, -3);
        }

        response(callbackStr, seqId, method, obj.toString());
    }

    /**
     * js端通过此方法复制字符串到剪切板
     */
    public void setClipboard(final Uri uri, final int seqId, final String method, final String callbackStr) {
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            ThreadUtil.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    setClipboardUiThread(uri, seqId, method, callbackStr);
                }
            });
        } else {
            setClipboardUiThread(uri, seqId, method, callbackStr);
        }
    }

    public void setClipboardUiThread(Uri uri, int seqId, String method, String callbackStr) {
        // A missing or empty content parameter clears the clipboard to an empty string rather than
        // failing. From Honeycomb on, the android.content ClipboardManager is used, and before it
        // the android.text one. A null service is reported as -2.
        String value = uri.getQueryParameter("content");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(
                    Context.CLIPBOARD_SERVICE);
            if (clipboard != null) {
                if (TextUtils.isEmpty(value)) {
                    ClipData clip = ClipData.newPlainText(null, "");
                    clipboard.setPrimaryClip(clip);
                } else {
                    ClipData clip = ClipData.newPlainText(null, value);
                    clipboard.setPrimaryClip(clip);
                }
                response(callbackStr, seqId, method, "");
            } else {
                responseFail(callbackStr, seqId, method, -2);
            }
        } else {
            android.text.ClipboardManager clipboard = (android.text.ClipboardManager) mContext
                    .getSystemService(Context.CLIPBOARD_SERVICE);

            if (clipboard != null) {
                if (TextUtils.isEmpty(value)) {
                    clipboard.setText("");
                } else {
                    clipboard.setText(value);
                }
                response(callbackStr, seqId, method, "");
            } else {
                responseFail(callbackStr, seqId, method, -2);
            }
        }
    }

    /**
     * js端用此方法取出剪切板中的字符串
     */
    public void getClipboard(final Uri uri, final int seqId, final String method, final String callbackStr) {
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            ThreadUtil.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    getClipboardUiThread(uri, seqId, method, callbackStr);
                }
            });
        } else {
            getClipboardUiThread(uri, seqId, method, callbackStr);
        }
    }

    public void getClipboardUiThread(Uri uri, int seqId, String method, String callbackStr) {
        // Replies {"content":...} with the first clip item's text; it stays "" when the clipboard
        // is empty or the item is not text. A null clipboard service gives -2.
        String value = "";

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {

            ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(
                    Context.CLIPBOARD_SERVICE);
            if (clipboard != null) {
                if (clipboard.hasPrimaryClip()) {
                    // 剪切板内容可能不是文本，此时getText()返回null
                    CharSequence text = clipboard.getPrimaryClip().getItemAt(0).getText();
                    if (text != null) {
                        value = text.toString();
                    }
                }
                JSONObject obj = new JSONObject();
                try {
                    obj.put("content", value);
                } catch (Exception e) {
                    e.printStackTrace();
                    responseFail(callbackStr, seqId, method, -3);
                }
                response(callbackStr, seqId, method, obj.toString());
            } else {
                responseFail(callbackStr, seqId, method, -2);
            }
        } else {
            android.text.ClipboardManager clipboard = (android.text.ClipboardManager) mContext.getSystemService(
                    Context.CLIPBOARD_SERVICE);

            try {
                if (clipboard != null) {
                    // The older clipboard API reports text presence separately, so both hasText
                    // and a null check come before reading.
                    if (clipboard.hasText()) {
                        if (clipboard.getText() != null) {
                            value = clipboard.getText().toString();
                        }
                    }
                    JSONObject obj = new JSONObject();
                    try {
                        obj.put("content", value);
                    } catch (Exception e) {
                        e.printStackTrace();
                        responseFail(callbackStr, seqId, method, -3);
                    }
                    response(callbackStr, seqId, method, obj.toString());
                } else {
                    responseFail(callbackStr, seqId, method, -2);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void getChannelIdInfo(final Uri uri, final int seqId, final String method, final String callbackStr) {
        // Same input, reply shape and early returns as getAppInfo. For installed apps whose file
        // path is known, it also adds a channel id read from the APK file, stored under the key
        // channeldId only when non-empty.
        String packagesName = uri.getQueryParameter("packagenames");
        if (TextUtils.isEmpty(packagesName) || TextUtils.isEmpty(callbackStr)) {
            return;
        }

        String[] packages = packagesName.split(",");
        if (packages == null || packages.length == 0) {
            return;
        }

        JSONObject root = new JSONObject();
        for (String packageName : packages) {
            packageName = packageName.trim();

            // A new RunningAppUtil is created for each package here.
            LocalApkInfo localApkInfo = new RunningAppUtil(mContext).getLocalApkInfo(packageName);

            try {
                JSONObject obj = new JSONObject();
                if (localApkInfo != null) {
                    obj.put("install", 1);
                    obj.put("appName", localApkInfo.appName);
                    obj.put("verCode", localApkInfo.versionCode);
                    obj.put("verName", localApkInfo.versionName);
                    obj.put("manifestMd5", localApkInfo.manifestMd5);

                    if (!TextUtils.isEmpty(localApkInfo.filePath)) {
                        String channelId = ChannelUtil.getChannelId(new File(localApkInfo.filePath));
                        if (!TextUtils.isEmpty(channelId)) {
                            obj.put("channeldId", channelId);
                        }
                    }
                } else {
                    obj.put("install", 0);
                }

                root.put(packageName, obj);
            } catch (Exception e) {
                responseFail(callbackStr, seqId, method, -3);
            }
        }

        response(callbackStr, seqId, method, root.toString());
    }

    public void refreshPage() {
        // Calls the page's global refreshPage function, if one is defined, with seqid 0, no method
        // key and empty data.
        response("refreshPage", 0, null, "");
    }


    public void store(final Uri uri, final int seqId, final String method, final String callbackStr) {
        // Keeps key/value pairs in mStoreData for this bridge's lifetime. It sends no reply, and a
        // missing value or one over STORE_DATA_MAX_LENGTH bytes is dropped silently.
        int size = TextFormatUtils.parseIntSafe(uri.getQueryParameter("type"));

        String key = uri.getQueryParameter("key");
        String value = uri.getQueryParameter("value");

        if (value != null && value.getBytes().length <= STORE_DATA_MAX_LENGTH) {
            if (null == mStoreData) {
                mStoreData = new HashMap<String, String>();
            }

            mStoreData.put(key, value);
        }
    }

    /**
     * 异步解析并分发js端的调用请求
     */
    public void invoke(final String msg) {
        // Queues parsing and dispatch on the handler from ThreadUtil.getHandler and returns at
        // once; handlers run there and use callback to reach the main thread.
        ThreadUtil.getHandler("").post(new Runnable() {
            @Override
            public void run() {
                invokeAsync(msg);
            }
        });
    }

    public void invokeAsync(String msgUrl) {
        Uri msgUri = Uri.parse(msgUrl);
        String method = msgUri.getHost();
        if (!TextUtils.isEmpty(method)) {
            GameAdLog.log("JSBridge_Uri " + msgUrl);
            int seqid = 0;
            String callback = null;

            List<String> paths = msgUri.getPathSegments();
            if (null != paths && paths.size() > 0) {
                seqid = TextFormatUtils.parseIntSafe(paths.get(0));

                if (paths.size() > 1) {
                    callback = paths.get(1);
                }
            }

            // param must be a JSON array of {method, seqid, callback, args} objects; each entry is
            // dispatched in order, synchronously, on this thread.
            if (method.equals(CALL_BATCH_NAME)) {
                try {
                    String param = msgUri.getQueryParameter("param");
                    JSONArray jsonArrays = new JSONArray(param);
                    int arrayLength = jsonArrays.length();
                    for (int i = 0; i < arrayLength; i++) {
                        JSONObject paramsObject = jsonArrays.getJSONObject(i);

                        // getString and getInt throw when method or seqid is missing. The rest of
                        // the batch is then abandoned with one -3 reply to the outer callback and
                        // seqid, while earlier entries have already run.
                        String methodName = paramsObject.getString("method");
                        int innerSeqId = paramsObject.getInt("seqid");
                        String innerCallback = paramsObject.optString("callback");

                        JSONObject args = paramsObject.optJSONObject("args");

                        StringBuilder sb = new StringBuilder();
                        sb.append(JS_BRIDGE_SCHEME).append(methodName).append("/").append(innerSeqId)
                                .append("/").append(TextUtils.isEmpty(innerCallback) ? "" : innerCallback)
                                .append("?");
                        if (null != args) {
                            Iterator it = args.keys();
                            while (it.hasNext()) {
                                String argName = (String) it.next();
                                String encodeStr = Uri.decode(args.getString(argName));
                                sb.append(argName).append("=").append(Uri.encode(encodeStr)).append("&");
                            }
                        }

                        Uri paramUri = Uri.parse(sb.toString());
                        // innerCallback is passed directly rather than read back from the rebuilt
                        // Uri. An empty callback therefore stays empty, and that entry's replies
                        // are suppressed.
                        callAMethod(paramUri, methodName, innerSeqId, innerCallback);
                    }
                } catch (Exception e) {
                    responseFail(callback, seqid, method, -3);
                }
            } else {
                callAMethod(msgUri, method, seqid, callback);
            }
        }
    }

    /**
     * 通过反射调用本类中同名的方法
     */
    public void callAMethod(Uri uri, String method, int seqId, String callback) {
        // getDeclaredMethod looks only at this class and needs the exact (Uri, int, String,
        // String) signature. Every such method, including the UiThread variants, can be called by
        // name from the page, so renaming one changes the bridge API.
        try {
            if (!TextUtils.isEmpty(method)) {
                // An unknown name throws NoSuchMethodException, and an exception inside a handler
                // arrives wrapped in InvocationTargetException; both become a -3 reply when a
                // callback is given.
                Method jsMethod = JsBridge.class.getDeclaredMethod(method, Uri.class, int.class, String.class, String.class);
                if (null != this) {
                    jsMethod.invoke(this, uri, seqId, method, callback);
                } else {
                    GameAdLog.debug(TAG, "method is bad");
                }
            } else {
                // An empty method name gets a -2 reply, but only if there is a callback to send it
                // to.
                if (!TextUtils.isEmpty(callback)) {
                    responseFail(callback, seqId, method, -2);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (!TextUtils.isEmpty(callback)) {
                responseFail(callback, seqId, method, -3);
            }
        }
    }

    public void response(String callback, int seqId, String method, String msg) {
        response(callback, seqId, method, msg, null);
    }

    public void response(String callback, int seqId, String method, String msg, Map<String, String> extOpts) {
        response(callback, seqId, method, msg, extOpts, CallbackType.Method);
    }

    /**
     * Builds a success payload such as
     * {"result":0,"data":"1.0.9","method":"getVersion","seqid":12}. Then it adds each extOpts
     * entry, which overwrites any same-named key. An empty callback sends nothing.
     */
    public void response(String callback, int seqId, String method, String msg, Map<String, String> extOpts, CallbackType type) {
        if (!TextUtils.isEmpty(callback)) {
            JSONObject obj = new JSONObject();
            try {
                obj.put("result", 0);
                obj.put("data", msg);

                if (!TextUtils.isEmpty(method)) {
                    obj.put("method", method);
                }
                obj.put("seqid", seqId);
                if (null != extOpts) {
                    Iterator<String> keys = extOpts.keySet().iterator();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        obj.put(key, extOpts.get(key));
                    }
                }

                callback(callback, obj.toString(), type);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }


    /**
     * The callback argument is sent as the data field, and the file name is added as path via
     * extOpts.
     */
    public void responseFileChooser(String callback, String fileName) {
        HashMap<String, String> values = new HashMap<String, String>();
        values.put("path", fileName);
        response(FILE_CHOOSER_CALLBACK_FUNCTION_NAME, 0, null, callback, values);
    }

    public void responseFail(String callback, int seqId, String method, int errorCode) {
        responseFail(callback, seqId, method, errorCode, null);
    }

    public void responseFail(String callback, int seqId, String method, int errorCode, Map<String, String> extOpts) {
        responseFail(callback, seqId, method, errorCode, extOpts, CallbackType.Method);
    }

    /**
     * Failure payloads carry result -1 and the code; in this class -2 marks an empty method name,
     * a failed launch or a missing clipboard service, and -3 marks exceptions. A null method
     * leaves the method key out, since org.json's put with a null value removes the mapping.
     */
    public void responseFail(String callback, int seqId, String method, int errorCode, Map<String, String> extOpts, CallbackType type) {
        if (!TextUtils.isEmpty(callback)) {
            JSONObject obj = new JSONObject();
            try {
                obj.put("result", -1);
                obj.put("code", errorCode);
                obj.put("method", method);
                obj.put("seqid", seqId);
                if (null != extOpts) {
                    Iterator<String> keys = extOpts.keySet().iterator();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        obj.put(key, extOpts.get(key));
                    }
                }

                callback(callback, obj.toString(), type);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Like responseFail, but it carries data, has no method key and always uses the Method
     * callback type.
     */
    public void responseFailWithData(String callback, int seqId, int errorCode, String data) {
        if (!TextUtils.isEmpty(callback)) {
            JSONObject obj = new JSONObject();
            try {
                obj.put("result", -1);
                obj.put("code", errorCode);
                obj.put("seqid", seqId);
                obj.put("data", data);
                callback(callback, obj.toString(), CallbackType.Method);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Method calls a global JS function with the payload; Event dispatches a DOM event on window
     * named after funcName, with the payload as event.data.
     */
    public enum CallbackType {
        Method, Event
    }

    /**
     * Ensures callbackUiThread, and so WebView.loadUrl, always runs on the main thread.
     */
    public void callback(final String funcName, final String args, final CallbackType type) {
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            ThreadUtil.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    callbackUiThread(funcName, args, type);
                }
            });
        } else {
            callbackUiThread(funcName, args, type);
        }
    }

    /**
     * Builds a javascript: URL and loads it into the current page. With funcName "cb" and args
     * {"result":0}, the Method form is javascript:if(!!window.cb){cb({"result":0})}, so an
     * undefined function is skipped. args is inserted as raw script text and must be a valid
     * expression, which the JSON strings used here are.
     */
    public void callbackUiThread(String funcName, String args, CallbackType type) {
        StringBuffer buf = new StringBuffer();
        buf.append("javascript:");

        switch (type) {
            case Method:
                buf.append("if(!!").append("window." + funcName).append("){");
                buf.append(funcName);
                buf.append("(");
                buf.append(args);
                buf.append(")}");
                break;

            case Event:
                buf.append("var event = document.createEvent('Events');");
                buf.append("event.initEvent('" + funcName + "');");
                buf.append("event.data = " + args + ";");
                buf.append("window.dispatchEvent(event);");
                break;
        }

        // With no WebView attached, the reply is dropped, and loadUrl errors are only logged.
        if (null != mWebView) {
            try {
                mWebView.loadUrl(buf.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Decides which getMobileInfo sections to include from the queryfields parameter.
     */
    public static class QueryFilter {

        public static final String QUERY_PARAM_NAME = "queryfields";

        /**
         * Escaped because String.split takes a regex; a bare "|" would split between every
         * character.
         */
        public static final String FIELD_SEPARATOR_REGEX = "\\|";

        public static final int MODE_ALL = 0;
        public static final int MODE_FILTERED = 1;

        public String[] fieldNames = null;
        public int mode = MODE_ALL;

        /**
         * With queryfields absent, the filter is MODE_ALL. An empty queryfields value splits into
         * one empty name, which still selects MODE_FILTERED, so nothing matches and the reply
         * object is empty.
         */
        public QueryFilter(Uri uri) {
            if (uri != null) {
                String queryFieldsStr = uri.getQueryParameter(QUERY_PARAM_NAME);
                if (queryFieldsStr != null) {
                    this.fieldNames = queryFieldsStr.split(FIELD_SEPARATOR_REGEX);
                }
                if (fieldNames != null && fieldNames.length > 0) {
                    mode = MODE_FILTERED;
                }
            }
        }

        /**
         * Names match case-insensitively against the split list; an empty field is never
         * requested, and in MODE_ALL every non-empty field is.
         */
        public boolean isFieldRequested(final String field) {
            boolean isRequested = false;
            if (TextUtils.isEmpty(field)) {
                isRequested = false;
            } else if (mode == MODE_ALL) {
                isRequested = true;
            } else if (fieldNames != null) {
                for (int index = 0; index < fieldNames.length; index++) {
                    if (field.equalsIgnoreCase(fieldNames[index])) {
                        isRequested = true;
                        break;
                    }
                }
            }

            return isRequested;
        }
    }
}

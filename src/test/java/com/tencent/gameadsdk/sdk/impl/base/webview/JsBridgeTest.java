package com.tencent.gameadsdk.sdk.impl.base.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.os.Looper;
import android.webkit.ConsoleMessage;
import android.webkit.WebView;

import cc.sylerel.yybplugin.lib.R;

import com.tencent.gameadsdk.sdk.impl.base.webview.storage.ThreadUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JsBridgeTest {
    /**
     * Set by the first test and read by call.
     */
    private WebView webView;

    /** Hands a page's jsb:// URL to the Browser as the page would, and returns the callback's argument. */
    private JSONObject call(String url) throws Exception {
        // shouldOverrideUrlLoading is how a page's navigation reaches the bridge.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, url);
        // The bridge works on the ThreadUtil handler and the answer is loaded afterwards. Both
        // loopers are drained, handler first, so the last loaded URL is this call's answer.
        shadowOf(ThreadUtil.getHandler("").getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
        String js = shadowOf(webView).getLastLoadedUrl();
        // Takes the text after the first '(' that follows the first '{', and drops the final two
        // characters. What remains is the callback's JSON argument.
        return new JSONObject(js.substring(js.indexOf('(', js.indexOf('{')) + 1, js.length() - 2));
    }

    @Test
    public void pageCallsAreAnsweredThroughJavascriptCallbacks() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Browser browser = new Browser(activity);
        final boolean[] closed = {false};
        browser.setBrowserCallBack(new Browser.BrowserCallback() {
            public void onClose() {
                closed[0] = true;
            }

            public void onInstallYyb() {
            }

            public void onStopAutoClose() {
            }
        });
        webView = browser.findViewById(R.id.com_tencent_gaeasdk_webview);

        // The URL splits into method getVersion, seqid 1 and callback cb. The answer has result 0,
        // echoes seqid 1 and carries the version as data.
        JSONObject version = call("jsb://getVersion/1/cb");
        assertEquals(0, version.getInt("result"));
        assertEquals(1, version.getInt("seqid"));
        assertEquals("1.0.9", version.getString("data"));

        // queryfields is a '|' list, URL-encoded as %7C. network isn't named, so it is absent.
        // data arrives as a JSON string and is parsed again.
        JSONObject mobile = new JSONObject(call("jsb://getMobileInfo/2/cb?queryfields=osVer%7Cresolution%7Cmemory").getString("data"));
        assertTrue(mobile.getJSONObject("resolution").getInt("width") > 0);
        JSONObject memory = mobile.getJSONObject("memory");
        assertTrue(memory.getLong("freeMemory") > 0 && memory.getLong("freeMemory") <= memory.getLong("totalMemory"));
        assertFalse(mobile.has("network"));

        // Each named package gets install 1 when present and 0 when not.
        JSONObject apps = new JSONObject(call("jsb://getAppInfo/3/cb?packagenames=cc.sylerel,no.such.app").getString("data"));
        assertEquals(1, apps.getJSONObject("cc.sylerel").getInt("install"));
        assertEquals(0, apps.getJSONObject("no.such.app").getInt("install"));

        // saveData stores value under key in the bridge's preferences; getData reads it back.
        call("jsb://saveData/4/cb?key=level&value=7");
        assertEquals("7", new JSONObject(call("jsb://getData/5/cb?key=level").getString("data")).getString("level"));

        call("jsb://setClipboard/6/cb?content=gift-code");
        assertEquals("gift-code", new JSONObject(call("jsb://getClipboard/7/cb").getString("data")).getString("content"));

        assertEquals(8, call("jsb://pageControl/8/cb?type=3").getInt("seqid"));

        // Each inner call is answered separately. The last loaded URL is the last inner answer:
        // seqid 11 through callback b2.
        JSONObject batch = call("jsb://callBatch/9/cb?param=" + Uri.encode(
                "[{\"method\":\"getVersion\",\"seqid\":10,\"callback\":\"b1\",\"args\":{}},"
                        + "{\"method\":\"getData\",\"seqid\":11,\"callback\":\"b2\",\"args\":{\"key\":\"level\"}}]"));
        assertEquals(11, batch.getInt("seqid"));
        assertTrue(shadowOf(webView).getLastLoadedUrl().contains("b2("));

        // An unknown method still gets an answer, with result -1 and code -3.
        JSONObject unknown = call("jsb://noSuchMethod/12/cb");
        assertEquals(-1, unknown.getInt("result"));
        assertEquals(-3, unknown.getInt("code"));

        // A console message holding a jsb URL takes the same path as a navigation.
        shadowOf(webView).getWebChromeClient().onConsoleMessage(new ConsoleMessage("jsb://getVersion/13/cb", "", 0, ConsoleMessage.MessageLevel.LOG));
        shadowOf(ThreadUtil.getHandler("").getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(webView).getLastLoadedUrl().contains("\"seqid\":13"));

        // closeWebView is answered by calling the BrowserCallback's onClose.
        call("jsb://closeWebView/14/cb");
        assertTrue(closed[0]);
    }

    /** A bridge whose answers are kept instead of loaded into a page. */
    private static class RecordingBridge extends JsBridge {
        final List<String> answers = new ArrayList<>();

        RecordingBridge(Activity activity) {
            // callbackUiThread is overridden, so answers never need the page.
            super(null, null, activity);
        }

        @Override
        public void callbackUiThread(String funcName, String args, CallbackType type) {
            // Callback name and argument are joined, so each entry starts with the callback that
            // would have been called.
            answers.add(funcName + args);
        }
    }

    @Test
    public void callBatchRunsEachInnerCallWithItsOwnSeqidAndCallback() {
        RecordingBridge bridge = new RecordingBridge(Robolectric.buildActivity(Activity.class).setup().get());
        // The answers are in the list as soon as invokeAsync returns, with no looper idling.
        bridge.invokeAsync("jsb://callBatch/1/outer?param=" + Uri.encode(
                "[{\"method\":\"getVersion\",\"seqid\":5,\"callback\":\"first\",\"args\":{}},"
                        + "{\"method\":\"getVersion\",\"seqid\":6,\"callback\":\"second\",\"args\":{\"x\":\"a b\"}}]"));

        // Exactly two answers: each inner call uses its own callback and seqid, and the outer call
        // gets no answer of its own.
        assertEquals(2, bridge.answers.size());
        assertTrue(bridge.answers.get(0).startsWith("first{") && bridge.answers.get(0).contains("\"seqid\":5"));
        assertTrue(bridge.answers.get(1).startsWith("second{") && bridge.answers.get(1).contains("\"seqid\":6"));
    }

    @Test
    public void callsMissingTheirArgumentsOrCallbackAnswerNothing() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecordingBridge bridge = new RecordingBridge(activity);
        // Each call lacks one thing: packagenames, key, the callback segment, or value.
        bridge.invokeAsync("jsb://getAppInfo/1/cb");
        bridge.invokeAsync("jsb://getData/2/cb");
        bridge.invokeAsync("jsb://getVersion/3");
        bridge.invokeAsync("jsb://saveData/4/cb?key=k");

        assertTrue(bridge.answers.isEmpty());
        // A saveData call missing its value stores nothing under the key.
        assertFalse(JsBridge.getPreferences(activity).contains("k"));
    }

    @Test
    public void queryFilterAsksForAllFieldsUnlessSomeAreNamed() {
        // With no queryfields every non-empty field name counts as requested; the empty name never
        // does.
        JsBridge.QueryFilter all = new JsBridge.QueryFilter(Uri.parse("jsb://getMobileInfo/1/cb"));
        assertTrue(all.isFieldRequested("memory"));
        assertFalse(all.isFieldRequested(""));

        // Named fields match regardless of case, so naming Memory makes memory requested.
        JsBridge.QueryFilter some = new JsBridge.QueryFilter(Uri.parse("jsb://getMobileInfo/1/cb?queryfields=osVer%7CMemory"));
        assertTrue(some.isFieldRequested("memory"));
        assertTrue(some.isFieldRequested("osVer"));
        assertFalse(some.isFieldRequested("storage"));
    }
}

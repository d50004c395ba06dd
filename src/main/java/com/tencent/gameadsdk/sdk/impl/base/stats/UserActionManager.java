/*
 * Sets up the UserAction analytics library and sends events that carry a fixed set of device and
 * app fields. init must run before reportEvent and before any BaseRequestTask request, because it
 * fills the static fields that both read. reportEvent merges those fields and the current login
 * into the caller's map and submits the event; any Exception is printed and dropped.
 */
package com.tencent.gameadsdk.sdk.impl.base.stats;

import android.app.Application;
import android.util.Log;

import com.tencent.gameadsdk.sdk.TencentGameADAPI;
import com.tencent.gameadsdk.sdk.TencentGameADLoginInfo;
import com.tencent.gameadsdk.sdk.impl.SdkCore;
import com.tencent.gameadsdk.sdk.impl.base.channel.ChannelReader;
import com.tencent.gameadsdk.sdk.impl.base.log.GameAdLog;
import com.tencent.gameadsdk.sdk.impl.base.util.MapUtils;
import com.tencent.gameadsdk.sdk.impl.base.webview.storage.DeviceInfo;
import com.tencent.gameadsdkbeacon.event.UserAction;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class UserActionManager {

    public static String qimei;
    public static String imei;
    public static String imsi;
    public static String sdkVersion;
    public static String channel;
    public static String pkgName;

    public static void init(Application mainCtx) {
        try {
            // The channel is read from the installed package file at getPackageCodePath; on
            // IOException the channel field stays null and no channel ID is set.
            channel = ChannelReader.readChannel(mainCtx.getPackageCodePath());
            UserAction.setChannelID(channel);
        } catch (IOException e) {
            GameAdLog.error("Read ChannelID err");
        }
        UserAction.setAppKey("YOUR_BEACON_APP_KEY");
        if (SdkCore.debugMode) {
            UserAction.setLogAble(true, true);
        } else {
            UserAction.setLogAble(false, false);
        }
        UserAction.initUserAction(mainCtx);
        qimei = UserAction.getQIMEI();
        imei = DeviceInfo.getImei(mainCtx);
        imsi = DeviceInfo.getImsi(mainCtx);
        sdkVersion = TencentGameADAPI.getVersion();
        pkgName = mainCtx.getPackageName();
        Log.i("UserActionManager", "initSuccessful at debug: " + SdkCore.debugMode);

    }

    public static void reportEvent(String eventId, Map<String, String> params) {
        try {
            // A non-null caller map is changed in place and keeps the added fields after the call.
            if (params == null) {
                params = new HashMap<>();
            }
            TencentGameADLoginInfo loginInfo = SdkCore.getInstance().getModuleManager().getLoginInfo();
            // platform and openid are added only when the module manager holds a login.
            if (loginInfo != null) {
                params.put("platform", String.valueOf(loginInfo.loginPlatform.name()));
                params.put("openid", String.valueOf(loginInfo.userId));
            }
            // The fixed fields are put after the caller's entries, so same-named caller keys are
            // replaced; a caller "channel" becomes the channel read in init.
            params.put("imei", UserActionManager.imei);
            params.put("imsi", UserActionManager.imsi);
            params.put("qimei", UserActionManager.qimei);
            params.put("sdk_ver", UserActionManager.sdkVersion);
            params.put("timestamp", String.valueOf(System.currentTimeMillis()));
            params.put("channel", UserActionManager.channel);
            params.put("pkgname", UserActionManager.pkgName);
            UserAction.onUserAction(eventId, true, -1, -1, params, true, true);
            if (SdkCore.debugMode) {
                Log.d("ReportUserAction", eventId + MapUtils.mapToString(params));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}

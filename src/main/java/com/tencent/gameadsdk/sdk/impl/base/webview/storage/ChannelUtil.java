package com.tencent.gameadsdk.sdk.impl.base.webview.storage;

import com.tencent.gameadsdk.sdk.impl.base.channel.ChannelReader;

import java.io.File;

public class ChannelUtil {
    /** The channel id the apk carries, or null when it carries none or can't be read. */
    public static String getChannelId(File apk) {
        try {
            return ChannelReader.readChannel(apk.getPath());
        } catch (Exception e) {
            return null;
        }
    }
}

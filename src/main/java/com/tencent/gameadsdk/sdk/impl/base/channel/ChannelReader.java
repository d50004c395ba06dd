package com.tencent.gameadsdk.sdk.impl.base.channel;

import android.text.TextUtils;

import java.io.IOException;
import java.util.zip.ZipFile;

/**
 * Reads the channel id that a channel build writes into the apk's zip comment.
 */
public class ChannelReader {
    /**
     * @return the channel id, or null when the apk carries none
     * @throws IOException when the apk can't be read
     */
    public static String readChannel(String apkPath) throws IOException {
        ZipFile apk = new ZipFile(apkPath);
        try {
            String comment = apk.getComment();
            // The trim means a comment of only spaces gives an empty string, not null.
            return TextUtils.isEmpty(comment) ? null : comment.trim();
        } finally {
            // Closed in finally, so a failed read still releases the zip.
            apk.close();
        }
    }
}

/*
 * Lists the storage paths named in the SECONDARY_STORAGE environment variable, keeping only
 * readable directories. It also sums free and total bytes over them, and each size method re-reads
 * the list on every call.
 */
package com.tencent.gameadsdk.sdk.impl.base.webview.storage;

import android.os.StatFs;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The removable SD cards the system names in SECONDARY_STORAGE. */
public class ExternalStorageUtil {

    public static List<String> getExternalStorages() {
        List<String> storages = new ArrayList<>();
        String secondary = System.getenv("SECONDARY_STORAGE");
        if (!TextUtils.isEmpty(secondary)) {
            // The paths are joined by the platform path separator, so "/a:/b" yields two
            // candidates.
            for (String path : secondary.split(File.pathSeparator)) {
                File dir = new File(path);
                // Missing or unreadable paths are dropped here, so StatFs below only sees existing
                // readable directories.
                if (dir.isDirectory() && dir.canRead()) {
                    storages.add(path);
                }
            }
        }
        return storages;
    }

    public static boolean isExternalSdAvailable() {
        return getExternalStorages().size() > 0;
    }

    public static long getExternalSdAvailableBytes() {
        long bytes = 0;
        for (String path : getExternalStorages()) {
            // Adds the free space of every listed path; with no paths the sum stays 0.
            bytes += new StatFs(path).getAvailableBytes();
        }
        return bytes;
    }

    public static long getExternalSdTotalBytes() {
        long bytes = 0;
        for (String path : getExternalStorages()) {
            bytes += new StatFs(path).getTotalBytes();
        }
        return bytes;
    }
}

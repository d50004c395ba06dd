package com.tencent.gameadsdk.sdk.impl.base.webview.storage;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

public class VersionUtil {
    /** The lowest SDK level this SDK supports. */
    public static final int MIN_SUPPORTED_SDK = 14;

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static boolean isSdkSupported() {
        return getSdkVersion() >= MIN_SUPPORTED_SDK;
    }

    /** Starts the package's launcher activity with the extras; false when it has none. */
    public static boolean startAppByPackage(String packageName, Bundle extras, Context context) {
        // A null intent, for a package with no launcher activity, makes start return false.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        return start(intent, extras, context);
    }

    /** Starts the named activity with the extras; false when nothing answers to it. */
    public static boolean startAppByActivity(String activityClassName, Bundle extras, Context context) {
        // setClassName with a context names a class in this app's own package.
        Intent intent = new Intent().setClassName(context, activityClassName);
        if (context.getPackageManager().resolveActivity(intent, 0) == null) {
            return false;
        }
        return start(intent, extras, context);
    }

    private static boolean start(Intent intent, Bundle extras, Context context) {
        if (intent == null) {
            return false;
        }
        intent.putExtras(extras);
        // NEW_TASK lets a context that isn't an activity start it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }
}

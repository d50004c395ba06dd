/*
 * Measures the Activity's screen for sizing float windows: the width comes from the decor view,
 * and the height comes from the display metrics minus the status bar unless the window is
 * fullscreen.
 */
package com.tencent.gameadsdk.sdk.impl.base.window;

import android.app.Activity;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class ScreenUtils {

    public static int getScreenWidth(Activity ctx) {
        // Returns 0 for a null Activity, and also before the decor view has been laid out.
        return ctx != null ? ctx.getWindow().getDecorView().getWidth() : 0;
    }

    public static int getContentHeight(Activity ctx) {
        Resources resources = ctx.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        int screenHeight = dm.heightPixels;
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        int statusBarHeight = resources.getDimensionPixelSize(resourceId);
        // With FLAG_FULLSCREEN set, nothing is subtracted; otherwise a 1920-pixel display with a
        // 63-pixel bar gives 1857.
        if ((ctx.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == WindowManager.LayoutParams.FLAG_FULLSCREEN) {
            statusBarHeight = 0;
        }

        return screenHeight - statusBarHeight;
    }

}

/*
 * Shows views as translucent panel windows sized as a percentage of the host Activity's screen,
 * and removes them again. attachActivity must be called first, because it stores the WindowManager
 * that addFloatView and removeFloatView both use. The views list records added views, which
 * findAddedView matches by identity.
 */
package com.tencent.gameadsdk.sdk.impl.base.window;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import com.tencent.gameadsdk.sdk.impl.base.log.GameAdLog;

import java.util.ArrayList;
import java.util.List;

public class FloatViewManager {

    private WindowManager windowManager;
    private List<View> views = new ArrayList<>();

    public void attachActivity(Activity activity) {
        windowManager = activity.getWindowManager();
    }

    // Width and height are percentages of the screen; 0 picks a default by orientation
    public void addFloatView(View bannerView, int width, int height) {
        try {
            // A view already in the list is not added a second time.
            View view = findAddedView(bannerView);
            if (view == null) {
                views.add(bannerView);
                view = bannerView;
            }
            // The view's context must be an Activity; otherwise the cast throws and the catch only
            // logs it.
            int screenWidth = ScreenUtils.getScreenWidth((Activity) view.getContext());
            int screenHeight = ScreenUtils.getContentHeight((Activity) view.getContext());
            // If either value is 0, both defaults apply; width 50 with height 0 in portrait
            // becomes 90 by 70.
            if (width == 0 || height == 0) {
                Configuration configuration = view.getContext().getResources().getConfiguration();
                int screenOrientation = configuration.orientation;
                if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
                    width = 90;
                    height = 70;
                } else {
                    width = 70;
                    height = 85;
                }
            }
            // Percent to pixels with integer division; a 1080-pixel width at 90 gives 1080 * 90 /
            // 100 = 972.
            width = screenWidth * width / 100;
            height = screenHeight * height / 100;

            // Only a view without a parent is added, so a view already on screen keeps its earlier
            // size and the new width and height go unused.
            if (bannerView.getParent() == null) {
                // Without attachActivity, windowManager is null here and the resulting exception
                // is only logged.
                WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL);
                wmParams.height = height;
                wmParams.width = width;
                wmParams.format = PixelFormat.TRANSLUCENT;
                windowManager.addView(bannerView, wmParams);
            }
        } catch (Exception e) {
            GameAdLog.error(Log.getStackTraceString(e));
        }
    }

    public void removeFloatView(View floatView) {
        try {
            View view = findAddedView(floatView);
            if (view != null) {
                // Dropped from the list too, so a removed view and its Activity are not kept; a
                // later addFloatView adds it again.
                views.remove(view);
                // With no WindowManager the view is dropped from the list but not removed from any
                // window.
                if (windowManager != null) {
                    windowManager.removeView(view);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private View findAddedView(View newView) {
        for (View view : views) {
            if (view == null) {
                continue;
            }
            // Matches by reference, not by equals.
            if (newView == view) {
                return view;
            }
        }
        return null;
    }
}

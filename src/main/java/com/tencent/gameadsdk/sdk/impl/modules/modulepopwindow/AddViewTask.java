/*
 * Runs on the UI thread to attach the NPC layout to the current activity's window. In landscape it
 * first shifts the layout left by the navigation bar height when NpcView reports the bar as shown.
 * After adding the view it reports the show action and, when asked, schedules an AutoCloseTask on
 * NpcView's executor.
 */
package com.tencent.gameadsdk.sdk.impl.modules.modulepopwindow;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.WindowManager;

import com.tencent.gameadsdk.sdk.impl.SdkCore;
import com.tencent.gameadsdk.sdk.impl.base.log.GameAdLog;
import com.tencent.gameadsdk.sdk.impl.modules.modulepopwindow.bridge.entity.PopWindowEntity;

import java.util.concurrent.TimeUnit;

class AddViewTask implements Runnable {
    final NpcView owner;
    final WindowManager.LayoutParams params;
    final PopWindowEntity entity;

    AddViewTask(NpcView owner, WindowManager.LayoutParams params, PopWindowEntity entity) {
        this.owner = owner;
        this.params = params;
        this.entity = entity;
    }

    @Override
    public void run() {
        Activity activity = SdkCore.getInstance().getModuleManager().getActivity();
        WindowManager mWindowManager = activity.getWindowManager();
        int orientation = activity.getResources().getConfiguration().orientation; //获取屏幕方向
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {//横屏进行虚拟键判断
            // params.x is changed in place, and showNpc builds fresh params for each show, so the
            // shift happens once: x 930 with a 126 px bar becomes 804.
            if (owner.isNavigationBarShown(activity))
                params.x -= getNavigationBarHeight(activity);

        }
        // A non-null window token means the layout is already attached; adding the same view twice
        // would make WindowManager throw.
        if (owner.mLayout.getWindowToken() != null) {
            GameAdLog.log("already has one view on Windows");
        } else {
            mWindowManager.addView(owner.mLayout, params);
            owner.reportAction("100");
            // Zero or a negative value means no auto close, so the view stays until it is
            // dismissed.
            if (entity.getAutoCloseSeconds() > 0) {
                owner.executor.schedule(new AutoCloseTask(this), entity.getAutoCloseSeconds(), TimeUnit.SECONDS);
            }
        }
    }

    //导航栏高度，资源不存在时为0
    private int getNavigationBarHeight(Activity activity) {
        int resourceId = activity.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        int virtualKeysSize = 0;
        if (resourceId > 0) {
            virtualKeysSize = activity.getResources().getDimensionPixelSize(resourceId);
        }
        return virtualKeysSize;
    }
}

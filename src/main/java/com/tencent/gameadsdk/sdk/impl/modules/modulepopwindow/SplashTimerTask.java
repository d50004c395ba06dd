/*
 * Fires on the Timer's background thread and posts SplashShowTask to the activity that is current
 * at fire time, since the splash must be shown on the UI thread.
 */
package com.tencent.gameadsdk.sdk.impl.modules.modulepopwindow;

import com.tencent.gameadsdk.sdk.impl.modules.modulepopwindow.bridge.entity.SplashEntity;

import java.util.TimerTask;

class SplashTimerTask extends TimerTask {
    final SplashScreenLoadListener owner;
    final SplashEntity entity;

    SplashTimerTask(SplashScreenLoadListener owner, SplashEntity entity) {
        this.owner = owner;
        this.entity = entity;
    }

    @Override
    public void run() {
        owner.owner.moduleManager.getActivity().runOnUiThread(new SplashShowTask(this));

    }
}

/*
 * Runs on the UI thread to remove the NPC layout when it is attached. It reports 400 for an auto
 * close or 300 for a manual one, but only when userClose is true.
 */
package com.tencent.gameadsdk.sdk.impl.modules.modulepopwindow;

import android.app.Activity;

class RemoveViewTask implements Runnable {
    final NpcView owner;
    final Activity activity;
    final boolean userClose;
    final boolean autoClose;

    RemoveViewTask(NpcView owner, Activity activity, boolean userClose, boolean autoClose) {

        this.owner = owner;
        this.activity = activity;
        this.userClose = userClose;
        this.autoClose = autoClose;
    }

    @Override
    public void run() {
        // A null token means the layout was never shown or was already removed, so repeated
        // dismisses do nothing.
        if (owner.mLayout.getWindowToken() != null) {
            activity.getWindowManager().removeView(owner.mLayout);
            if (userClose) {
                owner.reportAction(autoClose ? "400" : "300");
            }
        }
    }
}

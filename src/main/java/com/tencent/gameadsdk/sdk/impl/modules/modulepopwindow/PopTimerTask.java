/*
 * Fires on the Timer's own thread and shows the pop-up through its listener's owner, passing true.
 */
package com.tencent.gameadsdk.sdk.impl.modules.modulepopwindow;

import java.util.TimerTask;

class PopTimerTask extends TimerTask {
    final PopWindowLoadListener owner;

    PopTimerTask(PopWindowLoadListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.owner.showPopWindow(true);
    }
}

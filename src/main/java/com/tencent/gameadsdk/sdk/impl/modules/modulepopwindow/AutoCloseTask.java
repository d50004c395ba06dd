package com.tencent.gameadsdk.sdk.impl.modules.modulepopwindow;

/** Closes the NPC icon when its time is up, reported as an auto close ("400"). */
class AutoCloseTask implements Runnable {
    /**
     * Holds the AddViewTask only to reach its owner at run time.
     */
    final AddViewTask owner;

    AutoCloseTask(AddViewTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.owner.dismiss(true, true);
    }
}

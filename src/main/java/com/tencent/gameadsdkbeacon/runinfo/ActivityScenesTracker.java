package com.tencent.gameadsdkbeacon.runinfo;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Keeps ModuleImpl.scenes set to the class name of the activity most recently created, started or
 * resumed.
 */
@TargetApi(14)
final class ActivityScenesTracker implements Application.ActivityLifecycleCallbacks {
    @Override
    public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        ModuleImpl.scenes = activity.getLocalClassName();
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        ModuleImpl.scenes = activity.getLocalClassName();
    }

    @Override
    public final void onActivityStarted(Activity activity) {
        ModuleImpl.scenes = activity.getLocalClassName();
    }

    /**
     * Stopping or destroying the activity that holds the scene clears it, so samples taken in the
     * background carry an empty scene; an older activity that stops after the next one resumed
     * leaves the scene alone.
     */
    @Override
    public final void onActivityStopped(Activity activity) {
        if (activity.getLocalClassName().equals(ModuleImpl.scenes)) {
            ModuleImpl.scenes = "";
        }
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        if (activity.getLocalClassName().equals(ModuleImpl.scenes)) {
            ModuleImpl.scenes = "";
        }
    }

    /**
     * Pausing leaves the scene in place until the activity stops.
     */
    @Override
    public final void onActivityPaused(Activity activity) {
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}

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
     * Stop or destroy clears the scene, so samples taken in the background carry an empty scene.
     */
    @Override
    public final void onActivityStopped(Activity activity) {
        ModuleImpl.scenes = "";
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        ModuleImpl.scenes = "";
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

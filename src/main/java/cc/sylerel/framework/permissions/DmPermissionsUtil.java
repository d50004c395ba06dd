package cc.sylerel.framework.permissions;

import android.app.Activity;

/** Keeps the activity that is asking for permissions now. */
public class DmPermissionsUtil {
    /**
     * One activity for the whole process. Each setActivity call replaces it.
     */
    private static Activity activity;

    public static void setActivity(Activity current) {
        activity = current;
    }
}

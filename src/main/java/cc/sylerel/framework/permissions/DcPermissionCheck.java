/*
 * Requests Android runtime permissions and reports the outcome by reflection. with() builds a
 * checker, addRequestCode and permissions configure it, and request() either calls the granted
 * method at once or asks the system for the missing ones. The activity must forward its
 * onRequestPermissionsResult to the static method here. That method picks granted, denied or
 * never-ask-again and calls the activity's public method annotated with that outcome and the same
 * request code.
 */
package cc.sylerel.framework.permissions;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Asks the system for the permissions still missing, then calls the activity's method annotated
 * for the outcome with the request code: all granted, one denied for good, or denied.
 */
public class DcPermissionCheck {
    private final Activity activity;
    /**
     * Stays 0 until addRequestCode is called; it both tags the system request and selects which
     * annotated method runs.
     */
    private int requestCode;
    /**
     * Starts empty, so request() with no permissions set goes straight to the granted method.
     */
    private String[] permissions = new String[0];

    private DcPermissionCheck(Activity activity) {
        this.activity = activity;
    }

    public static DcPermissionCheck with(Activity activity) {
        return new DcPermissionCheck(activity);
    }

    public DcPermissionCheck addRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public DcPermissionCheck permissions(String[] permissions) {
        this.permissions = permissions;
        return this;
    }

    public void request() {
        List<String> missing = new ArrayList<String>();
        for (String permission : permissions) {
            if (ActivityCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        // When every listed permission is already held, no dialog appears and the granted method
        // runs synchronously.
        if (missing.isEmpty()) {
            invoke(activity, OnDcPermissionGranted.class, requestCode);
        } else {
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), requestCode);
        }
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // An empty result means the system cancelled the request: nothing was granted.
        Class<? extends Annotation> outcome = grantResults.length == 0 ? OnDcPermissionDenied.class : OnDcPermissionGranted.class;
        // A denial whose rationale the system would no longer show ends the loop as
        // never-ask-again; other denials set denied but the loop keeps looking. Example: results
        // granted, denied, denied-for-good end in never-ask-again.
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i])) {
                    outcome = OnDcPermissionNeverAskAgain.class;
                    break;
                }
                outcome = OnDcPermissionDenied.class;
            }
        }
        invoke(activity, outcome, requestCode);
    }

    private static void invoke(Activity activity, Class<? extends Annotation> outcome, int requestCode) {
        // getMethods lists only public methods, inherited ones included, so an annotated private
        // method is never found; the first match runs, and no match does nothing.
        for (Method method : activity.getClass().getMethods()) {
            Annotation annotation = method.getAnnotation(outcome);
            if (annotation != null && requestCode(annotation) == requestCode) {
                try {
                    method.invoke(activity);
                } catch (Exception e) {
                    throw new IllegalStateException("permission outcome " + method.getName() + " failed", e);
                }
                return;
            }
        }
    }

    private static int requestCode(Annotation annotation) {
        if (annotation instanceof OnDcPermissionGranted) {
            return ((OnDcPermissionGranted) annotation).value();
        } else if (annotation instanceof OnDcPermissionDenied) {
            return ((OnDcPermissionDenied) annotation).value();
        }
        // Reached only for the never-ask-again annotation, since invoke passes one of the three
        // outcome types.
        return ((OnDcPermissionNeverAskAgain) annotation).value();
    }
}

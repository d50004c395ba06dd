package cc.sylerel.framework.permissions;

/** The outcome of a permission request. */
public interface PermissionCallback {
    /**
     * The three outcomes match the annotations OnDcPermissionGranted, OnDcPermissionDenied and
     * OnDcPermissionNeverAskAgain.
     */
    void permissionGranted();

    void permissionDenied();

    void permissionNeverAskAgain();
}

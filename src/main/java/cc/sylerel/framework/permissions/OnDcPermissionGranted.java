package cc.sylerel.framework.permissions;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks the method DcPermissionCheck calls for this outcome of the request with this code. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface OnDcPermissionGranted {
    /**
     * Must equal the code given to addRequestCode for this method to be called.
     */
    int value();
}

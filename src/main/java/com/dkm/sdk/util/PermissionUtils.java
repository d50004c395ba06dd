/*
 * Checks runtime permissions in three ways: one permission at a time, a list filtered down to the
 * ones not granted, or one permission routed to one of three callback methods. The routing depends
 * on whether the permission is held and whether the system would still show a rationale.
 */
package com.dkm.sdk.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtils {

	/**
	 * The Activity overload of checkPermission calls exactly one of these per call, on the
	 * caller's thread.
	 */
	public interface PermissionCheckCallBack {
		void onHasPermission();

		void onUserHasAlreadyTurnedDown(String... permission);

		void onUserHasAlreadyTurnedDownAndDontAsk(String... permission);
	}

	/**
	 * Only PERMISSION_GRANTED gives true; any other result gives false.
	 */
	public static boolean checkPermission(Context context, String permission) {
		return ActivityCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
	}

	/** The permissions of the list that are not held. */
	public static List<String> checkMorePermissions(Context context, String[] permissions) {
		// Keeps the input order, repeats duplicates of the input, and gives an empty list for an
		// empty array.
		List<String> missing = new ArrayList<String>();
		for (String permission : permissions) {
			if (!checkPermission(context, permission)) {
				missing.add(permission);
			}
		}
		return missing;
	}

	/**
	 * Held: onHasPermission. Refused but the system may still ask: onUserHasAlreadyTurnedDown.
	 * Refused for good: onUserHasAlreadyTurnedDownAndDontAsk.
	 */
	public static void checkPermission(Activity activity, String permission, PermissionCheckCallBack callBack) {
		if (checkPermission(activity, permission)) {
			callBack.onHasPermission();
		} else if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
			callBack.onUserHasAlreadyTurnedDown(permission);
		} else {
			// shouldShowRequestPermissionRationale is also false for a permission never asked for
			// yet, so a first-time request lands here too.
			callBack.onUserHasAlreadyTurnedDownAndDontAsk(permission);
		}
	}
}

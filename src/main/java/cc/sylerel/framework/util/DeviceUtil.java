package cc.sylerel.framework.util;

import android.Manifest;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import cc.sylerel.framework.utils.x;

/** The device ids the statistics report. */
public class DeviceUtil {

	/** The IMEI (15 characters) when the phone-state permission lets it be read, else "". */
	public static String getImei() {
		try {
			// Asking only with the permission held keeps getDeviceId from throwing. Any exception
			// still yields "".
			if (x.app().checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
				TelephonyManager tm = (TelephonyManager) x.app().getSystemService(android.content.Context.TELEPHONY_SERVICE);
				String imei = tm.getDeviceId();
				return imei == null ? "" : imei;
			}
		} catch (Exception e) {
			AKLogUtil.d("DeviceUtil: no IMEI, " + e);
		}
		return "";
	}

	/** The id for statistics: the IMEI, or the Android id when there is none; never null. */
	public static String getImeiTongJi() {
		String imei = getImei();
		if (!StringUtil.isEmpty(imei)) {
			return imei;
		}
		// Reached whenever the IMEI is empty, including when the phone-state permission is
		// missing.
		String androidId = Settings.Secure.getString(x.app().getContentResolver(), Settings.Secure.ANDROID_ID);
		return androidId == null ? "" : androidId;
	}
}

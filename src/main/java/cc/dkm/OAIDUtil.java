package cc.dkm;

import android.content.Context;

import standin.DeviceIdService;

/**
 * Reads the device's OAID from its identifier service.
 */
public class OAIDUtil {
	/**
	 * Result codes getOAID returns. RESULT_OK means the updater got an OAID.
	 */
	public static final int RESULT_OK = 0;
	public static final int RESULT_NOT_SUPPORTED = 1008612;

	public interface AppIdsUpdater {
		void OnIdsAvalid(String ids);
	}

	/** Hands the OAID to the updater; the result code says whether the device gave one. */
	public static int getOAID(Context context, AppIdsUpdater updater) {
		// A null OAID means the device gave none. The updater is then never called.
		String oaid = DeviceIdService.getOAID(context);
		if (oaid == null) {
			return RESULT_NOT_SUPPORTED;
		}
		updater.OnIdsAvalid(oaid);
		return RESULT_OK;
	}
}

package standin;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Stand-in for the device's OAID service: the device's advertising id is made once and kept in
 * the device's own store; supported can be turned off to act as a device without the service.
 */
public final class DeviceIdService {
    public static boolean supported = true;

    public static synchronized String getOAID(Context context) {
        if (!supported) {
            return null;
        }
        SharedPreferences store = context.getSharedPreferences("device_oaid_service", Context.MODE_PRIVATE);
        String oaid = store.getString("oaid", null);
        if (oaid == null) {
            oaid = UUID.randomUUID().toString();
            store.edit().putString("oaid", oaid).commit();
        }
        return oaid;
    }
}

/*
 * Detects the device's current connection and classifies it as a NetworkType, a byte code or a
 * display name. queryNetworkState reads the active network from ConnectivityManager. A Wi-Fi
 * connection yields WIFI plus its BSSID and SSID; anything else goes to queryMobileNetworkState,
 * which combines the operator string, the telephony sub-type and whether a default proxy host is
 * set. Each query also writes the shared static networkAvailable flag. Only refreshNetworkState
 * stores a result in currentState. The isWifi, is2G, is3G and is4G checks each run a fresh query
 * and never read currentState.
 */
package com.tencent.gameadsdk.sdk.impl.base.webview.storage;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

public class NetworkUtils {

    /**
     * Byte codes returned by getNetworkTypeCode. The values do not follow generation order: 4G is
     * 5, while unknown is 4.
     */
    public static final byte NET_CODE_2G = 1;
    public static final byte NET_CODE_3G = 2;
    public static final byte NET_CODE_WIFI = 3;
    public static final byte NET_CODE_UNKNOWN = 4;
    public static final byte NET_CODE_4G = 5;

    // 运营商编号，由 getOperatorCode 返回
    public static final int OPERATOR_CMCC = 0;
    public static final int OPERATOR_UNICOM = 1;
    public static final int OPERATOR_TELECOM = 2;
    public static final int OPERATOR_UNKNOWN = -1;

    /**
     * Written by each queryNetworkState call, not only by refreshNetworkState. Any type check,
     * such as isWifi, therefore updates it as well.
     */
    public static boolean networkAvailable = true;
    /**
     * Cached result that only refreshNetworkState replaces; the type checks below do not consult
     * it.
     */
    public static NetworkState currentState = new NetworkState();


    public static boolean initialized = false;

    /**
     * Refreshes only while the cached type is UN_DETECT. After that it returns whatever the most
     * recent query left in networkAvailable, even a query made through getNetworkType or isWifi.
     */
    public static boolean isNetworkAvailable(Context context) {
        if (currentState.type == NetworkType.UN_DETECT) {
            refreshNetworkState(context);
        }
        return networkAvailable;
    }

    /**
     * A non-empty default proxy host is what turns each mobile classification into its WAP variant
     * instead of its NET variant.
     */
    public static boolean isProxyEnabled() {
        String proxyHost = android.net.Proxy.getDefaultHost();
        return !TextUtils.isEmpty(proxyHost);
    }

    /**
     * Tries Wi-Fi, 4G, 3G and then 2G, and each check is a separate full query, so one call can
     * query the system up to four times. NO_NETWORK, UNKNOWN and UNKNOW_WAP fall into none of the
     * groups and give NET_CODE_UNKNOWN.
     */
    public static int getNetworkTypeCode(Context context) {
        if (isWifi(context)) {
            return NET_CODE_WIFI;
        } else if (is4G(context)) {
            return NET_CODE_4G;
        } else if (is3G(context)) {
            return NET_CODE_3G;
        } else if (is2G(context)) {
            return NET_CODE_2G;
        }
        return NET_CODE_UNKNOWN;
    }

    /**
     * Uses the same order and grouping as getNetworkTypeCode but returns a display name instead of
     * a code.
     */
    public static String getNetworkTypeName(Context context) {
        if (isWifi(context)) {
            return "WIFI";
        } else if (is4G(context)) {
            return "4G";
        } else if (is3G(context)) {
            return "3G";
        } else if (is2G(context)) {
            return "2G";
        }
        return "UNKNOWN";
    }

    public static boolean isWifi(Context context) {
        return getNetworkType(context) == NetworkType.WIFI;
    }

    /**
     * Only the GPRS and EDGE classifications for OPERATOR_CMCC and OPERATOR_UNICOM count as 2G.
     */
    public static boolean is2G(Context context) {
        NetworkType type = getNetworkType(context);
        return type == NetworkType.CMNET || type == NetworkType.CMWAP
                || type == NetworkType.UNINET || type == NetworkType.UNIWAP;
    }

    /**
     * Includes CTWAP and CTNET, which queryMobileNetworkState assigns to every non-LTE sub-type of
     * OPERATOR_TELECOM, together with the UMTS and HSPA family classifications of OPERATOR_UNICOM.
     */
    public static boolean is3G(Context context) {
        NetworkType type = getNetworkType(context);
        return type == NetworkType.CTWAP || type == NetworkType.CTNET
                || type == NetworkType.WAP3G || type == NetworkType.NET3G;
    }

    public static boolean is4G(Context context) {
        NetworkType type = getNetworkType(context);
        return type == NetworkType.WAP4G || type == NetworkType.NET4G;
    }

    /**
     * Runs a fresh query each time and leaves currentState untouched.
     */
    public static NetworkType getNetworkType(Context context) {
        return queryNetworkState(context).type;
    }

    public static void refreshNetworkState(Context context) {
        currentState = queryNetworkState(context);
    }

    /**
     * Returns NO_NETWORK and sets networkAvailable to false when there is no connectivity service,
     * no active network, or the active network is not available. Otherwise it sets the flag to
     * true and classifies the connection as Wi-Fi or mobile.
     */
    public static NetworkState queryNetworkState(Context context) {
        NetworkState state = new NetworkState();
        NetworkInfo info = null;
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            info = cm != null ? cm.getActiveNetworkInfo() : null;
            if (info == null || !info.isAvailable()) {
                networkAvailable = false;
                state.type = NetworkType.NO_NETWORK;
                return state;
            }
        } catch (Throwable throwable) {
        }

        // When the connectivity lookup throws, execution also arrives here. info may then be null,
        // so the state is reported as available and classified through the mobile path.
        networkAvailable = true;

        if (info != null && info.getType() == ConnectivityManager.TYPE_WIFI) {
            state.type = NetworkType.WIFI;

            // The Wi-Fi details are best effort: if this block fails, bssid and ssid stay unset
            // but the type remains WIFI.
            try {
                WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                if (wifiManager != null) {
                    WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                    if (wifiInfo != null) {
                        state.bssid = wifiInfo.getBSSID();
                        state.ssid = wifiInfo.getSSID();
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }

            return state;
        }

        // Any active network that is not Wi-Fi, whatever its type, is classified by the telephony
        // path.
        state = queryMobileNetworkState(context);

        return state;
    }

    /**
     * The outer switch selects the operator through getOperatorCode and the inner switch selects
     * the radio sub-type. In every branch the proxy flag picks the WAP or NET variant. For
     * example, OPERATOR_UNICOM with HSPA and no proxy gives NET3G. The raw operator string and
     * sub-type are also stored in the state.
     */
    public static NetworkState queryMobileNetworkState(Context context) {
        NetworkState state = new NetworkState();
        boolean proxy = isProxyEnabled();
        state.proxyEnabled = proxy;

        TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = telManager.getNetworkOperator();
        state.operatorCode = operator;

        int subType = telManager.getNetworkType();
        state.networkTypeCode = subType;

        int operatorCode = getOperatorCode(operator);
        switch (operatorCode) {
            case OPERATOR_CMCC:
                switch (subType) {
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                        if (proxy) {
                            state.type = NetworkType.CMWAP;
                        } else {
                            state.type = NetworkType.CMNET;
                        }
                        break;
                    // LTE maps to WAP4G or NET4G for each of the three recognised operators.
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        if (proxy) {
                            state.type = NetworkType.WAP4G;
                        } else {
                            state.type = NetworkType.NET4G;
                        }
                        break;
                    default:
                        if (proxy) {
                            state.type = NetworkType.UNKNOW_WAP;
                        } else {
                            state.type = NetworkType.UNKNOWN;
                        }
                        break;
                }
                break;
            case OPERATOR_UNICOM:
                switch (subType) {
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                        if (proxy) {
                            state.type = NetworkType.UNIWAP;
                        } else {
                            state.type = NetworkType.UNINET;
                        }
                        break;
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                        if (proxy) {
                            state.type = NetworkType.WAP3G;
                        } else {
                            state.type = NetworkType.NET3G;
                        }
                        break;
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        if (proxy) {
                            state.type = NetworkType.WAP4G;
                        } else {
                            state.type = NetworkType.NET4G;
                        }
                        break;
                    default:
                        if (proxy) {
                            state.type = NetworkType.UNKNOW_WAP;
                        } else {
                            state.type = NetworkType.UNKNOWN;
                        }
                        break;
                }
                break;
            // For OPERATOR_TELECOM, any sub-type other than LTE, including unrecognised ones,
            // becomes CTWAP or CTNET.
            case OPERATOR_TELECOM:
                switch (subType) {
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        if (proxy) {
                            state.type = NetworkType.WAP4G;
                        } else {
                            state.type = NetworkType.NET4G;
                        }
                        break;
                    default:
                        if (proxy) {
                            state.type = NetworkType.CTWAP;
                        } else {
                            state.type = NetworkType.CTNET;
                        }
                        break;
                }
                break;
            // An unrecognised operator, such as an empty operator string, gives UNKNOWN or
            // UNKNOW_WAP whatever the sub-type, even LTE.
            default:
                if (proxy) {
                    state.type = NetworkType.UNKNOW_WAP;
                } else {
                    state.type = NetworkType.UNKNOWN;
                }
                break;
        }

        return state;
    }

    /**
     * This matches exact strings only. Three strings share OPERATOR_CMCC, and null, empty or any
     * other value gives OPERATOR_UNKNOWN.
     */
    public static int getOperatorCode(String operator) {
        if (!TextUtils.isEmpty(operator)) {
            if (operator.equals("46000") || operator.equals("46002") || operator.equals("46007")) {
                return OPERATOR_CMCC;
            } else if (operator.equals("46001")) {
                return OPERATOR_UNICOM;
            } else if (operator.equals("46003")) {
                return OPERATOR_TELECOM;
            }
        }

        return OPERATOR_UNKNOWN;
    }

    public static boolean isAirplaneModeOn(Context context) {
        // If the setting is missing, the default of 0 is used, so it counts as off; only the value
        // 1 counts as on.
        return Settings.System.getInt(context.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0) == 1;
    }

}

package com.tencent.gameadsdk.sdk.impl.base.webview.storage;

/** One reading of the network, filled by NetworkUtils. */
public class NetworkState {
    /**
     * Starts at UN_DETECT; the other fields start null, false or 0.
     */
    public NetworkType type = NetworkType.UN_DETECT;
    public String bssid;
    public String ssid;
    public boolean proxyEnabled;
    public String operatorCode;
    public int networkTypeCode;
}

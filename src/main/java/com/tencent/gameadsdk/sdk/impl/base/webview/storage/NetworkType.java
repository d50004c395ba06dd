/*
 * Kinds of connection a NetworkState can record; UN_DETECT is its starting value.
 */
package com.tencent.gameadsdk.sdk.impl.base.webview.storage;

public enum NetworkType {
    UN_DETECT, NO_NETWORK, WIFI, CMNET, CMWAP, UNINET, UNIWAP, CTNET, CTWAP, NET3G, WAP3G, NET4G, WAP4G, UNKNOWN, UNKNOW_WAP
}

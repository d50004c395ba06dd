package com.gism.sdk.callback;

/** Stand-in for the attribution SDK's OAID answer. */
public interface onOaidGetCallback {
    void onOaidGet(String oaid);
}

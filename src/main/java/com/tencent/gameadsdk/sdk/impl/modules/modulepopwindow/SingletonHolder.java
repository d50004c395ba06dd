/*
 * Holds the one shared NpcView, built once when this class first loads.
 */
package com.tencent.gameadsdk.sdk.impl.modules.modulepopwindow;

class SingletonHolder {
    static final NpcView INSTANCE = new NpcView();
}

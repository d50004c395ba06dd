/*
 * Event hooks whose default bodies do nothing until a host overrides them.
 */
package com.qihoo360.replugin;

import android.content.Context;

import com.qihoo360.replugin.model.PluginInfo;

/** Stand-in for the plug-in framework's event callbacks. */
public class RePluginEventCallbacks {
    public enum InstallResult {
        SUCCEED, READ_PKG_INFO_FAIL, VERIFY_SIGN_FAIL
    }

    protected final Context mContext;

    public RePluginEventCallbacks(Context context) {
        mContext = context;
    }

    public void onInstallPluginFailed(String path, InstallResult code) {
    }

    public void onInstallPluginSucceed(PluginInfo info) {
    }

    public void onStartActivityCompleted(String plugin, String activity, boolean result) {
    }
}

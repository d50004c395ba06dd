package com.qihoo360.replugin;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.os.IBinder;

import com.qihoo360.replugin.model.PluginInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the plug-in framework: it keeps the host's global binders and installs a plug-in
 * apk by reading its package, telling the config's event callbacks how the install went. Plug-in
 * code is not loaded.
 */
public class RePlugin {
    private static final Map<String, IBinder> globalBinders = new HashMap<>();
    private static Application host;
    private static RePluginConfig config = new RePluginConfig();
    private static RePluginCallbacks callbacks;

    static void start(Application application, RePluginConfig hostConfig, RePluginCallbacks hostCallbacks) {
        host = application;
        config = hostConfig;
        callbacks = hostCallbacks;
    }

    public static synchronized boolean registerGlobalBinder(String name, IBinder binder) {
        globalBinders.put(name, binder);
        return true;
    }

    public static synchronized IBinder getGlobalBinder(String name) {
        return globalBinders.get(name);
    }

    /** Installs the plug-in apk at path; null when its package can't be read. */
    public static PluginInfo install(String path) {
        PackageInfo packageInfo = host.getPackageManager().getPackageArchiveInfo(path, 0);
        RePluginEventCallbacks events = config.getEventCallbacks();
        if (packageInfo == null) {
            if (events != null) {
                events.onInstallPluginFailed(path, RePluginEventCallbacks.InstallResult.READ_PKG_INFO_FAIL);
            }
            return null;
        }
        // Unlike RePlugin, which checks the apk's signature when verifySign is set, install here
        // never does, so VERIFY_SIGN_FAIL is never reported.
        PluginInfo info = new PluginInfo(packageInfo.packageName, packageInfo.versionCode);
        if (events != null) {
            events.onInstallPluginSucceed(info);
        }
        return info;
    }
}

package com.qihoo360.replugin;

import android.app.Application;
import android.content.Context;

/**
 * Stand-in for the plug-in framework's Application: when attached it takes the host's config and
 * callbacks and starts the framework with them.
 */
public class RePluginApplication extends Application {
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        RePlugin.start(this, createConfig(), createCallbacks());
    }

    protected RePluginConfig createConfig() {
        return new RePluginConfig();
    }

    protected RePluginCallbacks createCallbacks() {
        return new RePluginCallbacks(this);
    }
}

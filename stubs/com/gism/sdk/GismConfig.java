/*
 * The builder fills one instance in place, and each build call returns that same instance.
 */
package com.gism.sdk;

import android.app.Application;

/** Stand-in for the attribution SDK's settings. */
public class GismConfig {
    public Application application;
    public String appID;
    public String appName;
    public String appChannel;

    public static Builder newBuilder(Application application) {
        return new Builder(application);
    }

    public static class Builder {
        private final GismConfig config = new GismConfig();

        Builder(Application application) {
            config.application = application;
        }

        public Builder appID(String appID) {
            config.appID = appID;
            return this;
        }

        public Builder appName(String appName) {
            config.appName = appName;
            return this;
        }

        public Builder appChannel(String appChannel) {
            config.appChannel = appChannel;
            return this;
        }

        public GismConfig build() {
            return config;
        }
    }
}

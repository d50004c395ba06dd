/*
 * Holds the host's settings; the two flags are only stored and never read here.
 */
package com.qihoo360.replugin;

/** Stand-in for the plug-in framework's settings. */
public class RePluginConfig {
    private boolean useHostClassIfNotFound;
    private boolean verifySign = true;
    private RePluginEventCallbacks eventCallbacks;

    public RePluginConfig setUseHostClassIfNotFound(boolean useHostClassIfNotFound) {
        this.useHostClassIfNotFound = useHostClassIfNotFound;
        return this;
    }

    public RePluginConfig setVerifySign(boolean verifySign) {
        this.verifySign = verifySign;
        return this;
    }

    public RePluginConfig setEventCallbacks(RePluginEventCallbacks eventCallbacks) {
        this.eventCallbacks = eventCallbacks;
        return this;
    }

    public RePluginEventCallbacks getEventCallbacks() {
        return eventCallbacks;
    }
}

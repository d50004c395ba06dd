package com.qihoo360.replugin.model;

/** Stand-in for the plug-in framework's record of an installed plug-in. */
public class PluginInfo {
    private final String name;
    private final int version;

    public PluginInfo(String name, int version) {
        this.name = name;
        this.version = version;
    }

    public String getName() {
        return name;
    }

    public int getVersion() {
        return version;
    }
}

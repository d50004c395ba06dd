package com.qihoo360.mobilesafe.core;

/** Stand-in for the plug-in framework's build flags. */
public final class BuildConfig {
    public static final boolean DEBUG = false;
}

package com.kwai.monitor.log;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for an ad-attribution SDK: it sends nothing and keeps what it was told, so a run can
 * read it.
 */
public class TurboAgent {
    public static TurboConfig config;
    public static final List<String> events = new ArrayList<>();

    public static synchronized void init(TurboConfig turboConfig) {
        config = turboConfig;
    }

    public static synchronized void onAppActive() {
        events.add("onAppActive");
    }

    public static synchronized void onPageResume(Activity activity) {
        events.add("onPageResume");
    }

    public static synchronized void onPagePause(Activity activity) {
        events.add("onPagePause");
    }

    public static synchronized void onRegister() {
        events.add("onRegister");
    }

    public static synchronized void onPay(double price) {
        events.add("onPay:" + price);
    }
}

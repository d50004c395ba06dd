/*
 * Hands out Handlers: one made lazily for the main looper, and one per name, each on its own
 * HandlerThread. Each named thread is started on first request and kept from then on. Both getters
 * are synchronized, so callers asking for the same name get the same handler.
 */
package com.tencent.gameadsdk.sdk.impl.base.webview.storage;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class ThreadUtil {
    private static Handler mainHandler;
    private static final Map<String, Handler> handlers = new HashMap<>();

    public static synchronized Handler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    /** A handler on the worker thread of that name, started on first use. */
    public static synchronized Handler getHandler(String name) {
        Handler handler = handlers.get(name);
        if (handler == null) {
            HandlerThread thread = new HandlerThread("gameadsdk-" + name);
            // The thread must be started before getLooper, which waits until the thread's looper
            // exists.
            thread.start();
            handler = new Handler(thread.getLooper());
            handlers.put(name, handler);
        }
        return handler;
    }
}

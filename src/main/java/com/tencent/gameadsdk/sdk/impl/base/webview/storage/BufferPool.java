package com.tencent.gameadsdk.sdk.impl.base.webview.storage;

import java.util.ArrayList;
import java.util.List;

/** Reuses byte buffers: obtain hands out one at least as large as asked, recycle takes it back. */
public class BufferPool {
    private final List<byte[]> buffers = new ArrayList<>();

    public synchronized byte[] obtain(int size) {
        // First fit: the first pooled buffer large enough is removed, possibly bigger than asked
        // and holding old bytes.
        for (int i = 0; i < buffers.size(); i++) {
            if (buffers.get(i).length >= size) {
                return buffers.remove(i);
            }
        }
        return new byte[size];
    }

    public synchronized void recycle(byte[] buffer) {
        if (buffer != null) {
            buffers.add(buffer);
        }
    }
}

/*
 * Gives a view a rounded-rectangle outline covering its whole bounds; clipping takes effect only
 * where the view clips to its outline.
 */
package com.tencent.gameadsdk.sdk.impl.modules.modulepopwindow.view;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

/** Rounds a view's corners by radius pixels. */
class RoundOutlineProvider extends ViewOutlineProvider {
    private final int radius;

    RoundOutlineProvider(int radius) {
        this.radius = radius;
    }

    @Override
    public void getOutline(View view, Outline outline) {
        // Reads the current size on each call, so the outline follows resizes; a radius of 0 gives
        // square corners.
        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
    }
}

/*
 * Sets a bitmap on the NpcView's image view; since Android views may only be touched on the main
 * thread, it must run there.
 */
package com.tencent.gameadsdk.sdk.impl.modules.modulepopwindow;

import android.graphics.Bitmap;

class SetBitmapTask implements Runnable {
    final NpcView owner;
    final Bitmap bitmap;

    SetBitmapTask(NpcView owner, Bitmap bitmap) {
        this.owner = owner;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        owner.imageView.setImageBitmap(bitmap);
    }
}

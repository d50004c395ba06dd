/*
 * When run, has the NpcView load the image at the captured entity's NPC image URL; which thread it
 * runs on is up to whoever posts it.
 */
package com.tencent.gameadsdk.sdk.impl.modules.modulepopwindow;

import com.tencent.gameadsdk.sdk.impl.modules.modulepopwindow.bridge.entity.PopWindowEntity;

class LoadImageTask implements Runnable {
    final NpcView owner;
    final PopWindowEntity entity;

    LoadImageTask(NpcView owner, PopWindowEntity entity) {
        this.owner = owner;
        this.entity = entity;
    }

    @Override
    public void run() {
        owner.loadImage(entity.getNpcImageUrl());
    }
}

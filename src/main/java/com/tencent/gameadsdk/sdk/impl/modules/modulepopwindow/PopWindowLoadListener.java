/*
 * Stores each loaded pop entity on the module. It then either shows the entity as the NPC icon
 * when its display type is 1, or schedules PopTimerTask after its delay. Load errors are ignored.
 */
package com.tencent.gameadsdk.sdk.impl.modules.modulepopwindow;

import com.tencent.gameadsdk.sdk.impl.modules.modulepopwindow.bridge.callback.PopLoadCallback;
import com.tencent.gameadsdk.sdk.impl.modules.modulepopwindow.bridge.entity.PopWindowEntity;

import java.util.Timer;

class PopWindowLoadListener implements PopLoadCallback {
    final ModulePopWindowImpl owner;

    PopWindowLoadListener(ModulePopWindowImpl owner) {
        this.owner = owner;
    }

    @Override
    public void onLoaded(final PopWindowEntity entity) {

        owner.mEntity = entity;
        if (entity.getDisplayType() == 1) {
            NpcView.getInstance().inflateView(owner.moduleManager.getApplication());
            NpcView.getInstance().scheduleShow(entity);
        } else {
            if (entity.getDelaySeconds() >= 0) {
                // The delay is converted to milliseconds, e.g. 5 becomes 5000. A negative delay
                // schedules nothing but leaves the entity in mEntity.
                new Timer().schedule(new PopTimerTask(this), entity.getDelaySeconds() * 1000);
            }
        }
    }

    @Override
    public void onError(Throwable throwable) {

    }
}

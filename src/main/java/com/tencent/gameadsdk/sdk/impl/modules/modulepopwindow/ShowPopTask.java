/*
 * Shows the pop-up on the owner's view, hands the entity to the owner's receiver, and reports an
 * exposure event. The event is sent only if the two earlier steps return without throwing.
 */
package com.tencent.gameadsdk.sdk.impl.modules.modulepopwindow;

import com.tencent.gameadsdk.sdk.impl.modules.modulepopwindow.bridge.entity.PopWindowEntity;
import com.tencent.gameadsdk.sdk.impl.modules.modulepopwindow.report.PopWindowEventReporter;

class ShowPopTask implements Runnable {
    final ModulePopWindowImpl owner;
    final PopWindowEntity entity;

    ShowPopTask(ModulePopWindowImpl owner, PopWindowEntity entity) {
        this.owner = owner;
        this.entity = entity;
    }

    @Override
    public void run() {
        owner.popWindowView.showPop(entity);
        // Lets the pop receiver report later package broadcasts against this pop-up.
        owner.receiverForPopWindow.setPopEntity(entity);

        PopWindowEventReporter.report("EVENT_POP_EXPLORE", entity);
    }
}

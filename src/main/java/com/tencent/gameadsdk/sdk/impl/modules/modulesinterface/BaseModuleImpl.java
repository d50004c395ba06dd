package com.tencent.gameadsdk.sdk.impl.modules.modulesinterface;

import com.tencent.gameadsdk.sdk.impl.modules.ModuleManager;

/** Base of a module; the ModuleManager hands itself in when it builds the module. */
public abstract class BaseModuleImpl implements BaseModuleInterface {
    /**
     * Public and not final, so it can be replaced after construction.
     */
    public ModuleManager moduleManager;

    public BaseModuleImpl(ModuleManager moduleManager) {
        this.moduleManager = moduleManager;
    }
}

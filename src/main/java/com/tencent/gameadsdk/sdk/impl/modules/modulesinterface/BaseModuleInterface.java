package com.tencent.gameadsdk.sdk.impl.modules.modulesinterface;

/** What every module the ModuleManager builds implements. */
public interface BaseModuleInterface {
}

/*
 * Maps each module interface to the fully qualified name of its implementation class, filled once
 * in a static block. Only two interfaces are registered; any other interface, or null, gets null
 * from getClassName.
 */
package com.tencent.gameadsdk.sdk.impl.modules;

import com.tencent.gameadsdk.sdk.impl.modules.modulesinterface.ModulePayInterface;
import com.tencent.gameadsdk.sdk.impl.modules.modulesinterface.ModulePopWindowInterface;

import java.util.HashMap;
import java.util.Map;

/**
 * Names the implementation class of each module interface.
 */
public class ModuleRegistry {
    /**
     * Lookup is by the exact interface object, so a subinterface or implementing class finds
     * nothing.
     */
    private static final Map<Class, String> CLASS_NAMES = new HashMap<>();

    static {
        CLASS_NAMES.put(ModulePopWindowInterface.class, "com.tencent.gameadsdk.sdk.impl.modules.modulepopwindow.ModulePopWindowImpl");
        CLASS_NAMES.put(ModulePayInterface.class, "com.tencent.gameadsdk.sdk.impl.modules.modulepay.ModulePayImpl");
    }

    public static String getClassName(Class moduleInterface) {
        return CLASS_NAMES.get(moduleInterface);
    }
}

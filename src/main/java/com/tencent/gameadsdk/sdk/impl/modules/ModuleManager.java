/*
 * Resolves module implementations by their interface type and holds the shared context that
 * modules read back through the getters: application, current activity and login info. getModule
 * first asks isModuleAvailable, which checks once per interface whether ModuleRegistry names a
 * class that can be loaded, and caches that answer. Only then does getModule build the
 * implementation reflectively, passing this manager to its constructor, and it caches one instance
 * per interface. An interface found unavailable is remembered and never probed again, while a
 * failed construction is not cached and is retried on the next call.
 */
package com.tencent.gameadsdk.sdk.impl.modules;

import android.app.Activity;
import android.app.Application;

import com.tencent.gameadsdk.sdk.TencentGameADLoginInfo;
import com.tencent.gameadsdk.sdk.impl.analytics.AnalyticsReporter;
import com.tencent.gameadsdk.sdk.impl.base.log.GameAdLog;
import com.tencent.gameadsdk.sdk.impl.modules.modulesinterface.BaseModuleInterface;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * module管理器
 */
public class ModuleManager {

    /**
     * Caches the load check so Class.forName runs once per interface; entries are only added,
     * never removed, so a false answer is final.
     */
    private Map<Class, Boolean> moduleAvailability = new ConcurrentHashMap<>();                                     //记录module是否可用的map

    private Map<Class<? extends BaseModuleInterface>, BaseModuleInterface> moduleInstances //module实例
            = new ConcurrentHashMap<>();
    protected Application application;
    protected Activity activity;
    private TencentGameADLoginInfo loginInfo;

    public ModuleManager() {
    }

    public Application getApplication() {
        return application;
    }

    public void setApplication(Application application) {
        this.application = application;
    }

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public TencentGameADLoginInfo getLoginInfo() {
        return loginInfo;
    }

    public void setLoginInfo(TencentGameADLoginInfo loginInfo) {
        this.loginInfo = loginInfo;
    }


    /**
     * Returns false when the registry gives no class name or the class cannot be loaded.
     * ConcurrentHashMap rejects null keys, so a null interface throws NullPointerException here.
     */
    private boolean isModuleAvailable(Class<? extends BaseModuleInterface> name) {
        boolean available;
        if (moduleAvailability.containsKey(name)) {
            available = moduleAvailability.get(name);
        } else {
            available = false;
            String moduleClassName = ModuleRegistry.getClassName(name);
            if (moduleClassName != null) {
                try {
                    Class.forName(moduleClassName);
                    available = true;
                } catch (ClassNotFoundException e) {
                    GameAdLog.logException(e, "Module模块未安装");
                }
            }
            moduleAvailability.put(name, available);
        }

        return available;
    }

    /**
     * @param name 模块类名
     */
    public <T extends BaseModuleInterface> T getModule(Class<? extends BaseModuleInterface> name) {

        BaseModuleInterface mBaseModuleInterface = null;

        boolean available = isModuleAvailable(name);
        try {
            if (available) {
                if (moduleInstances.containsKey(name)) {
                    mBaseModuleInterface = moduleInstances.get(name);
                } else {
                    String moduleClassName = ModuleRegistry.getClassName(name);
                    if (moduleClassName != null) {
                        try {
                            // The implementation must declare a constructor taking a
                            // ModuleManager. A missing constructor or one that throws falls to the
                            // outer catch, which returns null and caches nothing.
                            mBaseModuleInterface = (BaseModuleInterface) Class.forName(moduleClassName)
                                    .getDeclaredConstructor(ModuleManager.class).newInstance(this);
                            moduleInstances.put(name, mBaseModuleInterface);
                            AnalyticsReporter.reportModuleInit(name.getName(), available);
                            return (T) mBaseModuleInterface;
                        } catch (ClassNotFoundException e) {
                            GameAdLog.logException(e, name.getName() + "Module模块未安装");
                            // Here !available is always false, because this branch only runs when
                            // available is true.
                            AnalyticsReporter.reportModuleInit(name.getName(), !available);
                        }
                    }
                }
                // Reached with the cached instance, or with null when the registry returned no
                // class name.
                return (T) mBaseModuleInterface;
            } else {
                return null;
            }
        } catch (Exception e) {
            GameAdLog.logException(e, name.getName() + "Module构造失败");
            return null;
        }
    }
}

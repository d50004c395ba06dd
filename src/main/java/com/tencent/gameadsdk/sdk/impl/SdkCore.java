/*
 * Process-wide singleton that ties the SDK to the host application. Init wires up reporting, hands
 * the application to the ModuleManager, subscribes to every activity lifecycle event and starts
 * the duration timer. Lifecycle callbacks report each event, keep the manager pointed at the
 * latest created, started or resumed activity, count started activities for the foreground check,
 * and trigger a one-time pop-window load. Login and pay calls are passed to the ModuleManager or
 * to whichever pay module it returns.
 */
package com.tencent.gameadsdk.sdk.impl;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.tencent.gameadsdk.sdk.TencentGameADLoginInfo;
import com.tencent.gameadsdk.sdk.impl.analytics.AnalyticsReporter;
import com.tencent.gameadsdk.sdk.impl.base.debug.DebugSettings;
import com.tencent.gameadsdk.sdk.impl.base.report.ReportManager;
import com.tencent.gameadsdk.sdk.impl.base.stats.UserActionManager;
import com.tencent.gameadsdk.sdk.impl.modules.ModuleManager;
import com.tencent.gameadsdk.sdk.impl.modules.modulesinterface.ModulePayInterface;
import com.tencent.gameadsdk.sdk.impl.modules.modulesinterface.ModulePopWindowInterface;

public class SdkCore {
    /**
     * Static so the public API can set it before the instance exists; initModules reads it during
     * init.
     */
    public static boolean debugMode = false;
    /**
     * One-shot guard for loadPopWindows that is never reset, so pop windows load at most once per
     * process.
     */
    private boolean popWindowsLoaded = false;
    private ModuleManager moduleManager = new ModuleManager();
    /**
     * Number of activities between onStart and onStop; the analytics timer thread reads it through
     * isForeground.
     */
    private int startedActivityCount = 0;

    private SdkCore() {
    }

    private static SdkCore instance;

    public static synchronized SdkCore getInstance() {
        if (null == instance) {
            instance = new SdkCore();
        }
        return instance;
    }

    /**
     * Call this once: every call registers another lifecycle listener and starts another reporting
     * timer.
     */
    public void init(Application application) {
        // Runs first so that reporting is ready before the lifecycle listener below can send
        // events.
        initModules(application);

        // init modules
        moduleManager.setApplication(application);

        // Only activity events that happen after registration arrive here, so the creation of an
        // activity that already exists before init does not reach onActivityCreated or trigger the
        // pop-window load.
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                SdkCore.this.onActivityCreated(activity, savedInstanceState);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                SdkCore.this.onActivityStarted(activity);
            }

            @Override
            public void onActivityResumed(Activity activity) {
                SdkCore.this.onActivityResumed(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                SdkCore.this.onActivityPaused(activity);
            }

            @Override
            public void onActivityStopped(Activity activity) {
                SdkCore.this.onActivityStopped(activity);
            }

            // Saving instance state is neither reported nor tracked.
            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                SdkCore.this.onActivityDestroyed(activity);
            }
        });
        AnalyticsReporter.startDurationTimer();
    }

    /**
     * Example: A starts (1) and B starts (2), then A stops (1) and the app is still in the
     * foreground; once B stops (0) it is in the background.
     */
    public boolean isForeground() {
        return startedActivityCount > 0;
    }

    private void initModules(Application application) {
        DebugSettings.setDebugMode(debugMode);
        ReportManager.init(application);

        UserActionManager.init(application);
    }

    private void loadPopWindows() {
        // The flag is set before the module lookup, so a missing pop-window module is not looked
        // up again on later activity creations.
        if (!popWindowsLoaded) {
            popWindowsLoaded = true;
            ModulePopWindowInterface m_interface = moduleManager.getModule(ModulePopWindowInterface.class);
            if (null != m_interface) {
                m_interface.loadSplashScreen();
                m_interface.loadPopWindow();
            }
        }
    }

    public void login(TencentGameADLoginInfo tencentGameADLoginInfo){
        // Login info goes to the ModuleManager first; the login event is reported afterwards.
        moduleManager.setLoginInfo(tencentGameADLoginInfo);

        AnalyticsReporter.reportLogin();
    }

    public void onActivityCreated(Activity activity, @Nullable Bundle savedInstanceState) {
        // report
        AnalyticsReporter.reportLifeCycle("onCreate");
        // Set before loadPopWindows so that the manager already holds this activity when the
        // pop-window load runs.
        moduleManager.setActivity(activity);
        loadPopWindows();
    }

    public void onActivityStarted(Activity activity) {
        // report
        AnalyticsReporter.reportLifeCycle("onStart");
        moduleManager.setActivity(activity);
        // Paired with the decrement in onActivityStopped. Moving either one changes what
        // isForeground reports.
        startedActivityCount++;
    }

    public void onActivityResumed(Activity activity) {
        // report
        AnalyticsReporter.reportLifeCycle("onResume");
        moduleManager.setActivity(activity);
    }

    /**
     * Only reports the event; the activity held by the manager is left as it was.
     */
    public void onActivityPaused(Activity activity) {
        // report
        AnalyticsReporter.reportLifeCycle("onPause");
    }

    public void onActivityStopped(Activity activity) {
        // report
        AnalyticsReporter.reportLifeCycle("onStop");
        startedActivityCount--;
    }

    public void onActivityDestroyed(Activity activity) {
        // report
        AnalyticsReporter.reportLifeCycle("onDestroy");
    }

    public ModuleManager getModuleManager() {
        return moduleManager;
    }

    public void pay(String productId, boolean isSandbox, String productName, TencentGameADLoginInfo tencentGameADLoginInfo,
                    String ts, int rate, int amount,
                    @Nullable String zoneIdInfo, @NonNull String currency, ModulePayInterface.PayResultCallBack callBack) {
        // If no pay module is registered, the request is dropped and callBack is never invoked.
        ModulePayInterface m_interface = moduleManager.getModule(ModulePayInterface.class);
        if (null != m_interface) {
            m_interface.pay(productId, isSandbox, productName, tencentGameADLoginInfo, ts, rate, amount, zoneIdInfo, currency, callBack);
        }
    }

    public void payItem(String itemId, String itemName, String currency, TencentGameADLoginInfo tencentGameADLoginInfo,
                        String ts, @Nullable String ext0, @Nullable String ext1,
                        ModulePayInterface.PayResultCallBack callBack) {
        // Same lookup as pay: without a pay module nothing happens and the callback is not called.
        ModulePayInterface m_interface = moduleManager.getModule(ModulePayInterface.class);
        if (null != m_interface) {
            m_interface.payItem(itemId, itemName, currency, tencentGameADLoginInfo, ts, ext0, ext1, callBack);
        }
    }

    public void getPFData(TencentGameADLoginInfo tencentGameADLoginInfo, String currency, ModulePayInterface.PFDataCallBack callBack) {
        // Same lookup again; without a pay module no PF data request is made and callBack never
        // fires.
        ModulePayInterface m_interface = moduleManager.getModule(ModulePayInterface.class);
        if (null != m_interface) {
            m_interface.getPFData(tencentGameADLoginInfo, currency, callBack);
        }
    }
}

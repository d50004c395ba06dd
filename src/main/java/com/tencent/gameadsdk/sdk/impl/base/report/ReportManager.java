/*
 * Starts the crash reporter for the app and limits crash uploads to the main process. init gets
 * the current process name from getProcessName, which reads /proc, and compares it with the
 * package name. The reporter is started only when SdkCore.debugMode is false; the log line is
 * written in both modes.
 */
package com.tencent.gameadsdk.sdk.impl.base.report;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.bugly.gameadsdk.crashreport.CrashReport;
import com.tencent.gameadsdk.sdk.impl.SdkCore;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class ReportManager {

    public static void init(Context applicationContext) {
        Context context = applicationContext;
        String packageName = context.getPackageName();
        String processName = getProcessName(android.os.Process.myPid());
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
        // Upload is on when the process name equals the package name, and also when it is null
        // because /proc could not be read; a process such as "pkg:remote" gets upload off.
        strategy.setUploadProcess(processName == null || processName.equals(packageName));

        boolean debugMode = SdkCore.debugMode;
        if (!debugMode) {
            CrashReport.initCrashReport(context, "YOUR_BUGLY_APP_ID", debugMode, strategy); // 上报线上Crash

        }
        Log.i("ReportManager", "initSuccessful at debug: " + SdkCore.debugMode);
    }

    private static String getProcessName(int pid) {
        BufferedReader reader = null;
        try {
            // readLine returns the cmdline content up to the first line break, and trim strips
            // leading and trailing characters at or below space, NUL padding included.
            reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            String processName = reader.readLine();
            if (!TextUtils.isEmpty(processName)) {
                processName = processName.trim();
            }
            return processName;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        }
        // Reached only after an exception, and init treats this null as the main process.
        return null;
    }
}

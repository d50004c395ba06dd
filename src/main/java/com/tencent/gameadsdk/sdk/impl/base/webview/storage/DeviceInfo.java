/*
 * Collects device, display, network, storage, memory, identifier and process facts through static
 * methods that use Android system services, Build fields, reflection and files under /proc and
 * /sys. initDisplay fills the shared static display fields (shortSide, longSide, density,
 * isLargeScreen, sdkSupported) and must run before isLargeScreen() or those fields are read; until
 * then they keep their defaults. Some getters cache a result in a static field (model,
 * versionCode, kernelVersion) so later calls skip the lookup. Most methods catch failures and
 * return a fallback such as -1, 0, "", "null" or null instead of throwing, so callers must check
 * for those values.
 */
package com.tencent.gameadsdk.sdk.impl.base.webview.storage;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.PowerManager;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.tencent.gameadsdk.sdk.impl.base.log.GameAdLog;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Has only static members, so every piece of shared state lives in the static fields below and is
 * visible to all callers in the process.
 */
public class DeviceInfo {

    /**
     * Starts true and only initDisplay can set it to false; nothing sets it back to true.
     */
    public static boolean sdkSupported = true;
    /**
     * Screen sides in pixels, with the shorter side first regardless of orientation; both stay 0
     * until initDisplay runs.
     */
    public static int shortSide, longSide;
    /**
     * Display density factor copied from DisplayMetrics; 0 until initDisplay runs.
     */
    public static float density;
    /**
     * Starts true and only initDisplay can clear it, so before initDisplay runs isLargeScreen()
     * reports true.
     */
    public static boolean isLargeScreen = true;
    /**
     * Cache for getKernelVersion; null means not read yet or the last read failed, and in both
     * cases the next call reads again.
     */
    public static String kernelVersion;

    /**
     * 2G网络
     */
    public static final int NETWORK_2G = 2;
    /**
     * Also returned for every mobile network type not listed as 2G in getNetworkType, including
     * unknown types.
     */
    public static final int NETWORK_3G = 1;
    /**
     * Zero is wifi; -1, with no constant, means no usable network.
     */
    public static final int NETWORK_WIFI = 0;

    /**
     * Must be called with a context whose resources reflect the current configuration, because
     * orientation decides which metric becomes the short side.
     */
    public static void initDisplay(Context context) {
        int orientation = context.getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            shortSide = context.getResources().getDisplayMetrics().widthPixels;
            longSide = context.getResources().getDisplayMetrics().heightPixels;
        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            shortSide = context.getResources().getDisplayMetrics().heightPixels;
            longSide = context.getResources().getDisplayMetrics().widthPixels;
        } else {
            int widthPx = context.getResources().getDisplayMetrics().widthPixels;
            int heightPx = context.getResources().getDisplayMetrics().heightPixels;
            // Undefined or square orientation falls back to min and max, e.g. 1080 x 1920 gives
            // shortSide 1080 and longSide 1920.
            shortSide = Math.min(widthPx, heightPx);
            longSide = Math.max(widthPx, heightPx);
        }
        density = context.getResources().getDisplayMetrics().density;

        // Takes the larger of the two sides. Example: 720 x 1280 at density 2.0 gives 1280, which
        // is at least 800 with density above 1, so the flag stays true; 480 x 800 at density 1.0
        // clears it because density is not above 1.
        int maxScreen = shortSide > longSide ? shortSide : longSide;
        if (maxScreen < 800 || density <= 1.0f) {
            isLargeScreen = false;
        }

        // Below API 7, or when VersionUtil rejects the SDK, the flag is cleared once and stays
        // cleared.
        if (VersionUtil.getSdkVersion() < 7 || !VersionUtil.isSdkSupported()) {
            sdkSupported = false;
        }
    }

    /**
     * android 获取当前使用的网络类型（2g，3g，wifi）
     * 返回0为wifi
     * 返回1为3g
     * 返回2为2g
     * 无可用网络时返回-1
     *
     * @param context
     * @return
     */
    public static final int getNetworkType(Context context) {
        // A missing connectivity service gives -1, the same value as having no network.
        final ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connMgr == null) {
            return -1;
        }
        NetworkInfo info = connMgr.getActiveNetworkInfo();
        int ntype = -1;
        // No active network, or one that is not available, leaves ntype at -1.
        if (info != null && info.isAvailable()) {
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                ntype = NETWORK_WIFI;
            } else {
                TelephonyManager teleMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                // Only GPRS, EDGE and CDMA count as 2G; every other mobile type, including LTE and
                // unknown, falls to the default branch and counts as 3G.
                switch (teleMgr.getNetworkType()) {
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                        ntype = NETWORK_2G;
                        break;
                    // 其他类型均按3g处理
                    default:
                        ntype = NETWORK_3G;
                        break;
                }
            }
        }
        return ntype;
    }

    /**
     * 得到虚拟机最大可用内存，单位：mb
     *
     * @return
     */
    public static final int getMaxMemoryMb() {
        // Converts bytes to MB by two integer divisions that truncate, e.g. 268435456 bytes gives
        // 256.
        long max = Runtime.getRuntime().maxMemory();
        max /= 1024L;
        max /= 1024L;
        return (int) max;
    }

    /**
     * 返回最大可用内存相对48mb的比例
     *
     * @return
     */
    public static final float getMemoryLevel() {
        int max = getMaxMemoryMb();
        // Ratio of the heap limit to 48 MB, e.g. 256 MB gives about 5.33 and a 48 MB heap gives
        // 1.0.
        return max / 48f;
    }

    /**
     * 获取内部存储空间剩余大小
     *
     * @return 剩余大小(bytes)
     */
    public static long getDataAvailableBytes() {
        File path = Environment.getDataDirectory();
        long blockSize, availableBlocks, result;
        // A missing data directory gives -1 rather than 0, so callers can tell "unknown" from
        // "full".
        if (!path.exists()) {
            return -1;
        }
        StatFs stat = new StatFs(path.getPath());
        // The block size and count are held in long variables, so the product is computed in long,
        // e.g. 4096 bytes x 1000000 blocks = 4096000000 bytes.
        blockSize = stat.getBlockSize();
        availableBlocks = stat.getAvailableBlocks();
        result = blockSize * availableBlocks;
        return result;
    }

    /**
     * 获取内部存储空间总大小
     *
     * @return 总大小(bytes)
     */
    public static long getDataTotalBytes() {
        StatFs stat;

        File path = Environment.getDataDirectory();
        long blockSize, blockCount, result;
        // Same -1 rule as getDataAvailableBytes; the result is the block size times the total
        // block count.
        if (!path.exists()) {
            return -1;
        }
        stat = new StatFs(path.getPath());
        blockSize = stat.getBlockSize();
        blockCount = stat.getBlockCount();
        result = blockSize * blockCount;
        return result;
    }

    /**
     * 获取外部存储空间剩余大小
     *
     * @return 剩余大小(bytes)
     */
    public static long getExternalAvailableBytes() {
        // Returns -1 when FileUtil reports external storage as not writable, even though only
        // sizes are read.
        if (FileUtil.isExternalStorageWritable() == false) {
            return -1;
        }
        File path = Environment.getExternalStorageDirectory();
        long blockSize = 0, availableBlocks = 0, result = -1;
        if (!path.exists()) {
            return -1;
        }
        // result is assigned last, so any throwable from StatFs leaves the initial -1 in place.
        try {
            StatFs stat = new StatFs(path.getPath());
            blockSize = stat.getBlockSize();
            availableBlocks = stat.getAvailableBlocks();
            result = blockSize * availableBlocks;
        } catch (Throwable e) {
        }
        return result;
    }

    /**
     * 获取外部存储空间总大小
     *
     * @return 总大小(bytes)
     */
    public static long getExternalTotalBytes() {
        // Same -1 rules as getExternalAvailableBytes, but only Exception is caught here, not every
        // Throwable.
        if (FileUtil.isExternalStorageWritable() == false) {
            return -1;
        }
        File path = Environment.getExternalStorageDirectory();
        StatFs stat;

        long blockSize, blockCount, result;
        if (!path.exists()) {
            return -1;
        }
        try {
            stat = new StatFs(path.getPath());
            blockSize = stat.getBlockSize();
            blockCount = stat.getBlockCount();
            result = blockSize * blockCount;
        } catch (Exception e) {
            result = -1;
        }

        return result;
    }

    /**
     * 获取imei(International Mobile Equipment Identity，国际移动设备标识)
     */
    @SuppressLint("WrongConstant")
    public static String getImei(Context context) {
        // The literal text "null", not a Java null, is returned when the permission is missing,
        // the id is empty, or any throwable occurs.
        String imei = "null";
        int permission = -1;
        try {
            // If the permission check itself throws, permission stays -1, which differs from
            // PERMISSION_GRANTED, so the denied branch runs.
            permission = context
                    .checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE);
        } catch (Exception e) {
            GameAdLog.exception(e, "权限未获取");
        }
        if (permission != PackageManager.PERMISSION_GRANTED) {
            GameAdLog.warn("权限未获取");
        } else {
            try {
                TelephonyManager telephonyManager = (TelephonyManager) context
                        .getSystemService(Context.TELEPHONY_SERVICE);
                imei = telephonyManager.getDeviceId();
                if (TextUtils.isEmpty(imei)) {
                    imei = "null";
                }
            } catch (Throwable e) {
                imei = "null";
            }
        }
        return imei;
    }

    /**
     * 获取imsi(International Mobile Subscriber Identification Number，国际移动用户识别码)
     */
    public static String getImsi(Context context) {
        // Falls back to an empty string, unlike getImei's "null"; a failure in the permission
        // check itself is not caught here and reaches the caller.
        String imsi = "";
        int permission = context
                .checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE);
        if (permission == PackageManager.PERMISSION_GRANTED) {
            try {
                TelephonyManager telephonyManager = (TelephonyManager) context
                        .getSystemService(Context.TELEPHONY_SERVICE);
                imsi = telephonyManager.getSubscriberId();
                // A null subscriber id also counts as empty here, so the method never returns null
                // from this path.
                if (TextUtils.isEmpty(imsi)) {
                    imsi = "";
                }
            } catch (Exception e) {
                imsi = "";
            }
        }
        return imsi;
    }

    /**
     * 获取手机型号
     */

    public static String model = null;

    /**
     * Reads Build.MODEL once and caches it; an empty model is read again on every call because
     * isEmpty keeps failing.
     */
    public static String getModel() {
        if (TextUtils.isEmpty(model)) {
            model = Build.MODEL;
        }
        return model;
    }

    /**
     * Index out of range or a null array throws inside the try and yields false, so any index can
     * be passed.
     */
    public static boolean isNonEmptyAt(String[] installedPackages, int i) {
        boolean isNonEmpty;
        try {
            isNonEmpty = (null != installedPackages[i]
                    && !TextUtils.isEmpty(installedPackages[i]));
        } catch (Exception e) {
            isNonEmpty = false;
        }
        return isNonEmpty;
    }

    /**
     * 获取mac地址
     *
     * @param context
     */
    public static String getMacAddress(Context context) {
        // Returns "" when there is no connection info or any throwable occurs; otherwise it
        // returns what WifiInfo reports.
        String address = "";
        try {
            WifiManager mWifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = mWifiManager.getConnectionInfo();
            if (info != null) {
                address = info.getMacAddress();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            address = "";
        }
        return address;
    }

    /**
     * 获取Android 系统id，即ANDROID_ID。
     *
     * @param context
     */
    public static String getAndroidId(Context context) {
        // No fallback here: whatever the settings provider returns, including null, reaches the
        // caller.
        return Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }

    /**
     * aid
     *
     * @param context
     */
    public static String getAid(Context context) {
        // Reads the first line of the ".aid" file in FileUtil's assistant directory; "" when
        // external storage is not readable.
        if (FileUtil.isExternalStorageReadable()) {
            String contents = FileUtil.readFirstLine(FileUtil.getAssistantDir(context)
                    + "/.aid");
            return contents;
        } else {
            return "";
        }
    }

    public static String getManufacturerModel() {
        // Joins the two Build fields with a hyphen, in the form MANUFACTURER-MODEL.
        return Build.MANUFACTURER + "-" + Build.MODEL;
    }

    /**
     * 执行命令，并返回结果的第一行
     *
     * @return String
     */
    public static String execForFirstLine(String[] commands) {
        // Starts the command, reads one line of its standard output, then writes "exit" to its
        // input, waits, and closes both streams and the process. Returns "" if starting or reading
        // fails before a line arrives, and null if output ends with no line.
        String str = "";
        Process process = null;
        DataInputStream instream = null;
        DataOutputStream outstream = null;
        try {
            ProcessBuilder pb = new ProcessBuilder(commands);
            // Standard error stays separate, so error text is never returned as the first line.
            pb.redirectErrorStream(false);
            process = pb.start();
            outstream = new DataOutputStream(process.getOutputStream());
            instream = new DataInputStream(process.getInputStream());
            if (outstream != null && instream != null) {
                // The read comes before "exit" is written, so it waits for the command's first
                // line or for its output to end.
                str = instream.readLine();
            }
            outstream.writeBytes("exit\n");
            outstream.flush();
            process.waitFor();
        } catch (Exception e) {
        } finally {
            try {
                if (outstream != null) {
                    outstream.close();
                }
            } catch (Throwable e) {
            }
            try {
                if (instream != null) {
                    instream.close();
                }
            } catch (Throwable e) {
            }
            // Destroying in finally ends the child process even when an exception skipped waitFor.
            if (process != null) {
                process.destroy();
            }
        }
        return str;
    }

    /**
     * Cache for getVersionCode; only a positive value short-circuits, so 0 after a failed lookup
     * means the next call tries again.
     */
    static int versionCode = 0;

    /**
     * @param context
     * @return 应用的版本code
     */
    public static int getVersionCode(Context context) {
        if (versionCode > 0) {
            return versionCode;
        }
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            if (pi != null) {
                versionCode = pi.versionCode;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * Calls Environment.isExternalStorageEmulated through reflection on API 11 and above; below
     * that, or on any reflection failure, returns false.
     */
    public static boolean isExternalStorageEmulated() {
        final int SDK_VERSION = VersionUtil.getSdkVersion();
        if (SDK_VERSION >= Build.VERSION_CODES.HONEYCOMB) {
            try {
                Method tExternalStorageEmulated = Environment.class
                        .getMethod("isExternalStorageEmulated");
                return (Boolean) tExternalStorageEmulated.invoke(null);
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }

    /**
     * Same pattern for Environment.isExternalStorageRemovable, gated at API 9; false below it or
     * on failure.
     */
    public static boolean isExternalStorageRemovable() {
        final int SDK_VERSION = VersionUtil.getSdkVersion();
        if (SDK_VERSION >= Build.VERSION_CODES.GINGERBREAD) {
            try {
                Method tExternalStorageRemovable = Environment.class
                        .getMethod("isExternalStorageRemovable");
                return (Boolean) tExternalStorageRemovable.invoke(null);
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }

    /**
     * Parses only the first line of /proc/meminfo. Example: "MemTotal:   3918120 kB" gives the
     * text between ':' and the first 'k', "3918120", times 1024 = 4012154880 bytes. Any failure
     * leaves 0.
     */
    public static long getTotalMemory() {
        long size = 0;
        FileReader fstream = null;
        BufferedReader in = null;
        try {
            fstream = new FileReader("/proc/meminfo");
            in = new BufferedReader(fstream, 8192);
            String line = in.readLine();
            if (null != line) {
                int b = line.indexOf(':');
                int e = line.indexOf('k');
                line = line.substring(b + 1, e).trim();
                size = Long.parseLong(line) * 1024;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if (fstream != null) {
                try {
                    fstream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return size;
    }

    public static long getMemInfoSum() {
        FileReader fstream = null;
        BufferedReader in = null;
        long memFree = 0;
        long memBuffers = 0;
        long memCached = 0;
        long memInfo = 0;
        try {
            fstream = new FileReader("/proc/meminfo");
            in = new BufferedReader(fstream, 8192);
            // The first line is skipped, so the sum covers MemFree, Buffers and Cached, the
            // second to fourth lines of /proc/meminfo once a MemAvailable line is passed over.
            in.readLine(); // skip memtotal;
            String rsInfo = in.readLine();
            memFree = parseMemInfoLine(rsInfo);
            rsInfo = in.readLine();
            // When the third line is MemAvailable it is read past, so the next line is still taken
            // as Buffers.
            if (rsInfo.startsWith("MemAvailable")) {
                rsInfo = in.readLine();
            }
            memBuffers = parseMemInfoLine(rsInfo);
            rsInfo = in.readLine();
            memCached = parseMemInfoLine(rsInfo);
            // Example: MemFree 100000 kB, Buffers 20000 kB and Cached 300000 kB give 420000 kB,
            // i.e. 430080000 bytes; any exception or OutOfMemoryError returns 0 instead.
            memInfo = memFree + memBuffers + memCached;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        } catch (OutOfMemoryError e) {
            return 0;
        } finally {
            IoUtil.closeQuietly(fstream);
            IoUtil.closeQuietly(in);
        }
        return memInfo;
    }

    /**
     * Null gives 0. Otherwise it takes the text between ':' and the first 'k', e.g. "Buffers:
     * 20000 kB" gives 20480000 bytes. Only the number parse is inside the try, so an unparseable
     * number gives 0.
     */
    public static long parseMemInfoLine(String line) {
        long value = 0;
        if (line != null) {
            int b = line.indexOf(':');
            int e = line.indexOf('k');
            line = line.substring(b + 1, e).trim();
            try {
                value = Long.parseLong(line) * 1024;
            } catch (Exception e1) {
                value = 0;
            }
        }
        return value;
    }

    /**
     * 返回外部存储的总空间、可用空间，单位为字节
     *
     * @return 0.getTotalBytes
     * <p>
     * 1.getAvailableBytes
     */
    public static long[] getExternalStorageStats() {
        // Index 0 holds total bytes and index 1 available bytes; both stay 0 unless the state is
        // MEDIA_MOUNTED.
        long[] result = new long[2];

        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            File file = Environment.getExternalStorageDirectory();
            StatFs saveSDFile = new StatFs(file.getPath());
            long blockSize = saveSDFile.getBlockSize();
            long blockCount = saveSDFile.getBlockCount();
            long availableBlocks = saveSDFile.getAvailableBlocks();
            result[0] = blockCount * blockSize;
            result[1] = availableBlocks * blockSize;
        }

        return result;
    }

    /**
     * 得到CPU的ABI(application Binary Interface)实现
     *
     * @return
     */
    public static String getCpuAbis() {
        // Starts from CPU_ABI and, on API 8 and above, appends ",CPU_ABI2" read by reflection,
        // e.g. "armeabi-v7a,armeabi"; a missing or null second ABI leaves only the first.
        String abi = Build.CPU_ABI;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            // 尝试获取 CPU_ABI2
            Field abi2Field = null;
            try {
                abi2Field = Build.class.getField("CPU_ABI2");
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            }
            String abi2 = null;
            if (abi2Field != null) {
                try {
                    abi2 = (String) abi2Field.get(null);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
            if (abi2 != null) {
                abi += "," + abi2;
            }
        }
        return abi;
    }

    /**
     * Reports the flag set by initDisplay, which defaults to true if initDisplay never ran.
     */
    public static boolean isLargeScreen() {
        return isLargeScreen;
    }

    /**
     * 获取内核版本号
     *
     * @return String
     */
    public static String getKernelVersion() {
        if (kernelVersion != null) {
            return kernelVersion;
        } else {
            Process process = null;
            BufferedReader br = null;
            try {
                String cmd = "cat /proc/version";
                // Runs "cat /proc/version" and joins all output lines with no separator.
                process = Runtime.getRuntime().exec(cmd);
                br = new BufferedReader(new InputStreamReader(
                        process.getInputStream()), 8192);

                String content = "";
                String tmp = "";

                while ((tmp = br.readLine()) != null) {
                    content += tmp;
                }
                if (!TextUtils.isEmpty(content)) {
                    int beginIndex = 0;
                    String key = "version ";
                    // Example: "Linux version 4.14.116 #1 SMP" gives the text after "version ",
                    // "4.14.116 #1 SMP", cut at its first space, "4.14.116".
                    beginIndex = content.indexOf(key);
                    content = content.substring(beginIndex + key.length());
                    beginIndex = content.indexOf(" ");
                    kernelVersion = content.substring(0, beginIndex);
                }
            } catch (Exception e) {
                // Resetting to null means a failed read is not cached and the next call tries
                // again.
                kernelVersion = null;
                e.printStackTrace();
            } finally {
                if (br != null) {
                    try {
                        br.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // The child process is destroyed in finally so it ends on both success and
                // failure.
                if (process != null) {
                    process.destroy();
                }
            }
            return kernelVersion;
        }
    }

    public static boolean isScreenOn(Context context) {
        // Returns false when the power service is unavailable.
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        if (powerManager != null) {
            return powerManager.isScreenOn();
        }
        return false;
    }

    /**
     * 获取最新应用
     *
     * @param maxNum 获取的个数
     * @return
     */
    public static List<ActivityManager.RecentTaskInfo> getRecentTasks(int maxNum,
                                                                       Context context) {

        // Returns null, not an empty list, without GET_TASKS; with it, RECENT_WITH_EXCLUDED also
        // includes tasks hidden from the recents list.
        boolean granted = context
                .checkCallingOrSelfPermission(Manifest.permission.GET_TASKS) == PackageManager.PERMISSION_GRANTED;
        if (granted) {
            ActivityManager activityManager = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RecentTaskInfo> recentTasks = activityManager
                    .getRecentTasks(maxNum,
                            ActivityManager.RECENT_WITH_EXCLUDED);
            return recentTasks;
        }
        return null;
    }

    /**
     * 判断某应用是不是最新应用
     *
     * @param maxNum 取前maxNum个
     * @param pkg    应用包名
     * @return boolean
     */
    public static boolean isPackageRecent(int maxNum, String pkg,
                                          Context context) {
        // True only when some recent task's base intent targets pkg; a null or empty task list
        // gives false.
        List<ActivityManager.RecentTaskInfo> recentTasks = DeviceInfo.getRecentTasks(
                maxNum, context);
        if (recentTasks != null && recentTasks.size() > 0) {
            Iterator<ActivityManager.RecentTaskInfo> it = recentTasks.iterator();
            while (it.hasNext()) {
                ActivityManager.RecentTaskInfo recentTaskInfo = it.next();
                Intent intent = recentTaskInfo.baseIntent;
                if (intent != null
                        && intent.getComponent().getPackageName().equals(pkg)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static long getSystemModifiedTime() {
        // Uses the last-modified time of /system/usr, falling back to /system/app, and 0 when
        // neither exists.
        File usrFile = new File("/system/usr");
        long modifiedTime = 0;
        if (usrFile != null && usrFile.exists()) {
            modifiedTime = usrFile.lastModified();
        } else {
            File appFile = new File("/system/app");
            if (appFile != null && appFile.exists()) {
                modifiedTime = appFile.lastModified();
            }
        }

        return modifiedTime;
    }

    /**
     * 去除所有的空白字符包括空格、TAB、换行符
     *
     * @return
     */
    public static String removeWhitespace(String content) {
        // Null gives "". The pattern matches whitespace runs, and also empty strings, which remove
        // nothing, so all whitespace goes, e.g. " a\tb\n" becomes "ab".
        if (content != null) {
            Pattern p = Pattern.compile("\\s*|\t|\r|\n");
            Matcher m = p.matcher(content);
            String after = m.replaceAll("");
            return after;
        } else {
            return "";
        }

    }

    /**
     * 判断设备是否带有SmartBar
     *
     * @return
     */
    public static boolean hasSmartBar() {
        // Tries a static hasSmartBar() on Build through reflection; if that fails, Build.DEVICE
        // "mx2" gives true, and "mx", "m9" or any other name gives false.
        boolean hasSmartbar = false;
        try {
            // 反射调用Build.hasSmartBar()
            Method method = Class.forName("android.os.Build").getMethod(
                    "hasSmartBar");
            hasSmartbar = ((Boolean) method.invoke(null)).booleanValue();
        } catch (Exception e) {
            // 反射失败
            if (Build.DEVICE.equals("mx2")) {
                hasSmartbar = true;
            } else if (Build.DEVICE.equals("mx") || Build.DEVICE.equals("m9")) {
                hasSmartbar = false;
            }
        }
        return hasSmartbar;
    }

    public static boolean isLauncherRunning(Context context) {

        // True when any package that handles the home intent appears in RunningAppUtil's running
        // list; the running list is fetched again for each home package, and an empty home list
        // gives false.
        List<String> pkgs = getHomePackages(context);

        for (int i = 0; i < pkgs.size(); i++) {
            if (RunningAppUtil.getRunningAppPackages(context).contains(pkgs.get(i))) {
                return true;
            }
        }
        return false;
    }

    public static List<String> getHomePackages(Context context) {
        // Collects the package of each activity that resolves MAIN with HOME under
        // MATCH_DEFAULT_ONLY. Never returns null: on any throwable it returns the names gathered
        // so far, which may be none.
        List<String> names = new ArrayList<String>();
        try {
            final PackageManager packageManager = context.getPackageManager();
            final Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            final List<ResolveInfo> resolveInfo = packageManager
                    .queryIntentActivities(intent,
                            PackageManager.MATCH_DEFAULT_ONLY);
            for (ResolveInfo info : resolveInfo) {
                names.add(info.activityInfo.packageName);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return names;
    }

    public static boolean isChineseLocale() {
        // Compares only the language, so every Chinese locale returns true whatever its region.
        return Locale.getDefault()
                .getLanguage().trim().toLowerCase().equals("zh");
    }

    /**
     * Gets the number of cores available in this device, across all processors.
     * Requires: Ability to peruse the filesystem at "/sys/devices/system/cpu"
     *
     * @return The number of cores, or 1 if failed to get result
     */
    public static int getCpuCoreCount() {
        // Private Class to display only CPU devices in the directory listing
        class CpuFileFilter implements FileFilter {
            /**
             * Pattern.matches needs the whole name to match, so "cpu0" and "cpu7" pass while
             * "cpufreq" and "cpuidle" do not.
             */
            @Override
            public boolean accept(File pathname) {
                // Check if filename is "cpu", followed by a number
                String regex = "cpu[0-9]+";
                if (Pattern.matches(regex, pathname.getName())) {
                    return true;
                }
                return false;
            }
        }

        // Starts at 1 so any failure reports one core; if listFiles returns null, reading its
        // length throws, the catch runs, and 1 is returned.
        int ret = 1;
        try {
            // Get directory containing CPU info
            File dir = new File("/sys/devices/system/cpu/");
            // Filter to only list the devices we care about
            File[] files = dir.listFiles(new CpuFileFilter());
            // Counts matching entries, e.g. cpu0 to cpu7 give 8; an empty listing gives 0.
            ret = files.length;
        } catch (Exception e) {
            // Print exception
            e.printStackTrace();
        }

        // Default to return 1 core
        return ret;
    }

}

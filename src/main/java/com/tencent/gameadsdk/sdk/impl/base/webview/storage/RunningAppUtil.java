/*
 * Gathers app facts: the package names of running processes, and a LocalApkInfo for one or every
 * installed package. Each LocalApkInfo holds the version, label, apk path and an MD5 of the apk's
 * AndroidManifest.xml entry. The instance keeps a Context for package manager lookups, while the
 * static running-app list takes its own. A failure to read an apk leaves the hash null rather than
 * throwing.
 */
package com.tencent.gameadsdk.sdk.impl.base.webview.storage;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.tencent.gameadsdk.sdk.impl.base.webview.LocalApkInfo;

import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Running and installed apps, with the installed ones' facts as LocalApkInfo.
 */
public class RunningAppUtil {
    /**
     * Used by toLocalApkInfo for labels and hashes; getLocalApkList lists packages through its own
     * parameter instead.
     */
    private final Context context;

    public RunningAppUtil(Context context) {
        this.context = context;
    }

    /**
     * A package that appears in several processes is added once per process; no ActivityManager or
     * no process list gives an empty list.
     */
    public static List<String> getRunningAppPackages(Context context) {
        List<String> packages = new ArrayList<>();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.pkgList != null) {
                    Collections.addAll(packages, process.pkgList);
                }
            }
        }
        return packages;
    }

    /** The installed package's facts, or null when it isn't installed. */
    public LocalApkInfo getLocalApkInfo(String packageName) {
        try {
            // Flag 0 asks for no extra PackageInfo sections, only the basic fields read here.
            return toLocalApkInfo(context.getPackageManager().getPackageInfo(packageName, 0));
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * Builds an entry for every installed package, opening and hashing each apk's manifest, so the
     * cost grows with the number of packages.
     */
    public List<LocalApkInfo> getLocalApkList(Context context) {
        List<LocalApkInfo> list = new ArrayList<>();
        for (PackageInfo packageInfo : context.getPackageManager().getInstalledPackages(0)) {
            list.add(toLocalApkInfo(packageInfo));
        }
        return list;
    }

    private LocalApkInfo toLocalApkInfo(PackageInfo packageInfo) {
        LocalApkInfo info = new LocalApkInfo();
        info.packageName = packageInfo.packageName;
        info.versionName = packageInfo.versionName;
        info.versionCode = packageInfo.versionCode;
        // sourceVersion gets the same versionCode as versionCode.
        info.sourceVersion = packageInfo.versionCode;
        info.installed = true;
        // Without applicationInfo the label, path and hash stay null.
        if (packageInfo.applicationInfo != null) {
            info.appName = String.valueOf(packageInfo.applicationInfo.loadLabel(context.getPackageManager()));
            info.filePath = packageInfo.applicationInfo.sourceDir;
            info.manifestMd5 = manifestMd5(info.filePath);
        }
        return info;
    }

    /**
     * Returns 32 lowercase hex digits. It gives null when the path is null, the apk has no
     * manifest entry, or any step throws.
     */
    private static String manifestMd5(String apkPath) {
        if (apkPath == null) {
            return null;
        }
        ZipFile apk = null;
        try {
            apk = new ZipFile(apkPath);
            ZipEntry manifest = apk.getEntry("AndroidManifest.xml");
            if (manifest == null) {
                return null;
            }
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            InputStream in = apk.getInputStream(manifest);
            byte[] buffer = new byte[4096];
            int read;
            // read returns -1 at end of stream, which ends the loop.
            while ((read = in.read(buffer)) > 0) {
                md5.update(buffer, 0, read);
            }
            IoUtil.closeQuietly(in);
            // Signum 1 makes the digest unsigned and %032x pads leading zeros, so a digest
            // starting with byte 0x0a prints as "0a…" not "a…".
            return String.format("%032x", new BigInteger(1, md5.digest()));
        } catch (Exception e) {
            return null;
        } finally {
            // Runs on every exit, including the early null return for a missing manifest.
            IoUtil.closeQuietly(apk);
        }
    }
}

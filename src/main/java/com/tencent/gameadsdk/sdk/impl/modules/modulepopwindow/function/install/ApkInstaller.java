package com.tencent.gameadsdk.sdk.impl.modules.modulepopwindow.function.install;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.ActivityCompat;

import com.tencent.gameadsdk.sdk.impl.base.log.GameAdLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.List;

/**
 * Static helpers that copy an apk bundled in assets into app-private storage, start the system
 * installer for it and look up installed packages.
 */
public class ApkInstaller {

    /**
     * copy the specific apk file to the app's private files path
     *
     * @param context context
     * @return the copy, or null when it could not be made
     */
    private static File copyAssetToStorage(Context context, String source) {
        // The copy keeps the asset's name and goes directly under getFilesDir(). Opening the
        // output stream truncates any earlier file of that name.
        File outFile = new File(context.getFilesDir(), source);
        InputStream in = null;
        FileOutputStream out = null;
        try {
            in = context.getAssets().open(source);
            out = new FileOutputStream(outFile);
            outFile.createNewFile();
            byte[] buffer = new byte[1024];
            int read;
            // Copies in 1024-byte chunks. read returns -1 at end of stream, and the loop stops on
            // any non-positive count.
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure while opening or copying yields null, which installApk treats as nothing
            // to install.
            return null;
        } finally {
            try {
                out.close();
            } catch (Exception eClose) {
                eClose.printStackTrace();
            }

            try {
                in.close();
            } catch (Exception eClose) {
                eClose.printStackTrace();
            }
        }
        return outFile;
    }

    /**
     * this method starts the system installer for the apk
     *
     * @param context     context,can be activity
     * @param apkFileName the specific apk file
     */
    public static void installApk(Activity context, String apkFileName) {
        // Without the storage permission nothing is copied or launched. The method returns
        // silently and does not request the permission.
        if (!checkStoragePermission(context)) {
            return;
        }

        //copy the apk to the app's private files
        File apkFile = copyAssetToStorage(context, apkFileName);
        if (apkFile == null) {
            return;
        }

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri apkUri = YYBInstallFileProvider.getUriForFile(context, context.getApplication().getPackageName() + ".installfileprovider", apkFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        }
        context.startActivity(intent);
    }

    /**
     * 检查文件读写权限。
     * @param context Activity context
     * @return 是否获取了读写权限
     */
    public static boolean checkStoragePermission(Activity context) {
        boolean hasPermission = true;
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            GameAdLog.info("获取文件读写权限Fail");
            hasPermission = false;
        } else {
            GameAdLog.info("获取文件读写权限Success");
        }
        return hasPermission;
    }

    /**
     * check the app is installed or not
     *
     * @param pkgName package name
     * @param context context
     */
    public static boolean isPackageInstalled(String pkgName, Context context) {
        boolean isInstalled = false;
        List<PackageInfo> info = context.getPackageManager().getInstalledPackages(0);
        for (int i = 0; i < info.size(); i++) {
            String name = info.get(i).packageName;
            // The match ignores case, so a name that differs only in case counts as installed. The
            // full package list is scanned until the first hit.
            if (name.equalsIgnoreCase(pkgName)) {
                isInstalled = true;
                break;
            }
        }
        return isInstalled;
    }
}

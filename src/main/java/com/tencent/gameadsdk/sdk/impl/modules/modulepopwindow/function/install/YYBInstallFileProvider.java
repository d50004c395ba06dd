package com.tencent.gameadsdk.sdk.impl.modules.modulepopwindow.function.install;

import android.support.v4.content.FileProvider;

/** Shares the copied installer with the system installer, under the ".installfileprovider" authority. */
public class YYBInstallFileProvider extends FileProvider {
}

/*
 * Holds one splash screen's settings parsed from a JSON object: page URL, size as percentages,
 * auto close and delay in seconds, and an install flag. All fields are set once by fromJson and
 * only read afterwards.
 */
package com.tencent.gameadsdk.sdk.impl.modules.modulepopwindow.bridge.entity;

import org.json.JSONObject;

/**
 * One splash as the ad server describes it. A non-zero install flag shows it even where the app
 * store is installed.
 */
public class SplashEntity {
    private String url;
    private int widthPercent;
    private int heightPercent;
    private int autoCloseSeconds;
    private int delaySeconds;
    private int installFlag;

    public static SplashEntity fromJson(JSONObject data) {
        SplashEntity entity = new SplashEntity();
        entity.url = data.optString("url");
        // As for the pop-up, a missing or non-numeric size defaults to 100 percent. Timings and
        // the install flag default to 0 and the URL to "".
        entity.widthPercent = data.optInt("width_percent", 100);
        entity.heightPercent = data.optInt("height_percent", 100);
        entity.autoCloseSeconds = data.optInt("auto_close_seconds");
        entity.delaySeconds = data.optInt("delay_seconds");
        entity.installFlag = data.optInt("install_flag");
        return entity;
    }

    public String getUrl() {
        return url;
    }

    public int getWidthPercent() {
        return widthPercent;
    }

    public int getHeightPercent() {
        return heightPercent;
    }

    public int getAutoCloseSeconds() {
        return autoCloseSeconds;
    }

    public int getDelaySeconds() {
        return delaySeconds;
    }

    public int getInstallFlag() {
        return installFlag;
    }
}

/*
 * Holds one pop-up's settings parsed from a JSON object: page URL, size as percentages, timings in
 * seconds, display type, dismiss code and icon image URL. fromJson does not fail on missing keys;
 * absent or non-numeric values fall back to defaults. The dismiss code is the only field that can
 * change after parsing.
 */
package com.tencent.gameadsdk.sdk.impl.modules.modulepopwindow.bridge.entity;

import org.json.JSONObject;

/**
 * One pop-up as the ad server describes it. Display type 1 first shows the NPC icon, whose image
 * is at npcImageUrl; the dismiss code is -1 when the pop-up is opened from the icon.
 */
public class PopWindowEntity {
    private String url;
    private int widthPercent;
    private int heightPercent;
    private int autoCloseSeconds;
    private int delaySeconds;
    private int displayType;
    private int dismissCode;
    private String npcImageUrl;

    public static PopWindowEntity fromJson(JSONObject data) {
        PopWindowEntity entity = new PopWindowEntity();
        entity.url = data.optString("url");
        // A missing size means the full 100 percent, while missing numbers elsewhere become 0 and
        // missing strings "".
        entity.widthPercent = data.optInt("width_percent", 100);
        entity.heightPercent = data.optInt("height_percent", 100);
        // Numeric strings are accepted, e.g. "auto_close_seconds":"5" gives 5; a non-numeric value
        // falls back like a missing one.
        entity.autoCloseSeconds = data.optInt("auto_close_seconds");
        entity.delaySeconds = data.optInt("delay_seconds");
        entity.displayType = data.optInt("display_type");
        entity.dismissCode = data.optInt("dismiss_code");
        entity.npcImageUrl = data.optString("npc_image_url");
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

    public int getDisplayType() {
        return displayType;
    }

    public int getDismissCode() {
        return dismissCode;
    }

    /**
     * PopWindowEventReporter sends whatever value is stored here when it reports, not the parsed
     * one.
     */
    public void setDismissCode(int dismissCode) {
        this.dismissCode = dismissCode;
    }

    public String getNpcImageUrl() {
        return npcImageUrl;
    }
}

package com.tencent.gameadsdk.sdk;

/**
 * The game's login, handed to the SDK through TencentGameADAPI.setLoginInfo.
 */
public class TencentGameADLoginInfo {
    public enum LoginPlatform {
        QQ, WX, GUEST
    }

    /**
     * Both fields are public and mutable, and neither is checked for null.
     */
    public LoginPlatform loginPlatform;
    public String userId;

    public TencentGameADLoginInfo(LoginPlatform loginPlatform, String userId) {
        this.loginPlatform = loginPlatform;
        this.userId = userId;
    }
}

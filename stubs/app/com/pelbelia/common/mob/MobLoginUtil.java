// Plain stand-in for the WeChat sign-in (a sign-in service, not rebuilt here). It answers at once
// with the WeChat account that the settings wx.openid and wx.nickname give for this device.
package com.pelbelia.common.mob;

public class MobLoginUtil {

    public void execute(String type, MobCallback callback) {
        String openid = System.getProperty("wx.openid", "wx-device-openid");
        callback.onSuccess(new LoginData(type, openid, openid, System.getProperty("wx.nickname", "微信用户"), ""));
        callback.onFinish();
    }

    public void release() {
    }
}

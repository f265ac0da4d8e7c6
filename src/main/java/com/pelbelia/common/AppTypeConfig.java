/*
 * Reads and writes the user's identity, the merchant categories and a few login and mall values,
 * each as a single key in SpUtil's preferences, with each getter and writer pair sharing one key
 * string. The values last across restarts until they are overwritten.
 */
package com.pelbelia.common;

import com.pelbelia.common.utils.SpUtil;

/**
 * What the app keeps about the user's kind and the catalogue, in SpUtil.
 */
public class AppTypeConfig {

    //身份：1 商家 0 用户
    public static int getUserIdentity() {
        // An unset key reads as 0, so a user whose identity was never written counts as 0.
        return SpUtil.getInstance().getIntValue("user_identity");
    }

    public static void writeUserIdentity(int identity) {
        SpUtil.getInstance().setIntValue("user_identity", identity);
    }

    //联盟商家的经营类目（JSON 数组：imageurl、management_id、management_name）
    public static String getSerCats() {
        // Returns the empty string, not null, when nothing was written.
        return SpUtil.getInstance().getStringValue("ser_cats");
    }

    public static void writeSerCats(String serCats) {
        SpUtil.getInstance().setStringValue("ser_cats", serCats);
    }

    public static void writeShoppingMallType(String type) {
        SpUtil.getInstance().setStringValue("shopping_mall_type", type);
    }

    public static void writeUserPhone(String phone) {
        SpUtil.getInstance().setStringValue("user_phone", phone);
    }

    public static void writeTuanYouLogin(int login) {
        SpUtil.getInstance().setIntValue("tuan_you_login", login);
    }

    public static void writeMerchantInfo(String info) {
        SpUtil.getInstance().setStringValue("merchant_info", info);
    }
}

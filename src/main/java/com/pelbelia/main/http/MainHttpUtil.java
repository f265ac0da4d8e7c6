/*
 * Wraps each server endpoint in a static method that builds its parameter map and hands it, with
 * the endpoint name, to HttpClient.get, which passes the reply to the given callback. Only
 * getBaseInfo handles the reply itself: it stores the parsed user in CommonAppConfig before
 * handing it on, so later readers of the config see that user.
 */
package com.pelbelia.main.http;

import com.alibaba.fastjson.JSON;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.bean.UserBean;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.http.HttpCallback2;
import com.pelbelia.common.http.HttpClient;
import com.pelbelia.common.interfaces.CommonCallback;
import com.pelbelia.common.utils.ArrayMap;

import java.util.Map;

/**
 * The main module's calls to the server.
 */
public class MainHttpUtil {

    //福利中心（用户中心也用它）
    public static void getWelfareCenter(HttpCallback2 callback) {
        HttpClient.get("User.getWelfareCenter", null, callback);
    }

    //第三方登录
    public static void loginByThird(String openid, String newOpenid, String nicename, String avatar, String type,
                                    String installData, HttpCallback callback) {
        // Keys are the server's names, not the Java ones: newOpenid goes out as new_openid and
        // installData as install_data.
        Map<String, Object> params = new ArrayMap<>();
        params.put("openid", openid);
        params.put("new_openid", newOpenid);
        params.put("nicename", nicename);
        params.put("avatar", avatar);
        params.put("type", type);
        // Fixed here rather than passed in, so every login through this method reports the Android
        // client.
        params.put("source", "android");
        params.put("install_data", installData);
        HttpClient.get("Login.userLoginByThird", params, callback);
    }

    //用户的基本信息：保存后交给 callback
    public static void getBaseInfo(CommonCallback<UserBean> callback) {
        HttpClient.get("User.getBaseInfo", null, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // The callback runs only on code 0 with at least one info entry; for any other
                // reply it is not called at all, so callers can't rely on it to end a wait.
                if (code == 0 && info.length > 0) {
                    UserBean bean = JSON.parseObject(info[0], UserBean.class);
                    // Stored before the callback so code run from the callback already reads the
                    // new user from the config.
                    CommonAppConfig.getInstance().setUserBean(bean);
                    callback.callback(bean);
                }
            }
        });
    }

    //商城首页的头部
    public static void getShoppingMallTop(HttpCallback2 callback) {
        HttpClient.get("Shop.getShoppingMallTop", null, callback);
    }

    //商城首页的商品：第 p 页，type 类
    public static void getShoppingMallIndexGoods(int p, int type, HttpCallback callback) {
        Map<String, Object> params = new ArrayMap<>();
        params.put("p", p);
        params.put("type", type);
        HttpClient.get("Shop.getIndexGoods", params, callback);
    }

    //联盟商家认证
    public static void getUnionMerchantAuth(HttpCallback callback) {
        HttpClient.get("Union.getMerchantAuth", null, callback);
    }

    //主播中心
    public static void liveCenter(HttpCallback2 callback) {
        HttpClient.get("Live.liveCenter", null, callback);
    }
}

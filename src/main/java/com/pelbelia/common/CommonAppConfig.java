/*
 * Holds the server base address and keeps the login, the stored user and a server config for the
 * rest of the app. The uid and token live in SpUtil, so isLogin, HttpClient's request URLs and
 * logout all see the same values, while the config stays in memory on the single instance.
 * Creating that instance registers it on EventBus, so a posted LoginInvalidEvent clears the stored
 * login.
 */
package com.pelbelia.common;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.pelbelia.common.bean.ConfigBean;
import com.pelbelia.common.bean.UserBean;
import com.pelbelia.common.event.LoginInvalidEvent;
import com.pelbelia.common.http.HttpCallback2;
import com.pelbelia.common.http.HttpClient;
import com.pelbelia.common.interfaces.CommonCallback;
import com.pelbelia.common.utils.SpUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The server's address, the login (kept in SpUtil) and the app's config.
 */
public class CommonAppConfig {

    //服务器地址，由设置 pelbelia.host 指定（默认本机）
    public static final String HOST = System.getProperty("pelbelia.host", "http://localhost:8866");

    private static CommonAppConfig sInstance;
    private ConfigBean mConfig;

    private CommonAppConfig() {
        EventBus.getDefault().register(this);
    }

    /**
     * Created lazily on the first call, and that call is also what subscribes the instance to
     * EventBus, so logout events clear nothing until getInstance has run once.
     */
    public static CommonAppConfig getInstance() {
        if (sInstance == null) {
            sInstance = new CommonAppConfig();
        }
        return sInstance;
    }

    public String getUid() {
        return SpUtil.getInstance().getStringValue("uid");
    }

    public String getToken() {
        return SpUtil.getInstance().getStringValue("token");
    }

    public boolean isLogin() {
        // Both must be non-empty, and SpUtil answers "" for a missing key, so a fresh install
        // counts as logged out.
        return !TextUtils.isEmpty(getUid()) && !TextUtils.isEmpty(getToken());
    }

    /**
     * The login is kept in SpUtil ("uid", which the pages' sign is made from, and "token"), so it
     * lasts to the next start whatever save says.
     */
    public void setLoginInfo(String uid, String token, boolean save) {
        SpUtil.getInstance().setStringValue("uid", uid);
        SpUtil.getInstance().setStringValue("token", token);
    }

    //登录时 getBaseInfo 保存的用户信息（没有时为空的 UserBean）
    public UserBean getUserBean() {
        String json = SpUtil.getInstance().getStringValue("userInfo");
        // Each call parses a new object, so changes made to the returned bean are kept only if it
        // is passed back to setUserBean.
        return TextUtils.isEmpty(json) ? new UserBean() : JSON.parseObject(json, UserBean.class);
    }

    public void setUserBean(UserBean bean) {
        SpUtil.getInstance().setStringValue("userInfo", JSON.toJSONString(bean));
    }

    /**
     * Asks the server once; later calls get the kept config.
     */
    public void getConfig(CommonCallback<ConfigBean> callback) {
        if (mConfig != null) {
            callback.callback(mConfig);
            return;
        }
        HttpClient.get("Home.getConfig", null, new HttpCallback2() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                // Only a code of 0 fills the cache. Any other code hands the callback whatever is
                // cached, which is null until some call has succeeded, and a failure of either
                // kind means the next getConfig asks the server again.
                if (code == 0) {
                    mConfig = JSON.parseObject(info, ConfigBean.class);
                }
                callback.callback(mConfig);
            }

            @Override
            public void onError() {
                callback.callback(null);
            }
        });
    }

    //登录失效：结束登录
    @Subscribe
    public void onLoginInvalidEvent(LoginInvalidEvent e) {
        SpUtil.getInstance().removeValue("uid");
        SpUtil.getInstance().removeValue("token");
        SpUtil.getInstance().removeValue("userInfo");
    }
}

package com.pelbelia.common.bean;

/**
 * The app's config from the server.
 */
public class ConfigBean {
    public String apk_ver;//最新版本号
    public String login_type;//可用的第三方登录，如 "wx"
}

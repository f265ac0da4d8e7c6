/*
 * The logged-in user's id, nickname and avatar, stored as JSON by CommonAppConfig.
 */
package com.pelbelia.common.bean;

public class UserBean {
    public String id;
    public String user_nicename;
    public String avatar;

    public String getUserNiceName() {
        return user_nicename;
    }

    public String getAvatar() {
        return avatar;
    }
}

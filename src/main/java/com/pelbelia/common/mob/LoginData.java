/*
 * Holds an account from a third-party login: the login type, two open IDs, the nickname and the
 * avatar. All are fixed in the constructor and read back through getters, and values are stored as
 * given, including null.
 */
package com.pelbelia.common.mob;

//第三方登录得到的账号
public class LoginData {
    private final String mType;
    private final String mOpenID;
    private final String mNewOpenID;
    private final String mNickName;
    private final String mAvatar;

    public LoginData(String type, String openID, String newOpenID, String nickName, String avatar) {
        mType = type;
        mOpenID = openID;
        mNewOpenID = newOpenID;
        mNickName = nickName;
        mAvatar = avatar;
    }

    public String getType() {
        return mType;
    }

    public String getOpenID() {
        return mOpenID;
    }

    public String getNewOpenID() {
        return mNewOpenID;
    }

    public String getNickName() {
        return mNickName;
    }

    public String getAvatar() {
        return mAvatar;
    }
}

/*
 * Offers third-party login through MobLoginUtil or a switch to phone login, then completes the
 * session with the app server. main() registers for events and loads the app config; only a
 * non-null config creates mLoginUtil, so login taps are ignored until then. A successful
 * third-party auth passes LoginData to loginByThird, which gets install data and sends everything
 * to the server; onLoginSuccess then either stores the session and fetches base user info before
 * finishing, or opens BindPhoneActivity when no mobile number is returned. Leaving by back press
 * clears the session unless the phone path was chosen.
 */
package com.pelbelia.main.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.umeng.analytics.MobclickAgent;
import com.pelbelia.common.AppTypeConfig;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.bean.ConfigBean;
import com.pelbelia.common.bean.UserBean;
import com.pelbelia.common.event.LoginInvalidEvent;
import com.pelbelia.common.event.LoginSuccessEvent;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.interfaces.CommonCallback;
import com.pelbelia.common.mob.LoginData;
import com.pelbelia.common.mob.MobCallback;
import com.pelbelia.common.mob.MobLoginUtil;
import com.pelbelia.common.utils.DialogUitl;
import com.pelbelia.common.utils.SpUtil;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.install.InstallUtil;
import com.pelbelia.jpush.utils.ImPushUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.http.MainHttpUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WxLoginActivity extends AbsActivity implements View.OnClickListener {
    private MobLoginUtil mLoginUtil;
    /**
     * Starts as "wx" for the auth call and is replaced by the type reported in LoginData, which
     * later labels the analytics sign-in.
     */
    private String mLoginType = "wx";
    /**
     * Set when the user picks phone login so that logout on back press keeps the session created
     * there.
     */
    private boolean isPhone = false;//是否手机登陆

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wx_login;
    }

    @Override
    protected void main() {
        EventBus.getDefault().register(this);
        CommonAppConfig.getInstance().getConfig(new CommonCallback<ConfigBean>() {
            @Override
            public void callback(ConfigBean bean) {
                // mLoginUtil is created only when a config arrives; a null config leaves login
                // disabled.
                if (bean != null) {
                    mLoginUtil = new MobLoginUtil();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (!canClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.ll_button) {  // 微信登录
            if (mLoginUtil == null) {//配置还没返回，还不能登录
                return;
            }
            isPhone = false;
            // The auth dialog is dismissed in the error, cancel and finish callbacks; a success
            // with data goes on to the server login.
            Dialog loading = DialogUitl.loginAuthDialog(mContext);
            loading.show();
            mLoginUtil.execute(mLoginType, new MobCallback() {
                @Override
                public void onSuccess(Object o) {
                    if (o != null) {
                        loginByThird((LoginData) o);
                    }
                }

                @Override
                public void onError() {
                    if (loading != null) {
                        loading.dismiss();
                    }
                }

                @Override
                public void onCancel() {
                    if (loading != null) {
                        loading.dismiss();
                    }
                }

                @Override
                public void onFinish() {
                    if (loading != null) {
                        loading.dismiss();
                    }
                }
            });

        } else if (id == R.id.img_close) {  // 返回点击
            onBackPressed();
        } else if (id == R.id.ll_phone) {//手机登录
            isPhone = true;
            startActivity(new Intent(mContext, LoginActivity.class));
        }
    }

    @Override
    public void onBackPressed() {
        // logout always calls finish, so the superclass back handling runs on a finishing
        // activity.
        logout();
        super.onBackPressed();
    }

    private void logout() {
        // Clears the session only if one exists and phone login was not chosen: it posts
        // LoginInvalidEvent, drops the stored login name and removes the push alias.
        if (CommonAppConfig.getInstance().isLogin() && !isPhone) {//登录后Activity销毁触发的登出，和发送登出广播
            EventBus.getDefault().post(new LoginInvalidEvent());
            SpUtil.getInstance().removeValue("login_user");
            ImPushUtil.getInstance().deleteAlias();
        }
        finish();
    }
    /**
     * 第三方登录成功后去(从服务器获取用户信息)
     */
    private void loginByThird(LoginData loginData) {
        mLoginType = loginData.getType();
        // The server login waits for install data, which is sent along with the third-party
        // profile fields.
        InstallUtil.getInstallData(this, new InstallUtil.Callback() {
            @Override
            public void onInstallData(String installData) {
                 MainHttpUtil.loginByThird(loginData.getOpenID(),loginData.getNewOpenID(), loginData.getNickName(), loginData.getAvatar(), loginData.getType(), installData, new HttpCallback() {
                     @Override
                     public void onSuccess(int code, String msg, String[] info) {
                         onLoginSuccess(code, msg, info);
                     }
                 });

            }
        });
    }
    /**
     * 登录结果
     */
    private void onLoginSuccess(int code, String msg, String[] info) {

        // Requires code 0 and at least one info entry; info[0] is parsed as the user JSON, and any
        // failure shows the server message.
        if (code == 0 && info.length > 0) {
            JSONObject obj = JSON.parseObject(info[0]);
            String uid = obj.getString("id");
            String token = obj.getString("token");
            String mobile = obj.getString("mobile");
            // A non-empty mobile completes login here: session info, stored login name and votes,
            // the bind dialog flag cleared, the push alias set to the uid, the phone saved and the
            // analytics sign-in made, then base user info is fetched.
            if (!TextUtils.isEmpty(mobile)) {
                CommonAppConfig.getInstance().setLoginInfo(uid, token, true);
                SpUtil.getInstance().setStringValue("login_user", obj.getString("user_login"));
                SpUtil.getInstance().setStringValue("votes", obj.getString("votes"));
                SpUtil.getInstance().setBooleanValue("show_bindWX_dialog",false);
                ImPushUtil.getInstance().setAlias(CommonAppConfig.getInstance().getUid());
                AppTypeConfig.writeUserPhone(mobile);
                MobclickAgent.onProfileSignIn(mLoginType, uid);
                getBaseUserInfo();
            } else {
                // 如果没有绑定手机号就进行绑定手机号
                Intent intent = new Intent(mContext, BindPhoneActivity.class);
                intent.putExtra("invitation_code", obj.getString("invitation_code"));
                intent.putExtra("uid", uid);
                intent.putExtra("token", token);
                intent.putExtra("userLogin", obj.getString("user_login"));
                intent.putExtra("votes", obj.getString("votes"));
                intent.putExtra("isNew", obj.getString("is_new"));
                startActivity(intent);
            }
        }else{
            ToastUtil.show(msg);
        }
    }
    /**
     * 获取用户基本信息
     */
    private void getBaseUserInfo() {
        MainHttpUtil.getBaseInfo(new CommonCallback<UserBean>() {
            @Override
            public void callback(UserBean bean) {
                // The screen finishes once the base info request calls back, whatever bean it
                // returns.
                finish();
            }
        });
    }
    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // mLoginUtil may still be null if the config never arrived.
        if (mLoginUtil != null) {
            mLoginUtil.release();
        }
        super.onDestroy();
    }

    public static void forward(Context context) {
        Intent intent = new Intent(context, WxLoginActivity.class);
        context.startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginSuccessEvent(LoginSuccessEvent e) {
        finish();
    }


}

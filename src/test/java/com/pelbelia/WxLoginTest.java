/*
 * Robolectric tests of WxLoginActivity. signInWith puts an openid in the wx.openid system
 * property, builds the activity and taps the sign-in button; the tests then check what the
 * StubServer's answer leaves behind. A known openid with a phone ends logged in, with the user
 * saved to SpUtil and the push alias set. A new openid creates a stub user and goes on to phone
 * binding without logging in. Other tests cover an error answer, a tap without config or server,
 * and the phone-login, close and LoginSuccessEvent paths.
 */
package com.pelbelia;

import android.content.Intent;

import com.google.gson.JsonElement;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.event.LoginSuccessEvent;
import com.pelbelia.common.utils.SpUtil;
import com.pelbelia.jpush.utils.ImPushUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.activity.BindPhoneActivity;
import com.pelbelia.main.activity.LoginActivity;
import com.pelbelia.main.activity.WxLoginActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import stub.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class WxLoginTest extends AppTest {

    private WxLoginActivity activity;

    @After
    public void forgetTheAccount() {
        // Cleared after each test so one test's openid does not carry into the next.
        System.clearProperty("wx.openid");
    }

    private void signInWith(String openid) {
        // Set before the activity is built and its button tapped.
        System.setProperty("wx.openid", openid);
        activity = Robolectric.setupActivity(WxLoginActivity.class);
        settle();
        tap(activity.findViewById(R.id.ll_button));
    }

    @Test
    public void aKnownAccountWithAMobileEndsLoggedIn() {
        signInWith("wx-1");
        assertTrue(CommonAppConfig.getInstance().isLogin());
        assertEquals("1", SpUtil.getInstance().getStringValue("uid"));
        assertEquals("wx_1", SpUtil.getInstance().getStringValue("login_user"));
        assertEquals("7", SpUtil.getInstance().getStringValue("votes"));
        assertEquals("13900000001", SpUtil.getInstance().getStringValue("user_phone"));
        assertEquals("1", ImPushUtil.getInstance().getAlias());
        assertEquals("用户1", CommonAppConfig.getInstance().getUserBean().getUserNiceName());
        // The saved token equals the one in the stub's record for user 1.
        String token = StubServer.users().get(0).getAsJsonObject().get("token").getAsString();
        assertEquals(token, CommonAppConfig.getInstance().getToken());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aNewAccountGoesOnToBindAPhone() {
        signInWith("wx-new");
        Intent bind = next();
        assertEquals(BindPhoneActivity.class.getName(), bind.getComponent().getClassName());
        // The new account is appended as the last entry of the stub's user list and gets uid 100;
        // its login name is wx_ followed by that uid.
        JsonElement created = StubServer.users().get(StubServer.users().size() - 1);
        assertEquals("wx-new", created.getAsJsonObject().get("openid").getAsString());
        assertEquals("100", bind.getStringExtra("uid"));
        assertEquals(created.getAsJsonObject().get("token").getAsString(), bind.getStringExtra("token"));
        assertEquals("wx_100", bind.getStringExtra("userLogin"));
        assertEquals("0", bind.getStringExtra("votes"));
        assertEquals("1", bind.getStringExtra("isNew"));
        assertEquals("", bind.getStringExtra("invitation_code"));
        // Login waits for the phone to be bound.
        assertFalse(CommonAppConfig.getInstance().isLogin());
    }

    @Test
    public void anErrorAnswerIsShown() {
        // A stale token stored beforehand makes the sign-in get an error answer, shown as a toast
        // while the screen stays open.
        CommonAppConfig.getInstance().setLoginInfo("1", "stale", true);
        signInWith("wx-1");
        assertEquals("登录过期", toast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aTapWithoutTheConfigDoesNothing() throws Exception {
        // as on a fresh start: no config kept, and the server can't be reached
        Field config = CommonAppConfig.class.getDeclaredField("mConfig");
        // Reflection empties the singleton's private mConfig field, and stopping the stub keeps
        // the config from loading again before the tap.
        config.setAccessible(true);
        config.set(CommonAppConfig.getInstance(), null);
        StubServer.stop();
        signInWith("wx-1");
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(CommonAppConfig.getInstance().isLogin());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void phoneLoginCloseAndLoginSuccess() {
        activity = Robolectric.setupActivity(WxLoginActivity.class);
        settle();
        tap(activity.findViewById(R.id.ll_phone));
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
        // The activity finishes when LoginSuccessEvent is posted through EventBus, with no
        // settle() in between.
        EventBus.getDefault().post(new LoginSuccessEvent());
        assertTrue(activity.isFinishing());

        login("1");
        activity = Robolectric.setupActivity(WxLoginActivity.class);
        // Close logs out the user signed in just above, then finishes.
        tap(activity.findViewById(R.id.img_close));
        assertFalse(CommonAppConfig.getInstance().isLogin());
        assertTrue(activity.isFinishing());
    }
}

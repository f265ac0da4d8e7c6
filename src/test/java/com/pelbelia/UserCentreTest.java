/*
 * Robolectric tests of MainActivity's 我的 tab against the StubServer's users. Each test logs a user
 * in, stores an identity, builds the activity and taps the tab through open, then reads the views
 * or the intent a tap starts. Identity 0 shows the user view and 1 the merchant view. The tests
 * check the loaded figures, the greeting by hour, logout on a rejected token, and where each entry
 * leads for users 1 to 5. tapFor and gridFor pair a click with next(), which yields null when the
 * click starts nothing.
 */
package com.pelbelia;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.pelbelia.common.AppTypeConfig;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.HtmlConfig;
import com.pelbelia.common.activity.WebViewActivity;
import com.pelbelia.common.utils.RouteUtil;
import com.pelbelia.jpush.utils.ImPushUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.activity.CaptureActivity2;
import com.pelbelia.main.activity.EditProfileActivity;
import com.pelbelia.main.activity.InvitationActivity;
import com.pelbelia.main.activity.MainActivity;
import com.pelbelia.main.activity.MoreActivity;
import com.pelbelia.main.activity.MyOrderActivity;
import com.pelbelia.main.activity.MyRecommendActivity;
import com.pelbelia.main.activity.WalletDetailsActivity;
import com.pelbelia.main.activity.WxLoginActivity;
import com.pelbelia.main.activity.union.ActCollectionActivity;
import com.pelbelia.main.activity.union.CollectMoneyActivity;
import com.pelbelia.main.activity.union.MerchantAppointmentListActivity;
import com.pelbelia.main.activity.union.MerchantInfoActivity;
import com.pelbelia.main.activity.union.MerchantJoinActivity;
import com.pelbelia.main.identity.BusinessAgentActivity;
import com.pelbelia.main.identity.BusinessListActivity;
import com.pelbelia.main.live.AnchorCenterActivity;
import com.pelbelia.main.live.LiveUserCenterActivity;
import com.pelbelia.main.live.util.AnchorBean;
import com.pelbelia.main.relationship.MyIncomeActivity;
import com.pelbelia.main.utils.Encript;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UserCentreTest extends AppTest {

    /**
     * Expected sign parameter in the URLs built for uid 1: the MD5 digest of the string shown,
     * computed with the app's own Encript.
     */
    private static final String SIGN = Encript.md5("1YOUR_SIGN_SALT");
    /**
     * Granted at the end of open so that taps needing the camera or storage don't stop at a
     * permission request; the scan test denies CAMERA again afterwards to reach that request.
     */
    private static final String[] CAMERA_AND_STORAGE = {Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    /**
     * Captured when JUnit creates the instance for a test; greetsByTheHour replaces the default
     * zone, and restoreZone puts this one back after each test so later tests see the original
     * hours.
     */
    private final TimeZone zone = TimeZone.getDefault();
    /**
     * Kept so a test can drive the same activity through pause and resume instead of building a
     * new one.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    /** The 我的 tab, logged in as uid (none: logged out), in the merchant view when identity is 1. */
    private void open(String uid, int identity) {
        // A null uid skips login, for the logged-out case.
        if (uid != null) {
            login(uid);
        }
        // Written before the activity is built because the tab shows the view of the identity
        // stored when it loads; a later change shows only after a lifecycle pass, as in the first
        // test.
        AppTypeConfig.writeUserIdentity(identity);
        // setup() takes the activity through create, start and resume.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // Selects the 我的 tab; greetsByTheHour and aWrongTokenLogsOut tap it again to make it
        // reload.
        tap(activity.findViewById(R.id.btn_me));
        shadowOf(activity.getApplication()).grantPermissions(CAMERA_AND_STORAGE);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private Intent tapFor(int id) {
        tap(activity.findViewById(id));
        return next();
    }

    /**
     * The child at position stands in for the tapped cell, and the position doubles as the row id;
     * settle() lets the click's work finish before next() is read.
     */
    private Intent gridFor(int gridId, int position) {
        GridView grid = activity.findViewById(gridId);
        grid.performItemClick(grid.getChildAt(position), position, position);
        settle();
        return next();
    }

    /**
     * Compares the explicit component's class name; intents built from an action, such as the
     * user-home route, are checked by their action instead.
     */
    private static void assertOpens(Class<?> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void loadsTheUsersFiguresInTheViewOfTheStoredIdentity() {
        // User 1 in identity 0: amounts read with two decimals, with the 元 suffix in the user
        // panel and bare in the other pair of views.
        open("1", 0);
        assertEquals("用户1", text(R.id.tv_user_name));
        assertEquals("ID：1", text(R.id.tv_user_id));
        assertEquals("20.50 元", text(R.id.tv_user_wallet));
        assertEquals("10.00 元", text(R.id.tv_user_red_packet));
        assertEquals("20.50", text(R.id.tv_wallet));
        assertEquals("10.00", text(R.id.tv_redPacket));
        // The label and the greeting prefix carry user 1's identity name, 城市代理.
        assertEquals("城市代理", text(R.id.tv_identity));
        assertTrue(text(R.id.tv_content).startsWith("尊敬的城市代理用户，"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_up).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.view_user).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.view_merchant).getVisibility());

        // Switches the stored identity to the merchant view. The pause-to-resume pass on the same
        // activity makes the tab read it again, and settle() lets the reload finish before the
        // panels are checked.
        AppTypeConfig.writeUserIdentity(1);
        controller.pause().stop().restart().start().resume();
        settle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.view_merchant).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.img_scan).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.view_user).getVisibility());
    }

    @Test
    public void greetsByTheHour() {
        open("1", 0);
        // Each hour pairs with the greeting at the same index.
        int[] hours = {3, 8, 12, 16, 21};
        String[] greetings = {"凌晨请注意休息！", "上午好！", "中午好！", "下午好！", "晚上好！"};
        for (int i = 0; i < hours.length; i++) {
            // Picks the UTC offset, from -12 to +11 hours, that makes local time show the target
            // hour. With UTC at 10, hour 3 gives (3 - 10 + 36) % 24 - 12 = -7 and 10 - 7 = 3,
            // while hour 21 gives 47 % 24 - 12 = 11. Adding 36 keeps the dividend at 13 or more
            // for any hour pair, so % never yields a negative value.
            int offset = (hours[i] - ZonedDateTime.now(ZoneOffset.UTC).getHour() + 36) % 24 - 12;
            TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(offset)));
            // Tapping the tab again makes it rebuild the greeting from the new default zone.
            tap(activity.findViewById(R.id.btn_me));
            assertEquals("尊敬的城市代理用户，" + greetings[i], text(R.id.tv_content));
        }
    }

    @Test
    public void aWrongTokenLogsOut() {
        open("1", 1);
        // Set first so the test can see logout clear it.
        ImPushUtil.getInstance().setAlias("1");
        // Keeps uid 1 logged in, but with a token that differs from the one the stub holds, so the
        // reload on the next tab tap gets an error answer.
        CommonAppConfig.getInstance().setLoginInfo("1", "stale", true);
        tap(activity.findViewById(R.id.btn_me));
        // Logout clears the login, resets the stored identity to 0 although the test opened with
        // 1, and removes the push alias.
        assertFalse(CommonAppConfig.getInstance().isLogin());
        assertEquals(0, AppTypeConfig.getUserIdentity());
        assertNull(ImPushUtil.getInstance().getAlias());
    }

    @Test
    public void loggedOutAnyTapOpensTheWeChatLogin() {
        open(null, 0);
        // Each of the three entries goes to the login screen while no one is logged in.
        for (int id : new int[]{R.id.img_setting, R.id.rl_user_open, R.id.tv_look}) {
            assertOpens(WxLoginActivity.class, tapFor(id));
        }
    }

    @Test
    public void userViewTapsOpenTheirScreens() {
        open("1", 0);
        // Grid cells 0 to 6 in order. Cell 0 passes the same userType 2 as the order row below,
        // and cell 2 marks the appointments as non-merchant with the string "0".
        assertEquals(2, gridFor(R.id.gv_user, 0).getIntExtra("userType", 0));
        assertOpens(EditProfileActivity.class, gridFor(R.id.gv_user, 1));
        assertEquals("0", gridFor(R.id.gv_user, 2).getStringExtra("isMerchant"));
        assertOpens(ActCollectionActivity.class, gridFor(R.id.gv_user, 3));
        assertOpens(MyRecommendActivity.class, gridFor(R.id.gv_user, 4));
        // The chat URL carries the uid, the nickname percent-encoded as UTF-8, the sign for uid 1
        // and an avatar parameter.
        assertEquals("http://im.chat.example/?uid=1&name=%E7%94%A8%E6%88%B71&sign=" + SIGN + "&avatar=",
                gridFor(R.id.gv_user, 5).getStringExtra("url"));
        assertOpens(InvitationActivity.class, gridFor(R.id.gv_user, 6));

        // The rows below repeat the grid's destinations, so both routes to each screen are
        // checked.
        assertEquals(2, tapFor(R.id.rk_user_order).getIntExtra("userType", 0));
        assertOpens(EditProfileActivity.class, tapFor(R.id.rl_user_data));
        Intent appointments = tapFor(R.id.rl_user_appointment);
        assertOpens(MerchantAppointmentListActivity.class, appointments);
        assertEquals("0", appointments.getStringExtra("isMerchant"));
        assertOpens(ActCollectionActivity.class, tapFor(R.id.rl_user_collection));
        assertOpens(MyRecommendActivity.class, tapFor(R.id.rl_user_fans));
        assertOpens(InvitationActivity.class, tapFor(R.id.rl_invi));
        // The balance row starts an intent with no Points extra, while the red-packet row opens
        // WalletDetailsActivity with Points set to 1.
        assertFalse(tapFor(R.id.rl_user_wallet).hasExtra("Points"));
        Intent redPackets = tapFor(R.id.rl_user_red_packet);
        assertOpens(WalletDetailsActivity.class, redPackets);
        assertEquals(1, redPackets.getIntExtra("Points", 0));
        Intent home = tapFor(R.id.ll_user_center);
        // The user home is reached by a route action rather than a class, so the action and the
        // toUid extra are checked.
        assertEquals(RouteUtil.PATH_USER_HOME, home.getAction());
        assertEquals("1", home.getStringExtra("toUid"));
        // The uid and sign are appended to MERCHANT_UP_ENTERPRISE with &.
        assertEquals(HtmlConfig.MERCHANT_UP_ENTERPRISE + "&uid=1&sign=" + SIGN, tapFor(R.id.tv_up).getStringExtra("url"));
        // an approved shop is not opened again
        assertNull(tapFor(R.id.rl_user_open));
    }

    @Test
    public void merchantViewTapsOpenTheirScreens() {
        open("1", 1);
        // Merchant view of user 1. Cell 0 passes the anchor record with room id r1, cell 1
        // merchant id 51, cell 2 the orders in merchant role (userType 1), and cell 3 the
        // collection code with the shop logo.
        Intent anchor = gridFor(R.id.gv_merchant, 0);
        assertOpens(AnchorCenterActivity.class, anchor);
        assertEquals("r1", ((AnchorBean) anchor.getSerializableExtra("info")).room_id);
        assertEquals("51", gridFor(R.id.gv_merchant, 1).getStringExtra("merchantId"));
        Intent orders = gridFor(R.id.gv_merchant, 2);
        assertOpens(MyOrderActivity.class, orders);
        assertEquals(1, orders.getIntExtra("userType", 0));
        Intent code = gridFor(R.id.gv_merchant, 3);
        assertOpens(CollectMoneyActivity.class, code);
        assertEquals("logo51", code.getStringExtra("ShopImg"));
        // The finance screen is reached by an action and gets the same merchant id 51.
        Intent finance = tapFor(R.id.tv_myWallet);
        assertEquals("com.wanhuhou.bvideo.activity.merchantFinance", finance.getAction());
        assertEquals("51", finance.getStringExtra("merchantId"));

        // Same Points rule as the user rows: none for the wallet, 1 for red packets.
        assertFalse(tapFor(R.id.ll_wallet).hasExtra("Points"));
        assertEquals(1, tapFor(R.id.ll_redPacket).getIntExtra("Points", 0));
        assertOpens(MyIncomeActivity.class, tapFor(R.id.ll_profit));
        assertEquals("1", tapFor(R.id.ll_user_info).getStringExtra("toUid"));
        // In the merchant view the upgrade URL points at the equity page on HOST rather than at
        // MERCHANT_UP_ENTERPRISE.
        assertEquals(CommonAppConfig.HOST + "/index.php?g=Appapi&m=O2o&a=equity&isApp=1&uid=1&sign=" + SIGN,
                tapFor(R.id.tv_up).getStringExtra("url"));
    }

    @Test
    public void liveShopByTheAnchorState() {
        // User 2's live cell opens LiveUserCenterActivity; user 5's starts nothing and shows a
        // toast about the unknown anchor state.
        open("2", 1);
        assertOpens(LiveUserCenterActivity.class, gridFor(R.id.gv_merchant, 0));
        // Calling open again builds a fresh MainActivity, and activity and controller now refer to
        // it.
        open("5", 1);
        assertNull(gridFor(R.id.gv_merchant, 0));
        assertEquals("主播状态未知", toast());
    }

    @Test
    public void preferredShopByTheMerchantAuth() {
        open("2", 1);   // no shop, in review: the permissions, then joining
        assertOpens(MerchantJoinActivity.class, gridFor(R.id.gv_merchant, 1));
        open("3", 1);   // no shop: the equity page
        assertTrue(gridFor(R.id.gv_merchant, 1).getStringExtra("url").contains("a=equity"));
        open("4", 1);   // refused: apply again
        assertNull(gridFor(R.id.gv_merchant, 1));
        // For a refused user the cell shows a dialog instead of starting a screen, and the
        // dialog's positive button leads to the join screen.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("申请被驳回", shadowOf(dialog).getMessage());
        assertEquals("重新申请", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        tap(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        assertOpens(MerchantJoinActivity.class, next());
    }

    @Test
    public void scanSettingsShopEntryAndTheViewSwitch() {
        open("1", 1);
        // Denied after open's grant, so the scan tap must ask first.
        shadowOf(activity.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        // asked, then granted: the scan opens
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, tapFor(R.id.img_scan).getAction());
        // Robolectric records requestPermissions as a started intent with
        // ACTION_REQUEST_PERMISSIONS and keeps the request so the test can answer it.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0]);
        // new int[3] holds three zeros and PackageManager.PERMISSION_GRANTED is 0, so the answer
        // grants every permission in the request; the scan screen then starts with merchant id 51.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[3]);
        Intent scan = next();
        assertOpens(CaptureActivity2.class, scan);
        assertEquals("51", scan.getStringExtra("merchantId"));
        assertOpens(MoreActivity.class, tapFor(R.id.img_setting));
        assertOpens(BusinessAgentActivity.class, tapFor(R.id.tv_look));

        // The two labels switch the stored identity and the visible panel at once, with no
        // lifecycle pass.
        tap(activity.findViewById(R.id.tv_userCenter));
        assertEquals(0, AppTypeConfig.getUserIdentity());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.view_user).getVisibility());
        tap(activity.findViewById(R.id.tv_merchantCenter));
        assertEquals(1, AppTypeConfig.getUserIdentity());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.view_merchant).getVisibility());

        // User 2 in the user view: tv_look lists businesses with Type 1 and the upgrade entry is
        // hidden. For user 3, tv_look opens nothing.
        open("2", 0);
        Intent shops = tapFor(R.id.tv_look);
        assertOpens(BusinessListActivity.class, shops);
        assertEquals(1, shops.getIntExtra("Type", -1));
        assertEquals(View.GONE, activity.findViewById(R.id.tv_up).getVisibility());
        open("3", 0);
        assertNull(tapFor(R.id.tv_look));
    }
}

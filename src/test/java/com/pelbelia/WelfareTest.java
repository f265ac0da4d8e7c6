/*
 * Robolectric tests of WelfareCenterActivity against the StubServer. open logs a user in, builds
 * the activity and waits for the load; the tests then read the figures, the identity badge and the
 * banner, or the intent each tap starts. setFigure edits the first stub user's record in place so
 * that a later reload shows the new value. tapsOpenTheirScreens uses it to check the reload after
 * an activity result and after a ShareOilCardEvent. Other tests cover logged-out and failed loads,
 * and users 2 and 3 for the badge and oil card rows.
 */
package com.pelbelia;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.activity.WebViewActivity;
import com.pelbelia.main.R;
import com.pelbelia.main.activity.InvitationActivity;
import com.pelbelia.main.activity.LoginActivity;
import com.pelbelia.main.activity.MyRecommendActivity;
import com.pelbelia.main.activity.WalletDetailsActivity;
import com.pelbelia.main.activity.WelfareCenterActivity;
import com.pelbelia.main.activity.union.ActListActivity;
import com.pelbelia.main.activity.union.UnionMerchantActivity;
import com.pelbelia.main.identity.BusinessAgentActivity;
import com.pelbelia.main.identity.BusinessListActivity;
import com.pelbelia.main.live.LiveMainActivity;
import com.pelbelia.main.oil.GasStationActivity;
import com.pelbelia.main.oil.MyOilCardActivity;
import com.pelbelia.main.oil.ShareOilCardEvent;
import com.pelbelia.main.shop.PointsMallActivity;
import com.pelbelia.main.utils.Encript;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowChoreographer;

import stub.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WelfareTest extends AppTest {

    private WelfareCenterActivity activity;

    /** The oil button's two animations start each other without end: frames wait for the clock. */
    @Before
    public void pauseFrames() {
        // Runs before each test, and so before open builds the activity.
        ShadowChoreographer.setPaused(true);
    }

    private void open(String uid) {
        // A null uid leaves the user logged out, the case anotherCodeToastsAndFinishes starts
        // with.
        if (uid != null) {
            login(uid);
        }
        activity = Robolectric.setupActivity(WelfareCenterActivity.class);
        // Waits for the figures to load before any view is read.
        settle();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private int visibility(int id) {
        return activity.findViewById(id).getVisibility();
    }

    private int badge() {
        // The resource id the badge drawable was created from, read through Robolectric's shadow,
        // so tests compare mipmap ids rather than bitmaps.
        return shadowOf(((ImageView) activity.findViewById(R.id.img_identity)).getDrawable()).getCreatedFromResId();
    }

    private Intent tapFor(int id) {
        tap(activity.findViewById(id));
        return next();
    }

    private static void assertOpens(Class<? extends Activity> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    private static void setFigure(String key, String value) {
        // Changes the first user in the stub's list in place; the tests that call it have opened
        // the screen as user 1, and the change shows only at the next load.
        StubServer.users().get(0).getAsJsonObject().addProperty(key, value);
    }

    @Test
    public void loadsTheUsersFiguresBadgeAndBanner() {
        open("1");
        assertEquals("用户1", text(R.id.tv_name));
        assertEquals("ID：1", text(R.id.tv_id));
        assertEquals("城市代理", text(R.id.tv_identity));
        assertEquals(R.mipmap.ic_identity_1, badge());
        assertEquals(activity.getResources().getColor(R.color.color_identity_1), ((TextView) activity.findViewById(R.id.tv_identity)).getCurrentTextColor());
        assertEquals("10.00", text(R.id.tv_jifen));
        assertEquals("20.50", text(R.id.tv_money));
        assertEquals("2", text(R.id.tv_oil));
        assertEquals(View.VISIBLE, visibility(R.id.ll_oil_card));
        assertEquals(View.VISIBLE, visibility(R.id.banner));
        // The banner's first child holds the pages. Tapping the first page opens its URL; tapping
        // the second starts nothing.
        ViewGroup pager = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.banner)).getChildAt(0);
        assertEquals(2, pager.getChildCount());
        tap(pager.getChildAt(0));
        assertEquals("https://w.example/1", next().getStringExtra("url"));
        tap(pager.getChildAt(1));
        assertNull(next());
    }

    @Test
    public void badgeAndOilCardsByTheUser() {
        open("2");      // a shop (10): its badge, the text keeps its colour; no oil cards
        assertEquals(R.mipmap.ic_identity_5, badge());
        assertEquals(View.VISIBLE, visibility(R.id.ll_identity));
        assertEquals(View.GONE, visibility(R.id.ll_oil_card));
        assertEquals(View.GONE, visibility(R.id.v_1));
        // For a shop, the identity row opens with Type 1. With no oil cards, the card row opens
        // nothing and shows a toast instead.
        assertEquals(1, tapFor(R.id.ll_identity).getIntExtra("Type", -1));
        assertNull(tapFor(R.id.ll_oil_card));
        assertEquals("您还没有加油优惠卡！", toast());
        open("3");      // an unknown type: no badge; one card, used
        assertEquals(View.GONE, visibility(R.id.ll_identity));
        assertEquals("0", text(R.id.tv_oil));
    }

    @Test
    public void anotherCodeToastsAndFinishesAndAFailedConnectionToasts() {
        // Without login the load gets an answer other than success, so the screen shows a toast
        // and finishes.
        open(null);
        assertEquals("登录过期", toast());
        assertTrue(activity.isFinishing());
        login("1");
        // Stopping the stub makes the next load fail to connect.
        StubServer.stop();
        activity = Robolectric.setupActivity(WelfareCenterActivity.class);
        settle();
        assertEquals("网络连接失败！请稍后再试", toast());
        // nothing loaded: the card pack, which reads what loads, is not there to tap
        assertEquals(View.GONE, visibility(R.id.ll_oil_card));
    }

    @Test
    public void tapsOpenTheirScreens() {
        open("1");
        // Same value as UserCentreTest's SIGN for uid 1.
        String sign = Encript.md5("1YOUR_SIGN_SALT");
        assertOpens(GasStationActivity.class, tapFor(R.id.img_oil));
        // The card pack receives the name, the id, the card count and the cards used, all as
        // strings.
        Intent cards = tapFor(R.id.ll_oil_card);
        assertOpens(MyOilCardActivity.class, cards);
        assertEquals("用户1", cards.getStringExtra("Name"));
        assertEquals("1", cards.getStringExtra("Id"));
        assertEquals("2", cards.getStringExtra("CardCount"));
        assertEquals("1", cards.getStringExtra("CardUse"));
        assertEquals(1, tapFor(R.id.ll_jifen).getIntExtra("Points", 0));
        assertEquals(CommonAppConfig.HOST + "/index.php?g=Appapi&m=PreferredShop&a=goods&uid=1&sign=" + sign,
                tapFor(R.id.img_hot).getStringExtra("url"));
        assertOpens(LiveMainActivity.class, tapFor(R.id.img_live));
        assertOpens(UnionMerchantActivity.class, tapFor(R.id.img_union));
        assertOpens(MyRecommendActivity.class, tapFor(R.id.rl_my_fans));
        Intent college = tapFor(R.id.rl_college);
        assertOpens(WebViewActivity.class, college);
        assertEquals(CommonAppConfig.HOST + "/index.php?g=Appapi&m=Live&a=operationalGuide", college.getStringExtra("url"));
        assertOpens(InvitationActivity.class, tapFor(R.id.rl_inv));
        assertOpens(PointsMallActivity.class, tapFor(R.id.img_fuli));
        assertOpens(ActListActivity.class, tapFor(R.id.rl_act));
        assertOpens(BusinessAgentActivity.class, tapFor(R.id.ll_identity));

        // the balance is opened for a result and reloaded on return; a shared oil card reloads too
        Intent balance = tapFor(R.id.ll_money);
        assertOpens(WalletDetailsActivity.class, balance);
        // Set before the result arrives so that the reload it triggers reads 5.00.
        setFigure("account_money", "5.00");
        shadowOf(activity).receiveResult(balance, Activity.RESULT_OK, null);
        settle();
        assertEquals("5.00", text(R.id.tv_money));
        setFigure("oilcard", "3");
        // The posted event alone makes the screen load again; settle() waits for that load.
        EventBus.getDefault().post(new ShareOilCardEvent());
        settle();
        assertEquals("0", text(R.id.tv_oil));
    }

    @Test
    public void oilLoggedOutOpensTheLogin() {
        login("1");
        activity = Robolectric.setupActivity(WelfareCenterActivity.class);
        settle();
        // Clears login after the screen has loaded, so the login check on img_oil happens at tap
        // time and opens LoginActivity.
        CommonAppConfig.getInstance().setLoginInfo("", "", true);
        assertOpens(LoginActivity.class, tapFor(R.id.img_oil));
    }
}

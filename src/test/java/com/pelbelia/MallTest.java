/*
 * Drives the mall tab of MainActivity against the data in test-data.json served by StubServer: the
 * header blocks, the paged goods list, the type tabs in the header and in the floating bar, and
 * where each tap leads. Rows are read through the refresh view's RecyclerView, and navigation is
 * checked through the next started intent instead of opening screens.
 */
package com.pelbelia;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.pelbelia.common.HtmlConfig;
import com.pelbelia.common.activity.WebViewActivity;
import com.pelbelia.common.custom.CommonRefreshView;
import com.pelbelia.main.R;
import com.pelbelia.main.activity.MainActivity;
import com.pelbelia.main.activity.union.ActListActivity;
import com.pelbelia.main.live.GoodsInfoActivity;
import com.pelbelia.main.live.LiveMainActivity;
import com.pelbelia.main.shop.PointsMallActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Locale;

import stub.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class MallTest extends AppTest {

    private MainActivity activity;
    private RecyclerView list;

    @Before
    public void openMall() {
        activity = Robolectric.setupActivity(MainActivity.class);
        // Lets the header and first goods page requests answer before the list is read.
        settle();
        // Position 0 is the header, goods start at 1.
        list = ((CommonRefreshView) activity.findViewById(R.id.refreshView)).getRecyclerView();
    }

    private View row(int position) {
        list.scrollToPosition(position);
        settle();
        // Rows off screen have no view holder, so the row is scrolled into view and laid out
        // first.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private View header() {
        return row(0);
    }

    private String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private String goodsName(int position) {
        return text(row(position), R.id.tv_goods_name);
    }

    private String url(Intent intent) {
        // Fails unless the intent opens the web view, then returns its url extra.
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        return intent.getStringExtra("url");
    }

    @Test
    public void loadsHeaderAndFirstGoodsPageOfType0() {
        View header = header();
        assertEquals(View.VISIBLE, header.findViewById(R.id.mall_banner).getVisibility());
        assertEquals(2, ((GridView) header.findViewById(R.id.gv_other)).getAdapter().getCount());
        assertEquals("家居", text(((GridView) header.findViewById(R.id.gv_type)).getChildAt(1), R.id.tv_name));
        assertEquals("3红包", text(header, R.id.tv_fl_1));
        assertEquals("¥25.50", text(header, R.id.tv_fl_2));
        assertEquals("¥128", text(header, R.id.tv_dp_2));
        assertEquals("¥9.90", text(header, R.id.tv_th_1));
        assertEquals("直播乙", text(header, R.id.tv_live_2));
        // Five type tabs in the header strip.
        assertEquals(5, ((LinearLayout) header.findViewById(R.id.ll_type)).getChildCount());
        // The header plus the three goods of type 0's first page make 4 items.
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals("商品1", goodsName(1));
        assertEquals("商品3", goodsName(3));
    }

    @Test
    public void promoBlocksWithOneEntryBindInACommaLocale() throws Exception {
        // Drops the second entry of each promotion block, writes the data to a temp file and
        // restarts StubServer on it, so each block has one entry.
        JsonObject data = new Gson().fromJson(new String(Files.readAllBytes(Paths.get("src/test/resources/test-data.json")), StandardCharsets.UTF_8), JsonObject.class);
        for (String block : new String[]{"product_welfare_list", "shop_middle_list", "product_middle_list", "room_scene_list"}) {
            data.getAsJsonObject("mall_top").getAsJsonArray(block).remove(1);
        }
        File oneEach = File.createTempFile("one-each", ".json");
        oneEach.deleteOnExit();
        Files.write(oneEach.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
        StubServer.start(oneEach.getPath());
        // German formats decimals with a comma; expecting ¥9.90 checks that price text ignores the
        // default locale.
        Locale.setDefault(Locale.GERMANY);
        // Opened again by hand since @Before already loaded the full data.
        openMall();
        View header = header();
        assertEquals("3红包", text(header, R.id.tv_fl_1));
        // With one entry the second slot stays empty instead of failing.
        assertEquals("", text(header, R.id.tv_fl_2));
        assertEquals("¥59", text(header, R.id.tv_dp_1));
        assertEquals("¥9.90", text(header, R.id.tv_th_1));
        assertEquals("直播甲", text(header, R.id.tv_live_1));
    }

    @Test
    public void typeTabsReloadGoodsAndKeepBothRowsInStep() {
        // The tab strip exists twice, in the list header and in the floating bar under hsv; a tap
        // in either must update both.
        LinearLayout headerRow = header().findViewById(R.id.ll_type);
        LinearLayout floatingRow = activity.findViewById(R.id.hsv).findViewById(R.id.ll_type);
        tap(headerRow.getChildAt(1));
        // Type 1 has one goods item, so the header plus one.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("商品6", goodsName(1));
        assertTrue(floatingRow.getChildAt(1).isSelected());
        assertTrue(!floatingRow.getChildAt(0).isSelected());

        tap(floatingRow.getChildAt(2));
        headerRow = header().findViewById(R.id.ll_type);
        assertTrue(headerRow.getChildAt(2).isSelected());
        assertTrue(!headerRow.getChildAt(1).isSelected());
        // no goods of type 2: the placeholder row
        assertEquals(2, list.getAdapter().getItemCount());
        // The placeholder has no goods name view, which tells it apart from a goods row.
        assertNull(row(1).findViewById(R.id.tv_goods_name));
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPageAndShowsTheFloatingBar() {
        View hsv = activity.findViewById(R.id.hsv);
        // The floating bar starts hidden while the header strip is on screen.
        assertEquals(View.GONE, hsv.getVisibility());
        // 100 steps of 40 px scroll past the header to the end, loading the second page, so the
        // header plus goods from two pages give 6.
        for (int i = 0; i < 100; i++) {
            list.scrollBy(0, 40);
        }
        settle();
        assertEquals(6, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, hsv.getVisibility());
        for (int i = 0; i < 200; i++) {
            // Scrolling back twice as far returns to the top, where the bar hides again.
            list.scrollBy(0, -40);
        }
        assertEquals(View.GONE, hsv.getVisibility());
    }

    @Test
    public void tapsOpenTheirScreens() {
        // Row 2 holds the goods with id 2, which its tap passes to the details screen.
        tap(row(2));
        Intent goods = next();
        assertEquals(GoodsInfoActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals("2", goods.getStringExtra("productId"));

        tap(activity.findViewById(R.id.ll_search));
        assertEquals(HtmlConfig.SHOPPING_MALL_SEARCH, url(next()));
        tap(activity.findViewById(R.id.tv_mall_type));
        assertEquals(HtmlConfig.SHOPPING_MALL_TYPE, url(next()));

        GridView categories = header().findViewById(R.id.gv_type);
        categories.performItemClick(categories.getChildAt(1), 1, 1);
        // A category cell opens search with its category id appended, 12 for the second cell.
        assertEquals(HtmlConfig.SHOPPING_MALL_SEARCH + "&id=12", url(next()));

        // blocks and ids are parallel: tapping each header block must start the screen at the same
        // index.
        String[] blocks = {PointsMallActivity.class.getName(), LiveMainActivity.class.getName(), ActListActivity.class.getName()};
        int[] ids = {R.id.rl_fl, R.id.rl_live, R.id.rl_dp};
        for (int i = 0; i < ids.length; i++) {
            tap(header().findViewById(ids[i]));
            assertEquals(blocks[i], next().getComponent().getClassName());
        }
        // The th block alone opens a web page.
        tap(header().findViewById(R.id.rl_th));
        assertEquals(HtmlConfig.SHOPPING_QUN_GOODS, url(next()));
    }

    @Test
    public void customerGridOpensItsUrlOrToastsAndBannerOpensGoodsOrWeb() {
        GridView customers = header().findViewById(R.id.gv_other);
        // The first customer entry opens its url in the web view; the second starts nothing and
        // shows a toast instead.
        customers.performItemClick(customers.getChildAt(0), 0, 0);
        assertEquals("https://m.example/kf", url(next()));
        customers.performItemClick(customers.getChildAt(1), 1, 1);
        assertNull(next());
        assertEquals("即将开放", toast());

        // The banner's first child is its pager, whose pages are tapped directly.
        ViewGroup pager = (ViewGroup) ((ViewGroup) header().findViewById(R.id.mall_banner)).getChildAt(0);
        tap(pager.getChildAt(0));
        Intent details = next();
        // The first banner opens goods details through an intent action with productId 88; the
        // second opens its jump url in the web view.
        assertEquals("com.wanhuhou.bvideo.live.goods.details", details.getAction());
        assertEquals("88", details.getStringExtra("productId"));
        tap(pager.getChildAt(1));
        assertEquals("https://m.example/act", url(next()));
    }
}

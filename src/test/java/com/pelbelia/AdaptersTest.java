/*
 * Tests the union and live list adapters inside a plain Robolectric activity: each test parses
 * JSON rows with Gson, hands them to an adapter, shows it in a RecyclerView and reads the bound
 * rows back. Listeners set up by the helpers append short tags to heard and row beans to clicked,
 * so each assertion compares the exact order of callbacks that the taps produced. The @Before step
 * also writes two service categories, the all entry 0 and 7 with an icon path, which the merchant
 * order and review tests use.
 */
package com.pelbelia;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelbelia.common.AppTypeConfig;
import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.common.interfaces.OnItemClickListener;
import com.pelbelia.common.utils.ArrayMap;
import com.pelbelia.main.R;
import com.pelbelia.main.activity.union.adapter.MerchantOrderListAdapter;
import com.pelbelia.main.activity.union.adapter.UnionEvaAdapter;
import com.pelbelia.main.activity.union.adapter.UnionTypeAdapter;
import com.pelbelia.main.activity.union.bean.MerchantOrderListBean;
import com.pelbelia.main.activity.union.bean.UnionEvaBean;
import com.pelbelia.main.live.adapter.LiveOrderAdapter;
import com.pelbelia.main.live.bean.LiveOrderBean;
import com.pelbelia.main.view.MyRatingBar;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class AdaptersTest extends AppTest {

    private Activity activity;
    private RecyclerView list;
    /**
     * Tags from every listener in call order: row clicks as "row" plus position, button clicks in
     * each adapter's own format, category picks as the picked id.
     */
    private final List<String> heard = new ArrayList<>();
    /**
     * Beans passed to row clicks, in the same order as the "row" tags in heard.
     */
    private final List<Object> clicked = new ArrayList<>();

    @Before
    public void host() {
        activity = Robolectric.setupActivity(Activity.class);
        // Written before any adapter is made, so adapters that look categories up find id 7 with a
        // loadable icon file and id 0 as the all entry.
        AppTypeConfig.writeSerCats("[{management_id:'0',management_name:'全部',imageurl:''},"
                + "{management_id:'7',management_name:'美食',imageurl:'src/main/res/mipmap-xxhdpi/ic_center_shop.png'}]");
    }

    private void show(RecyclerView.Adapter adapter) {
        // A new RecyclerView on each call, so a second show in one test replaces the first list
        // and row() reads only the newest adapter.
        list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        // Lets layout and posted work finish before any row is read.
        settle();
    }

    private View row(int position) {
        // Rows off screen have no view holder and would fail the lookup below with a
        // NullPointerException, so the row is scrolled into view and laid out first.
        list.scrollToPosition(position);
        settle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static <T> List<T> parse(String json, TypeToken<List<T>> type) {
        return new Gson().fromJson(json, type.getType());
    }

    /**
     * Records the position tag and the bean for each row click; long clicks are ignored.
     */
    private <T> OnItemClickListener<T> hearRows() {
        return new OnItemClickListener<T>() {
            @Override
            public void onItemClick(T bean, int position) {
                heard.add("row" + position);
                clicked.add(bean);
            }

            @Override
            public void onItemLongClick(T bean, int position) {
            }
        };
    }

    private void tapButtons(View row) {
        // Buttons are clicked in this array's order, not the layout's, so tag order in heard
        // follows these ids; hidden or absent buttons are skipped.
        for (int id : new int[]{R.id.tv_btn1, R.id.tv_btn2, R.id.tv_btn3, R.id.tv_btn_left, R.id.tv_btn_right}) {
            View button = row.findViewById(id);
            if (button != null && button.getVisibility() == View.VISIBLE) {
                button.performClick();
            }
        }
    }

    /**
     * Placeholders in order: order number, type, is_extend_receipt, integral, integral_price,
     * product_price and freight_monye; the two integral values are unquoted so they go in as JSON
     * numbers.
     */
    private static final String ORDER = "{order_sn:'%s',type:%d,is_extend_receipt:%d,is_discuss:0,room_autograph:'店',product_name:'杯',"
            + "attribute_name:'色',product_name_one:'红',specs_name:'量',product_name_tow:'1L',product_cnt:'3',"
            + "integral:%s,integral_price:%s,product_price:'%s',freight_monye:'%s',payment_data_one:'5',payment_data_tow:'6'}";

    /**
     * Builds a live order adapter for the user type, records button and row clicks, loads the
     * given order JSON and shows it; returns the adapter.
     */
    private LiveOrderAdapter liveOrders(int userType, String... orders) {
        LiveOrderAdapter adapter = new LiveOrderAdapter(activity);
        adapter.setmUserType(userType);
        // Tag is the order number followed by the callback's button and type values, so "a12" is
        // order a, button 1, type 2.
        adapter.setOnLiveOrderItemButtonOnClick((button, type, bean) -> heard.add(bean.order_sn + button + type));
        adapter.setOnItemClickListener(hearRows());
        adapter.refreshData(parse("[" + String.join(",", orders) + "]", new TypeToken<List<LiveOrderBean>>() {
        }));
        show(adapter);
        return adapter;
    }

    @Test
    public void liveOrderRowsButtonsAndTexts() {
        // Order a: type 0, integral 2, integral_price 1.5, price 20, freight 8; for user type 2 it
        // should read as awaiting payment, with 1.5 红包 plus 20 元 and the freight in the count
        // line.
        liveOrders(2, String.format(ORDER, "a", 0, 0, 2, 1.5, "20", "8"));
        View row = row(0);
        assertEquals("店", text(row, R.id.tv_shop_name));
        assertEquals("待付款", text(row, R.id.tv_order_status));
        assertEquals("色 红  量 1L", text(row, R.id.tv_goods_spec));
        assertEquals("x3", text(row, R.id.tv_goods_num));
        assertEquals("1.5红包 + 20元", text(row, R.id.tv_price));
        assertEquals("5 [运费 8元]\n6", text(row, R.id.tv_count));
        tapButtons(row);
        // Three visible buttons fire in tapButtons' id order, each tagged with order, button and
        // type.
        assertEquals("[a12, a21, a35]", heard.subList(0, 3).toString());
        row.performClick();
        // The row click follows the three button tags, so it sits at index 3.
        assertEquals("row0", heard.get(3));
        assertEquals("a", ((LiveOrderBean) clicked.get(0)).order_sn);
    }

    @Test
    public void liveOrderButtonsByStatusAndUserTypeAndPriceTexts() {
        // b: type 2 with price 20 and zero integral; c: type 2, is_extend_receipt 1, integral and
        // integral_price 3, price "0", freight "0.00"; d: type 3; e: type 1. All seen by user type
        // 2.
        liveOrders(2, String.format(ORDER, "b", 2, 0, 0, 0, "20", "0"), String.format(ORDER, "c", 2, 1, 3, 3, "0", "0.00"),
                String.format(ORDER, "d", 3, 0, 0, 0, "20", "0"), String.format(ORDER, "e", 1, 0, 0, 0, "20", "0"));
        for (int i = 0; i < 4; i++) {
            tapButtons(row(i));
        }
        // b gets three buttons, c (differing from b in is_extend_receipt and prices) only the
        // first two, d one and e none.
        assertEquals("[b14, b23, b36, c14, c23, d25]", heard.toString());
        assertEquals("20元", text(row(0), R.id.tv_price));
        // With price "0" only the integral part shows, integral_price 3 printed as 3.0, and
        // freight "0.00" reads as free shipping.
        assertEquals("3.0红包", text(row(1), R.id.tv_price));
        assertEquals("5 [包邮]\n6", text(row(1), R.id.tv_count));
        assertEquals(View.GONE, row(3).findViewById(R.id.ll_btn).getVisibility());

        heard.clear();
        // Same order type 0 as order a, but user type 1 hides the whole button row.
        liveOrders(1, String.format(ORDER, "f", 0, 0, 0, 0, "20", "0"));
        assertEquals(View.GONE, row(0).findViewById(R.id.ll_btn).getVisibility());
    }

    /**
     * Placeholders in order: product name, order_status, is_discuss and business_category_id.
     */
    private static final String MERCHANT_ORDER = "{product_name:'%s',user_nicename:'买家',create_time:'t',product_cnt:'1',"
            + "payment_money:'9',order_status:%d,is_discuss:%d,business_category_id:%d,pic_url:'',avatar:''}";

    private void merchantOrders(int userType, String... orders) {
        MerchantOrderListAdapter adapter = new MerchantOrderListAdapter(activity, userType);
        // Tag is the product name followed by the button id value, as in "u01".
        adapter.setOnMerchantOrderBtnClick((id, bean) -> heard.add(bean.product_name + id));
        adapter.setOnItemClickListener(hearRows());
        adapter.refreshData(parse("[" + String.join(",", orders) + "]", new TypeToken<List<MerchantOrderListBean>>() {
        }));
        show(adapter);
    }

    @Test
    public void merchantOrderRowsForTheShopAndForTheUser() {
        // As the shop (user type 1), a refunded order (status 3) shows the buyer's name and only a
        // details button on the right.
        merchantOrders(1, String.format(MERCHANT_ORDER, "m", 3, 0, 7));
        View row = row(0);
        assertEquals("买家", text(row, R.id.tv_name));
        assertEquals("已退款", text(row, R.id.tv_state));
        assertEquals("查看详情", text(row, R.id.tv_btn_right));
        assertEquals(View.GONE, row.findViewById(R.id.tv_btn_left).getVisibility());
        row.performClick();
        assertEquals("[row0]", heard.toString());
        assertEquals("m", ((MerchantOrderListBean) clicked.get(0)).product_name);

        heard.clear();
        // As the user (type 2): u0 unused in category 7, u1 used and reviewed, u2 expired, u3
        // refunded.
        merchantOrders(2, String.format(MERCHANT_ORDER, "u0", 0, 0, 7), String.format(MERCHANT_ORDER, "u1", 1, 1, 0),
                String.format(MERCHANT_ORDER, "u2", 2, 0, 0), String.format(MERCHANT_ORDER, "u3", 3, 0, 0));
        for (int i = 0; i < 4; i++) {
            tapButtons(row(i));
        }
        // Unused u0 offers two buttons, used u1 and refunded u3 one each, expired u2 none.
        assertEquals("[u01, u02, u11, u31]", heard.toString());
        assertEquals("查看劵码", text(row(0), R.id.tv_btn_right));
        // For the user the name line carries the product name, not the buyer's.
        assertEquals("u0", text(row(0), R.id.tv_name));
        // the icon of the order's category (7)
        for (int i = 0; i < 20 && ((ImageView) row(0).findViewById(R.id.img_head)).getDrawable() == null; i++) {
            // The icon loads asynchronously, so settle repeats up to 20 times until the drawable
            // appears.
            settle();
        }
        assertTrue(((ImageView) row(0).findViewById(R.id.img_head)).getDrawable() != null);
    }

    @Test
    public void reviewsWithTheCategoryHeader() {
        UnionEvaAdapter adapter = new UnionEvaAdapter(activity);
        adapter.setOnUnionTypeItemClickListener(heard::add);
        adapter.setOnItemClickListener(hearRows());
        // Two reviews: 甲 with grade 4, empty content and no pictures; 乙 with content, average cost
        // 8 and two pictures.
        adapter.refreshData(parse("[{user_nicename:'甲',discuss_grade:4,discuss_content:'',avg_cost:'50',imgs:[],product_name:'p0',price:'1',market_selling:'2'},"
                + "{user_nicename:'乙',discuss_grade:2,discuss_content:'好',avg_cost:'8',imgs:[{pic_url:'x1'},{pic_url:'x2'}],product_name:'p1',price:'1',market_selling:'2'}]",
                new TypeToken<List<UnionEvaBean>>() {
                }));
        show(adapter);
        // Adapter position 0 is the category grid, so reviews start at position 1.
        GridView grid = (GridView) row(0);
        // The all entry starts selected.
        assertTrue(grid.getChildAt(0).findViewById(R.id.tv_name).isSelected());
        // Picking the second cell should report its id 7 and move the selection there.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        settle();
        assertEquals("7", heard.get(0));
        assertFalse(grid.getChildAt(0).findViewById(R.id.tv_name).isSelected());
        assertTrue(grid.getChildAt(1).findViewById(R.id.tv_name).isSelected());

        View first = row(1);
        assertEquals("甲", text(first, R.id.tv_name));
        assertEquals(4, ((MyRatingBar) first.findViewById(R.id.ratingBar)).getRating(), 0);
        // Empty content and an empty picture list hide their views.
        assertEquals(View.GONE, first.findViewById(R.id.tv_content).getVisibility());
        assertEquals(View.GONE, first.findViewById(R.id.ll_img).getVisibility());
        View second = row(2);
        assertEquals("好", text(second, R.id.tv_content));
        // avg_cost 8 is shown as ¥8/人.
        assertEquals("¥8/人", text(second, R.id.tv_per_capita));
        ViewGroup thumbnails = second.findViewById(R.id.ll_img);
        assertEquals(2, thumbnails.getChildCount());
        // Tapping the second thumbnail opens a dialog whose first content child carries x2 as its
        // description.
        thumbnails.getChildAt(1).performClick();
        Dialog viewer = ShadowDialog.getLatestDialog();
        assertTrue(viewer.isShowing());
        assertEquals("x2", ((ViewGroup) viewer.findViewById(android.R.id.content)).getChildAt(0).getContentDescription());
        // The rl_act area counts as the row click, reported as position 1, the review's list
        // index, not its adapter position 2.
        second.findViewById(R.id.rl_act).performClick();
        assertEquals("row1", heard.get(1));
        // clicked.get(0) is 乙 because no earlier row click happened in this test.
        assertEquals("乙", ((UnionEvaBean) clicked.get(0)).user_nicename);
    }

    @Test
    public void typeStripKeepsOneSelection() {
        // Three category maps t0 to t2 with only t0 marked is_select 1.
        List<Map> types = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            Map<String, Object> map = new ArrayMap<>();
            map.put("management_id", "t" + i);
            map.put("management_name", "类" + i);
            map.put("is_select", i == 0 ? 1 : 0);
            types.add(map);
        }
        UnionTypeAdapter adapter = new UnionTypeAdapter(activity, types);
        adapter.setUnionTypeOnClick(heard::add);
        show(adapter);
        // Tapping row 2 should report t2 and move is_select to it in the caller's own maps, which
        // the loop below reads directly.
        row(2).performClick();
        settle();
        assertEquals("[t2]", heard.toString());
        for (int i = 0; i < 3; i++) {
            // Only the selected row shows its img marker.
            assertEquals(i == 2 ? View.VISIBLE : View.GONE, row(i).findViewById(R.id.img).getVisibility());
            assertEquals(i == 2 ? 1 : 0, types.get(i).get("is_select"));
        }
        assertEquals("类2", text(row(2), R.id.tv_name));
    }
}

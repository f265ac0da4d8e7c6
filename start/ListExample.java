// The README's example: the four list adapters, each a RecyclerView with its own data and
// listeners, on one screen. Run it with the start command: -Dactivity=ListExample.
import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelbelia.common.AppTypeConfig;
import com.pelbelia.common.interfaces.OnItemClickListener;
import com.pelbelia.common.utils.ArrayMap;
import com.pelbelia.main.activity.union.adapter.MerchantOrderListAdapter;
import com.pelbelia.main.activity.union.adapter.UnionEvaAdapter;
import com.pelbelia.main.activity.union.adapter.UnionTypeAdapter;
import com.pelbelia.main.activity.union.bean.MerchantOrderListBean;
import com.pelbelia.main.activity.union.bean.UnionEvaBean;
import com.pelbelia.main.live.adapter.LiveOrderAdapter;
import com.pelbelia.main.live.bean.LiveOrderBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Builds its whole layout in code, and every listener only shows a toast naming what was tapped,
 * so no other screen opens.
 */
public class ListExample extends Activity {

    private LinearLayout mLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLayout = new LinearLayout(this);
        mLayout.setOrientation(LinearLayout.VERTICAL);
        setContentView(mLayout);
        // Stores a two-entry category list through AppTypeConfig before any adapter is created.
        AppTypeConfig.writeSerCats("[{\"management_id\":\"0\",\"management_name\":\"全部\",\"imageurl\":\"\"},"
                + "{\"management_id\":\"1\",\"management_name\":\"美食\",\"imageurl\":\"\"}]");

        // Ids come from the list size before each add: 美食 gets "0", 丽人 "1" and 休闲 "2", and only
        // the first entry has is_select 1.
        List<Map> types = new ArrayList<>();
        for (String name : new String[]{"美食", "丽人", "休闲"}) {
            Map<String, Object> map = new ArrayMap<>();
            map.put("management_id", String.valueOf(types.size()));
            map.put("management_name", name);
            map.put("is_select", types.isEmpty() ? 1 : 0);
            types.add(map);
        }
        UnionTypeAdapter typeAdapter = new UnionTypeAdapter(this, types);
        typeAdapter.setUnionTypeOnClick(id -> toast("类目 " + id));
        // A horizontal strip taking weight 0.4 of the column.
        add(typeAdapter, RecyclerView.HORIZONTAL, 0.4f);

        LiveOrderAdapter liveOrders = new LiveOrderAdapter(this);
        liveOrders.setmUserType(2);
        liveOrders.setOnLiveOrderItemButtonOnClick((button, type, bean) -> toast("按钮" + button + " 操作" + type + "：" + bean.order_sn));
        liveOrders.setOnItemClickListener(listener(bean -> bean.product_name));
        // Gson parses leniently, so the unquoted names and single-quoted strings here are
        // accepted; each string becomes a list of beans through the type token.
        liveOrders.refreshData(parse("[{order_sn:'L1',room_autograph:'小明的直播间',type:0,product_name:'保温杯',attribute_name:'颜色',"
                + "product_name_one:'红',specs_name:'容量',product_name_tow:'500ml',product_cnt:'1',product_price:'39.00',freight_monye:'0',"
                + "payment_data_one:'0',payment_data_tow:'39.00',is_hair:1}]", new TypeToken<List<LiveOrderBean>>() {
        }));
        add(liveOrders, RecyclerView.VERTICAL, 1);

        MerchantOrderListAdapter merchantOrders = new MerchantOrderListAdapter(this, 2);
        merchantOrders.setOnMerchantOrderBtnClick((id, bean) -> toast("按钮" + id + "：" + bean.product_name));
        merchantOrders.setOnItemClickListener(listener(bean -> bean.product_name));
        merchantOrders.refreshData(parse("[{product_name:'双人套餐',create_time:'2026-12-01 12:00',product_cnt:'1',payment_money:'99.00',"
                + "order_status:1,business_category_id:1}]", new TypeToken<List<MerchantOrderListBean>>() {
        }));
        add(merchantOrders, RecyclerView.VERTICAL, 1);

        UnionEvaAdapter reviews = new UnionEvaAdapter(this);
        reviews.setOnUnionTypeItemClickListener(id -> toast("评价类目 " + id));
        reviews.setOnItemClickListener(listener(bean -> bean.product_name));
        reviews.refreshData(parse("[{user_nicename:'李华',discuss_grade:4,addtime:'12-02',discuss_content:'味道不错',avg_cost:'50',"
                + "imgs:[{pic_url:''}],product_name:'双人套餐',price:'99',market_selling:'158'}]", new TypeToken<List<UnionEvaBean>>() {
        }));
        add(reviews, RecyclerView.VERTICAL, 1.6f);
    }

    /**
     * Each list gets zero height and a weight, so LinearLayout splits the height by weight. The
     * total is 0.4 + 1 + 1 + 1.6 = 4.0, giving the type strip 10%, each order list 25% and the
     * reviews 40%.
     */
    private void add(RecyclerView.Adapter adapter, int orientation, float weight) {
        RecyclerView list = new RecyclerView(this);
        list.setLayoutManager(new LinearLayoutManager(this, orientation, false));
        list.setAdapter(adapter);
        mLayout.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, weight));
    }

    /**
     * The anonymous TypeToken subclass keeps the element type at run time, which Gson needs to
     * build beans instead of maps; a new Gson is made on each call.
     */
    private static <T> List<T> parse(String json, TypeToken<List<T>> type) {
        return new Gson().fromJson(json, type.getType());
    }

    /**
     * Turns a function that names a bean into an item listener that shows the row position and
     * that name; long clicks do nothing.
     */
    private <T> OnItemClickListener<T> listener(java.util.function.Function<T, String> name) {
        return new OnItemClickListener<T>() {
            @Override
            public void onItemClick(T bean, int position) {
                toast("第" + position + "行：" + name.apply(bean));
            }

            @Override
            public void onItemLongClick(T bean, int position) {
            }
        };
    }

    private void toast(String text) {
        // A short toast on this activity, used by every listener above.
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }
}

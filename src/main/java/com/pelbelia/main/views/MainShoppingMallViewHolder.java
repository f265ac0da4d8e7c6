/*
 * Shows a shopping-mall home tab. It first fetches the top data, and only when that succeeds does
 * it build a two-column staggered list whose adapter receives both that data and a locally built
 * set of five category tabs. The same tabs are also drawn as a floating horizontal bar, which
 * appears once the list's header scrolls nearly out of view. Choosing a category ends in
 * onItemClick with type 2, which stores the id in mType, redraws the bar, shows a loading dialog
 * and reloads the list; every load outcome dismisses the dialog.
 */
package com.pelbelia.main.views;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.pelbelia.common.AppTypeConfig;
import com.pelbelia.common.HtmlConfig;
import com.pelbelia.common.activity.WebViewActivity;
import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.common.custom.CommonRefreshView;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.http.HttpCallback2;
import com.pelbelia.common.interfaces.OnItemClickListener;
import com.pelbelia.common.utils.ArrayMap;
import com.pelbelia.common.utils.DpUtil;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.http.MainHttpUtil;
import com.pelbelia.main.live.GoodsInfoActivity;
import com.pelbelia.main.shop.adapter.ShoppingMallAdapter;
import com.pelbelia.main.shop.bean.ShoppingIndexTopBean;
import com.pelbelia.main.shop.bean.ShoppingMallIndexBean;
import com.pelbelia.video.utils.ProgressDiglogUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class MainShoppingMallViewHolder extends AbsMainViewHolder implements
        ShoppingMallAdapter.OnTypeItemClickListener, OnItemClickListener<ShoppingMallIndexBean>, View.OnClickListener {

    private CommonRefreshView refreshView;
    private ShoppingMallAdapter mAdapter;
    private RelativeLayout rl_top;
    private LinearLayout ll_type;
    private LinearLayout ll_search;
    private TextView tv_mall_type;
    /**
     * Each map holds an int "id" equal to its index, a "name" and "isSelect" (1 or 0), with one
     * entry selected at a time; the list is handed to the adapter and replaced by the adapter's
     * copy on a category change.
     */
    private List<Map> mIndexType;
    /**
     * Category id sent with every page request; 0 matches the tab selected initially.
     */
    private int mType = 0;
    private HorizontalScrollView hsv;
    /**
     * Null until getTopData succeeds; initRv passes it to the adapter and type-1 clicks read its
     * customer_data.
     */
    private ShoppingIndexTopBean indexTopBean;
    private ProgressDiglogUtils progressDiglogUtils;
    /**
     * Set by type-3 clicks and cleared on the next drag or settle, once the adapter's clicked row
     * has been redrawn.
     */
    private boolean isRedPacketClick = false;

    public MainShoppingMallViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_shopping_mall;
    }

    @Override
    public void init() {
        // initIndexType must run before initTypeView, or mIndexType is null and no tabs are drawn;
        // the list itself is created later, asynchronously, by getTopData.
        progressDiglogUtils = new ProgressDiglogUtils(mContext);
        rl_top = (RelativeLayout) findViewById(R.id.rl_top);
        hsv = (HorizontalScrollView) findViewById(R.id.hsv);
        ll_type = (LinearLayout) findViewById(R.id.ll_type);
        ll_search = (LinearLayout) findViewById(R.id.ll_search);
        ll_search.setOnClickListener(this);
        tv_mall_type = (TextView) findViewById(R.id.tv_mall_type);
        tv_mall_type.setOnClickListener(this);
        initIndexType();
        initTypeView(ll_type);
        getTopData();
    }

    /**
     * Builds five tabs with ids 0 to 4; the first one starts selected.
     */
    private void initIndexType() {
        mIndexType = new ArrayList<>();
        String[] tab = {"猜你喜欢","特惠专区","国货精选","跨境优选","大牌云集"};
        for (int i = 0; i < tab.length; i++) {
            Map map = new ArrayMap();
            map.put("id",i);
            map.put("name",tab[i]);
            if(i==0) {
                map.put("isSelect",1);
            }else{
                map.put("isSelect",0);
            }
            mIndexType.add(map);
        }
    }

    private void initRv() {
        refreshView = (CommonRefreshView) findViewById(R.id.refreshView);
        // Two spans; GalleryItemDecoration relies on span indices alternating between even and
        // odd.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        refreshView.setLayoutManager(layoutManager);
        mAdapter = new ShoppingMallAdapter(mContext, indexTopBean, mIndexType);
        mAdapter.setOnTypeItemClickListener(this);
        mAdapter.setOnItemClickListener(this);
        refreshView.setShowFooter(false);
        refreshView.setItemDecoration(new GalleryItemDecoration());
        refreshView.setDataHelper(new CommonRefreshView.DataHelper<ShoppingMallIndexBean>() {
            @Override
            public RefreshAdapter<ShoppingMallIndexBean> getAdapter() {
                return mAdapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                // mType is read on each call, so a reload after a category change requests that
                // category; p is the page number supplied by CommonRefreshView.
                MainHttpUtil.getShoppingMallIndexGoods(p,mType,callback);
            }

            @Override
            public List<ShoppingMallIndexBean> processData(String[] info) {
                // Arrays.toString joins the elements as "[a, b]", so info = {"{...}", "{...}"}
                // becomes the JSON array "[{...}, {...}]" as long as every element is a JSON
                // object string.
                return JSON.parseArray(Arrays.toString(info), ShoppingMallIndexBean.class);
            }

            @Override
            public void onRefreshSuccess(List<ShoppingMallIndexBean> list, int listCount) {
                // Each of the four callbacks checks isShowing before dismissing, because the
                // initial load runs without the dialog; only type-2 clicks show it.
                if (progressDiglogUtils.isShowing()) {
                    progressDiglogUtils.dismiss();
                }
            }

            @Override
            public void onRefreshFailure() {
                if (progressDiglogUtils.isShowing()) {
                    progressDiglogUtils.dismiss();
                }
            }

            @Override
            public void onLoadMoreSuccess(List<ShoppingMallIndexBean> list, int listCount) {
                if (progressDiglogUtils.isShowing()) {
                    progressDiglogUtils.dismiss();
                }
            }

            @Override
            public void onLoadMoreFailure() {
                if (progressDiglogUtils.isShowing()) {
                    progressDiglogUtils.dismiss();
                }
            }
        });
        // Triggers the first page load with mType 0.
        refreshView.initData();

        refreshView.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                StaggeredGridLayoutManager lm= (StaggeredGridLayoutManager) refreshView.getLayoutManager();
                // Offset is measured only while item 0 (the header) is laid out; with firstPosition
                // 0 the sum reduces to -top, the pixels scrolled past the header's top.
                int firstPosition = lm.getPosition(recyclerView.getChildAt(0));
                // Show the floating type bar once the header item is scrolled nearly out of view
                if(firstPosition == 0) {
                    // Non-null here because the first attached child is at position 0.
                    View headerView = lm.findViewByPosition(0);
                    int itemHeight = headerView.getHeight();
                    int scrolled = firstPosition * itemHeight - headerView.getTop();
                    // Example: with a 600px header and 43dp = 129px at density 3, the bar appears
                    // once 471px or more of the header has scrolled away. Visibility only updates
                    // while the header is the first child, so a fast fling past it leaves the last
                    // state in place.
                    if(scrolled >= itemHeight - DpUtil.dp2px(43)) {
                        hsv.setVisibility(View.VISIBLE);
                    }else{
                        hsv.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The row at the clicked red-packet position is redrawn only once; resetting the
                // position to -1 and the flag to false keeps later scrolls from repeating it.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING || newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    if(isRedPacketClick && mAdapter.getRedPacketClickPosition() != -1) {
                        mAdapter.notifyItemChanged(mAdapter.getRedPacketClickPosition());
                        mAdapter.setRedPacketClickPosition(-1);
                        isRedPacketClick = false;
                    }

                }
            }
        });
    }

    @Override
    public void onItemClick(int position, int type, String typeID) {
        // Type 0 opens search with typeID as an "id" parameter; 1 opens the URL of the
        // customer_data entry at position, or shows a toast when it is empty; 2 switches category;
        // 3 records a red-packet click.
        switch (type) {
            case 0:
                String url = HtmlConfig.SHOPPING_MALL_SEARCH.concat("&id=").concat(typeID);
                WebViewActivity.forward2(mContext, url);
                break;
            case 1:
                String customer_url = indexTopBean.customer_data.get(position).url;
                if (!TextUtils.isEmpty(customer_url)) {
                    WebViewActivity.forward2(mContext, customer_url);
                } else {
                    ToastUtil.show("即将开放");
                }
                break;
            case 2:
                // typeID must be a decimal integer string or parseInt throws; tabs built by
                // typeView send "0" to "4".
                mType = Integer.parseInt(typeID);
                // Adopts the adapter's selection state so the floating bar redraws with the same
                // selected tab as the header.
                mIndexType = mAdapter.getIndexType();
                initTypeView(ll_type);

                if(!progressDiglogUtils.isShowing()){
                    progressDiglogUtils.showLoadDialog("请稍后...", true);
                }
                refreshView.initData();
                break;
            case 3:
                isRedPacketClick = true;
                break;
        }
    }

    private void getTopData() {
        MainHttpUtil.getShoppingMallTop(new HttpCallback2() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                // When code is nonzero nothing is built, so the list never appears.
                if(code == 0) {
                    Gson gson = new Gson();
                    indexTopBean = gson.fromJson(info,ShoppingIndexTopBean.class);
                    // Must come after indexTopBean is assigned, because the adapter constructor
                    // takes it.
                    initRv();
                    // Stores the classify part of the top data as JSON through AppTypeConfig.
                    AppTypeConfig.writeShoppingMallType(gson.toJson(indexTopBean.classify));
                }
            }
        });
    }
    
    @Override
    public void onItemLongClick(ShoppingMallIndexBean bean, int position) {

    }

    @Override
    public void onClick(View v) {
        // Returns without acting when canClick() reports false.
        if (!canClick()) {
            return;
        }
        int i = v.getId();
        if (i == R.id.ll_search) {
            WebViewActivity.forward2(mContext, HtmlConfig.SHOPPING_MALL_SEARCH);
        } else if (i == R.id.tv_mall_type) {
            WebViewActivity.forward2(mContext, HtmlConfig.SHOPPING_MALL_TYPE);

        }
    }

    @Override
    public void onItemClick(ShoppingMallIndexBean bean, int position) {
        if (!canClick()) {
            return;
        }
        GoodsInfoActivity.forward(bean.product_id,mContext);
    }


    /**
     * Every item gets a 10dp bottom gap. Even spans get 10dp left and 5dp right, odd spans the
     * mirror image, so the outer edges are 10dp and the two columns are 5+5 = 10dp apart. Position
     * 0 gets no side offsets, and when the span index is -1 (not yet assigned) the side offsets
     * are skipped.
     */
    private class GalleryItemDecoration extends RecyclerView.ItemDecoration {

        private int offset = DpUtil.dp2px(10);

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            int position = parent.getChildAdapterPosition(view);
            outRect.bottom = offset;
            StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
            if (params.getSpanIndex() != -1) {
                if (params.getSpanIndex() % 2 == 0) {
                    if (position != 0) {
                        outRect.right = offset / 2;
                        outRect.left = offset;
                    }
                } else {
                    if (position != 0) {
                        outRect.left = offset / 2;
                        outRect.right = offset;
                    }
                }
            }
        }
    }
    /**
     * Removes all children and rebuilds one tab per map; the running index i decides the margin
     * and the map the click looks up.
     */
    private void initTypeView(LinearLayout ll_type) {
        if (mIndexType == null) {
            return;
        }
        ll_type.removeAllViews();
        int i = 0;
        for (Map typeBean:mIndexType) {
            ll_type.addView(typeView(typeBean, i, ll_type));
            i++;
        }
    }
    private View typeView(Map typeBean, int i, LinearLayout ll_type) {
        TextView tv = new TextView(mContext);
        tv.setTextSize(14);
        tv.setGravity(Gravity.CENTER);
        tv.setBackgroundResource(R.drawable.select_radius_90_d1_bg);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.width = DpUtil.dp2px(85);
        // Only index 4, the last of the five tabs, gets a 5dp right margin, so the bar's end is
        // padded.
        if(i == 4) {
            lp.setMargins(0, 0, DpUtil.dp2px(5), 0);
        }
        tv.setLayoutParams(lp);
        // isSelect is parsed from its string form, so any stored Integer 0 or 1 works.
        if (Integer.parseInt(typeBean.get("isSelect").toString()) == 1) {
            tv.setTextColor(mContext.getResources().getColor(R.color.white));
            tv.setSelected(true);
        } else {
            tv.setTextColor(mContext.getResources().getColor(R.color.color_33));
            tv.setSelected(false);
        }
        tv.setText(typeBean.get("name").toString());
        // Marks only the map whose id matches as selected, resets every child's color and
        // selection, and highlights this tab. It then goes through the adapter's type listener,
        // which initRv sets to this holder, so the request follows the same type-2 path as a tap
        // in the header.
        tv.setOnClickListener(v -> {
            for (int i1 = 0; i1 < mIndexType.size(); i1++) {
                mIndexType.get(i1).put("isSelect",0);
                if(Integer.parseInt(mIndexType.get(i1).get("id").toString()) == Integer.parseInt(typeBean.get("id").toString())) {
                    mIndexType.get(i1).put("isSelect",1);
                }
            }
             for (int i1 = 0; i1 < ll_type.getChildCount(); i1++) {
                TextView child = (TextView) ll_type.getChildAt(i1);
                child.setTextColor(mContext.getResources().getColor(R.color.color_33));
                child.setSelected(false);
            }
            tv.setTextColor(mContext.getResources().getColor(R.color.white));
            tv.setSelected(true);
            // Looks the map up by the captured index i; because ids equal indices, this is the
            // same entry as typeBean.
            Map map = mIndexType.get(i);
            mAdapter.mOnTypeItemClickListener.onItemClick(i, 2, map.get("id").toString());
        });
        return tv;
    }
}

/*
 * Backs a staggered-grid shop home screen: adapter position 0 is a full-width header, and every
 * later position shows one goods item from the inherited list, shifted by one. When that list is
 * empty, position 1 shows a full-width empty-state view instead. The header's bind fills a banner,
 * two category grids, four promo blocks and a row of tab buttons from the shared top bean and tab
 * list, and starts other screens when tapped. Category and tab taps go out through
 * OnTypeItemClickListener; goods taps go through the inherited item listener. Tab selection is
 * kept in the shared map list, so rebinding the header shows the same selection.
 */
package com.pelbelia.main.shop.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.to.aboomy.banner.Banner;
import com.to.aboomy.banner.HolderCreator;
import com.pelbelia.common.HtmlConfig;
import com.pelbelia.common.activity.WebViewActivity;
import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.common.custom.SquareImageView;
import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.common.utils.DpUtil;
import com.pelbelia.common.views.DashPointView;
import com.pelbelia.main.R;
import com.pelbelia.main.activity.union.ActListActivity;
import com.pelbelia.main.live.LiveMainActivity;
import com.pelbelia.main.shop.PointsMallActivity;
import com.pelbelia.main.shop.bean.ShoppingIndexTopBean;
import com.pelbelia.main.shop.bean.ShoppingMallIndexBean;
import com.pelbelia.main.shop.bean.ShoppingMallTypeBean;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ShoppingMallAdapter extends RefreshAdapter<ShoppingMallIndexBean> implements HolderCreator {

    /**
     * View-type codes returned by getItemViewType and checked in onCreateViewHolder and
     * onBindViewHolder.
     */
    private static final int NULL_VIEW=2;
    private static final int TITLE_VIEW = 1;
    private static final int NORMAL_VIEW = 0;
    /**
     * One listener shared by every goods cell; it reads the cell's adapter position from the view
     * tag set in Vh.setData.
     */
    private View.OnClickListener mOnClickListener;
    /**
     * Header data; may be null, in which case the header only gets its four click handlers.
     */
    private ShoppingIndexTopBean topBean;
    /**
     * Tab entries as raw maps read through the keys "id", "name" and "isSelect"; the tab click
     * handler changes "isSelect" in place.
     */
    private List<Map> mIndexType;
    public OnTypeItemClickListener mOnTypeItemClickListener;
    /**
     * Starts at -1; this class only stores and returns it.
     */
    private int redPacketClickPosition = -1;

    public ShoppingMallAdapter(Context context, ShoppingIndexTopBean topBean, List mIndexType) {
        super(context);
        this.topBean = topBean;
        this.mIndexType = mIndexType;
        // Goods cells are tagged with their adapter position, which is one more than the list
        // index because of the header, so tag 3 selects mList.get(2). An untagged view is ignored.
        mOnClickListener = (view) -> {
            Object tag = view.getTag();
            if (tag == null) {
                return;
            }
            int position = (int) tag;
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(mList.get(position - 1), position);
            }
        };
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The empty-state check must come before the else branch, which inflates a goods cell for
        // every other type.
        if (viewType == TITLE_VIEW) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_shopping_mall_top, parent, false);
            return new TopVh(view);
        }
        if (viewType == NULL_VIEW) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_null_data_3, parent, false);
            return new NullVh(view);
        }else{
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shopping_mall_goods, parent, false);
            return new Vh(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == NORMAL_VIEW) {
            Vh vh = (Vh) holder;
            // Position minus one skips the header: position 1 binds mList.get(0).
            vh.setData(mList.get(position-1), position);
        } else if (getItemViewType(position) == TITLE_VIEW) {
            StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
            layoutParams.setFullSpan(true);
            TopVh vh = (TopVh) holder;
            vh.setData();
        }else if(getItemViewType(position)==NULL_VIEW){
            StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
            layoutParams.setFullSpan(true);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is always the header. Position 1 is the empty view only when the list has no
        // items; any other position is a goods cell.
        if (position == 0) {
            return TITLE_VIEW;
        } else {
            if (mList.size() == 0 && position == 1) {
                return NULL_VIEW;
            }else{
                return NORMAL_VIEW;
            }
        }
    }

    @Override
    public int getItemCount() {
        if(mList.size()==0){
            return mList.size()+2;
        }else{
            return mList.size()+1;
        }
    }

    class Vh extends RecyclerView.ViewHolder {

        SquareImageView img_goods;
        TextView tv_goods_name;
        TextView tv_price;
        TextView tv_use;

        public Vh(View itemView) {
            super(itemView);
            img_goods = itemView.findViewById(R.id.img_goods);
            tv_goods_name = itemView.findViewById(R.id.tv_goods_name);
            tv_price = itemView.findViewById(R.id.tv_price);
            tv_use = itemView.findViewById(R.id.tv_use);
        }

        /**
         * The position stored as the tag is the adapter position, which the shared click listener
         * later turns back into a list index.
         */
        void setData(ShoppingMallIndexBean bean, int position) {
            itemView.setTag(position);
            itemView.setOnClickListener(mOnClickListener);
            ImgLoader.display(mContext, bean.pic_url, img_goods);
            tv_goods_name.setText(bean.product_name);
            // Flag 1 falls to the default branch of moneyText: 18dp from index 1, so "¥" keeps its
            // normal size.
            tv_price.setText(moneyText("¥".concat(bean.price),1));
        }
    }

    @Override
    public View createView(Context context, int position, Object data) {
        RoundedImageView view = new RoundedImageView(context);
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        view.setCornerRadius(DpUtil.dp2px(5));
        ImgLoader.displayWithError(mContext, data.toString(), view, R.mipmap.ic_default);
        return view;
    }


    /**
     * Formats a price or label as a sized span. Text with the suffix loses every ".00"; otherwise
     * a ".00" anywhere drops the last three characters, so "¥12.00" becomes "¥12". The flag picks
     * size and range: 0 is 14dp from index 1, 3 is 22dp on all, 4 is 14dp on all but the last two
     * characters, 5 is 14dp on all, and any other flag is 18dp from index 1. Flags 0 and the
     * default need at least one character, and flag 4 needs at least two.
     */
    private CharSequence moneyText(String text,int flag) {
        if(text.contains("红包")){
            text=text.replace(".00","");
        }else if(text.contains(".00")){
            text=text.substring(0,text.length()-3);
        }
        SpannableStringBuilder spanText = new SpannableStringBuilder(text);
        if(flag==0){
            spanText.setSpan(new AbsoluteSizeSpan(14, true), 1, text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }else if(flag==3){
            spanText.setSpan(new AbsoluteSizeSpan(22, true), 0, text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }else if(flag==4){
            // With flag 4 the two-character suffix keeps its normal size: "3" plus the suffix has
            // length 3, so the span covers only index 0.
            spanText.setSpan(new AbsoluteSizeSpan(14, true), 0, text.length()-2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }else if(flag==5){
            spanText.setSpan(new AbsoluteSizeSpan(14, true), 0, text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }else{
            spanText.setSpan(new AbsoluteSizeSpan(18, true), 1, text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return spanText;
    }

    /**
     * Holds the empty-state layout; binding only sets full span.
     */
    class NullVh extends RecyclerView.ViewHolder {
        public NullVh(View itemView) {
            super(itemView);
        }
    }

    class TopVh extends RecyclerView.ViewHolder {

        Banner mall_banner;
        GridView gv_other;
        GridView gv_type;
        RoundedImageView img_fl_1;
        RoundedImageView img_fl_2;
        RoundedImageView img_live_1;
        RoundedImageView img_live_2;
        RoundedImageView img_dp_1;
        RoundedImageView img_dp_2;
        RoundedImageView img_th_1;
        RoundedImageView img_th_2;
        TextView tv_fl_1;
        TextView tv_fl_2;
        TextView tv_live_1;
        TextView tv_live_2;
        TextView tv_dp_1;
        TextView tv_dp_2;
        TextView tv_th_1;
        TextView tv_th_2;
        LinearLayout ll_type;
        RelativeLayout rl_fl;
        RelativeLayout rl_live;
        RelativeLayout rl_dp;
        RelativeLayout rl_th;

        public TopVh(View itemView) {
            super(itemView);
            mall_banner = itemView.findViewById(R.id.mall_banner);
            gv_other = itemView.findViewById(R.id.gv_other);
            gv_type = itemView.findViewById(R.id.gv_type);
            img_fl_1 = itemView.findViewById(R.id.img_fl_1);
            img_fl_2 = itemView.findViewById(R.id.img_fl_2);
            img_live_1 = itemView.findViewById(R.id.img_live_1);
            img_live_2 = itemView.findViewById(R.id.img_live_2);
            img_dp_1 = itemView.findViewById(R.id.img_dp_1);
            img_dp_2 = itemView.findViewById(R.id.img_dp_2);
            img_th_1 = itemView.findViewById(R.id.img_th_1);
            img_th_2 = itemView.findViewById(R.id.img_th_2);
            tv_fl_1 = itemView.findViewById(R.id.tv_fl_1);
            tv_fl_2 = itemView.findViewById(R.id.tv_fl_2);
            tv_live_1 = itemView.findViewById(R.id.tv_live_1);
            tv_live_2 = itemView.findViewById(R.id.tv_live_2);
            tv_dp_1 = itemView.findViewById(R.id.tv_dp_1);
            tv_dp_2 = itemView.findViewById(R.id.tv_dp_2);
            tv_th_1 = itemView.findViewById(R.id.tv_th_1);
            tv_th_2 = itemView.findViewById(R.id.tv_th_2);
            ll_type = itemView.findViewById(R.id.ll_type);
            rl_fl = itemView.findViewById(R.id.rl_fl);
            rl_live = itemView.findViewById(R.id.rl_live);
            rl_dp = itemView.findViewById(R.id.rl_dp);
            rl_th = itemView.findViewById(R.id.rl_th);
        }

        /**
         * Runs on every header bind, so click listeners and grid adapters are set again each time.
         * The four blocks open fixed screens whatever the data.
         */
        void setData() {
            rl_dp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mContext.startActivity(new Intent(mContext, ActListActivity.class));
                }
            });
            rl_live.setOnClickListener((view) -> {
                mContext.startActivity(new Intent(mContext, LiveMainActivity.class));
            });
            rl_fl.setOnClickListener((view) -> {
                mContext.startActivity(new Intent(mContext, PointsMallActivity.class));
            });
            rl_th.setOnClickListener((view) -> {
                WebViewActivity.forward2(mContext, HtmlConfig.SHOPPING_QUN_GOODS);
            });
            // Every data-driven part of the header is skipped when topBean is null, which leaves
            // the layout's default contents.
            if (topBean != null) {
                initBannerData(mall_banner);
                if(topBean.customer_data!=null&&topBean.customer_data.size()>0){
                    gv_other.setVisibility(View.VISIBLE);
                    // The last constructor argument selects the data set: 1 reads customer_data
                    // here, 0 reads product_category below.
                    gv_other.setAdapter(new ShoppingIndexTypeGridAdapter(mContext,topBean,1));
                    gv_other.setOnItemClickListener((parent, view, position, id) -> {
                        ShoppingIndexTopBean.OtherType otherType=topBean.customer_data.get(position);
                        // Type 1 reports the category name. The listener must be set with
                        // setOnTypeItemClickListener before a tap, since it is called without a
                        // null check.
                        mOnTypeItemClickListener.onItemClick(position,1,otherType.category_name);
                    });
                }else{
                    gv_other.setVisibility(View.GONE);
                }
                // Unlike the other lists, product_category is read without a null check, so it
                // must be non-null whenever topBean is.
                if(topBean.product_category.size()>0){
                    gv_type.setAdapter(new ShoppingIndexTypeGridAdapter(mContext,topBean,0));
                    gv_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            ShoppingMallTypeBean shoppingMallTypeBean=topBean.product_category.get(position);
                            // Type 0 reports the category id, so the receiver tells grids apart by
                            // the type argument.
                            mOnTypeItemClickListener.onItemClick(position,0,shoppingMallTypeBean.category_id);
                        }
                    });
                }
                // Each promo block shows up to two entries, indices 0 and 1.
                if(topBean.product_welfare_list!=null&&topBean.product_welfare_list.size()>0){
                    ImgLoader.displayWithError(mContext,topBean.product_welfare_list.get(0).pic_url,img_fl_1,R.mipmap.ic_default);
                    // A positive integral value is shown as the amount plus the suffix (flag 4).
                    // Otherwise the price is shown with "¥" (flag 0). For example, integral "3"
                    // becomes "3.00" and then displays as "3" plus the suffix. integral must parse
                    // as a float. The format writes "." in every locale, so money1 parses back.
                    DecimalFormat decimalFormat = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
                    String money1 = decimalFormat.format(Float.parseFloat(topBean.product_welfare_list.get(0).integral));
                    if(Float.parseFloat(money1)>0){
                        // Shown as the amount with the suffix: "3.00" plus the suffix comes out of
                        // moneyText as "3" plus the suffix.
                        tv_fl_1.setText(moneyText(money1.concat("红包"),4));
                    }else{
                        tv_fl_1.setText(moneyText("¥".concat(topBean.product_welfare_list.get(0).price),0));
                    }
                    // The second slot is filled only when a second entry exists; otherwise it
                    // keeps whatever it showed before.
                    if(topBean.product_welfare_list.size()>1){
                        ImgLoader.displayWithError(mContext,topBean.product_welfare_list.get(1).pic_url,img_fl_2,R.mipmap.ic_default);
                        String money2 = decimalFormat.format(Float.parseFloat(topBean.product_welfare_list.get(1).integral));
                        if(Float.parseFloat(money2)>0){
                            tv_fl_2.setText(moneyText(money2.concat("红包"),4));
                        }else{
                            tv_fl_2.setText(moneyText("¥".concat(topBean.product_welfare_list.get(1).price),0));
                        }
                    }
                }
                if(topBean.shop_middle_list!=null&&topBean.shop_middle_list.size()>0){
                    ImgLoader.displayWithError(mContext,topBean.shop_middle_list.get(0).pic_url,img_dp_1,R.mipmap.ic_default);
                    // Shop and product blocks always show the price with "¥"; moneyText trims a
                    // trailing ".00".
                    tv_dp_1.setText(moneyText("¥".concat(topBean.shop_middle_list.get(0).price),0));
                    if(topBean.shop_middle_list.size()>1){
                        ImgLoader.displayWithError(mContext,topBean.shop_middle_list.get(1).pic_url,img_dp_2,R.mipmap.ic_default);
                        tv_dp_2.setText(moneyText("¥".concat(topBean.shop_middle_list.get(1).price),0));
                    }
                }
                if(topBean.product_middle_list!=null&&topBean.product_middle_list.size()>0){
                    ImgLoader.displayWithError(mContext,topBean.product_middle_list.get(0).pic_url,img_th_1,R.mipmap.ic_default);
                    tv_th_1.setText(moneyText("¥".concat(topBean.product_middle_list.get(0).price),0));
                    if(topBean.product_middle_list.size()>1){
                        ImgLoader.displayWithError(mContext,topBean.product_middle_list.get(1).pic_url,img_th_2,R.mipmap.ic_default);
                        tv_th_2.setText(moneyText("¥".concat(topBean.product_middle_list.get(1).price),0));
                    }
                }
                if(topBean.room_scene_list!=null&&topBean.room_scene_list.size()>0){
                    ImgLoader.displayWithError(mContext,topBean.room_scene_list.get(0).scene_room_img,img_live_1,R.mipmap.ic_default);
                    // Room names are text, not prices; flag 5 sizes the whole string at 14dp.
                    tv_live_1.setTextColor(mContext.getResources().getColor(R.color.color_99));
                    tv_live_1.setText(moneyText(topBean.room_scene_list.get(0).scene_room_name,5));
                    if(topBean.room_scene_list.size()>1){
                        ImgLoader.displayWithError(mContext,topBean.room_scene_list.get(1).scene_room_img,img_live_2,R.mipmap.ic_default);
                        tv_live_2.setTextColor(mContext.getResources().getColor(R.color.color_99));
                        tv_live_2.setText(moneyText(topBean.room_scene_list.get(1).scene_room_name,5));
                    }
                }
                // The tab row is shown and rebuilt from mIndexType on every header bind.
                ll_type.setVisibility(View.VISIBLE);
                initTypeView(ll_type);
            }

        }
    }

    /**
     * Builds the page list from each banner's banner_url and gives it to the banner, which calls
     * createView for each page. Nothing is set up when the list is null or empty.
     */
    private void initBannerData(Banner bannerView) {
        if(topBean.bannser_list!=null&&topBean.bannser_list.size()>0){
            List<String> mData =new ArrayList<>();
            for( ShoppingIndexTopBean.ShoppingBanner shoppingBanner:topBean.bannser_list){
                mData.add(shoppingBanner.banner_url);
            }
            bannerView.setVisibility(View.VISIBLE);
            DashPointView dashPointView = new DashPointView(mContext);
            dashPointView.setPointColor(mContext.getResources().getColor(R.color.white));
            // Pages auto-turn every 4000 ms with a dash indicator in white.
            bannerView.setIndicator(dashPointView)
                    .setHolderCreator(this)
                    .setAutoPlay(true)
                    .setPageMargin(0, DpUtil.dp2px(15))
                    .setAutoTurningTime(4000)
                    .setOnPageClickListener((view, position) -> {
                        // position is the banner page index, which matches the bannser_list index
                        // because pages were added in list order.
                        String url = topBean.bannser_list.get(position).jump_url;
                        if (!TextUtils.isEmpty(url)) {
                            // Detail links open a product screen through an implicit intent with a
                            // fixed action; the id is the text after the last "=", so "...&id=42"
                            // sends "42". Any other non-empty URL opens in the web view, and an
                            // empty one does nothing.
                            if(url.contains("m=PreferredShop&a=detail")){
                                String proId = url.substring(url.lastIndexOf("=") + 1, url.length());
                                Intent i = new Intent();
                                i.setAction("com.wanhuhou.bvideo.live.goods.details");
                                i.putExtra("productId", proId);
                                mContext.startActivity(i);
                            }else{
                                WebViewActivity.forward2(mContext, url);
                            }
                        }
                    })
                    .setPages(mData);
            bannerView.startTurning();
        }
    }

    public void setOnTypeItemClickListener(OnTypeItemClickListener onTypeItemClickListener) {
        this.mOnTypeItemClickListener = onTypeItemClickListener;
    }

    /**
     * type is 0 for the product-category grid with a category id, 1 for the other grid with a
     * category name, and 2 for the tab row with the tab's "id" value.
     */
    public interface OnTypeItemClickListener {
        void onItemClick(int position, int type,String text);
    }


    /**
     * Clearing the layout first keeps rebinding from adding the tabs twice; i is each map's index
     * in mIndexType, used later by the click handler.
     */
    private void initTypeView(LinearLayout view) {
        if (mIndexType == null) {
            return;
        }
        view.removeAllViews();
        int i = 0;
        for (Map category : mIndexType) {
            view.addView(typeView(category, i,view));
            i++;
        }
    }

    /**
     * Each tab is a fixed 85dp wide and only the fifth (index 4) gets a 5dp right margin.
     * "isSelect" must parse as an integer, and 1 means selected.
     */
    private View typeView(Map category, int i,LinearLayout layout) {
        TextView view = new TextView(mContext);
        view.setTextSize(14f);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundResource(R.drawable.select_radius_90_d1_bg);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.width=DpUtil.dp2px(85);
        if(i==4){
            layoutParams.setMargins(0,0,DpUtil.dp2px(5),0);
        }
        view.setLayoutParams(layoutParams);
        if (Integer.parseInt(category.get("isSelect").toString()) == 1) {
            view.setTextColor(mContext.getResources().getColor(R.color.white));
            view.setSelected(true);
        } else {
            view.setTextColor(mContext.getResources().getColor(R.color.color_33));
            view.setSelected(false);
        }
        view.setText(category.get("name").toString());
        // First makes the shared maps mark only entries whose integer "id" equals the clicked one,
        // so the choice survives a rebind. Then it resets every child, which works because
        // initTypeView adds only TextViews, highlights this tab and reports index i with type 2.
        view.setOnClickListener((v) -> {
            for(int j=0;j<mIndexType.size();j++){
                mIndexType.get(j).put("isSelect",0);
                if(Integer.parseInt(mIndexType.get(j).get("id").toString())==Integer.parseInt(category.get("id").toString())){
                    mIndexType.get(j).put("isSelect",1);
                }
            }
            for(int j=0;j<layout.getChildCount();j++){
                TextView textView= (TextView) layout.getChildAt(j);
                textView.setTextColor(mContext.getResources().getColor(R.color.color_33));
                textView.setSelected(false);
            }
            view.setTextColor(mContext.getResources().getColor(R.color.white));
            view.setSelected(true);
            Map map=mIndexType.get(i);
            mOnTypeItemClickListener.onItemClick(i,2,map.get("id").toString());
        });
        return view;
    }


    /**
     * Returns the same list the adapter reads and changes, with the current "isSelect" flags, not
     * a copy.
     */
    public List<Map> getIndexType() {
        return mIndexType;
    }


    public void setRedPacketClickPosition(int redPacketClickPosition) {
        this.redPacketClickPosition = redPacketClickPosition;
    }

    public int getRedPacketClickPosition() {
        return redPacketClickPosition;
    }
}

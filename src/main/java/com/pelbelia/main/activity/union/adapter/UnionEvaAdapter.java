/*
 * Shows a list of reviews under one header row in a RecyclerView, so adapter position 0 is the
 * header and position p maps to data index p-1. The header is a GridView of categories parsed from
 * AppTypeConfig.getSerCats() into mO2OType, where the entry with management_id "0" starts
 * selected. Tapping a grid cell moves the selection and reports the category id through
 * OnUnionTypeItemClickListener. Each review row shows the reviewer, the rating, the text, a row of
 * photo thumbnails that open an image viewer, and a product block. A tap on the product block goes
 * to the inherited item click listener with the data index.
 */
package com.pelbelia.main.activity.union.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.sxh.picturebrowse.picutils.AllUtils;
import com.pelbelia.common.AppTypeConfig;
import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.common.custom.SquareImageView;
import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.common.utils.ArrayMap;
import com.pelbelia.common.utils.DpUtil;
import com.pelbelia.floatingview.utils.SystemUtils;
import com.pelbelia.main.R;
import com.pelbelia.main.activity.union.bean.UnionEvaBean;
import com.pelbelia.main.view.MyRatingBar;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UnionEvaAdapter extends RefreshAdapter<UnionEvaBean> {

    /**
     * getItemViewType returns TITLE_VIEW only for position 0 and NORMAL_VIEW for every other
     * position.
     */
    private static final int NORMAL_VIEW = 0;
    private static final int TITLE_VIEW = 1;
    /**
     * These entries are shared with the header's EvaTypeGridAdapter, and the header's tap handler
     * changes their is_select values in place.
     */
    private List<Map> mO2OType;
    private Context mContext;
    private OnUnionTypeItemClickListener clickListener;

    public UnionEvaAdapter(Context context) {
        super(context);
        mContext=context;

        initO2OType();

        // Built in the constructor, so it exists before onCreateViewHolder creates any Vh that
        // attaches it. The tag it reads is already a data index, because onBindViewHolder passes
        // position-1 to setData, so mList.get needs no further shift.
        mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object o = v.getTag();
                if (o == null) {
                    return;
                }
                int position = (int) o;
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(mList.get(position), position);
                }
            }
        };
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // getItemViewType returns only the two constants, so the final branch is not reached.
        if (viewType == NORMAL_VIEW) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_union_eva,parent,false);
            return new Vh(itemView);
        } else if (viewType == TITLE_VIEW) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_union_eva_top,parent,false);
            return new TopVh(itemView);
        } else {
            return null;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // Example: with three reviews, getItemCount is 4. Position 0 binds the header, and
        // position 3 binds mList.get(2) and tags its product block with 2.
        if (getItemViewType(position) == NORMAL_VIEW) {
            UnionEvaBean bean = mList.get(position-1);
            ((Vh)holder).setData(bean,position-1);
        }else if (getItemViewType(position) == TITLE_VIEW) {
            ((TopVh)holder).setData();
        }

    }


    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TITLE_VIEW;
        } else {
            return NORMAL_VIEW;
        }
    }

    @Override
    public int getItemCount() {
        // The extra slot is for the header, so an empty review list still shows the category grid.
        return mList.size()+1;
    }

    class Vh extends RecyclerView.ViewHolder{

        RoundedImageView img_head;
        RoundedImageView img_act;
        TextView tv_name;
        TextView tv_content;
        TextView tv_time;
        TextView tv_per_capita;
        TextView tv_act_name;
        TextView tv_price;
        TextView tv_market_price;
        MyRatingBar ratingBar;
        LinearLayout ll_img;
        RelativeLayout rl_act;

        public Vh(View itemView) {
            super(itemView);
            img_head=itemView.findViewById(R.id.img_head);
            img_act=itemView.findViewById(R.id.img_act);
            tv_name=itemView.findViewById(R.id.tv_name);
            tv_time=itemView.findViewById(R.id.tv_time);
            tv_content=itemView.findViewById(R.id.tv_content);
            tv_per_capita=itemView.findViewById(R.id.tv_per_capita);
            tv_act_name=itemView.findViewById(R.id.tv_act_name);
            tv_price=itemView.findViewById(R.id.tv_price);
            tv_market_price=itemView.findViewById(R.id.tv_market_price);
            ratingBar=itemView.findViewById(R.id.ratingBar);
            ll_img=itemView.findViewById(R.id.ll_img);
            rl_act=itemView.findViewById(R.id.rl_act);

            rl_act.setOnClickListener(mOnClickListener);

        }

        void setData(UnionEvaBean bean, int position){
            // The tag goes on rl_act rather than on itemView, because rl_act is the only view
            // given the item click listener.
            rl_act.setTag(position);
            ImgLoader.display(mContext,bean.avatar,img_head);
            tv_name.setText(bean.user_nicename);
            ratingBar.setLevel(bean.discuss_grade);
            tv_time.setText(bean.addtime);
            if(TextUtils.isEmpty(bean.discuss_content)){
                tv_content.setVisibility(View.GONE);
            }else{
                tv_content.setVisibility(View.VISIBLE);
                tv_content.setText(bean.discuss_content);
            }

            tv_per_capita.setText("¥"+bean.avg_cost+"/人");

            if(bean.imgs.size()>0){
                ll_img.setVisibility(View.VISIBLE);
                // Thumbnails are rebuilt on every bind, because the holder may be recycled from a
                // row with a different number of photos.
                ll_img.removeAllViews();
                // Each square is sized so that three fit across the screen width less 50dp.
                // Example: on a 1080px screen where dp2px(50) is 150, each side is (1080-150)/3 =
                // 310px.
                int imgWidth = (SystemUtils.getScreenWidth(mContext)-DpUtil.dp2px(30+20))/3;
                List<String> imgUrlList = new ArrayList<>();
                List<SquareImageView> imgList = new ArrayList<>();
                for(int j=0;j<bean.imgs.size();j++){
                    SquareImageView thumbnail = new SquareImageView(mContext);
                    LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(imgWidth, imgWidth);
                    // A 10dp right margin goes on every thumbnail except the last, so the row ends
                    // without a trailing gap.
                    if(j<bean.imgs.size()-1)llp.setMargins(0,0,DpUtil.dp2px(10),0);
                    thumbnail.setLayoutParams(llp);
                    thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    String img = bean.imgs.get(j).pic_url;
                    ImgLoader.display(mContext,img, thumbnail);
                    ll_img.addView(thumbnail);
                    imgUrlList.add(img);
                    imgList.add(thumbnail);
                    // The index is copied into an effectively final variable for the lambda.
                    // imgUrlList and imgList are shared by every thumbnail in this row, so the
                    // viewer receives the whole set and opens at the tapped one. mContext must be
                    // an Activity for the cast.
                    int finalIndex = j;
                    thumbnail.setOnClickListener((view) -> AllUtils.startImagePage((Activity) mContext,imgUrlList,imgList, finalIndex));
                }
            }else{
                ll_img.setVisibility(View.GONE);
            }

            ImgLoader.display(mContext,bean.pic_url,img_act);
            tv_act_name.setText(bean.product_name);
            tv_price.setText("¥"+bean.price);
            tv_market_price.setText("¥"+bean.market_selling);
            // setFlags replaces all flags on this Paint, so anti-aliasing is set again together
            // with the strike-through.
            tv_market_price.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
        }

    }

    class TopVh extends RecyclerView.ViewHolder{

        GridView gridView;

        public TopVh(View itemView) {
            super(itemView);
            gridView = itemView.findViewById(R.id.gridView);
        }

        void setData(){

            if(mO2OType==null)return;

            // A new grid adapter is created on every header bind, but over the same mO2OType list,
            // so the selection survives rebinding.
            EvaTypeGridAdapter adapter = new EvaTypeGridAdapter(mContext,mO2OType);
            gridView.setAdapter(adapter);
            gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
            // clickListener must be set through setOnUnionTypeItemClickListener before a tap, because
            // it is called without a null check. The loop leaves exactly one entry with is_select
            // set to 1.
            gridView.setOnItemClickListener((parent, view, position, id) -> {
                Map map = mO2OType.get(position);
                clickListener.onTypeItemClick(map.get("management_id").toString());
                for(int i=0;i<mO2OType.size();i++){
                    if(i!=position){
                        map = mO2OType.get(i);
                        map.put("is_select",0);
                        mO2OType.set(i,map);
                    }else{
                        map = mO2OType.get(i);
                        map.put("is_select",1);
                        mO2OType.set(i,map);
                    }
                }
                adapter.notifyDataSetChanged();
            });
        }
    }

    private View.OnClickListener mOnClickListener;

    /**
     * Each entry gets the three string fields plus an Integer is_select flag: 1 when management_id
     * is "0" and 0 otherwise, so that category starts highlighted. A JSONException is only logged,
     * and the entries added before it are kept.
     */
    private void initO2OType(){

        mO2OType = new ArrayList<>();

        try {

            JSONArray JSONList = new JSONArray(AppTypeConfig.getSerCats());
            for (int i = 0; i < JSONList.length(); i++) {
                JSONObject JSONObj = JSONList.getJSONObject(i);
                Map map = new ArrayMap<String, Object>();
                map.put("imageurl",JSONObj.getString("imageurl"));
                map.put("management_id",JSONObj.getString("management_id"));
                map.put("management_name",JSONObj.getString("management_name"));

                if(JSONObj.getString("management_id").equals("0")){
                    map.put("is_select",1);
                }else{
                    map.put("is_select",0);
                }

                mO2OType.add(map);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setOnUnionTypeItemClickListener(OnUnionTypeItemClickListener listener) {
        clickListener = listener;
    }

    /**
     * typeId is the tapped entry's management_id, read from mO2OType as a string.
     */
    public interface OnUnionTypeItemClickListener {
        void onTypeItemClick(String typeId);
    }

    class NullVh extends RecyclerView.ViewHolder{

        public NullVh(View itemView) {
            super(itemView);
        }
    }


}

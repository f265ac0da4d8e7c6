/*
 * Renders a merchant order list in a RecyclerView, using one of two row layouts chosen by the
 * userType passed to the constructor. For userType 1, a row shows a user's avatar and nickname and
 * a right button with a fixed label. For any other value, a row shows the product name, left and
 * right buttons that depend on the order status and report to an OnMerchantOrderBtnClick listener,
 * and a category icon looked up in mO2OType. mO2OType is parsed from AppTypeConfig.getSerCats() in
 * the constructor, so it is ready before any row binds. Taps on a whole row go through the shared
 * mOnClickListener, which reads the row position from the item view's tag.
 */
package com.pelbelia.main.activity.union.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.pelbelia.common.AppTypeConfig;
import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.common.utils.ArrayMap;
import com.pelbelia.main.R;
import com.pelbelia.main.activity.union.bean.MerchantOrderListBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MerchantOrderListAdapter extends RefreshAdapter<MerchantOrderListBean> {

    /**
     * Category entries, each a map of the string fields imageurl, management_id and
     * management_name, in the order they appear in the JSON array.
     */
    private List<Map> mO2OType;
    private Context mContext;
    /**
     * Set once in the constructor with no setter, so every row of this adapter takes the same
     * branch in setData: 1 gives the avatar layout, and any other value gives the product layout.
     */
    private int userType;
    /**
     * Called without a null check by the two buttons in the product layout, so
     * setOnMerchantOrderBtnClick must be called before those buttons can be tapped.
     */
    private OnMerchantOrderBtnClick btnClick;

    public MerchantOrderListAdapter(Context context,int userType) {
        super(context);
        mContext=context;
        this.userType=userType;
        initO2OType();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing false as attachToRoot leaves it to the RecyclerView to add the inflated row to
        // the parent.
        return new Vh(mInflater.inflate(R.layout.item_merchant_order,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((Vh)holder).setData(mList.get(position),position);
    }

    class Vh extends RecyclerView.ViewHolder{

        TextView tv_time;
        TextView tv_num;
        TextView tv_money;
        TextView tv_state;
        RoundedImageView img;
        RoundedImageView img_head;
        TextView tv_btn_right;
        TextView tv_btn_left;
        TextView tv_name;

        public Vh(View itemView) {
            super(itemView);
            tv_time=itemView.findViewById(R.id.tv_time);
            tv_num=itemView.findViewById(R.id.tv_num);
            tv_money=itemView.findViewById(R.id.tv_money);
            tv_state=itemView.findViewById(R.id.tv_state);
            img=itemView.findViewById(R.id.img);
            img_head=itemView.findViewById(R.id.img_head);
            tv_btn_right=itemView.findViewById(R.id.tv_btn_right);
            tv_btn_left=itemView.findViewById(R.id.tv_btn_left);
            tv_name=itemView.findViewById(R.id.tv_name);

            // One listener instance serves every row and tells the rows apart by the position tag
            // that setData stores.
            itemView.setOnClickListener(mOnClickListener);

        }

        void setData(final MerchantOrderListBean bean,int position){
            // The tag is rewritten on each bind, so a recycled view reports its current position
            // rather than the one it was first bound to.
            itemView.setTag(position);

            tv_time.setText("下单时间："+bean.create_time);
            tv_num.setText("数量："+bean.product_cnt);
            tv_money.setText("总价："+bean.payment_money);

            if(userType==1){
                // In this layout the left button is hidden, the right button always shows the same
                // label, and no button listeners are attached.
                tv_btn_left.setVisibility(View.GONE);
                ImgLoader.display(mContext, bean.avatar, img_head);
                ImgLoader.display(mContext, bean.pic_url, img);

                tv_name.setText(bean.user_nicename);
                tv_btn_right.setText("查看详情");
                switch (bean.order_status){
                    case 0:
                        tv_state.setText("未使用");
                        break;
                    case 1:
                        tv_state.setText("已使用");
                        break;
                    case 2:
                        tv_state.setText("已失效");
                        break;
                    case 3:
                        tv_state.setText("已退款");
                        break;
                }

            }else{

                // The listener gets id 2 for the right button and 1 for the left. The right
                // button's label and meaning change with order_status, so the receiver must check
                // bean.order_status as well as the id.
                tv_btn_right.setOnClickListener((v) -> {
                    btnClick.onMerchantOrderBtnClick(2,bean);
                });

                tv_btn_left.setOnClickListener((v) -> {
                    btnClick.onMerchantOrderBtnClick(1,bean);
                });

                tv_name.setText(bean.product_name);
                ImgLoader.display(mContext, bean.pic_url, img);

                // Each case sets the visibility of both buttons explicitly, because the holder may
                // be recycled from a row in another state. Status 0 shows both buttons, 1 shows
                // the right one only when the order is not yet reviewed, 2 hides both, and 3 shows
                // only the left one.
                switch (bean.order_status){
                    case 0:
                        tv_state.setText("未使用");
                        tv_btn_right.setVisibility(View.VISIBLE);
                        tv_btn_left.setVisibility(View.VISIBLE);

                        tv_btn_left.setText("再来一单");
                        tv_btn_right.setText("查看劵码");
                        break;
                    case 1:
                        tv_state.setText("已使用");
                        tv_btn_left.setVisibility(View.VISIBLE);

                        if(bean.is_discuss==1){//是否评价 ，0-未评价 1-已评价
                            tv_btn_right.setVisibility(View.GONE);
                        }else{
                            tv_btn_right.setVisibility(View.VISIBLE);
                            tv_btn_right.setText("评价");
                        }

                        tv_btn_left.setText("再来一单");
                        break;
                    case 2:
                        tv_state.setText("已失效");
                        tv_btn_right.setVisibility(View.GONE);
                        tv_btn_left.setVisibility(View.GONE);
                        break;
                    case 3:
                        tv_state.setText("已退款");
                        tv_btn_right.setVisibility(View.GONE);
                        tv_btn_left.setVisibility(View.VISIBLE);
                        tv_btn_left.setText("再来一单");
                        break;
                }
                // management_id is stored as a string, so it is parsed before it is compared with
                // the int business_category_id. The first match sets img_head and stops the loop;
                // for example, an entry with "5" matches category 5.
                for(int i = 0; i< mO2OType.size(); i++) {
                    Map map = mO2OType.get(i);
                    if (Integer.parseInt(map.get("management_id").toString()) == bean.business_category_id) {
                        ImgLoader.display(mContext,map.get("imageurl").toString(), img_head);
                        break;
                    }
                }
            }
        }

    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Before the first bind the tag is null, and such a tap is ignored. The cast to int
            // relies on setData storing the position as an Integer.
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

    /**
     * Each array element must be an object with the three string fields. A JSONException stops the
     * loop and is only logged, so mO2OType keeps the entries added before it and is never left
     * null.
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
                mO2OType.add(map);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setOnMerchantOrderBtnClick(OnMerchantOrderBtnClick listener) {
        btnClick = listener;
    }

    /**
     * id is 1 for the left button and 2 for the right one, as set in setData.
     */
    public interface OnMerchantOrderBtnClick {
        void onMerchantOrderBtnClick(int id,MerchantOrderListBean bean);
    }
}

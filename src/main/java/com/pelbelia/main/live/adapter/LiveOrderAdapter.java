/*
 * Binds a list of LiveOrderBean orders into RecyclerView rows showing shop, status, goods image,
 * spec text, price and payment summary. Tapping a row goes through one shared listener that reads
 * the row position stored in the view tag and hands the item to mOnItemClickListener from
 * RefreshAdapter. Action buttons instead report a slot number and an action code to the
 * OnLiveOrderItemButtonOnClick callback. mUserType, read on every bind, picks the header icon and
 * decides whether any action buttons appear, since only type 2 gets them.
 */
package com.pelbelia.main.live.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.main.R;
import com.pelbelia.main.live.bean.LiveOrderBean;

/**
 * 订单列表
 */

public class LiveOrderAdapter extends RefreshAdapter<LiveOrderBean> {

    private Context mContext;
    private View.OnClickListener mOnClickListener;
    /**
     * Read during each bind, so after changing it the visible rows only update once they are bound
     * again, for example after notifyDataSetChanged.
     */
    private int mUserType = 1;  //1用户（观众）  2 直播间管理员（主播）

    public LiveOrderAdapter(Context context) {
        super(context);
        mContext = context;

        // One listener instance is shared by every row. The position it needs comes from the tag
        // that setData writes, so a view without a tag is ignored.
        mOnClickListener = v -> {

            Object tag = v.getTag();
            if (tag == null) {
                return;
            }
            // The tag holds the position given at bind time, and it is used directly as the index
            // into mList.
            int position = (int) tag;
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(mList.get(position), position);
            }
        };
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView adds the row itself.
        return new Vh(mInflater.inflate(R.layout.item_live_order, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder vh, int i) {
        ((Vh) vh).setData(mList.get(i), i);
    }

    class Vh extends RecyclerView.ViewHolder {
        TextView tv_shop_name;  //店铺名称
        TextView tv_order_status;  //订单状态
        RoundedImageView img_goods;
        TextView tv_goods_name;
        TextView tv_goods_spec;
        TextView tv_price;
        TextView tv_goods_num;
        TextView tv_count;
        ImageView img;
        TextView tv_goods_ascription;//商品归属是云仓还是机构下单
        LinearLayout ll_btn;
        TextView tv_btn1;
        TextView tv_btn2;
        TextView tv_btn3;


        public Vh(@NonNull View itemView) {
            super(itemView);
            tv_shop_name = itemView.findViewById(R.id.tv_shop_name);
            tv_order_status = itemView.findViewById(R.id.tv_order_status);
            tv_goods_name = itemView.findViewById(R.id.tv_goods_name);
            tv_goods_spec = itemView.findViewById(R.id.tv_goods_spec);
            tv_price = itemView.findViewById(R.id.tv_price);
            tv_goods_num = itemView.findViewById(R.id.tv_goods_num);
            tv_count = itemView.findViewById(R.id.tv_count);
            tv_btn1 = itemView.findViewById(R.id.tv_btn1);
            tv_btn2 = itemView.findViewById(R.id.tv_btn2);
            img_goods = itemView.findViewById(R.id.img_goods);
            ll_btn = itemView.findViewById(R.id.ll_btn);
            img = itemView.findViewById(R.id.img);
            tv_goods_ascription = itemView.findViewById(R.id.tv_goods_ascription);
            tv_btn3 = itemView.findViewById(R.id.tv_btn3);
            // The listener is attached once per holder; each later bind only rewrites the tag.
            itemView.setOnClickListener(mOnClickListener);
        }

        void setData(LiveOrderBean bean, final int position) {
            itemView.setTag(position);
            // Holders are recycled, so the button bar is hidden first and each status case below
            // shows only what it needs.
            ll_btn.setVisibility(View.GONE);
            if (mUserType == 1) {
                img.setImageResource(R.mipmap.ic_live_center);
            } else {
                img.setImageResource(R.mipmap.ic_live_shop);
            }
            tv_shop_name.setText(bean.room_autograph);
            switch (bean.type) {
                case 0://待付款
                    tv_order_status.setText("待付款");
                    if (mUserType == 2) {
                        ll_btn.setVisibility(View.VISIBLE);
                        tv_btn1.setVisibility(View.VISIBLE);
                        tv_btn2.setVisibility(View.VISIBLE);
                        tv_btn3.setVisibility(View.VISIBLE);
                        tv_btn1.setText("取消订单");
                        tv_btn2.setText("立即付款");
                        tv_btn3.setText("修改地址");
                        // Slot and action pairs follow the interface codes: slot 1 cancels (2),
                        // slot 2 pays (1), slot 3 changes the address (5).
                        tv_btn1.setOnClickListener(v -> orderItemButtonOnClick.onLiveOrderItemButtonOnClick(1, 2, bean));
                        tv_btn2.setOnClickListener(v -> orderItemButtonOnClick.onLiveOrderItemButtonOnClick(2, 1, bean));
                        tv_btn3.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                orderItemButtonOnClick.onLiveOrderItemButtonOnClick(3, 5, bean);
                            }
                        });
                    }
                    break;
                case 1://待发货
                    tv_order_status.setText("待发货");
                    ll_btn.setVisibility(View.GONE);
                    break;
                case 2://待收货
                    tv_order_status.setText("待收货");
                    // All three buttons are hidden first so a recycled row shows only the ones
                    // re-enabled below.
                    tv_btn1.setVisibility(View.GONE);
                    tv_btn2.setVisibility(View.GONE);
                    tv_btn3.setVisibility(View.GONE);
                    if (mUserType == 2) {
                        ll_btn.setVisibility(View.VISIBLE);
                        tv_btn1.setVisibility(View.VISIBLE);
                        tv_btn2.setVisibility(View.VISIBLE);
                        tv_btn1.setText("查看物流");
                        tv_btn2.setText("确认收货");
                        tv_btn1.setOnClickListener(v -> orderItemButtonOnClick.onLiveOrderItemButtonOnClick(1, 4, bean));
                        tv_btn2.setOnClickListener(v -> orderItemButtonOnClick.onLiveOrderItemButtonOnClick(2, 3, bean));
                        //0表示尚未申请延长收货
                        if(bean.is_extend_receipt == 0 ){
                            tv_btn3.setText("延长收货");
                            tv_btn3.setVisibility(View.VISIBLE);
                            tv_btn3.setOnClickListener(v -> orderItemButtonOnClick.onLiveOrderItemButtonOnClick(3, 6, bean));
                        }

                    }
                    break;
                case 3://已完成
                    tv_order_status.setText("已完成");
                    tv_btn1.setVisibility(View.GONE);
                    tv_btn2.setVisibility(View.GONE);
                    tv_btn3.setVisibility(View.GONE);
                    //管理员查看自己的订单,且没有针对此订单进行评论过
                    if (mUserType == 2 && bean.is_discuss == 0) {
                        ll_btn.setVisibility(View.VISIBLE);
                        tv_order_status.setText("已完成");
                        tv_btn2.setVisibility(View.VISIBLE);
                        tv_btn2.setText("评价");
                        tv_btn2.setOnClickListener(v -> orderItemButtonOnClick.onLiveOrderItemButtonOnClick(2, 5, bean));
                    }
                    break;
                case 4://已取消
                    tv_order_status.setText("已取消");
                    ll_btn.setVisibility(View.GONE);
                    break;
            }

            ImgLoader.display(mContext, bean.pic_url, img_goods);
            tv_goods_name.setText(bean.product_name);
            // 1 is labelled cloud warehouse and 2 institution; any other value hides the label.
            if (bean.is_hair == 1) {
                tv_goods_ascription.setText("云仓");
                tv_goods_ascription.setVisibility(View.VISIBLE);
            } else if (bean.is_hair == 2) {
                tv_goods_ascription.setText("机构");
                tv_goods_ascription.setVisibility(View.VISIBLE);
            } else {
                tv_goods_ascription.setVisibility(View.GONE);
            }
            // String.concat throws on a null argument, so all four spec fields must be non-null.
            // For example, "A", "B", "C", "D" gives "A B  C D", with two spaces before the
            // combination name.
            String specs_name = bean.attribute_name.concat(" ").concat(bean.product_name_one).concat("  ").concat(bean.specs_name).concat(" ").concat(bean.product_name_tow);
            tv_goods_spec.setText(specs_name);
            // product_cnt is already a string, so "2" becomes "x2".
            tv_goods_num.setText("x".concat(bean.product_cnt));

            // product_price must parse as a number, otherwise parseDouble throws. With integral
            // 10, integral_price 5.0 and price "20", the text becomes "5.0红包 + 20元". With integral
            // 0 and price "20", it is "20元". When both are zero, the price text is cleared.
            if (bean.integral > 0 && Double.parseDouble(bean.product_price) > 0) {
                tv_price.setText(bean.payment_data_one + "红包 + " + bean.product_price + "元");
                if (Double.parseDouble(bean.product_price) > 0) {
                    tv_price.setText(bean.integral_price + "红包 + " + bean.product_price + "元");
                } else {
                    tv_price.setText(bean.integral_price + "红包 ");
                }
            } else if (bean.integral > 0) {
                tv_price.setText(bean.integral_price + "红包");
            } else if (Double.parseDouble(bean.product_price) > 0) {
                tv_price.setText(bean.product_price + "元");
            } else {
                tv_price.setText("");
            }
            // freight_monye must parse as a float. A value of "0" gives " [包邮]", and "8" gives "
            // [运费 8元]".
            String freight = Float.parseFloat(bean.freight_monye) > 0 ? " [运费 " + bean.freight_monye + "元]" : " [包邮]";
            // The first line is payment_data_one followed by the freight note. After an HTML line
            // break, payment_data_tow is rendered bold in red #ED213A.
            tv_count.setText(Html.fromHtml(bean.payment_data_one + freight + "<br/><strong><font color= '#ED213A'>" + bean.payment_data_tow + "</font></strong>"));
        }
    }

    public int getmUserType() {
        return mUserType;
    }

    public void setmUserType(int mUserType) {
        this.mUserType = mUserType;
    }

    /**
     * Action 5 means changing the address from slot 3 on a pending-payment order, and opening the
     * review screen from slot 2 on a completed order. A receiver tells them apart by the button
     * value or orderBean.type.
     */
    public interface OnLiveOrderItemButtonOnClick {
        //button：1按钮1  2按钮2   3按钮3
        //type 1支付  2取消订单 3确认收货 4查看物流  5.进入界面评论/修改地址 6.延长收货
        void onLiveOrderItemButtonOnClick(int button, int type, LiveOrderBean orderBean);
    }

    /**
     * Null until setOnLiveOrderItemButtonOnClick is called, and read only when a button is tapped.
     * It must therefore be set before rows with buttons are shown to a type 2 user.
     */
    private OnLiveOrderItemButtonOnClick orderItemButtonOnClick;

    public void setOnLiveOrderItemButtonOnClick(OnLiveOrderItemButtonOnClick onLiveOrderItemButtonOnClick) {
        orderItemButtonOnClick = onLiveOrderItemButtonOnClick;
    }
}

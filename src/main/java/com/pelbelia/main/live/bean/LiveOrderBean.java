package com.pelbelia.main.live.bean;

import java.io.Serializable;

//订单列表
public class LiveOrderBean implements Serializable {
    public String room_number_id;//直播间id
    public String room_autograph;//店铺名称
    /**
     * This selects the adapter's switch case. Any other value matches no case, so the status text
     * and buttons keep whatever the recycled row had.
     */
    public int type;//待付款0 待发货1 待收货 2 已完成3 已取消4

    public String order_id;//订单id
    public String order_sn;//订单编号
    public String product_name;//商品名
    public String pic_url;//商品图片
    public String product_id;//商品id
    public String product_name_one;//规格A
    public String product_name_tow;//规格B
    public String specs_name;//规格组合名
    public String product_cnt;//商品件数

    public String brand_name;//品牌名称
    public String order_money;//原售价
    public String attribute_name;//属性名称
    public int is_hair;//1云仓 2机构
    public double integral;//红包数量
    public double integral_price;//积分价格
    public int is_integral;//0现金 1积分
    /**
     * Both this and freight_monye are parsed as numbers when a row is bound.
     */
    public String product_price;//价格
    public String freight_monye;//运费
    public String order_money_sum;
    public String payment_data_one;//红包（与商品支付相关，红包值）
    public String payment_data_tow;//现金（与商品支付相关，现金支付值）
    public int is_refund;//是否可以申请售后 1是
    public int is_discuss;//1:代表订单已经评论过
    public int is_extend_receipt;//是否已申请延长收货 1代表已申请
}

package com.pelbelia.main.live.bean;

import java.io.Serializable;

/**
 * Serializable, so it can be passed in an Intent or Bundle. Every field added here must also be
 * serializable. The red-packet amounts are doubles, while the money amounts are kept as strings.
 */
public class OrderDetailsBean implements Serializable {
    public String shipping_time;//发货时间
    public String pay_time;//付款时间
    public String create_time;//下单时间
    public String pay_num;//购买数量
    public String order_money;//购买总金额
    public String freight_monye;//运费
    public String city;//城市
    public String order_sn;//订单编号
    public String order_id;
    public int is_refund;//是否可以申请售后 1是
    public int order_status;//订单状态
    public String mobile;//手机号
    public String adress;//具体地址
    public String shipping_user;//用户名
    public double integral;//用户红包
    public double actual_integral;//实际红包
    public double integral_price;//实际红包金额
    public String province;//省份
    public String district;//区
    public String product_id;//商品id
    public String price;//商品价格
    public String payment_data_tow;//真 实付多少现金
    public String payment_data_one;//真实付多少红包
    public String product_price;//纯现金支付时要用
    public String product_cnt;//购买数量 product_cnt
    public String pic_url;//图片
    public String product_name_one;//规格A名称
    public String product_name_tow;//规格B名称
    public String specs_name;//规格名称
    public String brand_name;//品牌名称
    public String product_name;//商品名称
    public int is_integral;//0现金 1积分
    public String attribute_name;//商品属性名称
    public String room_autograph;//店铺名称
    public String room_number_id;//店铺id
}

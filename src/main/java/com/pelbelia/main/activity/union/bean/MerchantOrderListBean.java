package com.pelbelia.main.activity.union.bean;

//联盟商家的订单
public class MerchantOrderListBean {
    public String order_id;
    public String create_time;
    public String product_cnt;
    public String payment_money;
    public String product_name;
    public String pic_url;
    public String avatar;//买家头像
    public String user_nicename;//买家昵称
    public int order_status;//0 未使用 1 已使用 2 已失效 3 已退款
    public int is_discuss;//0 未评价 1 已评价
    public int business_category_id;//经营类目
}

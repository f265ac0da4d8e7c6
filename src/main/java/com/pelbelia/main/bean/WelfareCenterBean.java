/*
 * Carries the welfare centre reply under the reply's own key names, with nested types for banners
 * and recommended products; amounts and counts arrive as strings.
 */
package com.pelbelia.main.bean;

import java.util.List;

//福利中心（用户中心）
public class WelfareCenterBean {
    public String uid;
    public String user_nicename;
    public String avatar;
    public int usertype;//身份类型 6-11
    public String content;//身份名称
    public String valid_drill;//积分（红包）
    public String account_money;//余额
    public String oil_card_total;//加油卡总数
    public String oilcard;//已用的加油卡
    public String shop_id;
    public String shop_picture;
    /**
     * The spelling must match the reply's key exactly, or the list is never filled.
     */
    public List<BannerList> bannser_list;

    public static class BannerList {
        public String banner_url;
        public String jump_url;
    }

    //推荐活动商品
    public static class ProductList {
        public String product_id;
        public String product_name;
        public String pic_url;
        public String price;
        public String discount;
    }
}

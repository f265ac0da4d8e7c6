/*
 * Holds the mall header reply as lists named after the reply's keys: banners, the customer grid,
 * the header categories, the full category list, three product promotion lists sharing the Product
 * type, and the live rooms.
 */
package com.pelbelia.main.shop.bean;

import java.util.List;

//商城首页的头部
public class ShoppingIndexTopBean {
    public List<ShoppingBanner> bannser_list;
    public List<OtherType> customer_data;//客服等入口
    public List<ShoppingMallTypeBean> product_category;//分类
    public List<ShoppingMallTypeBean> classify;//全部分类
    public List<Product> product_welfare_list;//福利
    public List<Product> shop_middle_list;//大牌
    public List<Product> product_middle_list;//特惠
    public List<RoomScene> room_scene_list;//直播

    public static class ShoppingBanner {
        public String banner_url;
        public String jump_url;
    }

    public static class OtherType {
        public String category_name;
        public String category_img;
        public String url;
    }

    public static class Product {
        public String pic_url;
        public String price;
        public String integral;
    }

    public static class RoomScene {
        public String scene_room_img;
        public String scene_room_name;
    }
}

/*
 * One mall category, used by both the header grid and the full category list.
 */
package com.pelbelia.main.shop.bean;

//商城分类
public class ShoppingMallTypeBean {
    public String category_id;
    public String category_name;
    public String category_img;
}

/*
 * One goods entry of the mall's paged goods list, under the reply's key names.
 */
package com.pelbelia.main.shop.bean;

//商城首页的商品
public class ShoppingMallIndexBean {
    public String product_id;
    public String product_name;
    public String pic_url;
    public String price;
}

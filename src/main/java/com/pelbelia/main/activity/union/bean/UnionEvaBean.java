/*
 * Holds one review as read from JSON, with the reviewed product and its photos; field names must
 * match the JSON keys to be filled.
 */
package com.pelbelia.main.activity.union.bean;

import java.util.List;

//联盟商家的评价
public class UnionEvaBean {
    public String avatar;
    public String user_nicename;
    public int discuss_grade;//评分 0-5
    public String addtime;
    public String discuss_content;
    public String avg_cost;//人均
    public List<Img> imgs;
    public String product_id;
    public String pic_url;
    public String product_name;
    public String price;
    public String market_selling;//市场价

    public static class Img {
        public String pic_url;
    }
}

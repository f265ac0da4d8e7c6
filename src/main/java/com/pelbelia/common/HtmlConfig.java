package com.pelbelia.common;

/**
 * The web pages of the mall and the merchant upgrade, on the server.
 */
public class HtmlConfig {
    private static final String APP_API = CommonAppConfig.HOST + "/index.php?g=Appapi";
    //商城搜索（分类搜索加 &id=）
    public static final String SHOPPING_MALL_SEARCH = APP_API + "&m=PreferredShop&a=search";
    //商城分类
    public static final String SHOPPING_MALL_TYPE = APP_API + "&m=PreferredShop&a=classify";
    //群品特惠
    public static final String SHOPPING_QUN_GOODS = APP_API + "&m=PreferredShop&a=qunGoods";
    //升级企业商家
    public static final String MERCHANT_UP_ENTERPRISE = APP_API + "&m=O2o&a=upEnterprise&isApp=1";
}

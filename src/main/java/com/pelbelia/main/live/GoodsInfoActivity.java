/*
 * Starts the goods details screen, passing the product id under the "productId" extra.
 */
package com.pelbelia.main.live;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

//商品详情（也由 com.wanhuhou.bvideo.live.goods.details 打开）
public class GoodsInfoActivity extends Activity {

    public static void forward(String productId, Context context) {
        context.startActivity(new Intent(context, GoodsInfoActivity.class).putExtra("productId", productId));
    }
}

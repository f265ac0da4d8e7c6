/*
 * Loads image URLs into ImageViews through Glide, tied to the lifecycle of the given context. The
 * three methods differ only in the picture shown when loading fails.
 */
package com.pelbelia.common.glide;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class ImgLoader {

    public static void display(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    //头像：没有时仍显示原来的图
    public static void displayAvatar(Context context, String url, ImageView imageView) {
        // The drawable is read while the request is built, before Glide replaces it.
        Glide.with(context).load(url).apply(new RequestOptions().error(imageView.getDrawable())).into(imageView);
    }

    public static void displayWithError(Context context, String url, ImageView imageView, int errorRes) {
        Glide.with(context).load(url).apply(new RequestOptions().error(context.getResources().getDrawable(errorRes))).into(imageView);
    }
}

// Working replacement for the picture viewer library (com.sxh.picturebrowse), which is not served
// by any registry reached here: written from its callers in this app. startImagePage opens the
// tapped picture of the list full screen; a tap closes it.
package com.sxh.picturebrowse.picutils;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.List;

public class AllUtils {

    public static void startImagePage(Activity activity, List<String> urls, List<? extends ImageView> views, int index) {
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ImageView image = new ImageView(activity);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        image.setImageDrawable(views.get(index).getDrawable());
        image.setContentDescription(urls.get(index));
        Glide.with(activity).load(urls.get(index)).into(image);
        image.setOnClickListener(v -> dialog.dismiss());
        dialog.setContentView(image);
        dialog.show();
    }
}

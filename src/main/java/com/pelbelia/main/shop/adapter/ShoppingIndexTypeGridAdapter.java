/*
 * Feeds either of the mall header's two grids from one header bean: mType 1 reads customer_data
 * and any other value reads product_category. Count, item and view all branch on the same field,
 * so one grid never mixes the two lists. Both lists are read from the bean at each call, so it
 * must be filled before the grid asks for its count.
 */
package com.pelbelia.main.shop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.main.R;
import com.pelbelia.main.shop.bean.ShoppingIndexTopBean;
import com.pelbelia.main.shop.bean.ShoppingMallTypeBean;

/**
 * The mall header's grids: type 1 the customer grid (customer_data), type 0 the category grid
 * (product_category); each entry's icon above its name.
 */
public class ShoppingIndexTypeGridAdapter extends BaseAdapter {

    private final Context mContext;
    private final ShoppingIndexTopBean mTopBean;
    private final int mType;

    public ShoppingIndexTypeGridAdapter(Context context, ShoppingIndexTopBean topBean, int type) {
        mContext = context;
        mTopBean = topBean;
        mType = type;
    }

    @Override
    public int getCount() {
        // Any type but 1, not only 0, falls to the category list; a null list here throws instead
        // of giving an empty grid.
        return mType == 1 ? mTopBean.customer_data.size() : mTopBean.product_category.size();
    }

    @Override
    public Object getItem(int position) {
        return mType == 1 ? mTopBean.customer_data.get(position) : mTopBean.product_category.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_grid_layout, parent, false);
        }
        // The two entry types share no supertype, so each branch reduces its entry to an image URL
        // and a name and the binding below is written once.
        String img;
        String name;
        if (mType == 1) {
            ShoppingIndexTopBean.OtherType otherType = mTopBean.customer_data.get(position);
            img = otherType.category_img;
            name = otherType.category_name;
        } else {
            ShoppingMallTypeBean typeBean = mTopBean.product_category.get(position);
            img = typeBean.category_img;
            name = typeBean.category_name;
        }
        ImgLoader.displayWithError(mContext, img, (ImageView) convertView.findViewById(R.id.img), R.mipmap.ic_default);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(name);
        return convertView;
    }
}

package com.pelbelia.main.activity.union.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.main.R;

import java.util.List;
import java.util.Map;

/**
 * The review list's category grid: each map's "imageurl" above its "management_name"; the one
 * whose "is_select" is 1 is shown bold in red.
 */
public class EvaTypeGridAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<Map> mList;

    public EvaTypeGridAdapter(Context context, List<Map> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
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
        Map map = mList.get(position);
        ImgLoader.displayWithError(mContext, map.get("imageurl").toString(), (ImageView) convertView.findViewById(R.id.img), R.mipmap.ic_default);
        TextView tv_name = convertView.findViewById(R.id.tv_name);
        tv_name.setText(map.get("management_name").toString());
        boolean selected = (int) map.get("is_select") == 1;
        tv_name.setSelected(selected);
        tv_name.setTextColor(mContext.getResources().getColor(selected ? R.color.color_identity_1 : R.color.color_33));
        tv_name.setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
        return convertView;
    }
}

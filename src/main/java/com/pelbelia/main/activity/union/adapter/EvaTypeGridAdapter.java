/*
 * Renders one grid cell per map of the shared list, reusing the parent's cell inflation but
 * loading the icon from a URL instead of a drawable id. The selected state set on the name view
 * drives both the bold red look and the isSelected checks that callers make on the grid's
 * children.
 */
package com.pelbelia.main.activity.union.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.main.R;
import com.pelbelia.main.adapter.GridLayoutAdapter;

import java.util.List;
import java.util.Map;

/**
 * The review list's category grid: each map's "imageurl" above its "management_name"; the one
 * whose "is_select" is 1 is shown bold in red.
 */
public class EvaTypeGridAdapter extends GridLayoutAdapter {

    public EvaTypeGridAdapter(Context context, List<Map> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell keeps its old text, colour and typeface, so every attribute below is set
        // on each call, selected or not.
        convertView = itemView(convertView, parent);
        Map map = mList.get(position);
        ImgLoader.displayWithError(mContext, map.get("imageurl").toString(), (ImageView) convertView.findViewById(R.id.img), R.mipmap.ic_default);
        TextView tv_name = convertView.findViewById(R.id.tv_name);
        tv_name.setText(map.get("management_name").toString());
        // Each map must hold an Integer under "is_select"; a missing value fails on unboxing
        // instead of reading as unselected.
        boolean selected = (int) map.get("is_select") == 1;
        tv_name.setSelected(selected);
        tv_name.setTextColor(mContext.getResources().getColor(selected ? R.color.color_identity_1 : R.color.color_33));
        tv_name.setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
        return convertView;
    }
}

/*
 * Adapts a list of maps to a grid, one cell per map, with the position doubling as item id.
 * Subclasses override getView but share itemView, so each grid of this kind inflates the same cell
 * layout and recycles cells the same way.
 */
package com.pelbelia.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelbelia.main.R;

import java.util.List;
import java.util.Map;

/**
 * The user centre's grids: each map's "img" (a drawable id) above its "name".
 */
public class GridLayoutAdapter extends BaseAdapter {

    protected final Context mContext;
    /**
     * The caller's list itself is kept, not a copy, so the grid's count and cells follow whatever
     * that list holds when they are asked for.
     */
    protected final List<Map> mList;

    public GridLayoutAdapter(Context context, List<Map> list) {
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
        convertView = itemView(convertView, parent);
        Map map = mList.get(position);
        ((ImageView) convertView.findViewById(R.id.img)).setImageResource((int) map.get("img"));
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(map.get("name").toString());
        return convertView;
    }

    //图标在上、名称在下的一格
    protected View itemView(View convertView, ViewGroup parent) {
        // Inflating with attachToRoot false leaves adding the cell to the grid; a recycled cell
        // comes back unchanged for the caller to overwrite.
        return convertView != null ? convertView : LayoutInflater.from(mContext).inflate(R.layout.item_grid_layout, parent, false);
    }
}

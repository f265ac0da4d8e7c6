/*
 * Holds the rows of a RecyclerView for subclasses to bind. refreshData replaces the list and
 * insertList appends to it, each followed by a full redraw; CommonRefreshView uses the first for
 * page 1 and the second for later pages.
 */
package com.pelbelia.common.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;

import com.pelbelia.common.interfaces.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A list that CommonRefreshView fills page by page.
 */
public abstract class RefreshAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected Context mContext;
    protected LayoutInflater mInflater;
    protected List<T> mList;
    protected OnItemClickListener<T> mOnItemClickListener;

    public RefreshAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mList = new ArrayList<>();
    }

    public void setOnItemClickListener(OnItemClickListener<T> onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    //刷新：换成第一页
    public void refreshData(List<T> list) {
        // Clearing first means a page 1 with no rows leaves the list empty rather than keeping the
        // old rows.
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    //加载更多：接在后面
    public void insertList(List<T> list) {
        mList.addAll(list);
        notifyDataSetChanged();
    }
}

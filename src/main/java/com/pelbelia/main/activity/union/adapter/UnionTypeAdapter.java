/*
 * Binds a list of category maps to a RecyclerView of selectable tabs, highlighting each entry
 * whose is_select flag is 1. Tapping a row reports that entry's management_id through
 * UnionTypeOnClick. It then sets is_select to 1 on that entry and 0 on every other entry in the
 * caller's list. Finally it rebinds all rows so the highlight moves to the tapped one.
 */
package com.pelbelia.main.activity.union.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelbelia.main.R;

import java.util.List;
import java.util.Map;

public class UnionTypeAdapter extends RecyclerView.Adapter<UnionTypeAdapter.Vh> {

    /**
     * The list is kept as passed in, so selection changes are written into the caller's maps. Each
     * map must hold management_name and management_id, plus is_select as an Integer for the cast
     * in setData.
     */
    private List<Map> mList;
    private Context mContext;
    private UnionTypeOnClick unionTypeOnClick;

    public UnionTypeAdapter(Context context, List<Map> list) {
        mContext = context;
        mList=list;
    }

    @NonNull
    @Override
    public Vh onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_union_type, parent, false);
        return new Vh(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull Vh holder, int position) {
        holder.setData(position);
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    class Vh extends RecyclerView.ViewHolder{
        TextView tv_name;
        ImageView img;
        public Vh(View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
            img = itemView.findViewById(R.id.img);
        }
        void setData(final int position){

            // The listener is attached again on each bind, so it captures the position of that
            // bind. unionTypeOnClick is called without a null check, so setUnionTypeOnClick must
            // be called before any tap.
            itemView.setOnClickListener((view) -> {
                unionTypeOnClick.onUnionTypeClick(mList.get(position).get("management_id").toString());
                for(int i=0;i<mList.size();i++){
                    if(i!=position){
                        Map map = mList.get(i);
                        map.put("is_select",0);
                        mList.set(i,map);
                    }else{
                        Map map = mList.get(i);
                        map.put("is_select",1);
                        mList.set(i,map);
                    }
                }
                notifyDataSetChanged();
            });

            Map map = mList.get(position);
            tv_name.setText(map.get("management_name").toString());
            int is_select = (int)map.get("is_select");
            // A selected row shows img with 18sp white text, and any other row hides img and uses
            // 14sp text in the background_main color.
            if(is_select==1){
                img.setVisibility(View.VISIBLE);
                tv_name.setTextSize(18);
                tv_name.setTextColor(mContext.getResources().getColor(R.color.white));
            }else{
                img.setVisibility(View.GONE);
                tv_name.setTextSize(14);
                tv_name.setTextColor(mContext.getResources().getColor(R.color.background_main));
            }
        }
    }

    public void setUnionTypeOnClick(UnionTypeOnClick listener) {
        unionTypeOnClick = listener;
    }

    public interface UnionTypeOnClick {
        void onUnionTypeClick(String id);
    }

}

/*
 * Backs a list whose rows each show the name of one BroadcastDetailBean.DataBean in a single
 * TextView. One position, held in mSelect, is drawn with the pressed drawable and light text, and
 * every other row uses the unpressed drawable and dark text. changeSelected moves the highlight
 * and refresh swaps the whole list, and each triggers a redraw through notifyDataSetChanged. Row
 * views are recycled through a ViewHolder kept in the view tag.
 */
package com.symevex.ploy.sdk.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.symevex.ploy.sdk.bean.BroadcastDetailBean;
import com.symevex.ploy.sdk.utils.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

public class BroadcastListAdapter extends BaseAdapter {

    Context context;
    Handler handler;
    public List<BroadcastDetailBean.DataBean> broadcastBeanArrayList;

    public BroadcastListAdapter(Context context, List<BroadcastDetailBean.DataBean> broadcastBeanArrayList,Handler handler) {
        this.context = context;
        this.broadcastBeanArrayList = broadcastBeanArrayList;
        this.handler = handler;
    }

    /**
     * Starts at 0, so the first row is highlighted before any selection is made.
     */
    int mSelect = 0;

    /**
     * Redraws only on a change. At 0, changeSelected(0) does nothing, while changeSelected(2)
     * stores 2 and redraws. The position is not range-checked.
     */
    public void changeSelected(int positon) {
        if (positon != mSelect) {
            mSelect = positon;
            notifyDataSetChanged();
        }

    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the list shows nothing instead of failing.
        return broadcastBeanArrayList == null ? 0 : broadcastBeanArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return broadcastBeanArrayList == null ? null : broadcastBeanArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void refresh(ArrayList<BroadcastDetailBean.DataBean> broadcastBeanArrayList){
        // The caller's list object becomes the backing list, so later changes to it show up on the
        // next redraw.
        this.broadcastBeanArrayList = broadcastBeanArrayList;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;

        // Only new rows inflate the layout and look up the text view. Recycled rows take the
        // holder from their tag.
        if (view == null) {
            holder = new ViewHolder();
            int kewan_list_item2 = ResourceUtil.getLayoutId(context, "kewan_list_item2");
            // With a null parent, the layout params of the item's root element are not applied.
            view = LayoutInflater.from(context).inflate(kewan_list_item2,null);

            int id_kewan_tv_item = ResourceUtil.getId(context, "kewan_tv_item");
            holder.kewan_tv_item = view.findViewById(id_kewan_tv_item);

            view.setTag(holder);
        }else{
            holder = (ViewHolder) view.getTag();
        }
        try{
            // Both branches set the background and the colour because a recycled row may still
            // carry the other state from its previous position.
            if(mSelect==position){
                int id_kewan_btn_pressed = ResourceUtil.getDrawableId(context, "kewan_btn_pressed");
                holder.kewan_tv_item.setBackgroundResource(id_kewan_btn_pressed);
                holder.kewan_tv_item.setTextColor(Color.parseColor("#F2E4F6"));
            }else{
                int id_kewan_btn_unpressed = ResourceUtil.getDrawableId(context, "kewan_btn_unpressed");
                holder.kewan_tv_item.setBackgroundResource(id_kewan_btn_unpressed);
                holder.kewan_tv_item.setTextColor(Color.parseColor("#180F20"));
            }
            holder.kewan_tv_item.setText(broadcastBeanArrayList.get(position).getName());

        }catch (Exception e){

            e.printStackTrace();
        }

        return view;

    }


    /**
     * Caches the row's text view so getView avoids repeated lookups.
     */
    public class ViewHolder {

        public TextView kewan_tv_item ;
    }

}

/*
 * Turns a list of ChannelModal entries into rows, each inflated from menu_item, whose title text
 * view is painted in the entry's own background and text colors. Rows are recycled through
 * convertView, and a ViewHolder stored in the view's tag means the view lookups happen only on
 * first inflate.
 */
package com.Application.allchannel.FastWay.adapters;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Application.allchannel.FastWay.R;
import com.Application.allchannel.FastWay.beans.ChannelModal;

import java.util.ArrayList;

public class ChannelAdapter extends BaseAdapter {
    private Activity activity;
    private ArrayList<ChannelModal> mItems;
    private Resources res;

    public ChannelAdapter(Activity activity, ArrayList<ChannelModal> items, Resources res) {
        this.activity = activity;
        // The caller's list object is kept as is, so the caller's later changes show up after
        // notifyDataSetChanged.
        mItems = items;
        this.res = res;
    }
    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it changes when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // A null convertView means no recycled row is available, so one is inflated and its holder
        // attached.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.menu_item, parent, false);
            holder = new ViewHolder();
            holder.background = convertView.findViewById(R.id.background);
            holder.tvTitle = convertView.findViewById(R.id.txtValues);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ChannelModal modal = mItems.get(position);
        // Colors are applied to the title view, not the background layout; parseColor throws on
        // strings such as "red1" or values missing the "#".
        holder.tvTitle.setBackgroundColor(Color.parseColor(modal.getColor()));
        holder.tvTitle.setTextColor(Color.parseColor(modal.getTextColor()));
        holder.tvTitle.setText(modal.getTitle());
        return convertView;
    }

    private static class ViewHolder {
        LinearLayout background;
        TextView tvTitle;
    }}

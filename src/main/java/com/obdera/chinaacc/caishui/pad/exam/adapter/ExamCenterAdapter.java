/*
 * Feeds a list of CenterInfo entries into a list view, one row per entry showing the center name,
 * and marks one row as selected. The caller moves the selection with setSelected, which stores the
 * position and redraws the rows; getView then paints the selected row white and every other row
 * with the normal item background.
 */
package com.obdera.chinaacc.caishui.pad.exam.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdera.chinaacc.caishui.pad.R;
import com.obdera.chinaacc.caishui.pad.exam.entity.CenterInfo;

import java.util.ArrayList;

/** 
 * 考试中心列表的ADAPTER
 */
public class ExamCenterAdapter extends BaseAdapter {
    private ArrayList<CenterInfo> items;
    private LayoutInflater inflater;
    /**
     * Row index drawn as selected. It starts at the first row and is not checked against the list
     * size, so a value past the end matches no position and highlights no row.
     */
    private int selected = 0;

    public ExamCenterAdapter(Context context, ArrayList<CenterInfo> items) {
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setSelected(int position) {
        selected = position;
        notifyDataSetChanged();
    }

    class CenterItemHolder {
        public TextView titleView;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.exam_center_item, null);
        }
        
        CenterItemHolder holder = (CenterItemHolder) convertView.getTag();
        if (holder == null) {
            holder = new CenterItemHolder();
            holder.titleView = (TextView) convertView.findViewById(R.id.titleTextView);
        }
        holder.titleView.setText(items.get(position).getCenterName());
        if (selected == position) {
            convertView.setBackgroundColor(Color.WHITE);
        } else {
            convertView.setBackgroundResource(R.drawable.exam_center_item_bg);
        }
        return convertView;
    }
    
}

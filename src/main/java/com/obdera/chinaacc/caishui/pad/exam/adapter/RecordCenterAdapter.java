/*
 * Lists exam centers one row per CenterInfo, showing each center's name, with one row marked as
 * selected. setSelected stores the position and redraws the rows. getView gives the selected row a
 * fixed color and the others the record-center item background.
 */
package com.obdera.chinaacc.caishui.pad.exam.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdera.chinaacc.caishui.pad.R;
import com.obdera.chinaacc.caishui.pad.exam.entity.CenterInfo;

import java.util.ArrayList;

public class RecordCenterAdapter extends BaseAdapter {
    private ArrayList<CenterInfo> centers;
    private LayoutInflater inflater;
    /**
     * Starts at the first row; a position outside the list matches no row, so no row appears
     * selected.
     */
    private int selected = 0;

    public RecordCenterAdapter(Context context, ArrayList<CenterInfo> centers) {
        this.centers = centers;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return centers.size();
    }

    @Override
    public Object getItem(int position) {
        return centers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * notifyDataSetChanged rebinds every visible row, so the old selection is cleared.
     */
    public void setSelected(int position) {
        selected = position;
        notifyDataSetChanged();
    }

    class RecordCenterHolder {
        public TextView titleView;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.exam_center_item, null);
        }
        
        RecordCenterHolder holder = (RecordCenterHolder) convertView.getTag();
        if (holder == null) {
            holder = new RecordCenterHolder();
            holder.titleView = (TextView) convertView.findViewById(R.id.titleTextView);
        }
        // Same row layout as ExamCenterAdapter; only the selected and normal backgrounds differ.
        holder.titleView.setText(centers.get(position).getCenterName());
        if (selected == position) {
            convertView.setBackgroundColor(0xffd9dcdf);
        } else {
            convertView.setBackgroundResource(R.drawable.exam_record_center_item_bg);
        }
        return convertView;
    }
    
}

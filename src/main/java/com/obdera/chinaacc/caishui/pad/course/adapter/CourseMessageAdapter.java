/*
 * List adapter over Lesson items, each row inflated from a layout id the caller supplies. Each row
 * shows a title, content and a formatted time, hides its image, and picks a background from a
 * flag. The getters supply these fields under other names: chapter id is the title, video URL the
 * content, duration the time string, and name the flag.
 */
package com.obdera.chinaacc.caishui.pad.course.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.chinaacc.caishui.pad.R;
import com.obdera.chinaacc.caishui.pad.course.model.Lesson;
import com.obdera.lib.util.DateUtil;

import java.util.Date;
import java.util.List;

/**
 * 课程类Adapter
 */
public class CourseMessageAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private int layoutResId;
    private List<Lesson> items;

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    public CourseMessageAdapter(Context context, int layoutId, List<Lesson> items) {
        inflater = LayoutInflater.from(context);
        this.layoutResId = layoutId;
        this.items = items;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // There is no null check, so the list must be non-null.
        return items.size();
    }

    public Lesson getItemAt(int position) {
        // Positions past the end give null here, and getItemId maps them to 0.
        if (position < items.size()) {
            return items.get(position);
        }

        return null;
    }

    @Override
    public long getItemId(int position) {
        return position < items.size() ? position : 0L;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        Lesson item = items.get(position);
        if (convertView == null) {
            convertView = inflater.inflate(layoutResId, null);
        }
        // A recycled view reuses its holder; a view without one gets a new holder with fresh view
        // lookups.
        if (convertView.getTag() instanceof ViewHolder) {
            holder = (ViewHolder) convertView.getTag();
        }
        if (holder == null) {
            holder = new ViewHolder();
            convertView.setTag(holder);
            holder.titleText = (TextView) convertView.findViewById(R.id.titleTextView);
            holder.contentText = (TextView) convertView.findViewById(R.id.contentTextView);
            holder.timeText = (TextView) convertView.findViewById(R.id.timeTextView);
            holder.layout = (LinearLayout) convertView.findViewById(R.id.msg_item_layout);
            holder.image = (ImageView) convertView.findViewById(R.id.image);
        }
        holder.contentText.setText(item.getVideoUrl());
        holder.titleText.setText(item.getChapterId());

        // The image is hidden on every bind, so a recycled row can never show it.
        holder.image.setVisibility(View.GONE);
        // The duration string is parsed as a date and reformatted for display.
        Date date = DateUtil.parseDate(item.getDuration());
        holder.timeText.setText(DateUtil.formatDate(date));

        // "1" selects the msg_normal background, and any other value, including null, selects
        // msg_ok. Both branches set a background, so a recycled row never keeps the previous one.
        if ("1".equals(item.getName())) {
            holder.layout.setBackgroundResource(R.drawable.msg_normal);
        } else {
            holder.layout.setBackgroundResource(R.drawable.msg_ok);
        }
        return convertView;
    }

    final class ViewHolder {

        public TextView titleText;
        public TextView contentText;
        public LinearLayout layout;
        public TextView timeText;
        public ImageView image;

    }

}

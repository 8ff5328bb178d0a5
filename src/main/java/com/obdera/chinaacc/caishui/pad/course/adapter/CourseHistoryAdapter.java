/*
 * List adapter over a fixed list of StudyPlan records, where each row shows a watched percentage,
 * course and video names, and when it was watched. The inline notes give the meaning read from
 * each getter: question count is watched time, and sort order is total length. The plan URL holds
 * the watch time string, which is compared against a calendar captured when the adapter is
 * created.
 */
package com.obdera.chinaacc.caishui.pad.course.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdera.chinaacc.caishui.pad.R;
import com.obdera.chinaacc.caishui.pad.course.model.StudyPlan;
import com.obdera.lib.util.DateUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class CourseHistoryAdapter extends BaseAdapter {
    private LayoutInflater				inflater;
    private ArrayList<StudyPlan> items;

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    /**
     * The "now" is taken once in the constructor, so it does not advance while the adapter lives.
     */
    private Calendar calendar;

    public CourseHistoryAdapter(Context context, ArrayList<StudyPlan> items) {
        inflater = LayoutInflater.from(context);
        this.items = items;
        calendar = Calendar.getInstance();
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows. getItemAt, getItemId and getView index the list
        // directly, so they need it to be non-null.
        return (items == null) ? 0 : items.size();
    }

    public StudyPlan getItemAt(int position){
        if(position < items.size()){
            return items.get(position);
        }

        return null;
    }

    @Override
    public long getItemId(int position) {
        // Positions past the end all map to id 0.
        return position < items.size() ? position : 0L;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        StudyPlan item = items.get(position);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.course_history_item,
                    null);
        }
        // A recycled view reuses its holder; a view without one gets a new holder with fresh view
        // lookups.
        if (convertView.getTag() instanceof ViewHolder) {
            holder = (ViewHolder) convertView.getTag();
        }
        if (holder == null) {
            holder = new ViewHolder();
            convertView.setTag(holder);
            holder.progressText = (TextView) convertView.findViewById(R.id.textViewProgress);
            holder.cwareNameText = (TextView) convertView.findViewById(R.id.textViewCwareName);
            holder.videoNameText = (TextView) convertView.findViewById(R.id.textViewVideoName);
            holder.timeText = (TextView) convertView.findViewById(R.id.textViewTime);
        }
        float playtime = item.getQuestionCount();//已观看的视频长度
        float total_videolength = item.getSortOrder();//视频总长度
        if(playtime == 0f){//未观看，播放进度显示100%
            holder.progressText.setText(Html.fromHtml(100+"<font color=#3E3E3E > %</font>"));
        } else if((playtime/1000) <= total_videolength){//观看过，按播放时长计算进度，向下取整
            // Watched time is divided by 1000 before being compared to the total, and the
            // percentage is truncated. For example, 90000 watched against 300 gives 90/300*100 =
            // 30%.
            int current = (int) (((float)(playtime/1000) / total_videolength) * 100f);
            holder.progressText.setText(Html.fromHtml(current+"<font color=#3E3E3E > %</font>"));

            if(current==0) {//播放百分比小于1，显示一位小数
                // Below 1%, one decimal is shown instead. For example, 1500 against 600 is 0.25%,
                // Math.round(2.5f) is 3, and 3/10 gives 0.3.
                double round = (double)Math.round(((float)(playtime/1000) / total_videolength) * 100f * 10)/10;
                holder.progressText.setText(Html.fromHtml(round+"<font color=#3E3E3E > %</font>"));
            }
        }else{//播放了然而进度错误，显示0%
            // Reached when watched time divided by 1000 exceeds the total.
            holder.progressText.setText(Html.fromHtml(0+"<font color=#3E3E3E > %</font>"));
        }
        // Removes the opening bracket and turns the closing bracket into a space, which separates
        // the course label from the rest of the name.
        holder.cwareNameText.setText(item.getPlanId().replace("【", "").replace("】", " "));
        holder.videoNameText.setText(item.getPlanName());

        // If the time string cannot be parsed or formatted, the exception is caught and the raw
        // string is shown instead.
        try {
            Calendar calendarItem = Calendar.getInstance();
            calendarItem.setTime(DateUtil.parseDate(item.getPlanUrl()));
            //学习时间晚于本机当前时间时显示原始时间
            if (calendar.before(calendarItem))
            {
                holder.timeText.setText(item.getPlanUrl()+"观看");
            }else{
                Date date = DateUtil.parseDate(item.getPlanUrl());
                // Times at or before the captured "now" are reformatted through DateUtil; a later
                // time keeps its raw text.
                holder.timeText.setText(DateUtil.formatDate(date)+"观看");
            }
        } catch (Exception e) {
            e.printStackTrace();
            holder.timeText.setText(item.getPlanUrl()+"观看");
        }

        return convertView;
    }

    final class ViewHolder {

        public TextView progressText;
        public TextView cwareNameText;
        public TextView videoNameText;
        public TextView timeText;
    }

}

/*
 * Lists past exam results, one row per PaperInfo showing the paper name, total score and creation
 * time. Tapping a title starts ExamActivity with command 1 and that record's identifiers,
 * including its row id as the score record id.
 */
package com.obdera.chinaacc.caishui.pad.exam.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdera.chinaacc.caishui.pad.R;
import com.obdera.chinaacc.caishui.pad.exam.entity.CenterInfo;
import com.obdera.chinaacc.caishui.pad.exam.entity.PaperInfo;
import com.obdera.chinaacc.caishui.pad.exam.ui.ExamActivity;

import java.util.ArrayList;

public class PaperRecordAdapter extends BaseAdapter implements View.OnClickListener {
    private LayoutInflater inflater;
    private Activity activity;
    private ArrayList<PaperInfo> records;
    private CenterInfo center;

    public PaperRecordAdapter(Activity activity, ArrayList<PaperInfo> records, CenterInfo center) {
        this.activity = activity;
        this.records = records;
        this.center = center;
        inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public Object getItem(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class RecordHolder {
        public TextView titleView;
        public TextView scoreView;
        public TextView dateView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.exam_record_item, null);
        }
        RecordHolder holder = (RecordHolder) convertView.getTag();
        if (holder == null) {
            holder = new RecordHolder();
            holder.titleView = (TextView) convertView.findViewById(R.id.titleTextView);
            holder.scoreView = (TextView) convertView.findViewById(R.id.scoreTextView);
            holder.dateView = (TextView) convertView.findViewById(R.id.doneDateTextView);
            // Only the title is clickable. The adapter itself handles the click and finds the
            // record through the view's tag.
            holder.titleView.setOnClickListener(this);
        }
        // The first row's title gets a different background from every other row. Both branches
        // set it, so recycled views are restyled.
        if(position==0){
            holder.titleView.setBackgroundResource(R.drawable.exam_table_o_bg);
        }else{
            holder.titleView.setBackgroundResource(R.drawable.exam_table_u_bg);
        }
        PaperInfo info = records.get(position);
        // Rebinding the tag on every call keeps a recycled title pointing at the record it now
        // shows.
        holder.titleView.setTag(info);
        holder.titleView.setText(info.getPaperViewName());
        // Concatenating with "" turns the score into text for setText.
        holder.scoreView.setText(info.getTotalScore()+"");
        holder.dateView.setText(info.getCreateTime());
        return convertView;
    }

    @Override
    public void onClick(View v) {
        PaperInfo info = (PaperInfo) v.getTag();
        // Views without a PaperInfo tag are ignored.
        if(info!=null){
            openRecord(1, info);
        }
    }

    /**
     * Besides the extras PaperListAdapter sends, this also passes paperId, the record's rowId
     * under "paperScoreID", and totalScore. onClick calls it with cmd 1.
     */
    private void openRecord(int cmd, PaperInfo info) {
        Intent intent = new Intent(activity, ExamActivity.class);
        intent.putExtra("center", center);
        intent.putExtra("paper", info);
        intent.putExtra("cmd", cmd);
        intent.putExtra("paperViewId", info.getPaperViewId());
        intent.putExtra("paperId", info.getPaperId());
        intent.putExtra("paperScoreID", info.getRowId());
        intent.putExtra("totalScore", info.getTotalScore());
        activity.startActivity(intent);
    }
}

/*
 * Shows questions in a grid whose cells carry a title, a creation time and an answered or
 * unanswered marker. Each cell's label text, label color and background switch together on the
 * question's answered count. Recycled cells keep their holder in the view tag.
 */
package com.obdera.chinaacc.caishui.pad.faq.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdera.chinaacc.caishui.pad.R;
import com.obdera.chinaacc.caishui.pad.faq.model.Question;

import java.util.List;

public class FaqMainGridAdapter extends BaseAdapter {

    private Context context;
    private List<Question> questions;

    public FaqMainGridAdapter(Context context, List<Question> questions) {
        this.questions = questions;
        this.context = context;
    }

    @Override
    public int getCount() {
        return questions.size();
    }

    @Override
    public Object getItem(int position) {
        // A position at or past the list size yields null instead of an exception; for example,
        // position 5 on a 5-item list returns null.
        if (position >= questions.size()) {
            return null;
        }
        return questions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MainGridViewHolder holder;
        // Cells are inflated once and their three text views cached, so later calls only rebind
        // text and style.
        if (convertView == null) {
            holder = new MainGridViewHolder();
            convertView = View.inflate(context, R.layout.faq_main_grid_item, null);
            holder.titleView = (TextView) convertView.findViewById(R.id.faq_grid_title);
            holder.timeView = (TextView) convertView.findViewById(R.id.faq_grid_time);
            holder.teacherView = (TextView) convertView.findViewById(R.id.faq_grid_teacher);
            convertView.setTag(holder);
        } else {
            holder = (MainGridViewHolder) convertView.getTag();
        }
        Question question = questions.get(position);
        holder.titleView.setText(question.getTitle());
        holder.timeView.setText(question.getCreateTime());

        // Any count above 0 means answered, while 0 or a negative count selects the gray
        // unanswered style. Both branches set all three properties, so a recycled cell does not
        // keep the previous question's style.
        if ( question.getAnswered() > 0) {
            holder.teacherView.setText(R.string.faq_question_answered);
            holder.teacherView.setTextColor(context.getResources().getColor(R.color.blue));
            convertView.setBackgroundResource(R.drawable.answer_text_bar_ok);
        } else {
            holder.teacherView.setText(R.string.faq_question_no_answered);
            holder.teacherView.setTextColor(context.getResources().getColor(R.color.gray));
            convertView.setBackgroundResource(R.drawable.answer_text_bar_normal);
        }
        return convertView;
    }

    public static class MainGridViewHolder {
        public TextView titleView;
        public TextView timeView;
        public TextView teacherView;
    }
}

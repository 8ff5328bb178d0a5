/*
 * Draws the question grid used by QuestionListController, with one cell per entry in keys. Each
 * cell is labelled from the matching AnswerRecord in infoMap and styled as done or not done by
 * whether its key is in doneKeys. It also records the height of a laid-out cell in the static
 * QuestionListController.cellHeight.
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
import com.obdera.chinaacc.caishui.pad.exam.entity.AnswerRecord;
import com.obdera.chinaacc.caishui.pad.exam.ui.QuestionListController;

import java.util.ArrayList;
import java.util.HashMap;

public class QuestionListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private ArrayList<String> keys;
    private ArrayList<String> doneKeys;
    /**
     * Needs an entry for every key in keys; getView reads the record without a null check.
     */
    private HashMap<String, AnswerRecord> infoMap;

    public QuestionListAdapter(ArrayList<String> keys, Context context,
            ArrayList<String> doneKeys,
            HashMap<String, AnswerRecord> infoMap) {
        this.keys = keys;
        this.doneKeys = doneKeys;
        inflater = LayoutInflater.from(context);
        this.infoMap = infoMap;
    }

    @Override
    public int getCount() {
        return keys.size();
    }

    @Override
    public Object getItem(int position) {
        return keys.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.exam_questionlist_item, null);
        }
        QuestionHolder holder = (QuestionHolder) convertView.getTag();
        if (holder == null) {
            holder = new QuestionHolder();
            holder.doneImage = convertView.findViewById(R.id.itemDoneImage);
            holder.textView = (TextView) convertView.findViewById(R.id.itemText);
            convertView.setTag(holder);
        }
        AnswerRecord info = infoMap.get(keys.get(position));
        // Prefixing "" turns the question number from getResult into a String.
        String text = "" + info.getResult();
        // A positive score is appended in angle brackets, so result 5 with score 2 gives "5<2>". A
        // zero or negative score shows the number alone.
        if (info.getScore() > 0) {
            text = text + "<" + info.getScore() + ">";
        }
        // Membership in doneKeys alone decides the style; the record's own fields are not
        // consulted.
        if (doneKeys.contains(keys.get(position))) {
            holder.doneImage.setBackgroundResource(R.drawable.exam_done_button);
            holder.textView.setTextColor(Color.BLACK);
        } else {
            holder.doneImage.setBackgroundResource(R.drawable.exam_undo_button);
            holder.textView.setTextColor(0xff555555);
        }
        holder.textView.setText(text);
        // A freshly inflated row has not been laid out yet, so getHeight returns 0. The check then
        // repeats on later binds until a measured, recycled row supplies a positive height.
        if (QuestionListController.cellHeight <= 0) {
            QuestionListController.cellHeight = convertView.getHeight();
        }
        return convertView;
    }

    final class QuestionHolder {
        View doneImage;
        TextView textView;
    }

}

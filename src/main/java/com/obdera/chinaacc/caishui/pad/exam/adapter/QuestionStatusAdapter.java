/*
 * Draws the question grid with answer status, one cell per key, like QuestionListAdapter but with
 * a third image that marks right and wrong answers. Status is chosen by list membership in a fixed
 * order: rightKeys, then errorKeys, then doneKeys, otherwise not done. It shares
 * QuestionListController.cellHeight with QuestionListAdapter and sets it the same way.
 */
package com.obdera.chinaacc.caishui.pad.exam.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.chinaacc.caishui.pad.R;
import com.obdera.chinaacc.caishui.pad.exam.entity.AnswerRecord;
import com.obdera.chinaacc.caishui.pad.exam.ui.QuestionListController;

import java.util.ArrayList;
import java.util.HashMap;

public class QuestionStatusAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private ArrayList<String> keys;
    private ArrayList<String> doneKeys;
    private ArrayList<String> rightKeys;
    private ArrayList<String> errorKeys;
    /**
     * Must hold an AnswerRecord for every key in keys; getView reads it without a null check.
     */
    private HashMap<String, AnswerRecord> infoMap;

    public QuestionStatusAdapter(ArrayList<String> keys, Context context,
            ArrayList<String> rightKeys, ArrayList<String> errorKeys,
            ArrayList<String> doneKeys,
            HashMap<String, AnswerRecord> infoMap) {
        this.keys = keys;
        this.rightKeys = rightKeys;
        this.errorKeys = errorKeys;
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
        QuestionStatusHolder holder = (QuestionStatusHolder) convertView.getTag();
        if (holder == null) {
            holder = new QuestionStatusHolder();
            holder.doneImage = convertView.findViewById(R.id.itemDoneImage);
            holder.textView = (TextView) convertView.findViewById(R.id.itemText);
            holder.answerView = (ImageView) convertView.findViewById(R.id.itemAnswerImage);
            convertView.setTag(holder);
        }
        AnswerRecord info = infoMap.get(keys.get(position));
        // Same label as QuestionListAdapter: the result, plus the score in angle brackets when the
        // score is positive. For example, 7 and 3 give "7<3>".
        String text = info.getResult() + "";
        if (info.getScore() > 0) {
            text = text + "<" + info.getScore() + ">";
        }
        // The first matching list wins. A key present in both rightKeys and doneKeys is drawn as
        // right, and one in both errorKeys and doneKeys is drawn as wrong.
        if (rightKeys.contains(keys.get(position))) {
            holder.doneImage.setBackgroundResource(R.drawable.exam_right_button);
            holder.textView.setTextColor(Color.BLACK);
            holder.answerView.setVisibility(View.VISIBLE);
            holder.answerView.setBackgroundResource(R.drawable.exam_image_right);
        } else if(errorKeys.contains(keys.get(position))) {
            holder.doneImage.setBackgroundResource(R.drawable.exam_error_button);
            holder.textView.setTextColor(Color.BLACK);
            holder.answerView.setVisibility(View.VISIBLE);
            holder.answerView.setBackgroundResource(R.drawable.exam_image_error);
        }else if (doneKeys.contains(keys.get(position))) {
            holder.doneImage.setBackgroundResource(R.drawable.exam_done_button);
            holder.textView.setTextColor(Color.BLACK);
            // INVISIBLE rather than GONE keeps the answer image's space in the layout.
            holder.answerView.setVisibility(View.INVISIBLE);
        } else {
            holder.doneImage.setBackgroundResource(R.drawable.exam_undo_button);
            holder.textView.setTextColor(0xff555555);
            holder.answerView.setVisibility(View.INVISIBLE);
        }
        holder.textView.setText(text);
        // Only the first positive height is kept. Cells bound before layout leave it at 0 until a
        // measured, recycled row is bound.
        if (QuestionListController.cellHeight <= 0) {
            QuestionListController.cellHeight = convertView.getHeight();
        }
        return convertView;
    }

    /**
     * Created once per inflated row and kept in the row's tag.
     */
    final class QuestionStatusHolder {
        View doneImage;
        TextView textView;
        ImageView answerView;
    }

}

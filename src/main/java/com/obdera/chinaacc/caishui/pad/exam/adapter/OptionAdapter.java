/*
 * Lists the options of one question. Each row shows the option's answer and content as HTML, plus
 * a checked or unchecked icon. Images inside the HTML are resolved through a shared
 * HtmlImageGetter, and the icon reflects whether the option's score is zero.
 */
package com.obdera.chinaacc.caishui.pad.exam.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.chinaacc.caishui.pad.R;
import com.obdera.chinaacc.caishui.pad.exam.entity.QuestionItem;

import java.util.List;

public class OptionAdapter extends BaseAdapter {
    private List<QuestionItem> options;
    private LayoutInflater inflater;
    /**
     * One getter serves every row, so each <img> in any option's text is resolved through
     * HtmlImageGetter at the moment that row's text is parsed in getView.
     */
    Html.ImageGetter imageGetter = new HtmlImageGetter(this);

    public OptionAdapter(Context context, List<QuestionItem> options) {
        this.options = options;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return options.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public class OptionHolder {
        public TextView valueView;
        public ImageView iconView;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.exam_opions_item, null);
        }
        OptionHolder holder = (OptionHolder) convertView.getTag();
        if (holder == null) {
            holder = new OptionHolder();
            holder.valueView = (TextView) convertView.findViewById(R.id.valueTextView);
            holder.iconView = (ImageView) convertView.findViewById(R.id.iconImageview);
            convertView.setTag(holder);
        }
        // Joins answer and content with a dot: answer A and content <b>x</b> give A.<b>x</b>. The
        // pair "\n\t" is then deleted wherever it occurs.
        String text = options.get(position).getAnswer() + "." + options.get(position).getContent();
        text = text.replace("\n\t", "");
        holder.valueView.setText(Html.fromHtml(text, imageGetter, null));
        // A score of zero shows the unchecked icon; any other value shows the checked one.
        if (Integer.valueOf(options.get(position).getScore()) == 0) {
            holder.iconView.setImageResource(R.drawable.exam_icon_uncheckd);
        } else {
            holder.iconView.setImageResource(R.drawable.exam_icon_checked);
        }
        return convertView;
    }
    
}

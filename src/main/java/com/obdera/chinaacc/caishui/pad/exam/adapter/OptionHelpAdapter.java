/*
 * Lists the options of one question in a compact form, with each row showing only the option's
 * answer. Options with a non-zero score are highlighted: the icon shows, the row gets a colored
 * background and the text turns white. Options scoring zero hide the icon and use plain colors.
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
import com.obdera.chinaacc.caishui.pad.exam.entity.QuestionItem;

import java.util.List;

public class OptionHelpAdapter extends BaseAdapter {
    private List<QuestionItem> options;
    private LayoutInflater inflater;

    public OptionHelpAdapter(Context context, List<QuestionItem> options) {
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

    public class OptionHelpHolder {
        public View contentLayout;
        public ImageView iconView;
        public TextView valueView;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.exam_opions_help_item, null);
        }
        // The holder is stored on the row view when it is first inflated, so recycled rows skip
        // the findViewById lookups.
        OptionHelpHolder holder = (OptionHelpHolder) convertView.getTag();
        if (holder == null) {
            holder = new OptionHelpHolder();
            holder.contentLayout = convertView.findViewById(R.id.contentLayout);
            holder.valueView = (TextView) convertView.findViewById(R.id.valueTextView);
            holder.iconView = (ImageView) convertView.findViewById(R.id.iconImageview);
            convertView.setTag(holder);
        }
        // Only the answer is shown here, unlike OptionAdapter, which also appends the HTML
        // content.
        holder.valueView.setText(options.get(position).getAnswer());
        // Both branches set the icon visibility, the background and the text color. This way a
        // recycled row never keeps the highlight of the option it showed before.
        if (Integer.valueOf(options.get(position).getScore()) == 0) {
            holder.iconView.setVisibility(View.GONE);
            holder.contentLayout.setBackgroundColor(0x00000000);
            holder.valueView.setTextColor(0xff3e3e3e);
        } else {
            holder.iconView.setVisibility(View.VISIBLE);
            holder.contentLayout.setBackgroundColor(0xff71c1f3);
            holder.valueView.setTextColor(Color.WHITE);
        }
        return convertView;
    }
    
}

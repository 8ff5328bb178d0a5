/*
 * Lists questions in rows built from faq_from_item, showing each title and its creation time
 * reformatted through DateUtil. Recycled rows reuse a holder kept in the view tag, and item ids
 * are the row positions.
 */
package com.obdera.chinaacc.caishui.pad.faq.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdera.chinaacc.caishui.pad.R;
import com.obdera.chinaacc.caishui.pad.faq.model.Question;
import com.obdera.lib.util.DateUtil;

import java.util.List;

public class FaqFromAdapter  extends BaseAdapter {
	private LayoutInflater inflater;
	private List<Question> items;

	public FaqFromAdapter(Context context, List<Question> items) {
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.items = items;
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FromViewHolder holder;
		if (convertView == null) {
			holder = new FromViewHolder();
			convertView = inflater.inflate(R.layout.faq_from_item, null);
			holder.titleView = (TextView) convertView.findViewById(R.id.faq_from_title);
			holder.teacherView = (TextView) convertView.findViewById(R.id.faq_from_teacher);
			convertView.setTag(holder);
		} else {
			holder = (FromViewHolder) convertView.getTag();
		}

		Question question=items.get(position);
		// The raw creation time string is parsed and then formatted again before display. The
		// result goes into the view named teacherView, which in this adapter holds the date.
		holder.teacherView.setText(DateUtil.format(DateUtil.parseDate(question.getCreateTime())));
		holder.titleView.setText(question.getTitle());
		return convertView;
	}

	/**
	 * The fields are private but still reachable from the enclosing adapter because the holder is
	 * nested inside it.
	 */
	static class FromViewHolder {
		private TextView titleView;
		private TextView teacherView;
	}
}

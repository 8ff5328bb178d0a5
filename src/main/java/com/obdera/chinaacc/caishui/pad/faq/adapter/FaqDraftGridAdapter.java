/*
 * Shows draft questions in a grid, each cell with a title, a creation time and an optional check
 * mark driven by a parallel int array. The caller swaps that array with setCheckStates, toggles
 * the mark with setShowCheck, and then refreshes the grid. The array is read by position, so it
 * needs at least one entry per item.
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

import java.util.List;

public class FaqDraftGridAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<Question> items;
	/**
	 * Per-item check state: 0 draws answer_icon_check_no, and any other value draws
	 * answer_icon_check_ok.
	 */
	private int[] checkStates;
	private int count;
	private boolean showCheck;
	/**
	 * The value is only stored, so cells change on their next getView call.
	 */
	public void setShowCheck(boolean showCheck) {
		this.showCheck = showCheck;
	}

	public FaqDraftGridAdapter(Context context, List<Question> items,
			int [] checkedStates) {
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.items = items;
		this.count = this.items.size();
		this.checkStates=checkedStates;
	}

	@Override
	public int getCount() {
		return items.size();
	}
	public void setCheckStates(int [] states){
		this.checkStates=states;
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
		DraftViewHolder holder;
		if (convertView == null) {
			holder = new DraftViewHolder();
			convertView = inflater.inflate(R.layout.faq_draft_grid_item, null);
			holder.titleView = (TextView) convertView.findViewById(R.id.faq_grid_title);
			holder.timeView = (TextView) convertView.findViewById(R.id.faq_grid_time);
			holder.teacherView = (TextView) convertView.findViewById(R.id.faq_grid_teacher);
			convertView.setTag(holder);
		} else {
			holder = (DraftViewHolder) convertView.getTag();
		}
		// The check view is updated only when a state array exists. With null, the view keeps
		// whatever visibility and background the recycled cell last had.
		if(checkStates!=null)
		if(!showCheck){
			holder.teacherView.setVisibility(View.INVISIBLE);
		}else{
			holder.teacherView.setVisibility(View.VISIBLE);
			if(checkStates[position]==0)
				holder.teacherView.setBackgroundResource(R.drawable.answer_icon_check_no);
			else holder.teacherView.setBackgroundResource(R.drawable.answer_icon_check_ok);
		}
		
		Question question=items.get(position);
		holder.titleView.setText(question.getTitle());
		holder.timeView.setText(question.getCreateTime());
		return convertView;
	}

	public static class DraftViewHolder {
		public TextView titleView;
		public TextView timeView;
		public TextView teacherView;
	}

}

/*
 * Shows CourseTags rows, each drawn as five buttons labelled from the row's five CourseTag slots.
 * getView reuses a recycled row when given one and caches its buttons in a ViewHolder stored as
 * the view tag. It then sets each button's label and visibility and gives it a new
 * MajorButton0..4ClickListener carrying the row position. Those listeners read the package-private
 * majors and listener fields at click time and report the row, button index and tag.
 */
package com.obdera.chinaacc.caishui.pad.shopping.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.obdera.chinaacc.caishui.pad.R;
import com.obdera.chinaacc.caishui.pad.shopping.entity.CourseTag;
import com.obdera.chinaacc.caishui.pad.shopping.entity.CourseTags;
import com.obdera.lib.util.StringUtils;

import java.util.List;

public class MajorAdapter extends BaseAdapter {
	/**
	 * Null gives zero rows through getCount; setMajors only swaps the reference, so callers must
	 * call notifyDataSetChanged afterwards.
	 */
	List<CourseTags> majors;
	OnMajorButtonClickListener listener;
	
	public MajorAdapter(List<CourseTags> data) {
		majors = data;
	}

	@Override
	public int getCount() {
		return majors == null ? 0 : majors.size();
	}

	@Override
	public Object getItem(int location) {
		return majors.get(location);
	}

	@Override
	public long getItemId(int id) {
		return id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CourseTags currentRow = majors.get(position);
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.major_item, null);
		}
		// The holder is looked up apart from the null check, so a view that lacks a tag still gets
		// one built.
		holder = (ViewHolder) convertView.getTag();
		if (holder == null) {
			holder = new ViewHolder();
			holder.firstButton = (Button) convertView.findViewById(R.id.button0);
			holder.secondButton = (Button) convertView.findViewById(R.id.button1);
			holder.thirdButton = (Button) convertView.findViewById(R.id.button2);
			holder.fourthButton = (Button) convertView.findViewById(R.id.button3);
			holder.fifthButton = (Button) convertView.findViewById(R.id.button4);
			convertView.setTag(holder);
		}
		
		// Each slot works the same way: a null slot or an empty tag name makes the button
		// INVISIBLE, keeping its space, and otherwise the name is shown. Both branches set
		// visibility because a recycled row keeps the previous row's state. A three-tag row drawn
		// after a five-tag row must hide buttons 3 and 4.
		if(currentRow.getFirst() != null){
			if(!StringUtils.isNotEmpty(currentRow.getFirst().getTagName())){
				holder.firstButton.setVisibility(View.INVISIBLE);
			}else{
				holder.firstButton.setText(currentRow.getFirst().getTagName());
				holder.firstButton.setVisibility(View.VISIBLE);
			}
		}else{
			holder.firstButton.setVisibility(View.INVISIBLE);
		}
		
		if(currentRow.getSecond() != null){
			if(!StringUtils.isNotEmpty(currentRow.getSecond().getTagName())){
				holder.secondButton.setVisibility(View.INVISIBLE);
			}else{
				holder.secondButton.setText(currentRow.getSecond().getTagName());
				holder.secondButton.setVisibility(View.VISIBLE);
			}
		}else{
			holder.secondButton.setVisibility(View.INVISIBLE);
		}
		
		if(currentRow.getThird() != null){
			if(!StringUtils.isNotEmpty(currentRow.getThird().getTagName())){
				holder.thirdButton.setVisibility(View.INVISIBLE);
			}else{
				holder.thirdButton.setText(currentRow.getThird().getTagName());
				holder.thirdButton.setVisibility(View.VISIBLE);
			}
		}else{
			holder.thirdButton.setVisibility(View.INVISIBLE);
		}
		
		if(currentRow.getFourth() != null){
			if(!StringUtils.isNotEmpty(currentRow.getFourth().getTagName())){
				holder.fourthButton.setVisibility(View.INVISIBLE);
			}else{
				holder.fourthButton.setText(currentRow.getFourth().getTagName());
				holder.fourthButton.setVisibility(View.VISIBLE);
			}
		}else{
			holder.fourthButton.setVisibility(View.INVISIBLE);
		}
		
		if(currentRow.getFifth() != null){
			if(!StringUtils.isNotEmpty(currentRow.getFifth().getTagName())){
				holder.fifthButton.setVisibility(View.INVISIBLE);
			}else{
				holder.fifthButton.setText(currentRow.getFifth().getTagName());
				holder.fifthButton.setVisibility(View.VISIBLE);
			}
		}else{
			holder.fifthButton.setVisibility(View.INVISIBLE);
		}
		
	
		//设置监听
		holder.firstButton.setOnClickListener(new MajorButton0ClickListener(this, position));
		// Listeners are replaced on every bind, so a recycled button reports the row it now shows.
		holder.secondButton.setOnClickListener(new MajorButton1ClickListener(this, position));
		holder.thirdButton.setOnClickListener(new MajorButton2ClickListener(this, position));
		holder.fourthButton.setOnClickListener(new MajorButton3ClickListener(this, position));
		holder.fifthButton.setOnClickListener(new MajorButton4ClickListener(this, position));

		return convertView;
	}

	public void setMajors(List<CourseTags> majors) {
		this.majors = majors;
	}

	public void setOnButtonClickListener(OnMajorButtonClickListener listener) {
		this.listener = listener;
	}

	/**
	 * topic is the row position, button the index 0 to 4, and majorType what getByIndex returns
	 * for that slot.
	 */
	public interface OnMajorButtonClickListener {
		public void onButtonClick(int topic, int button, CourseTag majorType);
	}

	class ViewHolder {
		public Button firstButton;
		public Button secondButton;
		public Button thirdButton;
		public Button fourthButton;
		public Button fifthButton;
	}
}

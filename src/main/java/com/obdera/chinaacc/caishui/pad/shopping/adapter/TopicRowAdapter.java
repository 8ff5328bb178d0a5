/*
 * Lays out CourseLists rows as five buttons each, labelled by name from the row's five CourseList
 * slots. getView reuses recycled rows, keeps the buttons in a ViewHolder stored as the view tag,
 * sets each button's label or hides it, and attaches TopicButton0..4ClickListener with the row
 * position. Those listeners read the package-private rows and listener fields when clicked and
 * report the row, button index and CourseList.
 */
package com.obdera.chinaacc.caishui.pad.shopping.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.obdera.chinaacc.caishui.pad.R;
import com.obdera.chinaacc.caishui.pad.shopping.entity.CourseList;
import com.obdera.chinaacc.caishui.pad.shopping.entity.CourseLists;
import com.obdera.lib.util.StringUtils;

import java.util.List;

public class TopicRowAdapter extends BaseAdapter {
	/**
	 * Null means no rows through getCount; setRows only replaces the reference, so the caller must
	 * notify the adapter to redraw.
	 */
	List<CourseLists> rows;// 行数据
	OnButtonClickListener listener;

	public TopicRowAdapter(List<CourseLists> rows) {
		this.rows = rows;
	}

	@Override
	public int getCount() {
		return rows == null ? 0 : rows.size();
	}

	@Override
	public Object getItem(int location) {
		// No bounds check is made: location must lie between 0 and size minus 1.
		return rows.get(location);
	}

	@Override
	public long getItemId(int id) {
		return id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CourseLists currentRow = rows.get(position);
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.shopping_topic_item, null);
		}
		// The tag is read even for a reused view; if none is present, the buttons are found once
		// and stored.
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
		
		// For each slot, a missing CourseList or one with an empty name leaves the button
		// INVISIBLE, holding its place in the row; otherwise the button shows the name. Each
		// branch sets visibility because a recycled row may carry the previous row's state. A
		// two-course row drawn into a reused view hides buttons 2 to 4.
		if(currentRow.getFirst() != null){
			if(!StringUtils.isNotEmpty(currentRow.getFirst().getName())){
				holder.firstButton.setVisibility(View.INVISIBLE);
			}else{
				holder.firstButton.setText(currentRow.getFirst().getName());
				holder.firstButton.setVisibility(View.VISIBLE);
			}
		}else{
			holder.firstButton.setVisibility(View.INVISIBLE);
		}
		
		if(currentRow.getSecond() != null){
			if(!StringUtils.isNotEmpty(currentRow.getSecond().getName())){
				holder.secondButton.setVisibility(View.INVISIBLE);
			}else{
				holder.secondButton.setText(currentRow.getSecond().getName());
				holder.secondButton.setVisibility(View.VISIBLE);
			}
		}else{
			holder.secondButton.setVisibility(View.INVISIBLE);
		}
		
		if(currentRow.getThird() != null){
			if(!StringUtils.isNotEmpty(currentRow.getThird().getName())){
				holder.thirdButton.setVisibility(View.INVISIBLE);
			}else{
				holder.thirdButton.setText(currentRow.getThird().getName());
				holder.thirdButton.setVisibility(View.VISIBLE);
			}
		}else{
			holder.thirdButton.setVisibility(View.INVISIBLE);
		}
		
		if(currentRow.getFourth() != null){
			if(!StringUtils.isNotEmpty(currentRow.getFourth().getName())){
				holder.fourthButton.setVisibility(View.INVISIBLE);
			}else{
				holder.fourthButton.setText(currentRow.getFourth().getName());
				holder.fourthButton.setVisibility(View.VISIBLE);
			}
		}else{
			holder.fourthButton.setVisibility(View.INVISIBLE);
		}
		
		if(currentRow.getFifth() != null){
			if(!StringUtils.isNotEmpty(currentRow.getFifth().getName())){
				holder.fifthButton.setVisibility(View.INVISIBLE);
			}else{
				holder.fifthButton.setText(currentRow.getFifth().getName());
				holder.fifthButton.setVisibility(View.VISIBLE);
			}
		}else{
			holder.fifthButton.setVisibility(View.INVISIBLE);
		}
		
	
		//设置监听
		holder.firstButton.setOnClickListener(new TopicButton0ClickListener(this, position));
		// Listeners are recreated on each bind so the position they carry matches the row now
		// shown.
		holder.secondButton.setOnClickListener(new TopicButton1ClickListener(this, position));
		holder.thirdButton.setOnClickListener(new TopicButton2ClickListener(this, position));
		holder.fourthButton.setOnClickListener(new TopicButton3ClickListener(this, position));
		holder.fifthButton.setOnClickListener(new TopicButton4ClickListener(this, position));

		return convertView;
	}

	public void setRows(List<CourseLists> rows) {
		this.rows = rows;
	}

	public void setOnButtonClickListener(OnButtonClickListener listener) {
		this.listener = listener;
	}

	/**
	 * topic is the row position, button is 0 to 4, and course is what getByIndex returns for that
	 * slot at click time.
	 */
	public interface OnButtonClickListener {
		public void onButtonClick(int topic, int button, CourseList course);
	}

	class ViewHolder {
		public Button firstButton;
		public Button secondButton;
		public Button thirdButton;
		public Button fourthButton;
		public Button fifthButton;
	}
}

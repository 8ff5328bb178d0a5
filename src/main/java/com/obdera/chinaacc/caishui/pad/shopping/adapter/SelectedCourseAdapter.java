/*
 * Lists CourseItem entries with the title parsed as HTML, the description and subtitle joined by a
 * dash, and the price. A check icon appears only when selectable is true, and each item's selected
 * flag chooses its image. Otherwise the icon is hidden but keeps its space.
 */
package com.obdera.chinaacc.caishui.pad.shopping.adapter;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.chinaacc.caishui.pad.R;
import com.obdera.chinaacc.caishui.pad.shopping.entity.CourseItem;

import java.util.List;

public class SelectedCourseAdapter extends BaseAdapter {
	
	private List<CourseItem> courses;
	/**
	 * Starts false; setSelectable does not refresh the list, so notifyDataSetChanged must follow
	 * for visible rows to change.
	 */
	private boolean selectable = false;
	
	
	public SelectedCourseAdapter(List<CourseItem> data) {
		courses = data;
	}

	@Override
	public int getCount() {
		return courses == null ? 0 : courses.size();
	}

	@Override
	public Object getItem(int position) {
		return courses.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Views are looked up on every bind; no holder is cached in the tag.
		if(convertView == null){
			convertView = (View)LayoutInflater.from(parent.getContext()).inflate(
					R.layout.shopping_selected_item, null);
		}
		ImageView isSelected = (ImageView) convertView.findViewById(R.id.is_selected);
		
		TextView name = (TextView) convertView.findViewById(R.id.class_name);
		name.setText(Html.fromHtml(courses.get(position).getTitle()));
		
		TextView from = (TextView) convertView.findViewById(R.id.class_from);
		from.setText(courses.get(position).getDescription() + "——" + courses.get(position).getSubtitle());
		
		TextView price = (TextView) convertView.findViewById(R.id.class_price);
		// Concatenating with an empty string turns the price into text, whatever its numeric type.
		price.setText(""+courses.get(position).getPrice());

		if(selectable){
			isSelected.setVisibility(View.VISIBLE);
			// Selected courses show the gray check and the others, marked for removal, the red check.
			if(courses.get(position).isSelected()){
				isSelected.setImageResource(R.drawable.buy_icon_checkgray);
			}else{
				isSelected.setImageResource(R.drawable.buy_icon_checkred);
			}				
		}else{
			isSelected.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

	public void setSelectable(boolean selectable) {
		this.selectable = selectable;
	}
}

/*
 * Shows CourseList topics, one row per topic with its name, course count, an intro view and a
 * table of its courses, three to a row. getView reuses the row view but clears the course table
 * and rebuilds it through bindCourses each time. Clicks reach the package-private listener through
 * IntroClickListener and CourseClickListener. Courses marked purchased get no click listener.
 */
package com.obdera.chinaacc.caishui.pad.shopping.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.obdera.chinaacc.caishui.pad.R;
import com.obdera.chinaacc.caishui.pad.shopping.entity.CourseItem;
import com.obdera.chinaacc.caishui.pad.shopping.entity.CourseList;

import java.util.List;

public class TopicAdapter extends BaseAdapter {

	private List<CourseList> topics;
	TopicClickListener listener;
	
	public TopicAdapter(List<CourseList> main) {
		topics = main;
	}

	@Override
	public int getCount() {
		return topics == null ? 0 : topics.size();
	}

	@Override
	public Object getItem(int position) {
		return topics.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			convertView = (View)LayoutInflater.from(parent.getContext()).inflate(
					R.layout.shopping_center_list_item, null);
		}
		//专业标题
		View title = convertView.findViewById(R.id.topic_title);
		// Only the first topic gets the blue title bar; it is set on every bind because a recycled
		// row may carry either bar.
		title.setBackgroundResource(position == 0 ? R.drawable.buy_title_bar_blue : R.drawable.buy_title_bar);
		TextView name = (TextView) convertView.findViewById(R.id.topic_name);
		name.setText(topics.get(position).getName());
		TextView available = (TextView) convertView.findViewById(R.id.available);
		// Unlike bindCourses, this line needs getCourses() to be non-null; seven courses show as
		// three spaces and then 7.
		available.setText("   "+topics.get(position).getCourses().size());
		//课程介绍绑定监听器
		View intro = convertView.findViewById(R.id.course_introduce);
		intro.setOnClickListener(new IntroClickListener(this, position));
		
		TableLayout courses = (TableLayout) convertView.findViewById(R.id.courses);
		// Without clearing, a reused row would keep the previous topic's course cells along with
		// the new ones.
		courses.removeAllViews();
		bindCourses(parent.getContext(), position, courses, topics.get(position).getCourses());		
		return convertView;
	}
	
	private void bindCourses(Context context, int topic, TableLayout lv, List<CourseItem> courses){
		if(lv == null) return;
		lv.setStretchAllColumns(true);
		int count = courses != null ? courses.size() : 0;
		// Zero width with weight 1 splits each row into three equal columns; one params object
		// serves every cell.
		TableRow.LayoutParams params = new TableRow.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
		params.weight = 1;
		// Steps three courses at a time. With 7 courses, rows start at 0, 3 and 6, and the last
		// row holds one course plus two blank Views so its column widths match.
		for(int i = 0; i < count; i+=3){
			TableRow row = new TableRow(context);
			for(int j=0; j< 3; j++){
				View item = null;
				if(i+j < count){
					item = (View)LayoutInflater.from(context).inflate(
							R.layout.shopping_center_course_item, null);
					
					TextView name = (TextView) item.findViewById(R.id.course_name);
					name.setText(Html.fromHtml(courses.get(i+j).getTitle()));
					TextView price = (TextView) item.findViewById(R.id.course_price);
					price.setText(""+courses.get(i+j).getPrice());
					if(courses.get(i+j).isSelected()){
						item.findViewById(R.id.item).setBackgroundResource(R.drawable.buy_kz_bg_highlight);
						name.setTextColor(context.getResources().getColor(R.color.shop_name_select));
						item.findViewById(R.id.is_selected).setVisibility(View.VISIBLE);
						   
					}else{
						item.findViewById(R.id.item).setBackgroundResource(R.drawable.buy_kz_bg);
						name.setTextColor(context.getResources().getColor(R.color.shop_name_normal));						
						item.findViewById(R.id.is_selected).setVisibility(View.INVISIBLE);
					}
					// A purchased course shows its badge and gets no click listener; since each
					// cell is freshly inflated, no earlier listener remains.
					if(courses.get(i+j).isPurchased()){
						//已购标记
						item.findViewById(R.id.is_my_course).setVisibility(View.VISIBLE);
					}else{
						//已购标记
						item.findViewById(R.id.is_my_course).setVisibility(View.INVISIBLE);
						//绑定点击监听器
						item.setOnClickListener(new CourseClickListener(this, topic, i+j));
					}
				}else{
					item = new View(context);
				}
				row.addView(item, params);
			}
			lv.addView(row, new TableLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
	}
	
	public void setOnTopicClickListener(TopicClickListener listener){
		this.listener = listener;
	}
	
	/**
	 * course is the index within the topic's list, computed as i+j in bindCourses.
	 */
	public interface TopicClickListener{
		public void onIntroClick(int topic, View view);
		public void onCourseClick(int topic, int course, View view);
	}
}

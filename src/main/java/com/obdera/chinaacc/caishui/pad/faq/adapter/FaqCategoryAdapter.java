/*
 * Feeds a list of Category items to an AdapterView, showing each category's name in a row inflated
 * from faq_category_item. Rows are recycled through a holder stored in the view tag, and item ids
 * are simply the row positions.
 */
package com.obdera.chinaacc.caishui.pad.faq.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdera.chinaacc.caishui.pad.R;
import com.obdera.chinaacc.caishui.pad.faq.model.Category;

import java.util.List;

public class FaqCategoryAdapter extends BaseAdapter{

	private Context context;
	private List<Category> categories;

	public FaqCategoryAdapter(Context context, List<Category> categories) {
		super();
		this.categories = categories;
		this.context = context;
	}

	@Override
	public int getCount() {

		return categories.size();
	}

	@Override
	public Object getItem(int position) {

		return categories.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CategoryViewHolder holder;
		Category category=categories.get(position);
		// A fresh row is inflated and its text view looked up once. Recycled rows reuse the holder
		// saved in the tag, so the tag must hold a CategoryViewHolder.
		if(convertView==null){
			convertView=View.inflate(context,R.layout.faq_category_item, null);
			holder=new CategoryViewHolder();
			holder.titleView=(TextView) convertView.findViewById(R.id.valueTextView);
			convertView.setTag(holder);
		}else{
			holder=(CategoryViewHolder) convertView.getTag();
		}
		
		holder.titleView.setText(category.getCategoryName());
		return convertView;
	}
	
	static class CategoryViewHolder {
		TextView titleView;
	}

}

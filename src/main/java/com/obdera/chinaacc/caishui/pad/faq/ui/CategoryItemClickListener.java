/*
 * Handles taps on the FAQ category list by reading the tapped Category from the activity's list
 * view, converting its board and category ids to strings by concatenation, and handing both to
 * openCategory.
 */
package com.obdera.chinaacc.caishui.pad.faq.ui;

import android.view.View;
import android.widget.AdapterView;

import com.obdera.chinaacc.caishui.pad.faq.model.Category;

class CategoryItemClickListener implements AdapterView.OnItemClickListener {
	final FaqCategoryActivity activity;

	CategoryItemClickListener(FaqCategoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Category category = (Category) activity.categoryListView
				.getItemAtPosition(position);
		String bid = category.getBoardId() + "";
		String cid = category.getCategoryId() + "";
		activity.openCategory(bid, cid);
	}
}

/*
 * List adapter with untyped items whose rows are each built as a new VideoListItemWidget from the
 * stored context. The request source is passed to BaseListAdapter.
 */
package com.obdera.chinaacc.caishui.pad.course.adapter;

import android.content.Context;

import com.obdera.chinaacc.caishui.pad.course.data.BaseListAdapter;
import com.obdera.chinaacc.caishui.pad.course.data.RequestSource;
import com.obdera.chinaacc.caishui.pad.course.widget.BaseCourseWidget;
import com.obdera.chinaacc.caishui.pad.course.widget.VideoListItemWidget;

/**
 * 列表数据适配器
 *
 */
public class CourseTextAdapter extends BaseListAdapter<Object> {
	
	private Context context;
	
	public CourseTextAdapter(Context context, RequestSource requestSource) {
		super(requestSource);
		
		this.context = context;
	}

	@Override
	protected BaseCourseWidget createView() {
		
		return new VideoListItemWidget(this.context);
	}
	
}

/*
 * Expandable adapter for subjects that splits both subjects and their chapters into pages of five.
 * The group count is the number of subject pages, and each group's child count is the number of
 * chapter pages of one subject. Group views come from SubjectGroupView and child views from
 * SubjectChildView.
 */
package com.obdera.chinaacc.caishui.pad.course.adapter;

import android.content.Context;

import com.obdera.chinaacc.caishui.pad.course.data.BaseExpandableAdapter;
import com.obdera.chinaacc.caishui.pad.course.data.RequestSource;
import com.obdera.chinaacc.caishui.pad.course.model.Chapter;
import com.obdera.chinaacc.caishui.pad.course.model.Subject;
import com.obdera.chinaacc.caishui.pad.course.widget.BaseCourseWidget;
import com.obdera.chinaacc.caishui.pad.course.widget.SubjectChildView;
import com.obdera.chinaacc.caishui.pad.course.widget.SubjectGroupView;

import java.util.List;

/**
 * 科目数据适配器
 * 
 */
public class CourseChapterExpandableAdapter extends BaseExpandableAdapter<Subject> {

	// 科目数组索引
	public static int pageIndex = 0;

	private Context context;

	public CourseChapterExpandableAdapter(Context context, RequestSource requestSource){
		super(requestSource);
		this.context = context;
	}

	@Override
	public int getGroupCount() {
		int count = super.getGroupCount();
		// Rounds up to whole pages of five. For example, 12 subjects give 12/5+1 = 3 groups, while
		// 10 give exactly 2.
		return (count % 5 == 0) ? (count / 5) : (count / 5 + 1);
	}
	
	@Override
	protected BaseCourseWidget createGroupView() {
		return new SubjectGroupView(this.context);
	}

	@Override
	protected BaseCourseWidget createChildView() {
		
		return new SubjectChildView(this.context);
	}
	
	@Override
	public int getChildrenCount(int groupPosition) {
		int count = 0;
		List<Subject> list = (List<Subject>) getData();
		if(list != null){
			// Each group reads one subject: the first on its page of five, shifted by the static
			// pageIndex that every instance shares. For example, group 1 with pageIndex 2 reads
			// subject 7.
			Subject sub=list.get(groupPosition*5+pageIndex);
			List<Chapter> chapterList=sub.getChapters();
			if(chapterList != null){
				int size = chapterList.size();
				// Chapters are also counted in pages of five, so 6 chapters give 2 children and an
				// empty chapter list gives 0.
				count = (size % 5 == 0) ? (size / 5) : (size / 5 + 1)  ;
			}
		}
		return count;
	}
	
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return null;
	}

}

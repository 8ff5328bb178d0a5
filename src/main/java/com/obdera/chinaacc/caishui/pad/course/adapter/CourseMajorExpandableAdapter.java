/*
 * Expandable adapter for majors that pages both majors and their lessons in fives. The group count
 * is the number of major pages, and each group's child count is the number of lesson pages of one
 * major. The context-only constructor defaults the request source to the major request type.
 */
package com.obdera.chinaacc.caishui.pad.course.adapter;

import android.content.Context;

import com.obdera.chinaacc.caishui.pad.app.entity.LessonEntity;
import com.obdera.chinaacc.caishui.pad.app.entity.MajorEntity;
import com.obdera.chinaacc.caishui.pad.course.data.BaseExpandableAdapter;
import com.obdera.chinaacc.caishui.pad.course.data.RequestSource;
import com.obdera.chinaacc.caishui.pad.course.data.api.MajorApi;
import com.obdera.chinaacc.caishui.pad.course.widget.BaseCourseWidget;
import com.obdera.chinaacc.caishui.pad.course.widget.MajorChildView;
import com.obdera.chinaacc.caishui.pad.course.widget.MajorGroupView;

import java.util.List;

/**
 * 专业列表数据适配器
 *
 */
public class CourseMajorExpandableAdapter extends BaseExpandableAdapter<MajorEntity> {

    // 数组索引偏移
    public static int pageIndex = 0;

    private Context context;

    public CourseMajorExpandableAdapter(Context context, RequestSource requestSource){
        super(requestSource);
        this.context = context;
    }

    public CourseMajorExpandableAdapter(Context context){
        // Uses the major request type as the data source when the caller gives none.
        this(context, MajorApi.MajorRequestType.Request_Major);
    }

    @Override
    protected BaseCourseWidget createGroupView() {
        return new MajorGroupView(this.context);
    }

    @Override
    protected BaseCourseWidget createChildView() {

        return new MajorChildView(this.context);
    }

    @Override
    public int getChildrenCount(int groupPosition) {

        int count = 0;
        List<MajorEntity> list = (List<MajorEntity>) getData();
        if(list != null){
            // Each group reads one major at groupPosition*5 plus the static pageIndex, which every
            // instance shares. For example, group 2 with pageIndex 0 reads major 10.
            MajorEntity entity = list.get(groupPosition * 5 + pageIndex);
            List<LessonEntity> lessonList = entity.getItems();
            if(lessonList != null){
                int size = lessonList.size();
                // Lessons are counted in pages of five, so 7 lessons give 2 children and 5 give 1.
                count = (size %5 == 0) ? (size / 5) : (size / 5 + 1);
            }
        }
        return count;
    }

    @Override
    public int getGroupCount() {
        int count = super.getGroupCount();
        // Rounds up to whole pages of five, so 11 majors give 3 groups.
        return (count % 5 == 0) ? (count / 5) : (count / 5 + 1);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {

        // Every child position returns null.
        return null;
    }
}

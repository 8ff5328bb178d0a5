package com.obdera.chinaacc.caishui.pad.course.adapter;

import android.content.Context;

import com.b.a.b.c_2;
import com.b.a.b.d_2;
import com.obdera.chinaacc.caishui.pad.R;
import com.obdera.chinaacc.caishui.pad.course.data.BaseListAdapter;
import com.obdera.chinaacc.caishui.pad.course.data.RequestSource;
import com.obdera.chinaacc.caishui.pad.course.model.CourseDetail;
import com.obdera.chinaacc.caishui.pad.course.widget.BaseCourseWidget;
import com.obdera.chinaacc.caishui.pad.course.widget.TeacherItemWidget;

/**
 * 课程列表Adapter
 *
 */
public class CourseClassAdapter extends BaseListAdapter<CourseDetail> {

    /**
     * These are static, so every instance shares them and a new adapter replaces them for all the
     * others.
     */
    public static d_2 imageLoader;
    public static c_2 displayOptions;
    public static String searchKey;
    private Context context;

    public CourseClassAdapter(Context context, RequestSource requestSource){
        super(requestSource);
        this.context = context;
        initImageLoader();
    }

    @Override
    protected BaseCourseWidget createItemView() {

        return new TeacherItemWidget(this.context);
    }

    private void initImageLoader(){

        // The same drawable is set three times, so one placeholder image covers each of those
        // builder slots.
        imageLoader = d_2.a();
        displayOptions = new c_2.a_2()
                .a(R.drawable.main_class_icon)
                .b(R.drawable.main_class_icon)
                .c(R.drawable.main_class_icon)
                .b()
                .c()
                .a(com.b.a.b.a.d.EXACTLY)
                .a()
                .d();
    }

    /**
     * 设置搜索关键词
     */
    public void setSearchKey(String key){
        // searchKey is static, so setting it on one adapter changes it for every
        // CourseClassAdapter before the redraw.
        searchKey = key;
        notifyDataSetChanged();
    }

    @Override
    public void release(){

        // Clearing the static fields here also clears them for any other live instance.
        super.release();
        if(imageLoader != null){
            imageLoader = null;
        }

        if(displayOptions != null){
            displayOptions = null;
        }
    }
}

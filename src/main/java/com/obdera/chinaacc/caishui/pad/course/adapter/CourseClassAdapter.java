/*
 * List adapter for course details that builds each row as a TeacherItemWidget. Construction fills
 * a static image loader and static display options, so every instance shares them, as it does the
 * static search key. invalidate runs the base invalidate and then clears the loader and options.
 */
package com.obdera.chinaacc.caishui.pad.course.adapter;

import android.content.Context;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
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

    public static ImageLoader imageLoader;
    public static DisplayImageOptions displayOptions;
    public static String searchKey;
    private Context context;

    public CourseClassAdapter(Context context, RequestSource requestSource){
        super(requestSource);
        this.context = context;
        // Each new instance rebuilds the shared options, which replaces whatever an earlier
        // instance set.
        initImageLoader();
    }

    @Override
    protected BaseCourseWidget createView() {

        return new TeacherItemWidget(this.context);
    }

    private void initImageLoader(){

        imageLoader = ImageLoader.getInstance();
        // Loading, empty-URI and failed images all show the same placeholder icon. Images are
        // cached in memory and on disk, scaled to the exact view size, and the view is reset
        // before each load.
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.main_class_icon)
                .showImageForEmptyUri(R.drawable.main_class_icon)
                .showImageOnFail(R.drawable.main_class_icon)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .resetViewBeforeLoading(true)
                .build();
    }

    /**
     * 设置搜索关键词
     */
    public void setSearchKey(String key){
        // The key is stored statically for all instances, and then the rows are redrawn.
        searchKey = key;
        notifyDataSetChanged();
    }

    @Override
    public void invalidate(){

        super.invalidate();
        if(imageLoader != null){
            imageLoader = null;
        }

        if(displayOptions != null){
            displayOptions = null;
        }
    }
}

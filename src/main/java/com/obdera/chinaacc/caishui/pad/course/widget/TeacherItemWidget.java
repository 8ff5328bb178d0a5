/*
 * Binds a CourseDetail to a course list row. The name view shows getDuration(), and the status
 * decides the open icon. A URL from getPlayCount() loads into the image view through the loader
 * and options held statically by CourseClassAdapter. A row whose video id equals the adapter's
 * static searchKey gets the alternate background and text color.
 */
package com.obdera.chinaacc.caishui.pad.course.widget;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.chinaacc.caishui.pad.R;
import com.obdera.chinaacc.caishui.pad.course.adapter.CourseClassAdapter;
import com.obdera.chinaacc.caishui.pad.course.data.IdBinding;
import com.obdera.chinaacc.caishui.pad.course.data.LayoutBinding;
import com.obdera.chinaacc.caishui.pad.course.model.CourseDetail;
import com.obdera.lib.util.UrlUtils;

@LayoutBinding(value = R.layout.cware_list_item)
public class TeacherItemWidget extends BaseCourseWidget<CourseDetail, Object> {

    @IdBinding(value = R.id.display_layout)
    View displayLayout;

    @IdBinding(value = R.id.classname_layout)
    View classNameLayout;

    @IdBinding(value = R.id.main_class_icon_bg)
    View classIconBg;

    @IdBinding(value = R.id.teachername)
    TextView teacherNameView;

    @IdBinding(value = R.id.main_class_open)
    ImageView openIcon;

    @IdBinding(value = R.id.teacher_img)
    ImageView teacherImage;

    public TeacherItemWidget(Context context) {
        super(context);
    }

    @Override
    protected View createView(Context context) {
        return inflateLayout(context);
    }

    @Override
    public void bindData() {
        try {
            // The group comes from setData; a null group or one that is not a CourseDetail throws
            // here, the catch prints it, and the row keeps its old content.
            CourseDetail teacher = (CourseDetail) this.getGroup();
            this.teacherNameView.setText(teacher.getDuration());
            displayLayout.setVisibility(View.VISIBLE);
            classNameLayout.setVisibility(View.GONE);
            // Status "1" hides the open icon and any other value shows it; a null status throws
            // into the catch after the name has already been set.
            if (teacher.getStatus().equals("1")) {
                openIcon.setVisibility(View.GONE);
            } else {
                openIcon.setVisibility(View.VISIBLE);
            }
            String url = teacher.getPlayCount();
            // Image, background and text color change only when getPlayCount() holds a URL;
            // otherwise the row keeps what an earlier bind set.
            if (UrlUtils.isUrl(url)) {
                CourseClassAdapter.imageLoader.displayImage(url, teacherImage, CourseClassAdapter.displayOptions, null);
                // A null searchKey or null video id gives the normal background and color.
                if (CourseClassAdapter.searchKey != null && teacher.getVideoId() != null
                        && teacher.getVideoId().equals(CourseClassAdapter.searchKey)) {
                    classIconBg
                            .setBackgroundResource(R.drawable.main_class_item_curr_bg);
                    teacherNameView.setTextColor(this.context.getResources()
                            .getColor(R.color.main_classlist_teacher_press));
                } else {
                    classIconBg
                            .setBackgroundResource(R.drawable.main_class_item_bg);
                    teacherNameView.setTextColor(this.context.getResources()
                            .getColor(R.color.main_classlist_teacher_normal));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

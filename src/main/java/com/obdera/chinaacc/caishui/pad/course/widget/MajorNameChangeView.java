/*
 * Non-interactive widget bound to major_namechange_layout that only exposes its TextView, for
 * callers to fill in the major category name.
 */
package com.obdera.chinaacc.caishui.pad.course.widget;

import android.widget.TextView;

import com.obdera.chinaacc.caishui.pad.R;
import com.obdera.chinaacc.caishui.pad.course.data.IdBinding;
import com.obdera.chinaacc.caishui.pad.course.data.LayoutBinding;

/**
 * <p/>
 * 显示: 专业类别
 * <p/>
 */
@LayoutBinding(value = R.layout.major_namechange_layout)
public class MajorNameChangeView
        extends InteractiveWidget {

    @IdBinding(value = R.id.major_nameChange)
    TextView nameView;

    @Override
    protected boolean isInteractive() {
        return false;
    }

    public TextView getNameView() {
        return nameView;
    }
}

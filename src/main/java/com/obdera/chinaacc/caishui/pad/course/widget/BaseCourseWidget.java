package com.obdera.chinaacc.caishui.pad.course.widget;

import android.content.Context;
import android.view.View;

public abstract class BaseCourseWidget<Group, Child> extends BaseWidget {

    protected int groupIndex = 0;
    protected int childIndex = 0;
    protected Group group;
    protected Child child;
    protected View view;
    protected Context context;

    protected boolean checked = false;

    //extra object
    protected Object extra;

    protected abstract View createView(Context context);

    public abstract void bindData();

    /**
     * createView runs before context is assigned, so subclasses must use the parameter and not the
     * field. The tag lets adapters get the widget back from a recycled view.
     */
    public BaseCourseWidget(Context context) {
        this.view = createView(context);
        this.context = context;
        this.view.setTag(this);
    }

    @Override
    protected boolean isInteractive() {
        return false;
    }


    /**
     * get view
     */

    public View getView() {
        return view;
    }

    /**
     * get group object .
     */
    public Group getGroup() {
        return group;
    }


    public void setChecked(boolean checked) {
        this.checked = checked;
    }



    /**
     * set data
     */
    public void setData(Group group, Child child) {
        this.group = group;
        this.child = child;
        this.bindData();
    }


    /**
     * set extra data, and call view' update call.
     */
    public void setExtra(Object extra) {
        this.extra = extra;
        bindData();
    }

    public Object getExtra() {
        return extra;
    }

    /**
     * call to set group index and child index.
     */
    public void setPositions(int groupPosition, int index) {
        this.childIndex = index;
        this.groupIndex = groupPosition;
    }

    /**
     * call to get group's index;
     * default is 0;
     */
    public int getGroupIndex() {
        return groupIndex;
    }

    /**
     * call to get child's index;
     * default is 0 ;
     */
    public int getChildIndex() {
        return childIndex;
    }


    public boolean isSelectable() {
        return false;
    }

    public void release() {
    }
}

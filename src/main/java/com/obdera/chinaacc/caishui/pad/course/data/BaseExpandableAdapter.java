/*
 * Adapts a DataSource to an ExpandableListView. The constructor or setDataSource picks a remote or
 * a local list loader from the request source, and reload starts a load. onLoaded and onError
 * refresh the view once this adapter is registered as an observer. Group count and group items
 * come from the data source, while getChild and getChildrenCount are left to subclasses. Rows are
 * drawn by BaseCourseWidget instances made through createGroupView and createChildView, and a
 * widget is reused when it is found on the convertView tag.
 */
package com.obdera.chinaacc.caishui.pad.course.data;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.obdera.chinaacc.caishui.pad.course.data.api.MajorApi;
import com.obdera.chinaacc.caishui.pad.course.data.api.MajorQueryBuilder;
import com.obdera.chinaacc.caishui.pad.course.widget.BaseCourseWidget;

public abstract class BaseExpandableAdapter<D> extends BaseExpandableListAdapter implements LoadCallback {

    /**
     * Set in the constructor, so it is never null after construction; setDataSource replaces it.
     */
    private DataSource dataSource;

    public BaseExpandableAdapter(RequestSource source) {
        bindDataSource(source);
    }

    /**
     * Loader callbacks reach this adapter, or any other listener, only when it has been added
     * here.
     */
    public void registerObserver(LoadCallback observer) {
        dataSource.addObserver(observer);
    }

    public void setParams(MajorQueryBuilder callback) {
        dataSource.setCallback(callback);
    }

    private void bindDataSource(RequestSource source) {
        // Any source that is not a MajorRequestType is cast to MajorQueryType, so another
        // RequestSource implementation throws ClassCastException here.
        if(source instanceof MajorApi.MajorRequestType) {
            dataSource = new RemoteListLoader<D>((MajorApi.MajorRequestType)source);
        } else {
            dataSource = new LocalListLoader<D>((MajorApi.MajorQueryType)source);
        }
    }

    public void setDataSource(RequestSource source) {
        //解绑定之前的数据源
        if(dataSource != null) {
            // Detaches this adapter from the old loader so that loader no longer refreshes it; the
            // new loader starts with no observers.
            dataSource.removeObserver(this);
        }
        bindDataSource(source);
    }

    @Override
    public int getGroupCount() {
        return dataSource.getCount();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return dataSource.getItem(groupPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are the positions themselves, so group 2 has id 2.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    @Override
    public void onLoaded() {
        notifyDataSetChanged();
    }

    @Override
    public void onError(Throwable e) {
        notifyDataSetChanged();
    }

    public void reload() {
        dataSource.load();
    }

    public Object getData() {
        return dataSource.getData();
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        BaseCourseWidget widget;
        // A recycled view is reused only when its tag holds a widget; otherwise a new group widget
        // is made.
        if (convertView != null && convertView.getTag() instanceof BaseCourseWidget) {
            widget = (BaseCourseWidget) convertView.getTag();
        } else {
            widget = createGroupView();
        }
        widget.setPositions(groupPosition, 0);
        // The checked state mirrors whether the group is expanded.
        widget.setChecked(isExpanded);
        //若是选择控件，则传递Extra
        if (widget.isSelectable()) {
            // Selectable widgets receive the whole loaded data set rather than the single group
            // item.
            widget.setExtra(getData());
        } else {
            widget.setData(getGroup(groupPosition), null);
        }
        return widget.getView();
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        BaseCourseWidget widget;
        if (convertView != null && convertView.getTag() instanceof BaseCourseWidget) {
            widget = (BaseCourseWidget) convertView.getTag();
        } else {
            widget = createChildView();
        }
        widget.setPositions(groupPosition, childPosition);
        //若是选择控件，则传递Extra
        if (widget.isSelectable()) {
            widget.setExtra(getData());
        } else {
            // getChild is not defined here, so subclasses supply it together with
            // getChildrenCount.
            widget.setData(getGroup(groupPosition), getChild(groupPosition, childPosition));
        }
        return widget.getView();
    }

    protected abstract BaseCourseWidget createChildView();

    protected abstract BaseCourseWidget createGroupView();
}

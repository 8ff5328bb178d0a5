/*
 * Binds a remote or local list loader the same way as the expandable adapter, but for a flat list.
 * getCount and getItem read from the loader, rows are BaseCourseWidget views from createView, and
 * invalidate drops the loaded data.
 */
package com.obdera.chinaacc.caishui.pad.course.data;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.obdera.chinaacc.caishui.pad.course.data.api.MajorApi;
import com.obdera.chinaacc.caishui.pad.course.data.api.MajorQueryBuilder;
import com.obdera.chinaacc.caishui.pad.course.widget.BaseCourseWidget;

public abstract class BaseListAdapter<D> extends BaseAdapter implements LoadCallback {

    /**
     * Protected so subclasses can reach the loader directly.
     */
    protected DataSource dataSource;

    public BaseListAdapter(RequestSource source) {
        bindDataSource(source);
    }

    public void registerObserver(LoadCallback observer) {
        dataSource.addObserver(observer);
    }

    public void setParams(MajorQueryBuilder callback) {
        // The null check is only here; the other methods read dataSource directly.
        if(dataSource != null){
            dataSource.setCallback(callback);
        }
    }

    private void bindDataSource(RequestSource source) {
        if(source instanceof MajorApi.MajorRequestType) {
            dataSource = new RemoteListLoader<D>((MajorApi.MajorRequestType)source);
        } else {
            dataSource = new LocalListLoader<D>((MajorApi.MajorQueryType)source);
        }
    }

    public void setDataSource(RequestSource source) {
        //解绑定之前的数据源
        if(dataSource != null) {
            dataSource.removeObserver(this);
        }
        bindDataSource(source);
    }

    @Override
    public int getCount() {
        return dataSource.getCount();
    }

    @Override
    public Object getItem(int position) {
        return dataSource.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        // Item ids equal positions, so row 5 has id 5.
        return position;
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

    public void invalidate() {
        // The list is told its data is invalid before the loader is reset. Reset also clears the
        // loader's observers, so this adapter has to be registered again to get later callbacks.
        notifyDataSetInvalidated();
        dataSource.reset();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseCourseWidget widget;
        if (convertView != null && convertView.getTag() instanceof BaseCourseWidget) {
            widget = (BaseCourseWidget) convertView.getTag();
        } else {
            widget = createView();
        }
        // Flat rows always use child position 0.
        widget.setPositions(position, 0);
        //若是选择控件，则传递Extra
        if (widget.isSelectable()) {
            // Selectable widgets get the whole data set as their extra instead of the row item.
            widget.setExtra(getData());
        } else {
            widget.setData(getItem(position), null);
        }
        return widget.getView();
    }

    protected abstract BaseCourseWidget createView();
}

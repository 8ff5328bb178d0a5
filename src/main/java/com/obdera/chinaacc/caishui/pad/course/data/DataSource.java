/*
 * Contract shared by the adapters and loaders: load fills the data, getCount and getItem give list
 * access, observers hear about loads, and reset clears state.
 */
package com.obdera.chinaacc.caishui.pad.course.data;

import com.obdera.chinaacc.caishui.pad.course.data.api.MajorQueryBuilder;

public interface DataSource<D> {

    /**
     * 加载数据
     */
    void load();

    /**
     * 获取数据集长度
     */
    int getCount();

    /**
     * 获取指定索引的数据
     */
    Object getItem(int position);

    /**
     * 获取当前数据源的缓存数据
     */
    D getData();

    /**
     * 设置回调接口
     */
    void setCallback(MajorQueryBuilder callback);

    /**
     * 注册回调接口
     */
    void addObserver(LoadCallback observer);

    /**
     * 移除一个回调接口
     */
    void removeObserver(LoadCallback observer);

    /**
     * 重置数据源
     */
    void reset();
}

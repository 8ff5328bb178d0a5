/*
 * Loader on this package's RequestQueue that is also a Volley Listener. onResponse stores the
 * data, passes it to notifyResult, then calls onLoaded on each observer. There is no error path
 * here.
 */
package com.obdera.chinaacc.caishui.pad.course.data;

import java.util.ArrayList;
import java.util.List;

import com.android.volley.Response.Listener;

/**
 * 支持数据模型的异步任务
 *
 */
public abstract class ObservableTask<T> extends BaseLoader<T> implements Listener<T> {

    private List<LoadCallback> observers = new ArrayList<LoadCallback>();

    public ObservableTask(RequestQueue queue) {
        super(queue);
    }

    @Override
    public void onResponse(T response) {
        setData(response);
        // Subclasses add items here before observers are told, so counts are current when
        // observers refresh.
        notifyResult(response, null);
        notifyObservers();
    }

    @SuppressWarnings({"UnusedDeclaration"})
    protected void notifyResult(T result, Throwable err) {

    }

    @Override
    public final void addObserver(LoadCallback observer) {
        observers.add(observer);
    }

    @Override
    public final void removeObserver(LoadCallback observer) {
        observers.remove(observer);
    }

    protected void notifyObservers() {
        for (int i = 0, size = observers.size(); i < size; i++)
            observers.get(i).onLoaded();
    }

    @Override
    public void reset() {
        // Because observers are cleared, they need to be added again after reset.
        observers.clear();
        super.reset();
    }
}

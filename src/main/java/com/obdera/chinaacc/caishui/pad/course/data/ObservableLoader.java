/*
 * Volley-based loader that acts as its own response and error listener and passes each outcome to
 * registered LoadCallback observers. On success it clears the error, stores the data, lets
 * subclasses take in the result through notifyResult, then calls onLoaded. On failure it records
 * the error, calls notifyResult with null, then calls onError.
 */
package com.obdera.chinaacc.caishui.pad.course.data;

import java.util.ArrayList;
import java.util.List;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;

/**
 * 支持观察者的网络数据加载器
 *
 */
public abstract class ObservableLoader<D> extends VolleyLoader<D> implements ErrorListener, Listener<D> {

    private List<LoadCallback> observers = new ArrayList<LoadCallback>();

    protected ObservableLoader(com.android.volley.RequestQueue queue, String url) {
        super(queue, url);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        setError(error);
        //触发回调
        notifyResult(null, error);
        notifyError(error);
    }

    @Override
    public void onResponse(D response) {
        clearError();
        setData(response);
        // notifyResult runs before the observers, so list subclasses have already added the items
        // when adapters refresh and read the count.
        notifyResult(response, null);
        notifyObservers();
    }

    @SuppressWarnings({"UnusedDeclaration"})
    protected void notifyResult(D result, Throwable err) {
        //do nothing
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
        for (int i = 0, size = observers.size(); i < size; i++) {
            observers.get(i).onLoaded();
        }
    }

    protected void notifyError(Throwable err) {
        for (int i = 0, size = observers.size(); i < size; i++) {
            observers.get(i).onError(err);
        }
    }

    @Override
    public void reset() {
        // Observers are removed too, so they must be added again after reset.
        observers.clear();
        super.reset();
    }
}

/*
 * List form of LocalLoader that collects each successful result into its own item list, which
 * getCount and getItem expose.
 */
package com.obdera.chinaacc.caishui.pad.course.data;

import java.util.ArrayList;
import java.util.List;

import com.obdera.chinaacc.caishui.pad.course.data.api.MajorApi;

public class LocalListLoader<T> extends LocalLoader<List<T>> {

    private final List<T> items = new ArrayList<T>();

    public LocalListLoader(MajorApi.MajorQueryType source) {
        super(source);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int position) {
        if (position < 0) {
            throw new IllegalArgumentException(String.format("Can't return an item with a negative index: %d", position));
        }
        // Indexes at or past the size throw IndexOutOfBoundsException from the list.
        return items.get(position);
    }

    @Override
    public void notifyResult(List<T> result, Throwable error) {
        // Results are appended rather than replacing earlier ones, so two loads of 5 items leave
        // 10 until reset. Empty, null or failed results change nothing.
        if (result != null && !result.isEmpty() && error == null) {
            items.addAll(result);
        }
    }

    @Override
    public void reset() {
        items.clear();
        super.reset();
    }
}

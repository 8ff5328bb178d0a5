/*
 * List form of RemoteLoader that appends each non-empty successful result to its own item list,
 * which getCount and getItem read.
 */
package com.obdera.chinaacc.caishui.pad.course.data;

import java.util.ArrayList;
import java.util.List;

import com.obdera.chinaacc.caishui.pad.course.data.api.MajorApi;

public class RemoteListLoader<D> extends RemoteLoader<List<D>> {

    private final List<D> items = new ArrayList<D>();

    public RemoteListLoader(MajorApi.MajorRequestType source) {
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
        // Positions at or past the size throw IndexOutOfBoundsException.
        return items.get(position);
    }

    @Override
    public void notifyResult(List<D> result, Throwable error) {
        // Empty or failed results keep the earlier items. Non-empty ones are appended, so two
        // pages of 20 give a count of 40.
        if (result != null && !result.isEmpty() && error == null) {
            clearError();
            items.addAll(result);
        }
    }

    @Override
    public void reset() {
        items.clear();
        super.reset();
    }
}

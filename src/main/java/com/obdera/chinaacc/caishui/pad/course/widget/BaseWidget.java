/*
 * Turns annotations into views. inflateLayout reads the layout id from the class, inflates it
 * without a parent and then fills every @IdBinding field by id. attach and createView both go
 * through inflateLayout, which records the context and content view for later use.
 */
package com.obdera.chinaacc.caishui.pad.course.widget;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.obdera.chinaacc.caishui.pad.course.data.IdBinding;
import com.obdera.chinaacc.caishui.pad.course.data.LayoutBinding;

import java.lang.reflect.Field;
import java.util.Observable;

/**
 * Base of the course widgets. It inflates the layout named by the class's @LayoutBinding, binds
 * the @IdBinding fields to the views of that layout and offers visibility helpers. Widgets are
 * Observable so one widget can notify another.
 */
public abstract class BaseWidget extends Observable {

    /**
     * Null until inflateLayout runs.
     */
    protected Context hostContext;

    /**
     * getView returns null until the first inflation.
     */
    private View contentView;

    protected abstract boolean isInteractive();

    /**
     * Inflates the widget and makes it the activity's content view.
     */
    public void attach(Activity activity) {
        activity.setContentView(createView(activity));
    }

    public View createView(Activity activity) {
        return inflateLayout(activity);
    }

    public View getView() {
        return contentView;
    }

    protected View inflateLayout(Context context) {
        hostContext = context;
        // The concrete class must carry @LayoutBinding, otherwise getAnnotation returns null and
        // this throws. With a null root, the layout's own layout_ attributes are not applied to
        // any parent.
        contentView = LayoutInflater.from(context).inflate(
                getClass().getAnnotation(LayoutBinding.class).value(), null);
        // Walks from the concrete class up to, but not including, BaseWidget, so annotated fields
        // declared in intermediate superclasses are bound too. getDeclaredFields also covers
        // private and package-private fields.
        for (Class<?> c = getClass(); c != BaseWidget.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                IdBinding binding = field.getAnnotation(IdBinding.class);
                if (binding != null) {
                    field.setAccessible(true);
                    try {
                        // An id that is missing from this layout sets the field to null instead of
                        // failing.
                        field.set(this, contentView.findViewById(binding.value()));
                    } catch (IllegalAccessException e) {
                        // Rethrown unchecked. setAccessible just above normally prevents this
                        // exception.
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
        return contentView;
    }

    /**
     * Widgets with buttons bind the listener to them.
     */
    public void setOnClickListener(View.OnClickListener listener) {
    }

    protected void showViews(View... views) {
        setVisibility(View.VISIBLE, views);
    }

    protected void hideViews(View... views) {
        setVisibility(View.INVISIBLE, views);
    }

    /**
     * GONE frees the view's space, while hideViews' INVISIBLE keeps it.
     */
    protected void setGone(View... views) {
        setVisibility(View.GONE, views);
    }

    private static void setVisibility(int visibility, View[] views) {
        for (View view : views) {
            view.setVisibility(visibility);
        }
    }
}

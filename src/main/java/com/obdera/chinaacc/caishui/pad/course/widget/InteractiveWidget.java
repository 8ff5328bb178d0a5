/*
 * Base widget whose isInteractive() returns true, unlike BaseCourseWidget.
 */
package com.obdera.chinaacc.caishui.pad.course.widget;

public class InteractiveWidget extends BaseWidget {
    @Override
    protected boolean isInteractive() {
        return true;
    }
}

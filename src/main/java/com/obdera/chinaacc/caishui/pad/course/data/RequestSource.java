/*
 * Marker for the source objects that adapters pass in to pick a loader.
 */
package com.obdera.chinaacc.caishui.pad.course.data;

public interface RequestSource {

}

/*
 * Marker interface with no members, implemented by the request classes.
 */
package com.obdera.chinaacc.caishui.pad.course.data;

public interface Loadable<T> {
}

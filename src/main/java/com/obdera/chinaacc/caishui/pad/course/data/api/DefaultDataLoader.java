/*
 * The concrete DataLoader that getInstance creates; it adds nothing to the base constructor.
 */
package com.obdera.chinaacc.caishui.pad.course.data.api;

class DefaultDataLoader extends DataLoader {
	DefaultDataLoader() {
		super();
	}
}

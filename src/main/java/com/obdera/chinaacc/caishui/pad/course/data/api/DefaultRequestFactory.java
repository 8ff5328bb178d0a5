/*
 * The concrete RequestFactory that getInstance creates; it adds nothing to the base constructor.
 */
package com.obdera.chinaacc.caishui.pad.course.data.api;

class DefaultRequestFactory extends RequestFactory {
	DefaultRequestFactory() {
		super();
	}
}

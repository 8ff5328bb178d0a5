/*
 * Type annotation holding one int, kept at runtime so reflection can read it from the class.
 */
package com.obdera.chinaacc.caishui.pad.course.data;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface LayoutBinding {
    int value();
}

/*
 * Immutable holder for a parsed result, created only through success.
 */
package com.obdera.chinaacc.caishui.pad.course.data;

public class Response<T> {

    public final T result;

    private Response(T result) {
        this.result =result;
    }

    public static <T> Response<T> success(T result) {
        return new Response<T>(result);
    }
}

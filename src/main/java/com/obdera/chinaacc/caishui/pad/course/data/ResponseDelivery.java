package com.obdera.chinaacc.caishui.pad.course.data;

public interface ResponseDelivery {

    /**
     * 完成了一个{@link PriorityRequest}
     *
     * @param response 需要被派发的Response
     */
    void postResponse(PriorityRequest request, Response response);

}

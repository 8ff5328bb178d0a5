/*
 * Moves finished requests onto the Handler's thread. postResponse marks the request canceled and
 * posts a ResponseTask through HandlerExecutor. That task delivers the result, runs the optional
 * runnable and logs the request's elapsed time.
 */
package com.obdera.chinaacc.caishui.pad.course.data;

import android.os.Handler;

import java.util.concurrent.Executor;

/**
 * 执行者交付，用于任务执行后的响应
 */
public class ExecutorDelivery implements ResponseDelivery {

    private final Executor executor;

    /**
     * 使用指定的Handler创建{@link ResponseDelivery}
     *
     * @param handler 派发响应所用的Handler
     */
    public ExecutorDelivery(final Handler handler) {
        this.executor = new HandlerExecutor(this,handler);
    }

    @Override
    public void postResponse(PriorityRequest request, Response response) {
        postResponse(request, response, null);
    }

    /**
     * 完成一个{@link PriorityRequest}
     *
     * @param response       可以派发的响应体
     * @param runnable       当执行结束后的可运行对象，或者为null
     */
    public void postResponse(PriorityRequest request, Response response,
                             Runnable runnable) {
        // The cancel flag is set before delivery is posted.
        request.cancel();
        executor.execute(new ResponseTask(request, response, runnable));
    }


    private class ResponseTask implements Runnable {


        private final PriorityRequest request;
        private final Response response;
        private final Runnable runnable;

        public ResponseTask(PriorityRequest request,
                            Response response, Runnable runnable) {
            this.request = request;
            this.response = response;
            this.runnable = runnable;
        }

        @Override
        public void run() {
            if (request != null) {
                // response must be non-null because its result is read here; the request's own
                // deliverResponse decides where the result goes.
                request.deliverResponse(response.result);
                if (runnable != null) {
                    runnable.run();
                }
                // Logs the time since markStart, after the optional runnable has finished.
                request.finish("done");
            }

        }
    }
}

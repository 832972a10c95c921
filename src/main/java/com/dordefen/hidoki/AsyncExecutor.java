/*
 * Runs one request on its own worker thread. It checks connectivity only when the request holds a
 * context, then performs the HTTP call through a HidokiWorker and hands the result back by the
 * request's delivery thread. On success, both MAIN_THREAD and CALLING_THREAD post to the main
 * looper, and BACKGROUND_THREAD calls back on this thread. Exceptions follow the same choice,
 * except CALLING_THREAD posts to the main looper only when the caller was the main thread.
 */
package com.dordefen.hidoki;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * HidokiExecutor using <code>Runnable</code> for submitting network tasks to Worker <code>Thread</code>
 * <p>
 */
public class AsyncExecutor implements Runnable {
    private final String TAG = AsyncExecutor.class.getSimpleName();
    private HidokiWorker mWorker;
    private HidokiBaseRequest baseRequest;
    private HidokiBaseResponse baseResponse;

    /**
     * Constructor
     * @param baseRequest HidokiBaseRequest
     */
    public AsyncExecutor(HidokiBaseRequest baseRequest) {
        this.baseRequest = baseRequest;
        mWorker = new HidokiWorker();
    }

    @Override
    public void run() {
        try {
            //Check is connectivity exists if context is passed otherwise skip connectivity check
            if (baseRequest.context != null && !mWorker.isConnectivityAvailable(baseRequest)) {
                // The worker has already delivered onNoConnectivityError here, so returning skips
                // the network call and any other callback.
                return;
            }

            Log.i(TAG, "running on thread " + Thread.currentThread().getName());

            //Process the network part
            baseResponse = mWorker.executeURLConnection(baseRequest);

            //Process the response part
            switch (baseRequest.getDeliveryThread()) {
                case MAIN_THREAD:
                    mWorker.postOnMainThread(baseRequest, baseResponse);
                    break;
                case BACKGROUND_THREAD:
                    // Runs on this worker thread: onResponseOK only for a non-null response with
                    // data and a status other than -1, otherwise onResponseError.
                    mWorker.handle(baseRequest, baseResponse);
                    break;
                case CALLING_THREAD:
                    if (baseRequest.isCallerMainThread) {
                        mWorker.postOnMainThread(baseRequest, baseResponse);
                    } else {
                        mWorker.postOnMainThread(baseRequest, baseResponse);
                    }
                    break;
            }
        } catch (final Exception exception) {
            // Every failure, including SSL and malformed-URL errors that Network wraps, reaches
            // onError instead of the response callbacks.
            exception.printStackTrace();
            switch (baseRequest.getDeliveryThread()) {
                case MAIN_THREAD:
                    new android.os.Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            baseRequest.onError(exception);
                        }
                    });
                    break;
                case BACKGROUND_THREAD:
                    baseRequest.onError(exception);
                    break;
                case CALLING_THREAD:
                    // isCallerMainThread is set in execute() before this thread starts.
                    if (baseRequest.isCallerMainThread) {
                        new android.os.Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                baseRequest.onError(exception);
                            }
                        });
                    } else {
                        baseRequest.onError(exception);
                    }
                    break;
            }
        }
    }

}

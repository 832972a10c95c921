package com.dordefen.hidoki;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * HidokiWorker performs the network requests to the server and delivers the response back to the caller for processing.
 */
public class HidokiWorker {
    private final String TAG = HidokiWorker.class.getSimpleName();

    /**
     * Gets the network availability information, indicating whether network connectivity exists or not.
     * @param baseRequest the tasks to be executed
     * @return false if no connectivity, true otherwise
     */
    public boolean isConnectivityAvailable(final HidokiBaseRequest baseRequest) {
        // The executors only call this with a non-null context, so the false branch for null is
        // not reached from them.
        if (baseRequest.context != null) {
            if (!isConnected(baseRequest.context)) {
                Log.i(TAG, "no connectivity");
                // onNoConnectivityError follows the same thread rules as the results. For
                // MAIN_THREAD it runs later, after this method has already returned false.
                switch (baseRequest.getDeliveryThread()) {
                    case MAIN_THREAD:
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                baseRequest.onNoConnectivityError();
                            }
                        });
                        break;
                    case BACKGROUND_THREAD:
                        baseRequest.onNoConnectivityError();
                        break;
                    case CALLING_THREAD:
                        if (baseRequest.isCallerMainThread) {
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    baseRequest.onNoConnectivityError();
                                }
                            });
                        } else {
                            baseRequest.onNoConnectivityError();
                        }
                        break;
                }

                // Returning false tells the executor to stop. No onError or response callback
                // follows.
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Dispatch the {@link HidokiBaseRequest} onResponseOK, onResponseError to the main UI thread
     * @param request HidokiBaseRequest
     * @param response HidokiBaseResponse
     */
    public void postOnMainThread(final HidokiBaseRequest request, final HidokiBaseResponse response) {
        //Dispatch the result on the main thread
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The callbacks run on the main thread, outside the executor's try block.
                // Exceptions thrown by onResponseOK here are therefore not routed to onError.
                handle(request, response);
            }
        });
    }

    /**
     * Perform the network operation using HTTP URL or HTTP Client connection.
     *
     * @param request the {@link HidokiBaseRequest} instance that holds the configuration, method, data.
     * @return the {@link HidokiBaseResponse} structure that holds the required data of the HTTP response.
     * @throws Exception The exceptions when unable to complete the network requests, connecting to server
     *                   or the IO is failing.
     */
    public HidokiBaseResponse executeURLConnection(HidokiBaseRequest request) throws Exception {
        return Network.executeURLConnection(request);
    }

    /**
     * Handling the success and error call routine for the <b>HidokiBaseResponse</b> instance.
     * @param request
     * @param response
     */
    protected void handle(HidokiBaseRequest request, HidokiBaseResponse response) {
        // Success needs a response, body data and a status other than -1. Network sets data only
        // for accepted statuses, so other statuses and a null response go to onResponseError.
        if (response != null && response.data != null && response.statusCode != -1) {
            //success response
            request.onResponseOK(response);
            return;
        }

        //error response
        request.onResponseError(response);
    }

    /**
     * Uses the ConnectivityManager system service of the given context to request the network state.
     * @param context (Context context)
     * @return true if there is an active network, false otherwise
     */
    private boolean isConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        // This needs the ACCESS_NETWORK_STATE permission. The call returns null when there is no
        // default network.
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

        return networkInfo != null && networkInfo.isConnected();
    }
}

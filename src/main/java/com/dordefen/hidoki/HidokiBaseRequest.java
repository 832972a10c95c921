package com.dordefen.hidoki;

import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;

/**
 * <p>
 * Base class for Hidoki network requests, with the ability to
 * choose the thread on which network callbacks will be executed on.
 * <p>
 * Subclasses provide the HTTP method, the request body and its mime type format,
 * and receive the result through the response and error callbacks.
 */
public abstract class HidokiBaseRequest <T> {
    /**
     * This value is in milliseconds and is used for both the connect and the read timeout: 30000
     * ms = 30 s.
     */
    private static final int DEFAULT_TIME_OUT = 30000; //30 sec
    protected Context context;
    protected String url;
    /**
     * execute() sets this on the caller's thread before any executor starts. The executors read it
     * to route CALLING_THREAD callbacks.
     */
    protected boolean isCallerMainThread;

    public static final String FORMAT_JSON = "application/json"; //For POST request
    public static final String FORMAT_TEXT = "text/plain"; //For POST request
    public static final String FORMAT_XML = "application/xml"; //For POST request

    public enum DeliveryThread {
        MAIN_THREAD(1),
        CALLING_THREAD(2),
        BACKGROUND_THREAD(3);
        private final int id;

        DeliveryThread(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }

    public enum RequestMethod {
        GET("GET"),
        POST("POST");

        private final String name;

        RequestMethod(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    private int timeOut = DEFAULT_TIME_OUT;
    /**
     * With the default, every callback runs on the worker thread, not the UI thread.
     */
    private DeliveryThread deliveryThread = DeliveryThread.BACKGROUND_THREAD;

    /**
     * Creates a request for the given url.
     * @param url String
     */
    public HidokiBaseRequest(String url) {
        this.url = url;
    }

    /**
     * Execute the HTTP network operations.
     * <p>
     * This method runs a SyncExecutor on the calling thread when the response is to be delivered
     * to a calling thread that is not the main thread, otherwise it starts an AsyncExecutor on a new thread.
     */
    public void execute() {

        //If zero length string passed as a url
        if (TextUtils.isEmpty(url)) {
            // An empty or null url fails synchronously on the caller's thread, whatever the
            // delivery thread. No thread is started.
            onError(new IllegalArgumentException("invalid url"));
            return;
        }

        // This has to be read here. Once the work is on the worker thread, it would always be
        // false.
        isCallerMainThread = HidokiBaseRequest.runningOnUiThread();

        //If request is about delivering response to the calling thread which is not the main thread.
        if (getDeliveryThread().equals(DeliveryThread.CALLING_THREAD) && !isCallerMainThread) {
            //calling the synchronous network execution since we already are on background thread.
            new SyncExecutor(this).run();
        } else {
            //else execute the network operation on a different background thread.
            AsyncExecutor executor = new AsyncExecutor(this);
            // Each call starts a new thread, and execute() returns before the request completes.
            // In the SyncExecutor branch, execute() instead blocks until the callbacks have run.
            new Thread(executor).start();
        }

    }

    /**
     * Get the timeout time which is used for the connection & read timeout during http operations.
     * @return the timeout time
     */
    public int getTimeout() {
        return timeOut;
    }

    /**
     * Setting the timeout time for the connection & read timeout timer during http operations
     * @param timeout int
     * @return HidokiBaseRequest
     */
    public HidokiBaseRequest<T> setTimeout(int timeout) {
        // The value is in milliseconds. HttpURLConnection treats 0 as no timeout, and a negative
        // value makes it throw IllegalArgumentException, which reaches onError.
        timeOut = timeout;
        return this;
    }

    /**
     * Get the the delivery thread
     * @return the DeliveryThread of this request
     */
    public DeliveryThread getDeliveryThread() {
        return deliveryThread;
    }

    /**
     * Setting the delivery thread.
     *
     * @param deliveryThread DeliveryThread
     * @return HidokiBaseRequest
     */
    public HidokiBaseRequest<T> setDeliveryThread(DeliveryThread deliveryThread) {
        // Passing null makes execute() throw NullPointerException when it compares the delivery
        // thread.
        this.deliveryThread = deliveryThread;
        return this;
    }

    /**
     * This method turn on the connectivity check
     *
     * @param context (Any context to be used for connectivity check)
     * @return HidokiBaseRequest
     */
    public HidokiBaseRequest<T> checkForConnectivity(Context context) {
        // A non-null context turns on the connectivity check before each attempt. A null context
        // turns it off.
        this.context = context;
        return this;
    }

    /**
     * Simple api check is this process running on the main thread or not
     *
     * @return boolean (true if main UI, false if background)
     */
    public static boolean runningOnUiThread() {
        // Looper.isCurrentThread exists only from API 23. Older versions compare the current
        // looper with the main looper instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Looper.getMainLooper().isCurrentThread();
        } else {
            return Looper.myLooper() == Looper.getMainLooper();
        }
    }

    /**
     * Get the method used
     * @return RequestMethod
     */
    public abstract RequestMethod getMethod();

    /**
     * Get the request body, null by default.
     */
    public byte[] getBody() {
        // This is the default for requests that send no body.
        return null;
    }

    /**
     * Get the data in mime type format.
     */
    public abstract String getFormat();

    /**
     * Get the data in <T> generic type format.
     */
    public abstract T getData();

    /**
     * Delivers <code>HidokiBaseResponse</code> for the successful HTTP request.
     * @param baseResponse the response that including the data, statusCode, delivery time for the http request.
     */
    public abstract void onResponseOK(HidokiBaseResponse baseResponse);

    /**
     * Delivers <code>HidokiBaseResponse</code> for the unsuccessful HTTP request. The response might be null.
     * @param baseResponse the response that including error response, statusCode, delivery time for the http request.
     */
    public abstract void onResponseError(HidokiBaseResponse baseResponse);

    /**
     * If some exception happen during the network operation, this method will be called.
     */
    public abstract void onError(Exception exception);

    /**
     * This method will be called if the context is passed and there no connectivity avaiable.
     */
    public void onNoConnectivityError() {

    }

}

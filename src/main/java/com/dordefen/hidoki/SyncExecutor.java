package com.dordefen.hidoki;

import android.util.Log;

/**
 * HidokiExecutor for performing network operation and handle the response
 * <p>
 * This only performs the synchronous network operation in the running Thread as calling it.
 * Only used when caller Thread isn't the main UI thread.
 */

public class SyncExecutor {
	private final String TAG = "SyncExecutor";
	private final HidokiBaseRequest mBaseRequest;
	private final HidokiWorker mWorker;
	private HidokiBaseResponse mBaseResponse;

	/**
	 * Constructor
	 * @param baseRequest HidokiBaseRequest
	 */
	public SyncExecutor(HidokiBaseRequest baseRequest) {
		this.mBaseRequest = baseRequest;
		mWorker = new HidokiWorker();
	}

	/**
	 * Everything here runs on the calling thread, and every callback is invoked directly. run()
	 * returns only after the callbacks finish.
	 */
	public void run() {
		try {
			//Check is connectivity exists if context is passed otherwise skip connectivity check
			if (mBaseRequest.context != null && !mWorker.isConnectivityAvailable(mBaseRequest)) {
				// onNoConnectivityError has already been delivered on this thread.
				return;
			}

			Log.i(TAG, "running on thread " + Thread.currentThread().getName());

			//Process the network part
			mBaseResponse = mWorker.executeURLConnection(mBaseRequest);

			//Process the response part
			mWorker.handle(mBaseRequest, mBaseResponse);
		} catch (Exception e) {
			e.printStackTrace();
			// onError runs inline on the calling thread. It also receives exceptions thrown by
			// onResponseOK or onResponseError.
			mBaseRequest.onError(e);
		}

	}
}

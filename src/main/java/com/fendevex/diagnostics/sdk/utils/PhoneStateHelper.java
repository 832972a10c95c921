package com.fendevex.diagnostics.sdk.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;

import com.fendevex.diagnostics.sdk.DiagnosticsSDK;
import com.dordefen.bonsai.Bonsai;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Helper class to read phone radio state changes.
 */
public class PhoneStateHelper
{
	private static TelephonyManager		telephonyManager;
	private static PhoneStateHelper		instance;
	// set by the callback when the service state changes
	private ServiceState				serviceState;
	private boolean						callForwardingActive;
	// use CountDownLatch to wait for the completion of the callback
	private CountDownLatch				serviceStateLatch;
	private CountDownLatch				callForwardingLatch;
	// Debug tag
	final String						tag	= "PhoneStateHelper";

	private PhoneStateHelper()
	{

	}

	/**
	 * Lazy singleton. The TelephonyManager is fetched only on the first call, so DiagnosticsSDK
	 * must already hold a context by then.
	 */
	public static synchronized PhoneStateHelper getInstance()
	{
		if (instance == null)
		{
			instance = new PhoneStateHelper();
			telephonyManager = (TelephonyManager) DiagnosticsSDK.getContext().getSystemService(Context.TELEPHONY_SERVICE);
		}
		return instance;
	}

	/**
	 * Method fetches phone radio state.
	 * Method is synchronized to support concurrent calls.
	 */
	public synchronized ServiceState getServiceState()
	{

		/*
		 * The listener is created and registered from the UI thread, since a PhoneStateListener needs a thread
		 * prepared with Looper.prepare(). We then wait for the onServiceStateChanged() response for a maximum of 1 second.
		 */
		final PhoneStateListener[] listener = new PhoneStateListener[1];
		// The listener is registered on the main looper, while this thread blocks on the latch
		// below.
		final Handler uiHandler = new Handler(Looper.getMainLooper());
		// The field is reset on every call, so a timeout returns an empty ServiceState rather than
		// a value from an earlier call.
		serviceState = new ServiceState();
		serviceStateLatch = new CountDownLatch(1);
		uiHandler.post(new Runnable()
		{

			@Override
			public void run()
			{
				listener[0] = new PhoneStateListenerImpl();
				telephonyManager.listen(listener[0], PhoneStateListener.LISTEN_SERVICE_STATE);
			}
		});
		try
		{
			// Waits at most 1000 ms. The result of await is not checked, so a timeout and a real
			// callback look the same to the caller.
			serviceStateLatch.await(1000, TimeUnit.MILLISECONDS);
		} catch (InterruptedException e)
		{
			Bonsai.e(tag, "error", e);
			Thread.currentThread().interrupt();
		}
		// Unregisters so later radio changes stop overwriting the field.
		uiHandler.post(new Runnable()
		{

			@Override
			public void run()
			{
				telephonyManager.listen(listener[0], PhoneStateListener.LISTEN_NONE);
			}
		});
		return serviceState;
	}

	/**
	 * Method check for call forwarding state.
	 * Method is synchronized to support concurrent calls.
	 */
	public synchronized boolean isCallForwardingActive()
	{
		final PhoneStateListener[] listener = new PhoneStateListener[1];
		final Handler uiHandler = new Handler(Looper.getMainLooper());
		callForwardingLatch = new CountDownLatch(1);
		uiHandler.post(new Runnable()
		{

			@Override
			public void run()
			{
				listener[0] = new PhoneStateListenerImpl();
				telephonyManager.listen(listener[0], PhoneStateListener.LISTEN_CALL_FORWARDING_INDICATOR);
			}
		});
		try
		{
			callForwardingLatch.await(1000, TimeUnit.MILLISECONDS);
		} catch (InterruptedException e)
		{
			Bonsai.e(tag, "error", e);
			Thread.currentThread().interrupt();
		}
		uiHandler.post(new Runnable()
		{

			@Override
			public void run()
			{
				telephonyManager.listen(listener[0], PhoneStateListener.LISTEN_NONE);
			}
		});
		// Unlike serviceState, this field is not reset, so on timeout the value from the previous
		// call is returned (false before any callback).
		return callForwardingActive;
	}

	/**
	 * One listener type serves both queries. Each callback stores its value first and then
	 * releases its matching latch, so the waiting thread sees the new value.
	 */
	private class PhoneStateListenerImpl extends PhoneStateListener
	{

		@Override
		public void onServiceStateChanged(ServiceState serviceState)
		{
			super.onServiceStateChanged(serviceState);
			Bonsai.i(tag, "onServiceStateChanged() - " + serviceState.toString());
			PhoneStateHelper.this.serviceState = serviceState;
			serviceStateLatch.countDown();
		}

		@Override
		public void onCallForwardingIndicatorChanged(boolean cfi)
		{
			super.onCallForwardingIndicatorChanged(cfi);
			Bonsai.i(tag, "onCallForwardingIndicatorChanged() - " + cfi);
			callForwardingActive = cfi;
			callForwardingLatch.countDown();
		}

	}
}

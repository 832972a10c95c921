package com.dordefen.yosoku.monitor;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.support.v4.content.ContextCompat;

import com.dordefen.yosoku.events.BatteryEvent;
import com.dordefen.yosoku.events.BatteryEvents;
import com.dordefen.yosoku.stats.ConnectivityState;

/**
 * Measures time spent on wifi and on mobile data by following connectivity broadcasts while
 * running.
 */
public class ConnectivityMonitor extends BaseMonitor {

    private final ConnectivityManager connectivityManager;

    private final ConnectivityReceiver receiver;

    private ConnectivityState state = ConnectivityState.NONE;

    private final Context context;


    /**
     * The time when wifi was turned on (when the monitor was (re-)started
     * if the device was on wifi). Otherwise 0.
     */
    private long wifiStart;

    /**
     * The total time spent on WIFI
     */
    private long wifiTotal;

    /**
     * The time when the mobile network was turned on (when the monitor was (re-)started
     * if the device was on mobile network). Otherwise 0.
     */
    private long mobileStart;

    /**
     * The total time spent on MOBILE
     */
    private long mobileTotal;

    public ConnectivityMonitor(Context context) {
        this.context = context;
        connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        receiver = new ConnectivityReceiver();
    }

    /**
     * This method is invoked when the connectivity state changes.
     * @param oldType the old connectivity type
     * @param newType the new connectivity type
     */
    private void updateTimers(ConnectivityState oldType, ConnectivityState newType) {
        // The new network's period opens and the old one closes at the same change. E.g. wifiStart
        // 1000 and a switch to mobile at 4000 adds 3000 to wifiTotal, resets wifiStart to 0, and
        // sets mobileStart to 4000.
        if (newType.isWifi()) {
            wifiStart = System.currentTimeMillis();
        } else if (newType.isMobile()) {
            mobileStart = System.currentTimeMillis();
        }

        if (oldType.isMobile()) {
            // The old type was mobile
            mobileTotal += System.currentTimeMillis() - mobileStart;
            mobileStart = 0;
        } else if (oldType.isWifi()){
            // The old type was wifi
            wifiTotal += System.currentTimeMillis() - wifiStart;
            wifiStart = 0;
        }

    }

    @Override
    public boolean start() {
        // Already running and missing ACCESS_NETWORK_STATE both return true without registering
        // the receiver again. In the unsupported case the monitor stays not running.
        if (isRunning() || !isSupported()) {
            return true;
        }

        // Register a broadcast receiver for the connectivity state
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        context.registerReceiver(receiver, intentFilter);
        return super.start();
    }

    @Override
    public void stop() {
        // The receiver is only registered by a successful start, so it is only unregistered while
        // running.
        if (!isRunning()) {
            return;
        }

        context.unregisterReceiver(receiver);
        super.stop();
    }

    @Override
    public void reset() {
        super.reset();

        // In case where no time monitoring happen, no further handling
        if (!isRunning()) {
            return;
        }

        // Start the connectivity counters if needed
        if (state.isWifi() && wifiStart == 0) {
            wifiStart = System.currentTimeMillis();
        } else if (state.isMobile() && mobileStart == 0) {
            mobileStart = System.currentTimeMillis();
        }

    }

    @Override
    public void clearCounters() {
        wifiStart = 0;
        wifiTotal = 0;
        mobileTotal = 0;
        mobileStart = 0;
    }

    @Override
    protected boolean isSupported() {
        return ContextCompat.checkSelfPermission(context,
                Manifest.permission.ACCESS_NETWORK_STATE) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public BatteryEvents collectReport() {
        BatteryEvents events = new BatteryEvents();

        // If not running
        if (!isRunning()) {
            return events;
        }

        // First, calculate the times
        long wifiTime = wifiTotal;
        long mobileTime = mobileTotal;
        if (state.isWifi()) {
            wifiTime += System.currentTimeMillis() - wifiStart;
        } else if (state.isMobile()) {
            mobileTime += System.currentTimeMillis() - mobileStart;
        }

        // Create the events
        long now = System.currentTimeMillis();
        // Both events span from the last reset up to now.
        BatteryEvent wifiEvent = new BatteryEvent(BatteryEvent.EventType.WIFI_ON, getStartTime(), now, wifiTime);
        BatteryEvent mobileEvent = new BatteryEvent(BatteryEvent.EventType.MOBILE_ON, getStartTime(), now, mobileTime);

        // Prepare the events object and return it
        events.add(wifiEvent);
        events.add(mobileEvent);

        return events;
    }

    // The broadcast receiver for the connectivity intent
    private class ConnectivityReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts without extras are ignored.
            if (intent == null || intent.getExtras() == null) {
                return;
            }

            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                // Get the new state
                ConnectivityState connectivityState = ConnectivityState.fromNetworkInfo(connectivityManager.getActiveNetworkInfo());

                // If the state is different from the current state
                if(connectivityState != state) {
                    updateTimers(state, connectivityState);
                    state = connectivityState;
                }
            }
        }
    }
}

/*
 * Measures how long the GPS provider has been enabled since the last reset. start registers a
 * receiver for provider-change broadcasts, and that receiver is built with this instance. The
 * timing helpers and isGpsEnabled are package-private, so classes in this package can reach them.
 * A timing period is open while periodStart is non-zero. collectReport folds the open period into
 * totalTime and keeps it open.
 */
package com.dordefen.yosoku.monitor;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;

import com.dordefen.yosoku.events.BatteryEvent;
import com.dordefen.yosoku.events.BatteryEvents;

public class GpsMonitor extends BaseMonitor {

    private final LocationManager locationManager;

    private final Context context;

    private long totalTime;

    /**
     * 0 means no timing period is open. Otherwise it holds the wall-clock start of the current
     * period.
     */
    long periodStart;

    /**
     * Gps Broadcast Receiver to handle events when Gps state changes
     */
    private final BroadcastReceiver receiver = new GpsReceiver(this);

    final void startTiming() {
        periodStart = System.currentTimeMillis();
    }

    final void stopTiming() {
        // Adds the open period to the total, so a period started at 1000 and stopped at 4000 adds
        // 3000 ms.
        totalTime += System.currentTimeMillis() - periodStart;
        periodStart = 0;
    }

    final boolean isGpsEnabled() {
        // Any exception from the location manager is treated as GPS being off.
        try {
            return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception e) {
            return false;
        }
    }

    public GpsMonitor(Context context) {
        this.locationManager = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
        this.context = context;
    }

    @Override
    public boolean start() {
        // Returns true without registering anything, both when already running and when
        // unsupported.
        if (isRunning() || !isSupported()) {
            return true;
        }

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(LocationManager.PROVIDERS_CHANGED_ACTION);
        // The receiver is registered only here and unregistered only in stop, and the running flag
        // guards against registering or unregistering it twice.
        context.registerReceiver(receiver, intentFilter);
        return super.start();
    }

    @Override
    public void stop() {
        if (!isRunning()) {
            return;
        }

        context.unregisterReceiver(receiver);
        super.stop();
    }

    @Override
    public void reset() {
        super.reset();

        // A period opens only if the monitor is running and GPS is on at the time of reset. If
        // reset comes before start, GPS time is not counted until the receiver acts.
        if (isRunning() && isGpsEnabled()) {
            startTiming();
        }
    }
    @Override
    public void clearCounters() {
        periodStart = 0;
        totalTime = 0;
    }

    @Override
    protected boolean isSupported() {
        // From API 21 support is assumed without a permission check. Below that,
        // ACCESS_FINE_LOCATION must be granted.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public BatteryEvents collectReport() {

        long now = System.currentTimeMillis();
        // The elapsed part is added and periodStart moves to now, so no span is counted twice. A
        // period opened at 1000 and reported at 5000 adds 4000, and a report at 7000 then adds
        // 2000.
        if (periodStart > 0) {
            totalTime += now - periodStart;
            periodStart = now;
        }

        return new BatteryEvents(new BatteryEvent(BatteryEvent.EventType.GPS_ON, getStartTime(),
                System.currentTimeMillis(), totalTime));
    }
}

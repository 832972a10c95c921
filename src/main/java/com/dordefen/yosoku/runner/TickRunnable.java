package com.dordefen.yosoku.runner;

import android.util.Log;

import com.dordefen.yosoku.measure.TimedValue;
import com.dordefen.yosoku.events.BatteryEvents;
import com.dordefen.yosoku.runner.ext.IYosokuRunnerCallback;
import com.dordefen.yosoku.utils.BatteryHelper;

/**
 * Runs on the main looper about every second. Records a sample whenever the voltage differs from
 * lastSample, then reschedules itself per mode. Stops once collectResults has cleared handler.
 */
class TickRunnable implements Runnable {

    final YosokuRunner owner;
    final IYosokuRunnerCallback callback;

    TickRunnable(YosokuRunner yosokuRunner, IYosokuRunnerCallback callback) {
      owner = yosokuRunner;
      this.callback = callback;
    }

    @Override
    public void run() {
      // take a sample at the time the voltage is changing
      long now = System.currentTimeMillis();

      // now becomes the stored timestamp, while the interval uses the sample's own time. For
      // example, a last sample at 10000 ms and this one at 13500 ms give 3500.
      double voltage = BatteryHelper.getVoltage(owner.activity);
      TimedValue thisSample =
          new TimedValue(System.currentTimeMillis(), voltage);

      Log.d("YosokuRunner", "current voltage=" + thisSample.getValue() + ", start voltage=" + owner.lastSample.getValue());
      // Exact double comparison, so any change in the reading counts as a new sample.
      if (thisSample.getValue() != owner.lastSample.getValue()) {
        owner.startVoltages.add(owner.lastSample.getValue());
        owner.endVoltages.add(thisSample.getValue());
        owner.intervalsMs.add(thisSample.getTime() - owner.lastSample.getTime());
        owner.timestamps.add(now);

        BatteryEvents batteryEvents = owner.cpuMonitor.collectReport();
        owner.cpuSamples.add(batteryEvents);
        // Signal to the watcher that discharge has started
        if (owner.batteryTask.dischargeStartedLatch != null &&
            owner.batteryTask.dischargeStartedLatch.getCount() > 0) {
          owner.batteryTask.dischargeStartedLatch.countDown();
        }

        owner.lastSample = thisSample;
        // The reset makes the next report cover only the time until the next change.
        owner.cpuMonitor.reset();
      }

      // replace last known good sample
      if (thisSample.getValue() != owner.lastSample.getValue()) {
        owner.lastSample = thisSample;
      }

      switch (owner.mode) {
        // The target counts every recorded sample, including the first one that collectResults
        // later drops.
        case COUNT:
          // Check if a count was given, and if we've counted enough ticks
          if (owner.targetCount == owner.startVoltages.size()) {
            callback.onRunnerEnd(owner.endTask());
          } else {
            // Otherwise signal the callback unless we've already done so for
            // this tick
            if (owner.notifiedTicks != owner.startVoltages.size()) {
              // notifiedTicks allows one callback per new sample; the argument is how many samples
              // are still needed.
              callback.onRunnerTick(owner.targetCount - owner.startVoltages.size());
              owner.notifiedTicks++;
            }
            // Request the handler to keep calling this task until finished
            if (owner.handler != null) {
              owner.handler.postDelayed(this, 1000);
            } else {
              return;
            }
          }
          break;
        case TIMEOUT:

          // Infinite loop until runner ended
          if (owner.handler != null) {
            owner.handler.postDelayed(this, 1000);
          } else {
            return;
          }
          break;

        case INDEFINITELY:

          // Infinite loop until runner ended but still track the iterations
          if (owner.notifiedTicks != owner.startVoltages.size()) {
            // The argument is the number of samples recorded so far.
            callback.onRunnerTick(owner.startVoltages.size());
            owner.notifiedTicks++;
          }
          // Request the handler to keep calling this task forever
          if (owner.handler != null) {
            owner.handler.postDelayed(this, 1000);
          } else {
            return;
          }
          break;
      }
    }
  }

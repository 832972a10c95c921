/*
 * Runs a battery discharge measurement. BatteryTask, on its own thread, records the starting
 * voltage, sets full brightness, waits pollIntervalMs, then posts TickRunnable to the main looper
 * and starts one busy worker thread per core; TickRunnable checks the voltage every second and, on
 * each change, stores the voltages, the timing and the CPU events collected since the last change.
 * The run ends through endTask, from EndTimerTask in timed runs, from TickRunnable when a COUNT
 * run reaches targetCount, or from a caller; it frees the latches of BatteryTask and returns the
 * lists without their first entry.
 */
package com.dordefen.yosoku.runner;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.dordefen.yosoku.measure.TimedValue;
import com.dordefen.yosoku.monitor.Monitor;
import com.dordefen.yosoku.monitor.MonitorGroup;
import com.dordefen.yosoku.events.BatteryEvents;
import com.dordefen.yosoku.power.PowerProfileCollection;
import com.dordefen.yosoku.runner.ext.BatteryParams;
import com.dordefen.yosoku.runner.ext.IServerResultCallback;
import com.dordefen.yosoku.runner.ext.IYosokuRunnerCallback;
import com.dordefen.yosoku.runner.ext.PowerCalculator;
import com.dordefen.yosoku.runner.ext.YosokuRunnerResult;
import com.dordefen.yosoku.utils.BatteryHelper;
import com.dordefen.yosoku.utils.BootTimeHelper;
import com.dordefen.yosoku.utils.HashUtils;
import com.dordefen.yosoku.utils.TelephonyHelper;

import java.io.File;
import java.io.FileFilter;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class YosokuRunner {

  final Monitor cpuMonitor;
  final Activity activity;
  final RunMode mode;
  /**
   * Parallel lists, one entry per voltage change; TickRunnable appends to all four and to
   * cpuSamples together, so they keep the same length.
   */
  ArrayList<Double> startVoltages = new ArrayList<>();
  ArrayList<Double> endVoltages = new ArrayList<>();
  ArrayList<Long> intervalsMs = new ArrayList<>();
  ArrayList<Long> timestamps = new ArrayList<>();
  List<BatteryEvents> cpuSamples = new ArrayList<>();
  /**
   * Worker threads poll this in their spin loop; the volatile write in collectResults is what ends
   * them.
   */
  volatile public boolean ended = false;
  private boolean stopRequested;
  private Timer timer;
  /**
   * Overwritten by every run method; only the first sleep of BatteryTask uses it.
   */
  private long pollIntervalMs = 30 * 1000L;
  long tickIntervalMs;
  long totalDurationMs;
  Handler handler;
  private Runnable tickRunnable = null;
  TimedValue lastSample;
  int tickCount;
  /**
   * Change count that ends a COUNT run; the default -1 never equals a list size.
   */
  int targetCount;
  /**
   * Changes already reported through onRunnerTick, so each is reported once although TickRunnable
   * runs every second.
   */
  int notifiedTicks;
  BatteryTask batteryTask;

  private final PowerProfileCollection powerProfile;

  public YosokuRunner(Activity activity, RunMode runMode, PowerProfileCollection
      powerProfileCollection) {
    this.activity = activity;
    ended = false;
    stopRequested = false;
    tickCount = 0;
    targetCount = -1;
    notifiedTicks = 0;
    mode = runMode;
    powerProfile = powerProfileCollection;
    cpuMonitor = new MonitorGroup(activity.getApplicationContext(), 15);
  }

  /**
   * 0f is skipped, leaving the window unchanged; other values are applied on the UI thread.
   */
  private void setBrightness(float brightness) {
    if (brightness != 0f) {
      activity.runOnUiThread(new BrightnessSetter(this, brightness));
    }
  }

  /**
   * Posts model, manufacturer and the battery parameters as one JSON object; any failure while
   * building or starting the request goes to resultCallback.onError instead of being thrown.
   */
  public static void sendBatteryData(BatteryParams batteryParams, String url,
      IServerResultCallback resultCallback) {
    try {
      JSONObject json = new JSONObject();
      json.put("Model", Build.MODEL);
      json.put("Vendor", Build.MANUFACTURER);
      batteryParams.toJson(json);

      new BatteryPostRequest(url, json, resultCallback).execute();
    } catch (Exception e) {
      Log.e("YosokuRunner", "exception!");
      resultCallback.onError(e);
    }
  }

  /**
   * Both tasks share the single thread of the Timer; a zero duration schedules neither, and a zero
   * interval only the end task.
   */
  private void startTimers(final IYosokuRunnerCallback callback) {
    timer = new Timer();
    if (totalDurationMs > 0) {
      // Maybe end the runner after the given total duration
      timer.schedule(new EndTimerTask(this, callback), totalDurationMs);
    }
    if (totalDurationMs > 0 && tickIntervalMs > 0) {
      // Call the tick callback at every tick interval
      timer.scheduleAtFixedRate(new TickTimerTask(this, callback), tickIntervalMs, tickIntervalMs);
    }
  }

  /**
   * A null JSON from toJSON or any exception on the way is passed to resultCallback.onError
   * instead of being thrown.
   */
  public static void sendResults(YosokuRunnerResult yosokuRunnerResult,
      String url, BatteryParams batteryParams, IServerResultCallback resultCallback) {
    try {
      JSONObject json = yosokuRunnerResult.toJSON();
      if (json == null) {
        resultCallback.onError(new JSONException("error creating json from runner results!"));
        return;
      }
      json.put("Model", Build.MODEL);
      json.put("Vendor", Build.MANUFACTURER);
      String deviceId = TelephonyHelper.getDeviceId();
      // device id is salted before hashing
      deviceId = deviceId + "SALT_PLACEHOLDER";
      deviceId = HashUtils.hash(deviceId);
      json.put("HashedDeviceId", deviceId);
      json.put("YosokuVersion", 10);
      batteryParams.toJson(json);

      new ResultPostRequest(url, json, resultCallback).execute();
    } catch (Exception e) {
      Log.e("YosokuRunner", "checkResultsWithServer: error!", e);
      resultCallback.onError(e);
    }
  }

  /**
   * Clearing handler makes a TickRunnable already running stop rescheduling itself, and counting
   * down both latches frees BatteryTask whether or not a change was ever seen.
   */
  private YosokuRunnerResult collectResults() {
    if (handler != null && tickRunnable != null) {
      handler.removeCallbacks(tickRunnable);
      tickRunnable = null;
      handler = null;
    }

    // ended stops the workers; stopRequested makes BatteryTask return if it is still in its first
    // sleep.
    ended = true;
    stopRequested = true;

    if (batteryTask != null && batteryTask.dischargeStartedLatch != null) {
      batteryTask.dischargeStartedLatch.countDown();
    }
    if (batteryTask != null && batteryTask.finishLatch != null) {
      batteryTask.finishLatch.countDown();
    }

    YosokuRunnerResult yosokuRunnerResult = new YosokuRunnerResult();
    try {
      // discard the first recorded sample of each list
      startVoltages.remove(0);
      endVoltages.remove(0);
      intervalsMs.remove(0);
      timestamps.remove(0);
      cpuSamples.remove(0);
    } catch (Exception e) {
      Log.d("YosokuRunner", "endTaskAndGetResults: error!", e);
    }

    yosokuRunnerResult.mStartVoltages=startVoltages;
    yosokuRunnerResult.mEndVoltages = endVoltages;
    yosokuRunnerResult.mTimeInterval = intervalsMs;
    yosokuRunnerResult.mTimestamps = timestamps;
    yosokuRunnerResult.mLastRebootTimestamp = BootTimeHelper.getLastRebootTimestamp();
    yosokuRunnerResult.mIsPowerProfileAvailable = powerProfile != null;

    // One PowerCalculator per change, pairing the power profile collection with the CPU events of
    // that change.
    List<PowerCalculator> powerConsumption = new ArrayList<>(cpuSamples.size());
    for (BatteryEvents sample : cpuSamples) {
      powerConsumption.add(new PowerCalculator(powerProfile, sample));
    }
    yosokuRunnerResult.mPowerConsumption = powerConsumption;
    return yosokuRunnerResult;
  }

  /**
   * The handler uses the main looper, so TickRunnable runs on the main thread; BatteryTask posts
   * it only after its first sleep.
   */
  private void startSampling(long intervalMs, IYosokuRunnerCallback callback) {
    cpuMonitor.start();
    pollIntervalMs = intervalMs;

    try {
      handler = new Handler(Looper.getMainLooper());
      tickRunnable = new TickRunnable(this, callback);
      batteryTask = new BatteryTask();
      new Thread(batteryTask).start();
    } catch (Exception e) {
      Log.e("YosokuRunner", "run: exception!", e);
      callback.onRunnerError(e);
    }
  }

  /**
   * Can run on the Timer thread, on the main thread from TickRunnable, or on a caller's thread;
   * cancelling the timer drops pending end and tick tasks.
   */
  public YosokuRunnerResult endTask() {
    YosokuRunnerResult out = collectResults();

    if (timer != null) {
      timer.cancel();
      timer = null;
    }

    cpuMonitor.stop();

    return out;
  }

  /**
   * targetCount is the number of recorded voltage changes that ends a COUNT run, and
   * pollIntervalMs is the poll interval. For example, targetCount 5 ends at 5 changes, and the
   * result holds 4 after the first is dropped.
   */
  public void runCounted(int targetCount, long pollIntervalMs, IYosokuRunnerCallback callback) {
    this.targetCount = targetCount;
    startSampling(pollIntervalMs, callback);
  }

  /**
   * duration and interval are Timer delays in milliseconds; pollInterval is the first sleep of
   * BatteryTask.
   */
  public void runTimed(long duration, long interval, long pollInterval,
      IYosokuRunnerCallback callback) {
    totalDurationMs = duration;
    tickIntervalMs = interval;

    startSampling(pollInterval, callback);
    startTimers(callback);
  }

  public void runIndefinitely(long pollIntervalMs, IYosokuRunnerCallback callback) {
    startSampling(pollIntervalMs, callback);
  }

  public enum RunMode {
    TIMEOUT,
    COUNT,
    INDEFINITELY
  }

  /**
   * Spins on one thread per core to load the CPUs: it waits on startLatch so all start together,
   * then loops until ended, or until stopRequested when waitUntilEnded is false.
   */
  private class WorkerRunnable implements Runnable {

    final private String tag = "WorkerRunnable";

    private final CountDownLatch startLatch;
    private final int cpuIndex;
    private boolean waitForEnd = false;

    WorkerRunnable(CountDownLatch startLatch, int cpuIndex, boolean waitUntilEnded) {
      this.startLatch = startLatch;
      this.cpuIndex = cpuIndex;
      this.waitForEnd = waitUntilEnded;
    }

    /**
     * Joins rounds random UUIDs of 36 characters, 2304 characters for 64 rounds, and feeds them to
     * MD5, discarding the digest; each call is short, so the flag is checked often.
     */
    private void burnCpu(int rounds) {
      String text = "";
      for (int i = 0; i < rounds; i++) {
        text += UUID.randomUUID().toString();
      }

      MessageDigest md5;
      try {
        md5 = MessageDigest.getInstance("MD5");
      } catch (NoSuchAlgorithmException e) {
        throw new RuntimeException(e);
      }
      // heat up the cpus
      md5.update(text.getBytes());
    }

    void waitUntilDone() {
      if (this.waitForEnd) {
        while (!ended) {
          // heat up the cpus
          burnCpu(64);
        }
      } else {
        while (!stopRequested) {
          // heat up the cpus
          burnCpu(64);
        }
      }
    }

    @Override
    public void run() {
      try {
        // Wait for all threads to be ready for the same time
        startLatch.await();
        // Once they're all ready, stay active until the run ends (heat up CPUs)
        waitUntilDone();
      } catch (Exception ex) {
        Log.e(tag, "run: exception!", ex);
      }
    }
  }

  /**
   * Responsible for tracking voltage changes and their associated events.
   */
  class BatteryTask implements Runnable {
    private final String TAG = "BatteryTask";
    /**
     * Counted down only by collectResults; run waits on it, so this thread lives until the run
     * ends.
     */
    private final CountDownLatch finishLatch = new CountDownLatch(1);
    /**
     * Counted down by TickRunnable on the first voltage change, or by collectResults if the run
     * ends first.
     */
    CountDownLatch dischargeStartedLatch = new CountDownLatch(1);

    private BatteryTask() {
    }

    private void waitForDischargeStart() {
      // Watch to see when discharge starts
      refreshTickCallback();
      stressCpus();
      try {
        dischargeStartedLatch.await();
        Thread.sleep(1000);
      } catch (InterruptedException e) {
        Log.e(TAG, "waitForDischargeToStart: interrupted!", e);
      }
    }

    /**
     * Removes any pending post of tickRunnable before posting it again one second later, so only
     * one copy is queued.
     */
    private void refreshTickCallback() {
      if (handler != null && tickRunnable != null) {
        handler.removeCallbacks(tickRunnable);
        Log.d(TAG, "in watchVoltageFile remove handler" + (handler == null ? " null" : " !null"));
      }
      if (handler != null && tickRunnable != null) {
        handler.postDelayed(tickRunnable, 1000);
        Log.d(TAG, "in watchVoltageFile post handler" + (handler == null ? " null" : " !null"));
      }
    }

    private void stressCpus() {
      int numCpus = getNumCores();
      Log.d(TAG, "cpu cores: " + numCpus);

      try {
        CountDownLatch cpuStartLatch = new CountDownLatch(1);
        for (int i = 0; i < numCpus; ++i) {
          // Every worker gets waitUntilEnded true, so all spin until ended; the threads are not
          // kept.
          new Thread(new WorkerRunnable(cpuStartLatch, i, true)).start();
        }

        // All threads ready, notify them to start running
        cpuStartLatch.countDown();
      } catch (Exception ex) {
        Log.d(TAG, "stressCpuToWaitForStart: exception!", ex);
      }
    }

    private int getNumCores() {
      // Map directory listings to a list of files -- CPUxx, CPUyy, .. etc.
      try {
        // Counts entries named cpu plus digits, so cpu0 to cpu7 give 8 while cpufreq or cpuidle do
        // not count; a null listing throws on length and falls to the default below.
        return new File("/sys/devices/system/cpu/").listFiles(
          new FileFilter() {
            // Filter only CPUs
            @Override public boolean accept(File pathname) {
              return Pattern.matches("cpu[0-9]+", pathname.getName());
            }
          }).length;
      } catch (Exception e) {
        Log.e(TAG, "getNumCores: exception!", e);
      }
      // in case of error, assume one core
      return 1;
    }

    @Override
    public void run() {
      Log.d(TAG, "start battery task");
      // take voltage before experiment begins to compare w/ each sample
      lastSample = new TimedValue(System.currentTimeMillis(), BatteryHelper.getVoltage(activity));
      // Drops events gathered so far, so the CPU data of the first interval starts at this sample.
      cpuMonitor.reset();
      setBrightness(1.0f);

      try {
        Thread.sleep(pollIntervalMs);
      } catch (InterruptedException e) {
        Log.e(TAG, "thread.sleep interrupted!", e);
      }

      // Don't continue if stop requested
      if (stopRequested) {
        return;
      }

      // Stress CPUs to raise voltage discharge rate and wait until battery voltage changes.
      waitForDischargeStart();

      // Watch voltage and wait for the handler to stop
      // Blocks until collectResults counts down finishLatch.
      try {
        finishLatch.await();
      } catch (InterruptedException e) {
        Log.e(TAG, "countDownLatch.await interrupted!", e);
      }
    }
  }
}

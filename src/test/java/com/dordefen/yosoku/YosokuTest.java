package com.dordefen.yosoku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import com.dordefen.hidoki.HidokiBaseResponse;
import com.dordefen.hidoki.LocalServer;
import com.dordefen.yosoku.events.BatteryEvent;
import com.dordefen.yosoku.events.BatteryEvents;
import com.dordefen.yosoku.monitor.ConnectivityMonitor;
import com.dordefen.yosoku.power.PowerProfileCollection;
import com.dordefen.yosoku.precond.IPrecondCallback;
import com.dordefen.yosoku.precond.PrecondFail;
import com.dordefen.yosoku.reflection.powerProfile.CpuClusterPowerProfile;
import com.dordefen.yosoku.reflection.powerProfile.IPowerProfileCpuClusters;
import com.dordefen.yosoku.reflection.powerProfile.PowerProfile;
import com.dordefen.yosoku.runner.ext.IServerResultCallback;
import com.dordefen.yosoku.runner.ext.IYosokuRunnerCallback;
import com.dordefen.yosoku.runner.ext.PowerCalculator;
import com.dordefen.yosoku.runner.ext.YosokuRunnerResult;
import com.dordefen.yosoku.stats.CpuState;
import com.dordefen.yosoku.utils.BatteryHelper;
import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class YosokuTest {

  private final Application app = RuntimeEnvironment.getApplication();

  private void setVoltage(int mv) {
    app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("voltage", mv));
  }

  /** Collects the server callbacks of a post. */
  static class ServerResult implements IServerResultCallback {
    final CountDownLatch done = new CountDownLatch(1);
    volatile String outcome;

    @Override
    public void onResponseOK(HidokiBaseResponse response) {
      outcome = "ok:" + response.data;
      done.countDown();
    }

    @Override
    public void onResponseError(HidokiBaseResponse response) {
      outcome = "error:" + response.statusCode;
      done.countDown();
    }

    @Override
    public void onError(Exception e) {
      outcome = "exception:" + e;
      done.countDown();
    }

    String await() throws InterruptedException {
      assertTrue("no callback", done.await(10, TimeUnit.SECONDS));
      return outcome;
    }
  }

  @Test
  public void batteryParametersComeFromThisHost() throws Exception {
    Yosoku yosoku = new Yosoku(app);
    JSONObject json = new JSONObject();
    yosoku.getBatteryParams().toJson(json);
    File[] cpus = new File("/sys/devices/system/cpu/").listFiles((dir, name) -> name.matches("cpu[0-9]+"));
    assertEquals(String.valueOf(cpus.length), json.getString("NumOfCpuCores"));
    File maxFreqFile = new File("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq");
    long maxFreq = -1;
    if (maxFreqFile.canRead()) {
      maxFreq = Long.parseLong(new String(java.nio.file.Files.readAllBytes(maxFreqFile.toPath())).trim()) / 1000;
    }
    assertEquals(maxFreq, yosoku.getBatteryParams().getCpuMaxFreq());

    // The readings are valid only with a max frequency and a voltage.
    if (BatteryHelper.getVoltageFilePath() == null) {
      assertFalse(yosoku.checkSELinuxPermissions());
      setVoltage(3900);
      assertEquals(3900.0, BatteryHelper.getVoltage(app), 0);
      assertEquals(maxFreq != -1, yosoku.checkSELinuxPermissions());
    }
  }

  @Test
  public void preconditionsReportEachFailedReason() {
    Yosoku yosoku = new Yosoku(app);
    List<Object> outcomes = new ArrayList<>();
    IPrecondCallback callback = new IPrecondCallback() {
      @Override
      public void onPrecondSuccess() {
        outcomes.add("success");
      }

      @Override
      public void onPrecondFail(ArrayList<PrecondFail.Reason> reasons) {
        outcomes.add(reasons);
      }
    };
    yosoku.checkPrecondition(50, 25, BatteryManager.BATTERY_STATUS_DISCHARGING, callback);
    yosoku.checkPrecondition(90, 40, BatteryManager.BATTERY_STATUS_CHARGING, callback);
    Settings.Global.putInt(app.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 1);
    yosoku.checkPrecondition(50, 25, BatteryManager.BATTERY_STATUS_DISCHARGING, callback);
    assertEquals(Arrays.asList(
        "success",
        Arrays.asList(PrecondFail.Reason.CHARGER_CONNECTED, PrecondFail.Reason.INVALID_BATTERY_LEVEL,
            PrecondFail.Reason.INVALID_TEMPERATURE_LEVEL),
        Arrays.asList(PrecondFail.Reason.AIRPLANE_MODE)), outcomes);
  }

  @Test
  public void asksTheServerWhetherTheDeviceIsSupported() throws Exception {
    try (LocalServer server = new LocalServer(new int[] {200}, new String[] {"{\"Supported\":true}"})) {
      ServerResult result = new ServerResult();
      new Yosoku(app).checkDeviceSupported(server.url(), result);
      assertEquals("ok:{\"Supported\":true}", result.await());
      JSONObject sent = new JSONObject(server.bodies.get(0));
      assertEquals(android.os.Build.MODEL, sent.getString("Model"));
      assertTrue(sent.has("NumOfCpuCores"));
      assertTrue(sent.has("CpuMaxFreq"));
    }
  }

  @Test
  public void clusterStepsAreReadAtTheirPlaceInTheirCluster() {
    List<String> asked = new ArrayList<>();
    // Two clusters with 2 and 3 speed steps.
    IPowerProfileCpuClusters source = (IPowerProfileCpuClusters) Proxy.newProxyInstance(getClass().getClassLoader(),
        new Class<?>[] {IPowerProfileCpuClusters.class}, (proxy, method, args) -> {
          if (method.getName().equals("getAveragePower") && args.length == 2) {
            asked.add(args[0] + ":" + args[1]);
          }
          return method.getName().equals("getNumSpeedStepsInCpuCluster") ? (Object) (2 + (int) args[0])
              : method.getReturnType() == Integer.class ? (Object) 2 : (Object) 1d;
        });
    CpuClusterPowerProfile profile = new CpuClusterPowerProfile(source);
    profile.getAveragePowerAt("cpu.speeds", 3);
    profile.getAveragePowerAt("cpu.active", 1);
    assertEquals(Arrays.asList("cpu.speeds.cluster1:1", "cpu.active.cluster0:1"), asked);
  }

  /** Power figures a device profile would give; cpu.idle 36 mA makes one second 0.01 mAh. */
  static class TestProfile extends PowerProfile {
    @Override
    public Double getBatteryCapacity() {
      return 3000d;
    }

    @Override
    public Double getAveragePower(String key) {
      return key.equals("cpu.idle") ? 36d : 1d;
    }

    @Override
    public Double getAveragePowerAt(String key, int i) {
      return 1d;
    }

    @Override
    public Integer getNumSpeedSteps() {
      return 1;
    }
  }

  /** The platform class the collection loads has other method names on API 35, so it gets a profile set directly. */
  private static PowerProfileCollection collectionOf(PowerProfile profile) throws Exception {
    Class<?> unsafeClass = Class.forName("sun.misc.Unsafe");
    Field theUnsafe = unsafeClass.getDeclaredField("theUnsafe");
    theUnsafe.setAccessible(true);
    PowerProfileCollection collection = (PowerProfileCollection) unsafeClass
        .getMethod("allocateInstance", Class.class).invoke(theUnsafe.get(null), PowerProfileCollection.class);
    Field field = PowerProfileCollection.class.getDeclaredField("profile");
    field.setAccessible(true);
    field.set(collection, profile);
    return collection;
  }

  @Test
  public void timedRunRecordsVoltageDropsWithTheirEstimate() throws Exception {
    setVoltage(4000);
    Yosoku yosoku = new Yosoku(app);
    Field profileField = Yosoku.class.getDeclaredField("mPowerProfileCollection");
    profileField.setAccessible(true);
    profileField.set(yosoku, collectionOf(new TestProfile()));
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    CountDownLatch ended = new CountDownLatch(1);
    YosokuRunnerResult[] result = new YosokuRunnerResult[1];
    List<Long> ticks = new CopyOnWriteArrayList<>();
    yosoku.startRunnerWithTimeout(activity, 6000, 500, 0, new IYosokuRunnerCallback() {
      @Override
      public void onRunnerEnd(YosokuRunnerResult r) {
        result[0] = r;
        ended.countDown();
      }

      @Override
      public void onRunnerTick(long value) {
        ticks.add(value);
      }

      @Override
      public void onRunnerError(Exception e) {
        ended.countDown();
      }
    });

    // Wait until the battery task has read the start voltage and posted the first voltage tick,
    // one second ahead; the brightness task it posts first is due at once and is idled away.
    Looper main = Looper.getMainLooper();
    for (int i = 0; i < 1000 && shadowOf(main).getNextScheduledTaskTime().toMillis() <= SystemClock.uptimeMillis(); i++) {
      Thread.sleep(5);
      shadowOf(main).idle();
    }
    // Three drops, one second apart on the looper clock; the first one only starts the run.
    for (int mv = 3990; mv >= 3970; mv -= 10) {
      setVoltage(mv);
      shadowOf(main).idleFor(Duration.ofSeconds(1));
    }
    while (!ended.await(20, TimeUnit.MILLISECONDS)) {
      shadowOf(main).idleFor(Duration.ofSeconds(1));
    }

    assertNotNull(result[0]);
    JSONObject json = result[0].toJSON();
    assertEquals("[10,10]", json.getJSONArray("Dv").toString());
    assertEquals(2, json.getJSONArray("Dt").length());
    JSONArray estimates = json.getJSONArray("DmA");
    // One second awake at cpu.idle; no time on wifi or mobile.
    assertEquals(0.01, estimates.getJSONObject(0).getDouble("cpu"), 1e-9);
    assertEquals(0.0, estimates.getJSONObject(0).getDouble("wifi"), 0);
    assertTrue(json.getBoolean("IsPowerProfileAvailable"));
    assertTrue(ticks.contains(1500L));
  }

  @Test
  public void connectivityReportKeepsTheTimeOnMobileAfterASwitchToWifi() throws Exception {
    shadowOf(app).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
    ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
    ConnectivityMonitor monitor = new ConnectivityMonitor(app);
    monitor.start();
    monitor.reset();
    for (int type : new int[] {ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
      shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
          NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
      app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
          .putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false));
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(50);
    }
    BatteryEvents events = monitor.collectReport();
    monitor.stop();
    assertTrue((Long) events.getEvent(BatteryEvent.EventType.MOBILE_ON).getValue() >= 50);
    assertTrue((Long) events.getEvent(BatteryEvent.EventType.WIFI_ON).getValue() >= 50);
  }

  @Test
  public void cpuDeltaKeepsTheHighestCoreWhenCoreZeroIsUnread() throws Exception {
    CpuState before = CpuState.read();
    CpuState after = CpuState.read();
    Constructor<CpuState.ProcessStats> stats = CpuState.ProcessStats.class.getDeclaredConstructor();
    stats.setAccessible(true);
    // cpu0 has no time_in_state; cpu1 and cpu2 have one frequency each.
    for (int core = 1; core <= 2; core++) {
      CpuState.ProcessStats earlier = stats.newInstance();
      CpuState.ProcessStats later = stats.newInstance();
      earlier.put(300000, 1000L);
      later.put(300000, 2500L);
      before.getTimeInStateArray().put(core, earlier);
      after.getTimeInStateArray().put(core, later);
    }
    CpuState delta = CpuState.delta(after, before);
    assertEquals(2, delta.getTimeInStateArray().size());
    assertEquals(1500L, (long) delta.getTimeInStateArray().get(2).getTimeInState().get(300000));
  }

  @Test
  public void postsResultsWithHashedDeviceId() throws Exception {
    shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("359881234567890");
    YosokuRunnerResult runnerResult = new YosokuRunnerResult();
    runnerResult.mStartVoltages.add(4000d);
    runnerResult.mEndVoltages.add(3990d);
    runnerResult.mTimeInterval.add(1000L);
    runnerResult.mTimestamps.add(1L);
    runnerResult.mPowerConsumption.add(new PowerCalculator(null, new BatteryEvents()));
    try (LocalServer server = new LocalServer(new int[] {200}, new String[] {"{\"BatteryHealth\":\"Good\"}"})) {
      ServerResult callback = new ServerResult();
      new Yosoku(app).checkResultsWithServer(runnerResult, server.url(), callback);
      assertEquals("ok:{\"BatteryHealth\":\"Good\"}", callback.await());
      String body = server.bodies.get(0);
      assertFalse(body.contains("359881234567890"));
      JSONObject sent = new JSONObject(body);
      byte[] digest = MessageDigest.getInstance("SHA-256")
          .digest("359881234567890SALT_PLACEHOLDER".getBytes(StandardCharsets.UTF_8));
      assertEquals(String.format("%064x", new java.math.BigInteger(1, digest)), sent.getString("HashedDeviceId"));
      assertEquals("[10]", sent.getJSONArray("Dv").toString());
      assertEquals(10, sent.getInt("YosokuVersion"));
    }
  }
}

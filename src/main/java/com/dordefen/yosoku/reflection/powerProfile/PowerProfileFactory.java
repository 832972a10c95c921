/*
 * Builds the platform's internal PowerProfile by reflection from a Context and wraps it in the
 * adapter that fits the running API level. From M on, a getNumSpeedSteps method declared on that
 * class selects the GB adapter and its absence the cluster adapter; from GINGERBREAD_MR1 up to M
 * the GB adapter is used, and the Froyo one below that. Reflection failures leave the constructor
 * as its declared exceptions, and a missing interface method as the ClassCastException from
 * DuckTypeFactory.
 */
package com.dordefen.yosoku.reflection.powerProfile;

import android.content.Context;
import android.os.Build;

import com.dordefen.yosoku.reflection.DuckTypeFactory;

import java.lang.reflect.InvocationTargetException;

public class PowerProfileFactory {

  public PowerProfile profile;

  public PowerProfileFactory(Context context) throws
      ClassNotFoundException,
      IllegalAccessException,
      InstantiationException,
      NoSuchMethodException,
      InvocationTargetException {
    profile = null;
    Object powerProfile = Class.forName("com.android.internal.os.PowerProfile")
        .getConstructor(Context.class)
        .newInstance(context);

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      try {
        // getDeclaredMethod sees only methods declared on the class itself, not inherited ones;
        // the returned Method is unused, only whether the call throws matters.
        powerProfile.getClass().getDeclaredMethod("getNumSpeedSteps");
        initFromGb(powerProfile);
      } catch (NoSuchMethodException e) {
        initFromClusters(powerProfile);
      }
    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1) {
      final IPowerProfileGB gbProfile =
          DuckTypeFactory.of(powerProfile).as(IPowerProfileGB.class);
      this.profile = new GbPowerProfile(gbProfile);
    } else {
      final IPowerProfileFroyo froyoProfile =
          DuckTypeFactory.of(powerProfile).as(IPowerProfileFroyo.class);
      this.profile = new FroyoPowerProfile(froyoProfile);
    }
  }

  private void initFromGb(Object powerProfile) {
    final IPowerProfileGB gbProfile =
        DuckTypeFactory.of(powerProfile).as(IPowerProfileGB.class);
    this.profile = new GbPowerProfile(gbProfile);
  }

  private void initFromClusters(Object powerProfile) {
    final IPowerProfileCpuClusters clusterProfile =
        DuckTypeFactory.of(powerProfile)
            .as(IPowerProfileCpuClusters.class);
    this.profile = new CpuClusterPowerProfile(clusterProfile);
  }

  public PowerProfile getProfile() {
    return profile;
  }
}

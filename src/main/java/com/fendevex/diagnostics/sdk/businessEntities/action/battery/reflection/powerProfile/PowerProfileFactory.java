/*
 * Builds the platform's internal PowerProfile through reflection, using the SDK context, and wraps
 * it in the PowerProfile subclass that matches the OS level and the methods it has. All selection
 * happens in the constructor, which sets the public profile field and lets reflective failures
 * propagate to the caller. getProfile returns that same field afterwards. Each use* helper adapts
 * the raw object to a typed interface through DuckTypeFactory before wrapping it.
 */
package com.fendevex.diagnostics.sdk.businessEntities.action.battery.reflection.powerProfile;

import android.content.Context;
import android.os.Build;

import com.fendevex.diagnostics.sdk.DiagnosticsSDK;
import com.fendevex.diagnostics.sdk.utils.DuckTypeFactory;
import com.dordefen.bonsai.Bonsai;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public class PowerProfileFactory {

    private final String logTag = "PowerProfileFactory";

    public PowerProfile profile = null;

    public PowerProfileFactory() throws ClassNotFoundException, NoSuchMethodException,
            IllegalAccessException, InvocationTargetException, InstantiationException {

        Class<?> ppClass = Class.forName("com.android.internal.os.PowerProfile");
        Constructor<?> ppConst = ppClass.getConstructor(Context.class);
        Object pp = ppConst.newInstance(DiagnosticsSDK.getContext());

        // From Marshmallow on, the presence of getNumSpeedSteps decides. getDeclaredMethod looks
        // only at methods declared by the class itself and throws when the method is absent, which
        // routes to the per-cluster wrapper.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                pp.getClass().getDeclaredMethod("getNumSpeedSteps");
                Bonsai.d(logTag, "Marshmallow - no cpu clusters, use GB PP...");
                useGbProfile(pp);
            } catch (NoSuchMethodException e) {
                useCpuClusterProfile(pp);
            }
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M && Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1) {

            // Gingerbread MR1 up to just before Marshmallow uses the same wrapper as a Marshmallow
            // device that still declares getNumSpeedSteps.
            useGbProfile(pp);
        } else {
            // android version is before gingerbread_1
            useFroyoProfile(pp);
        }
    }

    public PowerProfile getProfile() {
        return profile;
    }

    private void useGbProfile(Object pp) {
        DuckTypeFactory duckTypeFactory = DuckTypeFactory.of(pp);
        IPowerProfileGB profileGb = duckTypeFactory.cast(IPowerProfileGB.class);
        profile = new GbPowerProfile(profileGb);
    }

    private void useFroyoProfile(Object pp) {
        DuckTypeFactory duckTypeFactory = DuckTypeFactory.of(pp);
        IPowerProfileFroyo profileFroyo = duckTypeFactory.cast(IPowerProfileFroyo.class);
        profile = new FroyoPowerProfile(profileFroyo);
    }

    private void useCpuClusterProfile(Object pp) {
        DuckTypeFactory duckTypeFactory = DuckTypeFactory.of(pp);
        IPowerProfileCpuClusters clusterProfile = duckTypeFactory.cast(IPowerProfileCpuClusters.class);
        profile = new CpuClusterPowerProfile(clusterProfile);
    }
}

/*
 * Decides whether the current device offers a given hardware or soft key. It checks a per-model
 * override table first, then falls back to runtime detection. isKeySupported is the entry point:
 * it consults deviceKeyTable, treats a fixed set of keys as present, and resolves the menu key
 * from the permanent-menu check, the navigation-bar checks and the host app's target SDK. Other
 * keys are answered by KeyCharacterMap. A single lazily created instance is shared through
 * getInstance, and the table is filled once when the class loads.
 */
package com.dordefen.cellepack.keyboard;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import java.util.Hashtable;

/** KeyboardUtil is a helper class for helping to determine if a
 * device supports a particular hardware key or soft key.
 *
 * The device key table is keyed by the device model followed by the
 * key code, and overrides the detection for the listed devices.
 * */

public class KeyboardUtil {

    /**
     * Raw Hashtable whose keys are the trimmed Build.MODEL joined directly to the decimal key
     * code, mapped to a Boolean. For example, model "Nexus 4" with code 82 gives the key "Nexus
     * 482". A matching entry, true or false, is returned before any runtime detection runs.
     */
    private static final Hashtable deviceKeyTable = new Hashtable();
    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static KeyboardUtil instance = null;

    static {
        // Runs once at class load, so every lookup sees the full table. A second put of the same
        // key replaces the earlier value.
        deviceKeyTable.put("Nexus 482",true);
        deviceKeyTable.put("Galaxy Nexus82",true);
        deviceKeyTable.put("ADR6410OM84",false);
        deviceKeyTable.put("HTC Desire C84",false);
        deviceKeyTable.put("HTC Desire C82",false);
        deviceKeyTable.put("HTC One SV84",false);
        deviceKeyTable.put("LG-P708g84",false);
        deviceKeyTable.put("HTC One V84",false);
        deviceKeyTable.put("HTC One V82",false);
        deviceKeyTable.put("XT89082",true);
        deviceKeyTable.put("LG-D80082",true);
        deviceKeyTable.put("XT88682",true);
        deviceKeyTable.put("IQ44384",false);
        deviceKeyTable.put("IQ45184",false);
        deviceKeyTable.put("PadFone84",false);
        deviceKeyTable.put("LG-D95982",true);
        deviceKeyTable.put("LG-D52084",false);
        deviceKeyTable.put("LG-L38C84",false);
        deviceKeyTable.put("LG-L40G84",false);
        deviceKeyTable.put("Nexus 582",false);
        deviceKeyTable.put("LG-F340K82",true);
        deviceKeyTable.put("ALCATEL ONE TOUCH 6033X82",false);
        deviceKeyTable.put("XT105882",true);
        deviceKeyTable.put("XT90782",true);
        deviceKeyTable.put("XT90784",false);
        deviceKeyTable.put("XT103282",true);
        deviceKeyTable.put("SCH-S738C84",false);
        deviceKeyTable.put("GT-I855284",false);
        deviceKeyTable.put("GT-S756084",false);
        deviceKeyTable.put("LT30a82",true);
        deviceKeyTable.put("GT-I826284",false);
        deviceKeyTable.put("C210582",true);
        deviceKeyTable.put("LT30p82",true);
        deviceKeyTable.put("GT-S756284",false);
        deviceKeyTable.put("LG-AS73084",false);
        deviceKeyTable.put("R827T84",false);
        deviceKeyTable.put("R831T84",false);
        deviceKeyTable.put("Nexus 782",true);
        deviceKeyTable.put("ASUS Transformer Pad TF300T82",true);
        deviceKeyTable.put("ME371MG82",true);
        deviceKeyTable.put("SM-T52584",false);
        deviceKeyTable.put("SM-T52582",false);
        deviceKeyTable.put("SM-T32584",false);
        deviceKeyTable.put("SM-T32582",false);
        deviceKeyTable.put("SAMSUNG-SM-T807A84", false);
        deviceKeyTable.put("SAMSUNG-SM-T807A82", false);
        deviceKeyTable.put("STARXTREM582",false);
        deviceKeyTable.put("GT-P710082",true);
        deviceKeyTable.put("XT109782",true);
        deviceKeyTable.put("ALCATEL ONE TOUCH 8008D82",true);
        deviceKeyTable.put("SM-N910C84",false);
        deviceKeyTable.put("SM-N910L84",false);
        deviceKeyTable.put("D510384",false);
        deviceKeyTable.put("SM-G3509I84",false);
        deviceKeyTable.put("XT152882",true);
        deviceKeyTable.put("5010X82",false);
        deviceKeyTable.put("5025G82",false);
        deviceKeyTable.put("SM-G901F82",false);
        deviceKeyTable.put("SCH-I86984",false);
        deviceKeyTable.put("GT-S757284",false);
        deviceKeyTable.put("Micromax A10484",false);
        deviceKeyTable.put("D670884",false);
        deviceKeyTable.put("LG-D80382",true);
        deviceKeyTable.put("XT109682",true);
        deviceKeyTable.put("XT109782",true);
        deviceKeyTable.put("XT109282",true);
        deviceKeyTable.put("U671C82",true);
        deviceKeyTable.put("R800782",true);
        deviceKeyTable.put("R800784",false);
        deviceKeyTable.put("SM-G920T84",false);
         deviceKeyTable.put("MX484",false);
        deviceKeyTable.put("MX482",false);
        deviceKeyTable.put("HUAWEI P7-L0082",true);
        deviceKeyTable.put("HUAWEI P7-L0782",true);
        deviceKeyTable.put("HUAWEI P7-L1082",true);
        deviceKeyTable.put("Nexus 682",false);
        deviceKeyTable.put("LG-D63182",true);
        deviceKeyTable.put("LG-D83882",true);
        deviceKeyTable.put("SM-N915FY82",false);
        deviceKeyTable.put("SM-T805W82",false);
        deviceKeyTable.put("SH530U84",false);
        deviceKeyTable.put("HTC Wildfire84",true);
        deviceKeyTable.put("R83084",false);
        deviceKeyTable.put("IM-A870S84",false);
        deviceKeyTable.put("HTC Desire 61284",false);
        deviceKeyTable.put("HTC Desire 61282",true);
        deviceKeyTable.put("VS980 4G82",true);
        deviceKeyTable.put("N951882",false);
        deviceKeyTable.put("N951884",false);
        deviceKeyTable.put("SM-G925084",false);
        deviceKeyTable.put("XP770082",false);
        deviceKeyTable.put("ALCATEL ONE TOUCH 7041X82",false);
        deviceKeyTable.put("XT103182",true);
        deviceKeyTable.put("EK-GC20082",true);
        deviceKeyTable.put("S20884",false);
        deviceKeyTable.put("SM-G928F84",false);
        deviceKeyTable.put("SM-G925F84",false);
        deviceKeyTable.put("6045Y82",false);
        deviceKeyTable.put("SCL-L0184",false);
        deviceKeyTable.put("Orange Dive 3084",false);
        deviceKeyTable.put("D240382",false);
        deviceKeyTable.put("D240384",false);
        deviceKeyTable.put("N913282",false);
        deviceKeyTable.put("Z97182",false);
        deviceKeyTable.put("Z82882",false);
        deviceKeyTable.put("Z963U82",false);
        deviceKeyTable.put("HTC One S82",false);
        deviceKeyTable.put("HTC One S84",false);
        deviceKeyTable.put("XT102182",true);
        deviceKeyTable.put("LG-D85582",true);
        deviceKeyTable.put("CBL752182",false);
        deviceKeyTable.put("BBL750582",false);
        deviceKeyTable.put("GN800182",false);
        deviceKeyTable.put("MX582",false);
        deviceKeyTable.put("Nura 282",false);
        deviceKeyTable.put("V2_Viper82",false);
        deviceKeyTable.put("Trekker-M182",false);
        deviceKeyTable.put("P6_Pro82",false);
        deviceKeyTable.put("BLU DASH L282",false);
        deviceKeyTable.put("STARSHINE582",false);
        deviceKeyTable.put("STARNAUTE 382",false);
        deviceKeyTable.put("cinderella3",false);
        deviceKeyTable.put("5012G82",false);
        deviceKeyTable.put("LG-H70082",false);
    }

    /**
     * Private, so instances come only from getInstance.
     */
    private KeyboardUtil() {

    }

    /**
     * Looks up the calling app's own package to read its targetSdkVersion. Returns -1 when the
     * lookup throws NameNotFoundException or yields null, and isKeySupported treats that -1 as an
     * unknown target.
     */
    private int getHostAppTargetSdkVersion(Context context) {
        int targetSDKversion = -1;
        PackageManager pkgMgr = context.getPackageManager();
        try {
            ApplicationInfo info = pkgMgr.getApplicationInfo(context.getApplicationInfo().packageName, 0);

            if (info != null) {
                targetSDKversion = info.targetSdkVersion;
            }
        } catch(PackageManager.NameNotFoundException nnfe) {
            Log.d("KeyboardHelper", "getHostAppTargetSDKversion NameNotFoundException: " + nnfe);
        }
        return targetSDKversion;
    }

    /**
     * The first call creates the instance and later calls return the same object.
     */
    public static KeyboardUtil getInstance() {
        if (instance == null) {
            instance = new KeyboardUtil();
        }

        return instance;
    }

    /** Returns true if the device has a soft key of any kind.*/
    public boolean deviceHasSoftKey(Context context) {
        // The || short-circuits, so the resource lookup runs only when the display-size comparison
        // finds no bar.
        return (hasOnDisplayNavigationBar(context) || hasConfigNavigationBar(context));
    }

    /** Returns true if the device reports a config navigation bar.*/
    public boolean hasConfigNavigationBar(Context context) {
        Resources resources = context.getResources();

        // getIdentifier returns 0 when the framework has no resource by that name. getBoolean(0)
        // then throws NotFoundException, which is caught below and leaves the result false.
        int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        boolean isConfigNavigationBar = false;
        try {
            isConfigNavigationBar = resources.getBoolean(id);
        }
        catch(Resources.NotFoundException nfe) {
            // A missing resource is reported as no configured navigation bar rather than as an
            // error.
            Log.d("KeyboardHelper", "Resources.NotFoundException: id = " + id + " not found, returning false");
        }
        Log.d("KeyboardHelper", "hasConfigNavigationBar:" + isConfigNavigationBar);
        return isConfigNavigationBar;
    }

    /** Returns true if the key is reported as physical.*/
    public boolean hasKey(int keyCode) {
        // Static query of the system key maps for the key code, with no Context needed.
        return KeyCharacterMap.deviceHasKey(keyCode);
    }

    /** Returns true if the device has an on screen navigation panel.
     */
    public boolean hasOnDisplayNavigationBar(Context context) {
        boolean isOnDisplayNavigationBar = false;
        // Only runs on API levels above Jelly Bean, where Display.getRealMetrics is available. On
        // older releases the result stays false.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();

            DisplayMetrics realDisplayMetrics = new DisplayMetrics();
            // Real metrics cover the whole panel, while getMetrics below reports the area left to
            // apps after system decorations are removed.
            display.getRealMetrics(realDisplayMetrics);

            int realHeight = realDisplayMetrics.heightPixels;
            int realWidth = realDisplayMetrics.widthPixels;

            DisplayMetrics displayMetrics = new DisplayMetrics();

            display.getMetrics(displayMetrics);

            int displayHeight = displayMetrics.heightPixels;
            int displayWidth = displayMetrics.widthPixels;

            // an on screen navigation bar makes the real screen bigger than the usable screen
            isOnDisplayNavigationBar = ((realWidth - displayWidth) > 0) || ((realHeight - displayHeight) > 0);
            Log.d("KeyboardHelper", "hasOnDisplayNavigationBar:" + isOnDisplayNavigationBar);
        }
        else {
            Log.d("KeyboardHelper", "hasOnDisplayNavigationBar:" + isOnDisplayNavigationBar);
        }
        return isOnDisplayNavigationBar;
    }

    public boolean hasPermanentMenu(Context context) {
        // ViewConfiguration.hasPermanentMenuKey is used only above Ice Cream Sandwich. Older
        // releases always get false.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            return ViewConfiguration.get(context).hasPermanentMenuKey();
        }
        else {
            return false;
        }
    }

    /** Returns true if the keyCode is supported by this device.*/
    public boolean isKeySupported(int keyCode, Context context) {
        // trim strips surrounding whitespace from the model so it can match the table keys, which
        // have none.
        String id = Build.MODEL.trim();
        // The override table wins over all detection below, including for the keys treated as
        // always present.
        if(deviceKeyTable.containsKey(id + keyCode)) {
            // Unboxes the stored Boolean. Every stored value is a Boolean literal, so the cast
            // holds.
            return (Boolean)deviceKeyTable.get(id + keyCode);
        }
        // Back, Home, Volume +/- and Power are always treated as supported
        if ((KeyEvent.KEYCODE_BACK == keyCode) ||
                (KeyEvent.KEYCODE_HOME == keyCode) ||
                (KeyEvent.KEYCODE_VOLUME_UP == keyCode) ||
                (KeyEvent.KEYCODE_VOLUME_DOWN == keyCode) ||
                (KeyEvent.KEYCODE_POWER == keyCode)) {
            return true;
        }
        else if (KeyEvent.KEYCODE_MENU == keyCode) {
            // A physical menu key settles the case at once. Otherwise a soft-key device depends on
            // the host app's target SDK, and a device without soft keys asks the key maps.
            if (hasPermanentMenu(context)) {
                return true;
            }
            else if (deviceHasSoftKey(context)){
                int targetSDKsoftkeysVersion = Build.VERSION_CODES.ICE_CREAM_SANDWICH;  // with soft keys, the menu key is only reported for host apps targeting below this SDK
                // A target of 10 gives 10 > 0 && 10 < 14, so the method returns true. A target of
                // 19, or the -1 from a failed lookup, fails the test and falls through to the
                // final false.
                int targetSDKversion = getHostAppTargetSdkVersion(context);
                if (targetSDKversion > 0 && targetSDKversion < targetSDKsoftkeysVersion) {
                    return true;
                }
            }
            else {
                // Without a permanent menu key or any soft keys, the answer comes from the key
                // maps alone.
                return hasKey(keyCode);
            }
        }
        else {
            // Keys outside the fixed set and the menu key come straight from KeyCharacterMap.
            return hasKey(keyCode);
        }

        // Reached only for the menu key on a soft-key device whose host app's target SDK is
        // unknown or at least Ice Cream Sandwich.
        return false;
    }

}

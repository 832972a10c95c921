/*
 * Gathers device facts: build and firmware details via getprop through ShellCommand, and screen
 * lock state. Lock state comes from the hidden LockPatternUtils class via reflection, or from
 * secure settings on Froyo and older. getReleaseVersion picks a property name from the
 * manufacturer and model tables, filled once in the static block, and falls back to
 * Build.VERSION.RELEASE. getScreenLockType on old platforms relies on getPasswordQuality, which
 * passes through only known DevicePolicyManager quality codes and otherwise returns -1. Reflection
 * failures are logged and give default results instead of exceptions.
 */
package com.fendevex.diagnostics.sdk.utils;

import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.fendevex.diagnostics.sdk.DiagnosticsSDK;
import com.dordefen.bonsai.Bonsai;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Hashtable;

public class DeviceHelper {

    public enum LockType{
        NONE,
        PASSWORD,
        PATTERN;

        /**
         * Gives lowercase labels for the three lock types.
         */
        @Override
        public String toString(){
            String type = "none";

            switch(this){
                case NONE:
                    type = "none";
                    break;
                case PASSWORD:
                    type = "password";
                    break;
                case PATTERN:
                    type = "pattern";
                    break;
                default:
                    Bonsai.d("DeviceHelper", "default case: return NONE");
                    type = "none";
                    break;
            }

            return type;
        }
    }

    /**
     * Returned by getFirmwareDateInMillis when the build date is missing or not a number.
     */
    private static long defaultFirmwareDate = -1L;

    /**
     * Property names to read per Build.MANUFACTURER, keyed in upper case. modelProps is keyed by
     * the exact Build.MODEL and is consulted only when the manufacturer has no entry; both tables
     * are public and mutable.
     */
    public static Hashtable<String, String> manufacturerProps = new Hashtable<String, String>();
    public static Hashtable<String, String> modelProps = new Hashtable<String, String>();

    static{
        manufacturerProps.put("SAMSUNG", "ro.build.display.id");
        manufacturerProps.put("HTC", "ro.product.version");
        manufacturerProps.put("MOTOROLA", "ro.build.display.id");
        manufacturerProps.put("SONY", "ro.build.display.id");
        manufacturerProps.put("SONY ERICSSON", "ro.build.display.id");
        manufacturerProps.put("ZTE", "ro.build.display.id");
        manufacturerProps.put("TCT", "ro.build.version.incremental");
        manufacturerProps.put("HUAWEI", "ro.build.display.id");
        manufacturerProps.put("LGE", "ro.build.version.incremental");
        manufacturerProps.put("ACER", "ro.build.display.id");
        manufacturerProps.put("ALPS", "ro.build.display.id");
        manufacturerProps.put("PANTECH", "ro.product.baseband_ver");
        manufacturerProps.put("KYOCERA", "ro.build.display.id");

        modelProps.put("ONE_TOUCH_960C", "ro.build.version.incremental");
    }

    /**
     * Reading stops after the first output line (onOutputLine returns true), so the first line is
     * returned, or null when there is no output. The one-element array is a holder the anonymous
     * subclass can write to.
     */
    public static String getSystemProperty(String property) {
    	String[] firstLine = new String[1];

    	new ShellCommand("getprop " + property) {
            @Override
            protected boolean onOutputLine(String line) {
                firstLine[0] = line;
                return true;
            }

        }.run();

    	return firstLine[0];
    }

    /**
     * A non-null hintProperty skips both tables. When the chosen property yields a line, that line
     * becomes the version; with no property or no output, the platform release string is kept.
     */
    public static String getReleaseVersion(String hintProperty) {
    	String deviceVersion = Build.VERSION.RELEASE;

    	if (hintProperty == null) {
    		hintProperty = manufacturerProps.get(Build.MANUFACTURER.toUpperCase());
    	}

    	if (hintProperty == null) {
    		hintProperty = modelProps.get(Build.MODEL);
    	}

    	if (hintProperty != null) {
    		String sysProp = getSystemProperty(hintProperty);
    		if (sysProp != null) {
    			// For this one model only the part before the first dot is kept, so "10.2" becomes
    			// "10".
    			if (Build.MODEL.equalsIgnoreCase("LG-MS840")) {
    				sysProp = sysProp.split("\\.")[0];
    			}
        		deviceVersion = sysProp;
    		}
    	}

    	return deviceVersion;
    }

    /**
     * The one-element array lets the anonymous callback store its result; only the first output
     * line is parsed, because onOutputLine returns true.
     */
    public static long getFirmwareDateInMillis(){
        final long[] milliseconds = new long[] { defaultFirmwareDate };

        String property = "ro.build.date.utc";

        new ShellCommand("getprop " + property) {

            @Override
            protected boolean onOutputLine(String line) {

                try{
                    // The property holds seconds, so 1500000000 becomes 1500000000000
                    // milliseconds.
                    long seconds = Long.parseLong(line);
                    milliseconds[0] = (seconds*1000);

                }catch(Exception e){
                    Bonsai.e("", "getFirmwareDateInMillisecond() - Error parsing UTC date to long");
                    milliseconds[0] = defaultFirmwareDate;
                }

                return true;
            }
        }.run();

        return milliseconds[0];
    }

    /**
     * On Froyo and older the answer comes from getPasswordQuality. There, quality SOMETHING counts
     * as a pattern only when the pattern setting parses to 1, the numeric and alphabetic qualities
     * count as a password, and anything else as none. Newer platforms ask LockPatternUtils, where
     * a disabled lock screen wins over pattern and pattern over password.
     */
    public static LockType getScreenLockType(){
        LockType lockType =  LockType.NONE;

        try{
            // The instance is built on both paths, so a missing class or constructor ends in NONE
            // even on old platforms.
            Class<?> lockpatternUtilsClass = Class.forName("com.android.internal.widget.LockPatternUtils");
            Constructor<?> lockPatternUtilsConstr = lockpatternUtilsClass.getConstructor(Context.class);
            lockPatternUtilsConstr.setAccessible(true);
            Object lockObj = lockPatternUtilsConstr.newInstance(DiagnosticsSDK.getContext());

            if(Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.FROYO){
                int currentPasswordType = getPasswordQuality();
                String pattern = null;

                switch (currentPasswordType) {
                    case DevicePolicyManager.PASSWORD_QUALITY_SOMETHING:
                        pattern = SettingsHelper.getSecureSetting(Settings.Secure.LOCK_PATTERN_ENABLED);
                        try {
                            int isPatternLockEnabled = Integer.parseInt(pattern);
                            switch (isPatternLockEnabled) {
                                case 1:
                                    lockType = LockType.PATTERN;
                                    break;
                                default:
                                    break;
                            }
                        } catch(NumberFormatException ex){
                            Bonsai.e("DeviceHelper", "error", ex);
                        }
                        break;
                    case DevicePolicyManager.PASSWORD_QUALITY_NUMERIC:
                    case DevicePolicyManager.PASSWORD_QUALITY_ALPHABETIC:
                    case DevicePolicyManager.PASSWORD_QUALITY_ALPHANUMERIC:
                        lockType = LockType.PASSWORD;
                        break;
                    default:
                        lockType =  LockType.NONE;
                        break;
                }

            }
            else{
                Method isLockScreenDisabledMethod = lockpatternUtilsClass.getMethod("isLockScreenDisabled");
                Boolean isLockScreenDisabled = (Boolean)isLockScreenDisabledMethod.invoke(lockObj);

                Method isLockPwdEnabledMethod = lockpatternUtilsClass.getMethod("isLockPasswordEnabled");
                Method isLockPatternEnabledMethod = lockpatternUtilsClass.getMethod("isLockPatternEnabled");

                Boolean isPasswordSecurityType = (Boolean)isLockPwdEnabledMethod.invoke(lockObj);
                Boolean isPatternSecurityType = (Boolean)isLockPatternEnabledMethod.invoke(lockObj);

                // If all three checks report false, lockType stays NONE.
                if(isLockScreenDisabled){
                    lockType = LockType.NONE;
                    Bonsai.d("DeviceHelper", "security lock type: none");
                }
                else if(isPatternSecurityType){
                    lockType = LockType.PATTERN;
                    Bonsai.d("DeviceHelper","security lock type: pattern");
                }
                else if(isPasswordSecurityType){
                    lockType = LockType.PASSWORD;
                    Bonsai.d("DeviceHelper","security lock type: password");
                }
            }
        }
        catch(ClassNotFoundException e){
            Bonsai.e("DeviceHelper", "error", e);
        }
        catch(NoSuchMethodException e){
            Bonsai.e("DeviceHelper", "error", e);
        } catch (InvocationTargetException e) {
            Bonsai.e("DeviceHelper", "error", e);
        } catch (InstantiationException e) {
            Bonsai.e("DeviceHelper", "error", e);
        } catch (IllegalAccessException e) {
            Bonsai.e("DeviceHelper", "error", e);
        }

        return lockType;

    }

    /**
     * Returns the active quality code, or -1 when it is not one of the listed DevicePolicyManager
     * values or reflection fails.
     */
    public static int getPasswordQuality(){
        int currentPasswordType = -1;
        final String TAG = "DeviceHelper";

        try{
            if (Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.FROYO){
                Class<?> lockpatternUtilsClass = Class.forName("com.android.internal.widget.LockPatternUtils");
                Constructor<?> lockPatternUtilsConstr = lockpatternUtilsClass.getConstructor(Context.class);
                lockPatternUtilsConstr.setAccessible(true);
                Object lockObj = lockPatternUtilsConstr.newInstance(DiagnosticsSDK.getContext());

                Method getActivePasswordQualityMethod = lockpatternUtilsClass.getMethod("getActivePasswordQuality");
                currentPasswordType = (Integer)getActivePasswordQualityMethod.invoke(lockObj);
            }
            else{
                // A missing or unparsable setting leaves 0, which passes the check below as
                // PASSWORD_QUALITY_UNSPECIFIED.
                String securityType = SettingsHelper.getSecureSetting("lockscreen.password_type");
                currentPasswordType = 0;
                try {
                    currentPasswordType = Integer.parseInt(securityType);
                } catch(NumberFormatException ex){
                    Bonsai.e("DeviceHelper", "error", ex);
                }
            }
            // only known password qualities are passed through
            switch (currentPasswordType) {
                case DevicePolicyManager.PASSWORD_QUALITY_UNSPECIFIED:
                case DevicePolicyManager.PASSWORD_QUALITY_BIOMETRIC_WEAK:
                case DevicePolicyManager.PASSWORD_QUALITY_SOMETHING:
                case DevicePolicyManager.PASSWORD_QUALITY_NUMERIC:
                case DevicePolicyManager.PASSWORD_QUALITY_ALPHABETIC:
                case DevicePolicyManager.PASSWORD_QUALITY_ALPHANUMERIC:
                case DevicePolicyManager.PASSWORD_QUALITY_COMPLEX:
                    break;
                default:
                    currentPasswordType = -1;
                    Bonsai.d(TAG, "getActivePasswordQuality: default case, return -1");
                    break;
            }
        }catch(ClassNotFoundException e){
            Bonsai.e(TAG, "error", e);
        }
        catch(NoSuchMethodException e){
            Bonsai.e(TAG, "error", e);
        } catch (InvocationTargetException e) {
            Bonsai.e(TAG, "error", e);
        } catch (InstantiationException e) {
            Bonsai.e(TAG, "error", e);
        } catch (IllegalAccessException e) {
            Bonsai.e(TAG, "error", e);
        }

        return currentPasswordType;
    }
}

package com.fendevex.diagnostics.sdk;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.fendevex.diagnostics.sdk.activities.branding.BrandingConfig;
import com.fendevex.diagnostics.sdk.api.ApiHandler;
import com.fendevex.diagnostics.sdk.api.inputs.report.Report;
import com.fendevex.diagnostics.sdk.api.inputs.validators.ApiValidatorBase;
import com.fendevex.diagnostics.sdk.businessComponents.SdkError;
import com.fendevex.diagnostics.sdk.businessComponents.exceptions.IllegalCallbackArgumentException;
import com.fendevex.diagnostics.sdk.businessComponents.exceptions.IllegalReportException;
import com.fendevex.diagnostics.sdk.businessComponents.exceptions.InvalidDefaultsFileException;
import com.fendevex.diagnostics.sdk.businessComponents.exceptions.SDKNotInitializedException;
import com.dordefen.bonsai.Bonsai;

import org.json.JSONException;

/**
 * <h1>Diagnostics</h1>
 * This class is used to run tests from the Diagnostics API and set up custom defaults.
 *
 * <h2>Usage</h2>
 * Get the test collection you need by calling the matching getter, then run tests on it.
 */
public class Diagnostics {

    /**
     * Set in init before the flag, so getContext is non-null whenever hasBeenInitialized is true.
     */
    private static Context appContext;
    /**
     * Volatile so a flag set in init is seen by calls made on other threads.
     */
    private static volatile boolean initialized = false;

    public static void init(Application application) {
        appContext = application.getApplicationContext();
        // Set before DiagnosticsSDK.init runs, so the flag is already true if that call throws.
        initialized = true;
        DiagnosticsSDK.init(application);
    }

    public static com.fendevex.diagnostics.sdk.api.ConnectivityApi getConnectivityTests() {
        return com.fendevex.diagnostics.sdk.api.ApiHandler.connectivityTests();
    }

    public static com.fendevex.diagnostics.sdk.api.DeviceApi getDeviceTests() {
        return com.fendevex.diagnostics.sdk.api.ApiHandler.deviceTests();
    }

    public static com.fendevex.diagnostics.sdk.api.BatteryApi getBatteryTests() {
        return com.fendevex.diagnostics.sdk.api.ApiHandler.batteryTests();
    }

    public static com.fendevex.diagnostics.sdk.api.MemoryApi getMemoryTests() {
        return com.fendevex.diagnostics.sdk.api.ApiHandler.memoryTests();
    }

    public static com.fendevex.diagnostics.sdk.api.StorageApi getStorageTests() {
        return com.fendevex.diagnostics.sdk.api.ApiHandler.storageTests();
    }

    public static com.fendevex.diagnostics.sdk.api.SoundApi getSoundTests() {
        return com.fendevex.diagnostics.sdk.api.ApiHandler.soundTests();
    }

    public static com.fendevex.diagnostics.sdk.api.DisplayApi getDisplayTests() {
        return com.fendevex.diagnostics.sdk.api.ApiHandler.displayTest();
    }

    public static com.fendevex.diagnostics.sdk.api.SensorApi getSensorTests() {
        return com.fendevex.diagnostics.sdk.api.ApiHandler.sensorTests();
    }

    public static com.fendevex.diagnostics.sdk.api.CameraApi getCameraTests() {
        return com.fendevex.diagnostics.sdk.api.ApiHandler.cameraTests();
    }

    public static com.fendevex.diagnostics.sdk.api.ApplicationApi getApplicationTests() {
        return com.fendevex.diagnostics.sdk.api.ApiHandler.applicationTests();
    }

    public static com.fendevex.diagnostics.sdk.api.InputApi getInputTests() {
        return com.fendevex.diagnostics.sdk.api.ApiHandler.inputTests();
    }

    public static com.fendevex.diagnostics.sdk.api.TelephonyApi getTelephonyTests() {
        return com.fendevex.diagnostics.sdk.api.ApiHandler.telephonyTests();
    }

    public static com.fendevex.diagnostics.sdk.api.PermissionsApi getPermissionsApi() {
        return com.fendevex.diagnostics.sdk.api.ApiHandler.getPermissionsApi();
    }

    /**
     * This method will set the report defaults from the string provided.
     * If the string is empty or cannot be loaded, an InvalidDefaultsFileException will be thrown.
     *
     * @param SDKDefaults The defaults for the report as string
     * @throws SDKNotInitializedException
     * @throws InvalidDefaultsFileException
     */
    public static void setSDKDefaults(String SDKDefaults) throws SDKNotInitializedException, InvalidDefaultsFileException {
        if (!hasBeenInitialized()) {
            throw new SDKNotInitializedException(SdkError.SDK_NOT_INITIALIZED.getKey());
        }
        // Null and "" are both rejected before BrandingConfig is reached.
        if (TextUtils.isEmpty(SDKDefaults)) {
            throw new InvalidDefaultsFileException(SdkError.INVALID_DEFAULTS_FILE.getKey());
        }

        try {
            BrandingConfig.getInstance().load(SDKDefaults);
        } catch (Exception e) {
            Bonsai.d("DiagnosticsSDK", "here");
            throw new InvalidDefaultsFileException(SdkError.INVALID_DEFAULTS_FILE.getKey());
        }
    }

    /**
     * Get the defaults settings for the report.
     * <p>
     * SDK must have been initialized for the method to run.
     * If that is not initialized, an SDKNotInitializedException will be thrown.
     *
     * @return The report defaults as String, or null if they cannot be read
     * @throws SDKNotInitializedException
     */
    public static String getSDKDefaults() throws SDKNotInitializedException {
        if (!hasBeenInitialized()) {
            throw new SDKNotInitializedException(SdkError.SDK_NOT_INITIALIZED.getKey());
        }
        try {
            return BrandingConfig.getInstance().toJson().toString();

        } catch (Exception e) {
            // Any failure while serialising returns null instead of throwing.
            return null;
        }

    }

    /**
     * Send a report using this method.
     *
     * @param report   The {@link Report} object to send.
     * @param callback Callback function to get the test status.
     */
    public static void sendReport(final Report report, final DiagnosticsCallback callback) {
        try {
            ApiValidatorBase.validateApiCommon(callback);
            // When validate returns false, nothing is sent and the callback is not called.
            if (report.validate()) {
                InputSource inputSource = new InputSource() {
                    @Override
                    public String getInputValue() {
                        // The JSON is built only when the input value is read. A serialisation
                        // failure yields null instead of an exception.
                        try {
                            return report.toJson().toString();
                        } catch (JSONException e) {
                            Bonsai.d("DiagnosticsSDK", "report object json exception", e);
                            return null;
                        }
                    }

                    @Override
                    public String getInputKey() {
                        return "101300";
                    }
                };
                ApiHandler.execute(10130, callback, inputSource);
            }
        } catch (IllegalCallbackArgumentException e) {
            Bonsai.d("DiagnosticsSDK", "IllegalCallbackArgumentException", e);
        } catch (SDKNotInitializedException e) {
            Bonsai.d("DiagnosticsSDK", "SDKNotInitializedException", e);
            callback.onTestError(e.getMessage());
        } catch (IllegalReportException e) {
            Bonsai.d("DiagnosticsSDK", "IllegalReportException", e);
            callback.onTestError(e.getMessage());
        } catch (Exception e) {
            Bonsai.d("DiagnosticsSDK", "report did not pass validation", e);
            callback.onTestError(e.getMessage());
        }
    }

    //-------------------------------- utilities ----------------------------------------

    public static Context getContext() {
        return appContext;
    }

    public static boolean hasBeenInitialized() {
        return initialized;
    }
}

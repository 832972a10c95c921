/*
 * Turns a finished Action into its output JSON in three steps: it looks up the action's numeric ID
 * in a static table of result classes, builds that class reflectively from the action's results,
 * and asks the instance for its JSON. getResultJson is the public entry point and calls getResult.
 * getResult returns null when the ID is absent or construction fails. Either of those, or a
 * JSONException while serializing, ends in an empty JSONObject rather than an exception to the
 * caller. The table is filled once by the static initializer when the class loads; the methods
 * here only read it.
 */
package com.fendevex.diagnostics.sdk.results.factory;

import com.fendevex.diagnostics.sdk.businessComponents.base.Action;
import com.fendevex.diagnostics.sdk.results.AudioEarpieceResultsOFR;
import com.fendevex.diagnostics.sdk.results.AudioInExternalSpeakerResultsOFR;
import com.fendevex.diagnostics.sdk.results.AudioInHeadsetResultsOFR;
import com.fendevex.diagnostics.sdk.results.AudioRecordResultsOFR;
import com.fendevex.diagnostics.sdk.results.BacklightResultsOFR;
import com.fendevex.diagnostics.sdk.results.BatteryChargingResultsOFR;
import com.fendevex.diagnostics.sdk.results.BatteryHealthResultsOFR;
import com.fendevex.diagnostics.sdk.results.BatteryHealthSupportedResultsOFR;
import com.fendevex.diagnostics.sdk.results.BatteryInfoResultsOFR;
import com.fendevex.diagnostics.sdk.results.BatteryRemovableResultsOFR;
import com.fendevex.diagnostics.sdk.results.BatteryStatsResultsOFR;
import com.fendevex.diagnostics.sdk.results.BluetoothPairingResultsOFR;
import com.fendevex.diagnostics.sdk.results.BluetoothResultsOFR;
import com.fendevex.diagnostics.sdk.results.BrightnessResultsOFR;
import com.fendevex.diagnostics.sdk.results.CPUPerformanceResultsOFR;
import com.fendevex.diagnostics.sdk.results.CallActionResultsOFR;
import com.fendevex.diagnostics.sdk.results.CallLogsResultsOFR;
import com.fendevex.diagnostics.sdk.results.CameraAutoSnapPhotoResultsOFR;
import com.fendevex.diagnostics.sdk.results.CameraFlashResultsOFR;
import com.fendevex.diagnostics.sdk.results.CameraInfoResultsOFR;
import com.fendevex.diagnostics.sdk.results.CameraSnapPhotoResultsOFR;
import com.fendevex.diagnostics.sdk.results.CameraStatisticsResultsOFR;
import com.fendevex.diagnostics.sdk.results.ChangeSettingsResultsOFR;
import com.fendevex.diagnostics.sdk.results.CheckGPSResultsOFR;
import com.fendevex.diagnostics.sdk.results.CheckMultiTouchResultsOFR;
import com.fendevex.diagnostics.sdk.results.CheckNFCResultsOFR;
import com.fendevex.diagnostics.sdk.results.ClearCacheResultsOFR;
import com.fendevex.diagnostics.sdk.results.ConnectivityInfoResultsOFR;
import com.fendevex.diagnostics.sdk.results.ConnectivityPingResultsOFR;
import com.fendevex.diagnostics.sdk.results.ContrastResultsOFR;
import com.fendevex.diagnostics.sdk.results.CrashAppsInfoResultsOFR;
import com.fendevex.diagnostics.sdk.results.DeviceIdResultsOFR;
import com.fendevex.diagnostics.sdk.results.DeviceInfoResultsOFR;
import com.fendevex.diagnostics.sdk.results.DisplayInfoResultsOFR;
import com.fendevex.diagnostics.sdk.results.FirmwareInfoResultsOFR;
import com.fendevex.diagnostics.sdk.results.GetAPNInfoResultsOFR;
import com.fendevex.diagnostics.sdk.results.GetAlarmClockResultsOFR;
import com.fendevex.diagnostics.sdk.results.GetBluetoothDevicesResultsOFR;
import com.fendevex.diagnostics.sdk.results.GetInvertColorsModeResultsOFR;
import com.fendevex.diagnostics.sdk.results.GetSignalStrengthResultsOFR;
import com.fendevex.diagnostics.sdk.results.GridFillResultsOFR;
import com.fendevex.diagnostics.sdk.results.InstalledApplicationCountResultsOFR;
import com.fendevex.diagnostics.sdk.results.InstalledApplicationResultsOFR;
import com.fendevex.diagnostics.sdk.results.KeyboardCapabilitiesResultsOFR;
import com.fendevex.diagnostics.sdk.results.KeyboardResultsOFR;
import com.fendevex.diagnostics.sdk.results.KeypadResultsOFR;
import com.fendevex.diagnostics.sdk.results.MaliciousApplicationResultsOFR;
import com.fendevex.diagnostics.sdk.results.MemoryInfoResultsOFR;
import com.fendevex.diagnostics.sdk.results.MotionSensorsResultsOFR;
import com.fendevex.diagnostics.sdk.results.NetworkInfoResultsOFR;
import com.fendevex.diagnostics.sdk.results.PermissionsResultsOFR;
import com.fendevex.diagnostics.sdk.results.PixelationResultsOFR;
import com.fendevex.diagnostics.sdk.results.ProximityLightSensorResultsOFR;
import com.fendevex.diagnostics.sdk.results.RAMPerformanceResultsOFR;
import com.fendevex.diagnostics.sdk.results.RemovableStorageResultsOFR;
import com.fendevex.diagnostics.sdk.results.RingerResultsOFR;
import com.fendevex.diagnostics.sdk.results.RootCheckResultsOFR;
import com.fendevex.diagnostics.sdk.results.RunningProcessesResultsOFR;
import com.fendevex.diagnostics.sdk.results.SendReportResultsOFR;
import com.fendevex.diagnostics.sdk.results.SensorsCapabilitiesInfoResultsOFR;
import com.fendevex.diagnostics.sdk.results.SetAirplaneModeResultsOFR;
import com.fendevex.diagnostics.sdk.results.SetAlarmClockResultsOFR;
import com.fendevex.diagnostics.sdk.results.SetBluetoothResultsOFR;
import com.fendevex.diagnostics.sdk.results.SetBrightnessLevelResultsOFR;
import com.fendevex.diagnostics.sdk.results.SetBrightnessModeResultsOFR;
import com.fendevex.diagnostics.sdk.results.SetCallForwardingResultsOFR;
import com.fendevex.diagnostics.sdk.results.SetGPSResultsOFR;
import com.fendevex.diagnostics.sdk.results.SetKeypadResultsOFR;
import com.fendevex.diagnostics.sdk.results.SetMobileDataResultsOFR;
import com.fendevex.diagnostics.sdk.results.SetNFCResultsOFR;
import com.fendevex.diagnostics.sdk.results.SetRingerNormaModeResultsOFR;
import com.fendevex.diagnostics.sdk.results.SetRingerVibrationResultsOFR;
import com.fendevex.diagnostics.sdk.results.SetScreenOffTimeoutResultsOFR;
import com.fendevex.diagnostics.sdk.results.SetSoundLevelResultsOFR;
import com.fendevex.diagnostics.sdk.results.SetValidRingerResultsOFR;
import com.fendevex.diagnostics.sdk.results.SetWiFiResultsOFR;
import com.fendevex.diagnostics.sdk.results.SoundInfoResultsOFR;
import com.fendevex.diagnostics.sdk.results.StorageInfoResultsOFR;
import com.fendevex.diagnostics.sdk.results.StorageResultsOFR;
import com.fendevex.diagnostics.sdk.results.TypingResultsOFR;
import com.fendevex.diagnostics.sdk.results.UninstallApplicationsResultsOFR;
import com.fendevex.diagnostics.sdk.results.UnusedApplicationsResultsOFR;
import com.fendevex.diagnostics.sdk.results.VibrationResultsOFR;
import com.fendevex.diagnostics.sdk.results.VideoAutoRecordResultsOFR;
import com.fendevex.diagnostics.sdk.results.VideoRecordResultsOFR;
import com.fendevex.diagnostics.sdk.results.WiFiConnectionResultsOFR;
import com.fendevex.diagnostics.sdk.results.WiFiResultsOFR;
import com.fendevex.diagnostics.sdk.results.base.BaseResultOFR;
import com.dordefen.bonsai.Bonsai;

import java.lang.reflect.Constructor;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ResultsFactory {
    /**
     * The map is keyed by boxed action ID, and several IDs point at the same class, so one result
     * class can serve more than one action; for example, 190 and 200 both build StorageResultsOFR.
     * Because the map is static and package-visible, an entry added from this package changes what
     * every later lookup sees.
     */
    static HashMap<Integer, Class<?>> resultClassById = new HashMap<>();

    static {
        // Each registered class must extend BaseResultOFR and expose a public constructor whose
        // single parameter accepts that action's actionResults object. Putting an ID a second time
        // would keep only the later class, because HashMap.put overwrites.
        resultClassById.put(100, BatteryInfoResultsOFR.class);
        resultClassById.put(110, CPUPerformanceResultsOFR.class);
        resultClassById.put(120, RAMPerformanceResultsOFR.class);
        resultClassById.put(140, MemoryInfoResultsOFR.class);
        resultClassById.put(150, StorageInfoResultsOFR.class);
        resultClassById.put(170, DeviceInfoResultsOFR.class);
        resultClassById.put(180, NetworkInfoResultsOFR.class);
        resultClassById.put(190, StorageResultsOFR.class);
        resultClassById.put(200, StorageResultsOFR.class);
        resultClassById.put(210, ConnectivityInfoResultsOFR.class);
        resultClassById.put(230, SoundInfoResultsOFR.class);
        resultClassById.put(250, CameraSnapPhotoResultsOFR.class);
        resultClassById.put(300, VibrationResultsOFR.class);
        resultClassById.put(310, RingerResultsOFR.class);
        resultClassById.put(320, AudioInHeadsetResultsOFR.class);
        resultClassById.put(330, AudioRecordResultsOFR.class);
        resultClassById.put(350, KeypadResultsOFR.class);
        resultClassById.put(360, PixelationResultsOFR.class);
        resultClassById.put(370, ContrastResultsOFR.class);
        resultClassById.put(380, BrightnessResultsOFR.class);
        resultClassById.put(410, VideoRecordResultsOFR.class);
        resultClassById.put(430, BluetoothResultsOFR.class);
        resultClassById.put(440, KeyboardResultsOFR.class);
        resultClassById.put(470, InstalledApplicationResultsOFR.class);
        resultClassById.put(580, ProximityLightSensorResultsOFR.class);
        resultClassById.put(660, ConnectivityPingResultsOFR.class);
        resultClassById.put(680, WiFiResultsOFR.class);
        resultClassById.put(710, AudioInExternalSpeakerResultsOFR.class);
        resultClassById.put(730, ChangeSettingsResultsOFR.class);
        resultClassById.put(740, RootCheckResultsOFR.class);
        resultClassById.put(790, CallLogsResultsOFR.class);
        resultClassById.put(810, CallActionResultsOFR.class);
        resultClassById.put(820, RunningProcessesResultsOFR.class);
        resultClassById.put(830, CameraFlashResultsOFR.class);
        resultClassById.put(920, TypingResultsOFR.class);
        resultClassById.put(990, CameraStatisticsResultsOFR.class);
        resultClassById.put(960, SensorsCapabilitiesInfoResultsOFR.class);
        resultClassById.put(970, FirmwareInfoResultsOFR.class);
        resultClassById.put(1000, UninstallApplicationsResultsOFR.class);
        resultClassById.put(1010, DisplayInfoResultsOFR.class);
        resultClassById.put(1020, SetBrightnessModeResultsOFR.class);
        resultClassById.put(1030, SetBrightnessLevelResultsOFR.class);
        resultClassById.put(1040, SetScreenOffTimeoutResultsOFR.class);
        resultClassById.put(1080, SetAirplaneModeResultsOFR.class);
        resultClassById.put(1090, GetAPNInfoResultsOFR.class);
        resultClassById.put(1100, SetCallForwardingResultsOFR.class);
        resultClassById.put(1200, SetRingerVibrationResultsOFR.class);
        resultClassById.put(1300, SetRingerNormaModeResultsOFR.class);
        resultClassById.put(1400, SetValidRingerResultsOFR.class);
        resultClassById.put(1500, SetSoundLevelResultsOFR.class);
        resultClassById.put(1600, MotionSensorsResultsOFR.class);
        resultClassById.put(1700, GetSignalStrengthResultsOFR.class);
        resultClassById.put(2000, ClearCacheResultsOFR.class);
        resultClassById.put(2400, CameraInfoResultsOFR.class);
        resultClassById.put(2500, CrashAppsInfoResultsOFR.class);
        resultClassById.put(2600, CameraAutoSnapPhotoResultsOFR.class);
        resultClassById.put(2700, SetMobileDataResultsOFR.class);
        resultClassById.put(3600, GridFillResultsOFR.class);
        resultClassById.put(3700, VideoAutoRecordResultsOFR.class);
        resultClassById.put(3800, KeyboardCapabilitiesResultsOFR.class);
        resultClassById.put(4000, BatteryStatsResultsOFR.class);
        resultClassById.put(4300, BatteryHealthResultsOFR.class);
        resultClassById.put(4700, DeviceIdResultsOFR.class);
        resultClassById.put(5100, SetGPSResultsOFR.class);
        resultClassById.put(5200, SetWiFiResultsOFR.class);
        resultClassById.put(5300, SetBluetoothResultsOFR.class);
        resultClassById.put(5500, WiFiConnectionResultsOFR.class);
        resultClassById.put(5600, AudioEarpieceResultsOFR.class);
        resultClassById.put(5700, BatteryChargingResultsOFR.class);
        resultClassById.put(5900, BacklightResultsOFR.class);
        resultClassById.put(6000, BluetoothPairingResultsOFR.class);
        resultClassById.put(6200, CheckNFCResultsOFR.class);
        resultClassById.put(6300, CheckMultiTouchResultsOFR.class);
        resultClassById.put(6500, MaliciousApplicationResultsOFR.class);
        resultClassById.put(6600, PermissionsResultsOFR.class);
        resultClassById.put(7700, InstalledApplicationCountResultsOFR.class);
        resultClassById.put(10010, BatteryHealthSupportedResultsOFR.class);
        resultClassById.put(10020, BatteryRemovableResultsOFR.class);
        // 10030 and 10040, like 2700, all build SetMobileDataResultsOFR, each passing its own
        // actionResults into the same constructor.
        resultClassById.put(10030, SetMobileDataResultsOFR.class);
        resultClassById.put(10040, SetMobileDataResultsOFR.class);
        resultClassById.put(10050, SetKeypadResultsOFR.class);
        resultClassById.put(10060, GetAlarmClockResultsOFR.class);
        resultClassById.put(10070, SetAlarmClockResultsOFR.class);
        // 7300 sits among the 10000-range IDs, but lookup is by key alone, so no entry's position
        // in this block affects the result.
        resultClassById.put(7300, SetNFCResultsOFR.class);
        resultClassById.put(10090, CheckGPSResultsOFR.class);
        resultClassById.put(10100, GetBluetoothDevicesResultsOFR.class);
        resultClassById.put(10110, UnusedApplicationsResultsOFR.class);
        resultClassById.put(10120, GetInvertColorsModeResultsOFR.class);
        resultClassById.put(10130, SendReportResultsOFR.class);
        resultClassById.put(10140, RemovableStorageResultsOFR.class);
    }

    /**
     * Returns null rather than throwing when the ID is not registered or reflection fails, so
     * callers must check for it, as getResultJson does.
     */
    static final BaseResultOFR getResult(Action action) {
        // The ID is held as an Integer to match the map's key type, and lookup compares by equals,
        // so an ID of 300 finds VibrationResultsOFR whichever Integer instance carries it.
        Integer actionId = action.actionID;
        Object response = null;
        try {
            // This check comes first so an unregistered ID returns null quietly, while real
            // reflection errors below are logged.
            if (!resultClassById.containsKey(actionId)) {
                return null;
            }
            // The registered class is built through its first public constructor from the action's results
            Class<?> actionResultClass = resultClassById.get(actionId);
            // Class.getConstructors lists only public constructors and in no guaranteed order, so
            // index 0 is a predictable choice only when the class declares exactly one. A class
            // with none throws ArrayIndexOutOfBoundsException, which is caught below.
            Constructor<?> constructor = actionResultClass.getConstructors()[0];
            // If the runtime type of actionResults does not fit the constructor's parameter,
            // newInstance throws IllegalArgumentException; an exception inside the constructor
            // surfaces as InvocationTargetException. Both reach the catch with response still
            // null.
            response = constructor.newInstance(action.actionResults);
        } catch (Exception e) {
            // After logging, execution falls through to the return with response still null.
            Bonsai.e("ResultsFactoryOFR", "getResult", e);
        }
        // The cast runs after the try block, so a registered class that is not a BaseResultOFR
        // would throw ClassCastException to the caller instead of being logged; a null response
        // casts to null.
        return (BaseResultOFR) response;
    }

    /**
     * A null from getResult, for an unregistered ID or a failed construction, yields an empty
     * object.
     */
    public static JSONObject getResultJson(Action action) {
        // The empty object is created up front so every fallback path returns the same {}.
        JSONObject resultsJson = new JSONObject();
        try {
            // getResult catches its own reflection errors, so the only checked exception reaching
            // the catch below is the JSONException declared by toJson.
            BaseResultOFR result = getResult(action);
            if (result == null) {
                // Returning here skips toJson entirely, so an unknown action produces {} rather
                // than a keyed object.
                return resultsJson;
            }
            // This uses the no-argument toJson that BaseResultOFR provides, and its content
            // depends on the concrete class chosen in getResult.
            return result.toJson();
        } catch (JSONException e) {
            // The stack trace goes to standard error, not through Bonsai as in getResult.
            e.printStackTrace();
            // JSON errors during serialization also fall back to an empty object.
            return resultsJson;
        }
    }
}

/*
 * Maps integer action IDs to Action classes and builds a configured instance on request. A static
 * table is filled once when the class loads. getAction looks up the ID and instantiates the class
 * reflectively. It then scans its varargs for InputValues, EncryptOutputValues and an Integer of
 * flags and attaches each to the new action. An ID missing from the table yields an action whose
 * performAction throws NotSupportedActionException. Every non-null result carries its ID both in
 * actionID and as an actionId entry among its inputs, so later code can read it either way.
 */
package com.fendevex.diagnostics.sdk.businessEntities.factory;

import com.fendevex.diagnostics.sdk.businessComponents.action.memory.MemoryInfoAction;
import com.fendevex.diagnostics.sdk.businessComponents.action.memory.MemoryBenchmarkAction;
import com.fendevex.diagnostics.sdk.businessComponents.action.applications.ProcessesAction;
import com.fendevex.diagnostics.sdk.businessComponents.action.applications.ClearCacheAction;
import com.fendevex.diagnostics.sdk.businessComponents.action.applications.CrashAppsInfoAction;
import com.fendevex.diagnostics.sdk.businessComponents.action.applications.ApplicationsAction;
import com.fendevex.diagnostics.sdk.businessComponents.action.applications.ApplicationsCountAction;
import com.fendevex.diagnostics.sdk.businessComponents.action.applications.MaliciousApplicationAction;
import com.fendevex.diagnostics.sdk.businessComponents.action.applications.UninstallApplicationAction;
import com.fendevex.diagnostics.sdk.businessComponents.action.applications.UnusedApplicationsAction;
import com.fendevex.diagnostics.sdk.businessComponents.action.battery.BatteryInfoAction;
import com.fendevex.diagnostics.sdk.businessComponents.action.battery.BatteryFlow;
import com.fendevex.diagnostics.sdk.businessComponents.action.battery.BatteryHealthAction;
import com.fendevex.diagnostics.sdk.businessComponents.action.battery.BatteryHealthSupportedAction;
import com.fendevex.diagnostics.sdk.businessComponents.action.battery.BatteryChargingAction;
import com.fendevex.diagnostics.sdk.businessComponents.action.battery.BatteryRemovableAction;
import com.fendevex.diagnostics.sdk.businessComponents.action.battery.BatteryStatsAction;
import com.fendevex.diagnostics.sdk.businessComponents.action.storage.InternalStorageAction;
import com.fendevex.diagnostics.sdk.businessComponents.action.storage.StorageInfoAction;
import com.fendevex.diagnostics.sdk.businessComponents.action.storage.ExternalStorageAction;
import com.fendevex.diagnostics.sdk.businessComponents.action.storage.RemovableStorageAction;
import com.fendevex.diagnostics.sdk.businessComponents.action.camera.VideoRecordAction;
import com.fendevex.diagnostics.sdk.businessComponents.action.camera.CameraSnapPhotoAction;
import com.fendevex.diagnostics.sdk.businessComponents.action.camera.CameraFlashAction;
import com.fendevex.diagnostics.sdk.businessComponents.action.camera.CameraInfoAction;
import com.fendevex.diagnostics.sdk.businessComponents.action.camera.CameraStatisticsAction;
import com.fendevex.diagnostics.sdk.businessComponents.action.camera.CameraAutoSnapPhotoAction;
import com.fendevex.diagnostics.sdk.businessComponents.action.camera.VideoAutoRecordAction;
import com.fendevex.diagnostics.sdk.businessComponents.action.connectivity.SetMobileDataPostLollipopAction;
import com.fendevex.diagnostics.sdk.businessComponents.action.connectivity.SetMobileDataAction;
import com.fendevex.diagnostics.sdk.businessComponents.action.connectivity.SetNfcAction;
import com.fendevex.diagnostics.sdk.businessComponents.action.connectivity.SetWifiAction;
import com.fendevex.diagnostics.sdk.businessComponents.action.connectivity.WiFiSignalStrengthAction;
import com.fendevex.diagnostics.sdk.businessComponents.action.connectivity.WiFiScanAction;
import com.fendevex.diagnostics.sdk.businessComponents.action.connectivity.WiFiConnectionAction;
import com.fendevex.diagnostics.sdk.businessComponents.action.connectivity.ConnectivityStatusAction;
import com.fendevex.diagnostics.sdk.businessComponents.action.connectivity.NetworkInfoAction;
import com.fendevex.diagnostics.sdk.businessComponents.action.connectivity.SetBluetoothAction;
import com.fendevex.diagnostics.sdk.businessComponents.action.connectivity.SetGPSAction;
import com.fendevex.diagnostics.sdk.businessComponents.action.connectivity.SetMobileDataFlow;
import com.fendevex.diagnostics.sdk.businessComponents.action.connectivity.BluetoothAction;
import com.fendevex.diagnostics.sdk.businessComponents.action.connectivity.ConnectivityPingAction;
import com.fendevex.diagnostics.sdk.businessComponents.action.connectivity.SetAirplaneModeAction;
import com.fendevex.diagnostics.sdk.businessComponents.action.connectivity.ApnInfoAction;
import com.fendevex.diagnostics.sdk.businessComponents.action.connectivity.BluetoothPairingAction;
import com.fendevex.diagnostics.sdk.businessComponents.action.connectivity.CheckNFCAction;
import com.fendevex.diagnostics.sdk.businessComponents.action.connectivity.CheckGPSAction;
import com.fendevex.diagnostics.sdk.businessComponents.action.connectivity.BluetoothConnectedDevicesAction;
import com.fendevex.diagnostics.sdk.businessComponents.action.device.CpuPerformanceAction;
import com.fendevex.diagnostics.sdk.businessComponents.action.device.DeviceIdAction;
import com.fendevex.diagnostics.sdk.businessComponents.action.device.DeviceAction170;
import com.fendevex.diagnostics.sdk.businessComponents.action.device.DeviceAction10070;
import com.fendevex.diagnostics.sdk.businessComponents.action.device.ChangeSettingsAction;
import com.fendevex.diagnostics.sdk.businessComponents.action.device.DeviceAction740;
import com.fendevex.diagnostics.sdk.businessComponents.action.device.DeviceAction970;
import com.fendevex.diagnostics.sdk.businessComponents.action.device.DeviceAction10060;
import com.fendevex.diagnostics.sdk.businessComponents.action.device.AccountSyncAction;
import com.fendevex.diagnostics.sdk.businessComponents.action.display.SetBrightnessModeAction;
import com.fendevex.diagnostics.sdk.businessComponents.action.display.SetScreenOffTimeoutAction;
import com.fendevex.diagnostics.sdk.businessComponents.action.display.PixelationActionUi;
import com.fendevex.diagnostics.sdk.businessComponents.action.display.ContrastActionUi;
import com.fendevex.diagnostics.sdk.businessComponents.action.display.BrightnessActionUi;
import com.fendevex.diagnostics.sdk.businessComponents.action.display.DisplayInfoAction;
import com.fendevex.diagnostics.sdk.businessComponents.action.display.SetBrightnessAction;
import com.fendevex.diagnostics.sdk.businessComponents.action.display.InvertColorsModeAction;
import com.fendevex.diagnostics.sdk.businessComponents.action.display.BacklightActionUi;
import com.fendevex.diagnostics.sdk.businessComponents.action.vibration.VibrationActionWithUi;
import com.fendevex.diagnostics.sdk.businessComponents.action.vibration.VibrateAction;
import com.fendevex.diagnostics.sdk.businessComponents.action.sound.AudioInHeadsetAction;
import com.fendevex.diagnostics.sdk.businessComponents.action.sound.RingerAction;
import com.fendevex.diagnostics.sdk.businessComponents.action.sound.RingerCheckAction;
import com.fendevex.diagnostics.sdk.businessComponents.action.sound.SoundStateAction;
import com.fendevex.diagnostics.sdk.businessComponents.action.sound.AudioRecordAction;
import com.fendevex.diagnostics.sdk.businessComponents.action.sound.AudioInExternalSpeakerAction;
import com.fendevex.diagnostics.sdk.businessComponents.action.sound.SilentModeToggleAction;
import com.fendevex.diagnostics.sdk.businessComponents.action.sound.SetSoundLevelAction;
import com.fendevex.diagnostics.sdk.businessComponents.action.sound.AudioEarpieceAction;
import com.fendevex.diagnostics.sdk.businessComponents.action.keyboard.KeypadAction;
import com.fendevex.diagnostics.sdk.businessComponents.action.keyboard.TypingAction;
import com.fendevex.diagnostics.sdk.businessComponents.action.keyboard.KeyboardActionUI;
import com.fendevex.diagnostics.sdk.businessComponents.action.keyboard.KeyboardCapabilitiesAction;
import com.fendevex.diagnostics.sdk.businessComponents.action.keyboard.KeyboardActionFlow;
import com.fendevex.diagnostics.sdk.businessComponents.action.keyboard.SetKeypadAction;
import com.fendevex.diagnostics.sdk.businessComponents.action.sensors.ProximityLightSensorAction;
import com.fendevex.diagnostics.sdk.businessComponents.action.sensors.SensorsCapabilitiesInfoAction;
import com.fendevex.diagnostics.sdk.businessComponents.action.sensors.MotionSensorsAction;
import com.fendevex.diagnostics.sdk.businessComponents.action.telephony.CallLogsAction;
import com.fendevex.diagnostics.sdk.businessComponents.action.telephony.CallActionUI;
import com.fendevex.diagnostics.sdk.businessComponents.action.telephony.SetCallForwardingActionUI;
import com.fendevex.diagnostics.sdk.businessComponents.action.reporting.SendReportAction;
import com.fendevex.diagnostics.sdk.businessComponents.action.touch.GridFillAction;
import com.fendevex.diagnostics.sdk.businessComponents.action.touch.CheckMultiTouchAction;
import com.fendevex.diagnostics.sdk.businessComponents.action.permissions.PermissionsAction;
import com.fendevex.diagnostics.sdk.businessComponents.base.Action;
import com.fendevex.diagnostics.sdk.businessComponents.base.ActionInputs;
import com.fendevex.diagnostics.sdk.businessComponents.base.ActionResults;
import com.fendevex.diagnostics.sdk.businessComponents.base.exceptions.NotSupportedActionException;
import com.fendevex.diagnostics.sdk.businessEntities.base.EncryptOutputValues;
import com.fendevex.diagnostics.sdk.businessEntities.base.InputValues;
import com.dordefen.bonsai.Bonsai;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Has only static members, so callers use getAction rather than an instance.
 */
public class ActionsFactory {
	/**
	 * Log tag passed to Bonsai.e when building an action fails.
	 */
	private static final String TAG = "ActionsFactory";

	/**
	 * Lookup table from action ID to the class getAction instantiates; an ID that is not a key is
	 * treated as unsupported. It is package-private and mutable, so code in the same package can
	 * add or replace entries. Each class stored here is cast to Action<?,?>, so it must extend
	 * Action and have a no-argument constructor that Class.newInstance can reach. Otherwise
	 * getAction logs the error and returns null.
	 */
	static HashMap<Integer, Class<?>> SUPPORTED_ACTIONS = new HashMap<Integer, Class<?>>();

	static {
		// Filled once when the class loads. Entry order has no effect because HashMap lookups go
		// by key, but a repeated key would silently replace the earlier class, so every new ID
		// must be unique.
		SUPPORTED_ACTIONS.put(100,   BatteryInfoAction.class);
		SUPPORTED_ACTIONS.put(110,   CpuPerformanceAction.class);
		SUPPORTED_ACTIONS.put(120,   MemoryBenchmarkAction.class);
		SUPPORTED_ACTIONS.put(140,   MemoryInfoAction.class);
		SUPPORTED_ACTIONS.put(150,   StorageInfoAction.class);
		SUPPORTED_ACTIONS.put(170,   DeviceAction170.class);
		SUPPORTED_ACTIONS.put(180,   NetworkInfoAction.class);
		SUPPORTED_ACTIONS.put(190,   InternalStorageAction.class);
		SUPPORTED_ACTIONS.put(200,   ExternalStorageAction.class);
		SUPPORTED_ACTIONS.put(210,   ConnectivityStatusAction.class);
		SUPPORTED_ACTIONS.put(230,   SoundStateAction.class);
		SUPPORTED_ACTIONS.put(250,   CameraSnapPhotoAction.class);
		SUPPORTED_ACTIONS.put(300,   VibrationActionWithUi.class);
		SUPPORTED_ACTIONS.put(310,   RingerAction.class);
		SUPPORTED_ACTIONS.put(320,   AudioInHeadsetAction.class);
		SUPPORTED_ACTIONS.put(330,   AudioRecordAction.class);
		SUPPORTED_ACTIONS.put(350,   KeypadAction.class);
		SUPPORTED_ACTIONS.put(360,   PixelationActionUi.class);
		SUPPORTED_ACTIONS.put(370,   ContrastActionUi.class);
		SUPPORTED_ACTIONS.put(380,   BrightnessActionUi.class);
		SUPPORTED_ACTIONS.put(410,   VideoRecordAction.class);
		SUPPORTED_ACTIONS.put(430,   BluetoothAction.class);
		SUPPORTED_ACTIONS.put(440,   KeyboardActionUI.class);
		SUPPORTED_ACTIONS.put(470,   ApplicationsAction.class);
		SUPPORTED_ACTIONS.put(580,   ProximityLightSensorAction.class);
		SUPPORTED_ACTIONS.put(660,   ConnectivityPingAction.class);
		SUPPORTED_ACTIONS.put(680,   WiFiScanAction.class);
		SUPPORTED_ACTIONS.put(710,   AudioInExternalSpeakerAction.class);
		SUPPORTED_ACTIONS.put(730,   ChangeSettingsAction.class);
		SUPPORTED_ACTIONS.put(740,   DeviceAction740.class);
		SUPPORTED_ACTIONS.put(790,   CallLogsAction.class);
		SUPPORTED_ACTIONS.put(810,   CallActionUI.class);
		SUPPORTED_ACTIONS.put(820,   ProcessesAction.class);
		SUPPORTED_ACTIONS.put(830,   CameraFlashAction.class);
		SUPPORTED_ACTIONS.put(920,   TypingAction.class);
		SUPPORTED_ACTIONS.put(990,   CameraStatisticsAction.class);
		// Sits before 960 out of numeric order, which changes nothing for lookups by key.
		SUPPORTED_ACTIONS.put(960,   SensorsCapabilitiesInfoAction.class);
		SUPPORTED_ACTIONS.put(970,   DeviceAction970.class);
		SUPPORTED_ACTIONS.put(1000,  UninstallApplicationAction.class);
		SUPPORTED_ACTIONS.put(1010,  DisplayInfoAction.class);
		SUPPORTED_ACTIONS.put(1020,  SetBrightnessModeAction.class);
		SUPPORTED_ACTIONS.put(1030,  SetBrightnessAction.class);
		SUPPORTED_ACTIONS.put(1040,  SetScreenOffTimeoutAction.class);
		SUPPORTED_ACTIONS.put(1070,  AccountSyncAction.class);
		SUPPORTED_ACTIONS.put(1080,  SetAirplaneModeAction.class);
		SUPPORTED_ACTIONS.put(1090,  ApnInfoAction.class);
		SUPPORTED_ACTIONS.put(1100,  SetCallForwardingActionUI.class);
		SUPPORTED_ACTIONS.put(1200,  VibrateAction.class);
		SUPPORTED_ACTIONS.put(1300,  RingerCheckAction.class);
		SUPPORTED_ACTIONS.put(1400,  SilentModeToggleAction.class);
		SUPPORTED_ACTIONS.put(1500,  SetSoundLevelAction.class);
		SUPPORTED_ACTIONS.put(1600,  MotionSensorsAction.class);
		SUPPORTED_ACTIONS.put(1700,  WiFiSignalStrengthAction.class);
		SUPPORTED_ACTIONS.put(2000,  ClearCacheAction.class);
		SUPPORTED_ACTIONS.put(2400,  CameraInfoAction.class);
		SUPPORTED_ACTIONS.put(2500,  CrashAppsInfoAction.class);
		SUPPORTED_ACTIONS.put(2600,  CameraAutoSnapPhotoAction.class);
		SUPPORTED_ACTIONS.put(2700,  SetMobileDataFlow.class);
		SUPPORTED_ACTIONS.put(3600,  GridFillAction.class);
		SUPPORTED_ACTIONS.put(3700,  VideoAutoRecordAction.class);
		SUPPORTED_ACTIONS.put(3800,  KeyboardCapabilitiesAction.class);
		SUPPORTED_ACTIONS.put(4000,  BatteryStatsAction.class);
		SUPPORTED_ACTIONS.put(4300,  BatteryHealthAction.class);
		SUPPORTED_ACTIONS.put(4700,  DeviceIdAction.class);
		SUPPORTED_ACTIONS.put(5100,  SetGPSAction.class);
		SUPPORTED_ACTIONS.put(5200,  SetWifiAction.class);
		SUPPORTED_ACTIONS.put(5300,  SetBluetoothAction.class);
		SUPPORTED_ACTIONS.put(5500,  WiFiConnectionAction.class);
		SUPPORTED_ACTIONS.put(5600,  AudioEarpieceAction.class);
		SUPPORTED_ACTIONS.put(5700,  BatteryChargingAction.class);
		SUPPORTED_ACTIONS.put(5900,  BacklightActionUi.class);
		SUPPORTED_ACTIONS.put(6000,  BluetoothPairingAction.class);
		SUPPORTED_ACTIONS.put(6200,  CheckNFCAction.class);
		SUPPORTED_ACTIONS.put(6300,  CheckMultiTouchAction.class);
		SUPPORTED_ACTIONS.put(6500,  MaliciousApplicationAction.class);
		// 7300 precedes 6600 here; as above, the position in this block does not matter.
		SUPPORTED_ACTIONS.put(7300,  SetNfcAction.class);
		SUPPORTED_ACTIONS.put(6600,  PermissionsAction.class);
		SUPPORTED_ACTIONS.put(7700,  ApplicationsCountAction.class);
		SUPPORTED_ACTIONS.put(10010, BatteryHealthSupportedAction.class);
		SUPPORTED_ACTIONS.put(10020, BatteryRemovableAction.class);
		SUPPORTED_ACTIONS.put(10030, SetMobileDataPostLollipopAction.class);
		SUPPORTED_ACTIONS.put(10040, SetMobileDataAction.class);
		SUPPORTED_ACTIONS.put(10050, SetKeypadAction.class);
		SUPPORTED_ACTIONS.put(10060, DeviceAction10060.class);
		SUPPORTED_ACTIONS.put(10070, DeviceAction10070.class);
		SUPPORTED_ACTIONS.put(10090, CheckGPSAction.class);
		SUPPORTED_ACTIONS.put(10100, BluetoothConnectedDevicesAction.class);
		SUPPORTED_ACTIONS.put(10110, UnusedApplicationsAction.class);
		SUPPORTED_ACTIONS.put(10120, InvertColorsModeAction.class);
		SUPPORTED_ACTIONS.put(10130, SendReportAction.class);
		SUPPORTED_ACTIONS.put(10140, RemovableStorageAction.class);
		SUPPORTED_ACTIONS.put(20000, KeyboardActionFlow.class);
		// Adding an action means one put in this block with a class meeting the rules at the map's
		// declaration; getAction itself needs no change.
		SUPPORTED_ACTIONS.put(20010, BatteryFlow.class);
	}

	/**
	 * This method creates the requested action from known action types.
	 *
	 * @param actionId - The ID of the action to create. 
	 * @param objects - optional {@link InputValues} and {@link EncryptOutputValues} and Integer (actionFlags)
	 * @return the action requested according to the ID
	 */
	public static final Action<?,?> getAction(Integer actionId, Object... objects){
		// Stays null if lookup or instantiation throws, and then the method returns null instead
		// of an action.
		Action<?,?> action = null;

		// Catches Exception only. Checked reflection failures, exceptions thrown by the action's
		// constructor and runtime errors during configuration are all logged and swallowed, while
		// Errors pass through. A failure after the instance is assigned still returns the partly
		// configured action, which still gets its ID below.
		try{
			// A null actionId is not a key, so it takes the unsupported branch. actionID is then
			// null, and the appended input is the string "null", because String.valueOf receives
			// an object.
			if (SUPPORTED_ACTIONS.containsKey(actionId)){
				// A fresh instance is built on every call, so no two calls return the same action
				// object.
				action = (Action<?, ?>) SUPPORTED_ACTIONS.get(actionId).newInstance();

				//check inputs validity
				if (objects!=null && objects.length>0){
					// Arguments are applied in order, so when several of one kind are passed the
					// last accepted one wins. For example, getAction(100, 1, inputs, 4) leaves
					// actionFlags at 4. Arguments of any other type are ignored without error.
					for (int i = 0; i < objects.length; i++) {
						Object object = objects[i];
						// Null entries are skipped, so callers may pass null for parts they do not
						// use.
						if (object!=null){
							// instanceof also matches subclasses, and the stored copy is always a
							// plain InputValues.
							if (object instanceof InputValues){
								//validate only specific input - Input values
								InputValues inputValues = (InputValues)object;
								// A null or empty list is ignored, leaving inputValues as the new
								// action had it; the null case is filled in after the try.
								if (inputValues.values!=null && !inputValues.values.isEmpty()){
									InputValues inputValuesCopy = new InputValues();
									// Shallow copy: the list is new, but its RawValue elements are
									// the caller's objects.
									inputValuesCopy.values = new ArrayList<>(inputValues.values);
									action.inputValues = inputValuesCopy;
								}
							} else if (object instanceof EncryptOutputValues){
								// Unlike InputValues, this object is stored by reference, so later
								// changes to the caller's keysToEncrypt are seen through
								// action.encryptOutputValues. An object with a null or empty key
								// set is ignored.
								EncryptOutputValues outputsToEncrypt = (EncryptOutputValues)object;
								if (outputsToEncrypt.keysToEncrypt!=null && !outputsToEncrypt.keysToEncrypt.isEmpty()){
									action.encryptOutputValues = outputsToEncrypt;
								}
							} else if (object instanceof Integer){
								// Any Integer is taken as the flag value with no range check.
								// Because actionId is a separate parameter, an Integer among the
								// varargs is never read as an ID.
								action.actionFlags = (Integer)object;
							}
						}
					}
				}
			} else {
				// An unknown ID still yields a non-null action instead of an exception here, and
				// the failure appears only as NotSupportedActionException from performAction.
				// Varargs are not applied on this path, so inputs, encryption keys and flags
				// passed with an unknown ID are dropped.
				action = new Action<ActionInputs, ActionResults>() {
					@Override
					protected void performAction() throws Exception {
						throw new NotSupportedActionException();
					}

					// Nothing to undo, since performAction does no work before throwing.
					@Override
					protected void onCancel() {

					}
				};

			}
		} catch (Exception e){
			// The failure is only logged. The caller sees it solely as a null return, or as an
			// action lacking the arguments that came after the failing step.
			Bonsai.e(TAG, "error", e);
		}

		// A copy of the caller's InputValues is stored, so the actionId entry appended below
		// stays out of the caller's object. This append runs outside the try, so an exception
		// from it propagates. Example: getAction(250, inputs) with one entry leaves inputs with
		// one, while the action holds two, the second being actionId -> "250". Passing the same
		// object again gives the new action only its own actionId entry.
		if (action!=null){
			// Set on both branches, so the unsupported action also reports the ID that was
			// requested.
			action.actionID = actionId;
			//if no inputs have been added, an empty InputValues object is set on the action
			if (action.inputValues == null){
				action.inputValues = new InputValues();
			}
			//add actionId as an internal input value
			action.inputValues.addInput(InputValues.KEY_ACTION_ID, String.valueOf(actionId));
		}

		// Null only when an exception was caught before assignment. For example, getAction(999) is
		// not in the table, so it returns the unsupported action whose inputs hold a single entry,
		// actionId -> "999".
		return action;
	}
}

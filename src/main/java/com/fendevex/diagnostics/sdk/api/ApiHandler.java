/*
 * Turns a test request into an atomic activity, attaches a callback adapter, and queues it on the
 * shared thread pool. Every execute overload except the two-argument one ends in the six-argument
 * version. That version picks a factory call depending on whether an element name is given, wraps
 * the caller's DiagnosticsCallback, and hands both to the two-argument execute. executeFlow does
 * the same for a flow built from a Flow description. Static accessors lazily create one shared
 * instance of each category API. Results are never returned; they go through the callback.
 */
package com.fendevex.diagnostics.sdk.api;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.fendevex.diagnostics.sdk.DiagnosticsCallback;
import com.fendevex.diagnostics.sdk.InputSource;
import com.fendevex.diagnostics.sdk.businessComponents.AtomicActivityError;
import com.fendevex.diagnostics.sdk.businessComponents.ThreadPoolManager;
import com.fendevex.diagnostics.sdk.businessComponents.base.AtomicActivity;
import com.fendevex.diagnostics.sdk.businessComponents.base.AtomicActivityFlow;
import com.fendevex.diagnostics.sdk.businessComponents.base.Flow;
import com.fendevex.diagnostics.sdk.businessComponents.base.IAtomicActivityCallback;
import com.fendevex.diagnostics.sdk.businessEntities.base.AtomicActivityElementStatus;
import com.fendevex.diagnostics.sdk.businessEntities.base.EncryptOutputValues;
import com.fendevex.diagnostics.sdk.businessEntities.base.InputValues;
import com.fendevex.diagnostics.sdk.businessEntities.factory.AtomicActivitiesFactory;
import com.fendevex.diagnostics.sdk.results.factory.ResultsFactory;

import java.util.UUID;

import org.json.JSONObject;

public class ApiHandler {

    final private String tag = "ApiHandler";

    /**
     * Each of these static fields is filled on the first call to its accessor below and then
     * reused, so every caller of, say, batteryTests() gets the same object for as long as the
     * class is loaded.
     */
    private static ConnectivityApi connectivity;
    private static DeviceApi device;
    private static BatteryApi battery;
    private static MemoryApi memory;
    private static StorageApi storage;
    private static SoundApi sound;
    private static DisplayApi display;
    private static SensorApi sensor;
    private static CameraApi camera;
    private static ApplicationApi application;
    private static InputApi input;
    private static TelephonyApi telephony;
    private static PermissionsApi permissions;
    private static JSONObject jsonCache;


    /**
     * The constructor holds no state; all members used by callers are static.
     */
    public ApiHandler(){}

    public static ConnectivityApi connectivityTests(){
        // This accessor creates the object only when the field is still null and returns the
        // stored one afterwards; every accessor down to getPermissionsApi follows the same
        // pattern.
        if(connectivity == null)
            connectivity = new ConnectivityApi();
        return connectivity;
    }

    public static DeviceApi deviceTests(){
        if(device == null)
            device = new DeviceApi();
        return device;
    }

    public static BatteryApi batteryTests(){
        if(battery == null)
            battery = new BatteryApi();
        return battery;
    }

    public static MemoryApi memoryTests(){
        if(memory == null)
            memory = new MemoryApi();
        return memory;
    }

    public static StorageApi storageTests(){
        if(storage == null)
            storage = new StorageApi();
        return storage;
    }

    public static SoundApi soundTests(){
        if(sound == null)
            sound = new SoundApi();
        return sound;
    }

    public static DisplayApi displayTest(){
        if(display == null)
            display = new DisplayApi();
        return display;
    }

    public static SensorApi sensorTests(){
        if(sensor == null)
            sensor = new SensorApi();
        return sensor;
    }

    public static CameraApi cameraTests(){
        if(camera == null)
            camera = new CameraApi();
        return camera;
    }

    public static ApplicationApi applicationTests(){
        if(application == null)
            application = new ApplicationApi();
        return application;
    }

    public static InputApi inputTests(){
        if(input == null)
            input = new InputApi();
        return input;
    }

    public static TelephonyApi telephonyTests(){
        if (telephony == null)
            telephony = new TelephonyApi();
        return telephony;
    }
    public static PermissionsApi getPermissionsApi(){
        if (permissions == null)
            permissions = new PermissionsApi();
        return permissions;
    }

    /**
     * executes a test with an action id and optional inputs, without an element name
     * @param testID code representing a test
     * @param callback a callback interface for receiving the test's results
     * @param actionId the action id passed to the built activity
     */
    public static void execute(Integer testID, final DiagnosticsCallback callback, Integer actionId,
                               @Nullable InputSource... inputs)
            throws NullPointerException{
        // Passes a null element name to the element-name overload, which adds a null outputValues;
        // the six-argument execute then treats the null name as unnamed.
        execute(null, testID, callback, actionId, inputs);
    }

    /**
     * executes a test with optional inputs, without an element name or action id
     * @param testID code representing a test
     * @param callback a callback interface for receiving the test's results
     */
    public static void execute(Integer testID, final DiagnosticsCallback callback, @Nullable InputSource... inputs)
            throws NullPointerException{
        // This is the same path with a null action id; if no inputs are given, Java passes an
        // empty array, so InputValues is built from zero sources.
        execute(null, testID, callback, null, inputs);
    }

    /**
     * executes a test with the given output values and no inputs
     * @param testID code representing a test
     * @param callback a callback interface for receiving the test's results
     */
    public static void execute(Integer testID,final DiagnosticsCallback callback,
                                EncryptOutputValues output)
            throws NullPointerException{
        // With these five arguments Java resolves to the six-argument execute with an empty inputs
        // array, so elementName and actionId are null and output is the only data supplied.
        execute(null, testID, callback, output, null);
    }

    /**
     * executes a test for the given element name with an action id and optional inputs
     * @param testID code representing a test
     * @param callback a callback interface for receiving the test's results
     */
    public static void execute(String elementName,Integer testID, final DiagnosticsCallback callback, Integer actionId, @Nullable InputSource... inputs)
            throws NullPointerException{
        // A null outputValues is inserted between the callback and the action id, so named tests
        // run with inputs only.
        execute(elementName,testID,callback,null,actionId,inputs);
    }


    /**
     * Builds the activity, wraps the callback, and delegates queueing to the two-argument execute.
     */
    public static void execute(String elementName,
                               Integer testID,
                               final DiagnosticsCallback callback,
                               EncryptOutputValues outputValues,
                               Integer actionId,
                               @Nullable InputSource... inputs){

        // TextUtils.isEmpty treats null and "" alike, so both take the unnamed factory call with
        // separate arguments. Any other name uses the named variant, which receives the same three
        // values packed in order into an Object array: InputValues, outputValues, actionId.
        final AtomicActivity atomicActivity = TextUtils.isEmpty(elementName) ?
                AtomicActivitiesFactory.buildAtomicActivity(testID, new InputValues(inputs), outputValues,actionId)
                : AtomicActivitiesFactory.buildAtomicActivity(testID, elementName, new Object[]{new InputValues(inputs), outputValues,actionId});

        // The adapter translates activity events into the caller's DiagnosticsCallback: a start
        // calls onTestStarted, a finish calls onTestFinished with a JSON string, and an error
        // calls onTestError with the error's tag.
        IAtomicActivityCallback atomicActivityCallback=new IAtomicActivityCallback() {
            @Override
            public void onAtomicActivityStarted(AtomicActivity atomicActivity) {
                callback.onTestStarted();
            }

            @Override
            public void onAtomicActivityFinished(AtomicActivity atomicActivity) {
                // The result JSON is built from the activity's action field, not from the activity
                // object itself, and is turned into a string before being passed on.
                String resultJsonString=ResultsFactory.getResultJson(atomicActivity.action).toString();
                callback.onTestFinished(resultJsonString);
            }

            @Override
            public void onAtomicActivityError(AtomicActivity atomicActivity,AtomicActivityError error) {
                callback.onTestError(error.getTag());
            }

            // This adapter keeps no status: the lookup returns null and the two save hooks below
            // do nothing.
            @Override
            public AtomicActivityElementStatus getAtomicActivityStatus(String hash) {
                return null;
            }

            @Override
            public void saveAtomicActivity(AtomicActivity atomicActivityElementStatus) {

            }

            @Override
            public void saveAtomicActivityStatus(String hash, AtomicActivityElementStatus atomicActivityElementStatus) {

            }
        };
        // Java resolves this to the two-argument execute, because the arguments are an
        // AtomicActivity and an IAtomicActivityCallback.
        execute(atomicActivity,atomicActivityCallback);
    }

    /**
     * Being public, this also lets a caller queue a prebuilt activity with its own callback,
     * bypassing the factory and the adapter.
     */
    public static void execute(AtomicActivity atomicActivity,IAtomicActivityCallback atomicActivityCallback){
        // The callback is attached before enqueueing, so it is already set by the time the pool
        // can start the activity.
        atomicActivity.setAtomicActivityCallback(atomicActivityCallback);
        ThreadPoolManager.getInstance().enqueue(atomicActivity);
    }


    /**
     * This is the flow counterpart of execute: the factory builds an AtomicActivityFlow from the
     * type, name and Flow values, which gets the same kind of adapter and is queued on the same
     * pool.
     */
    public static void executeFlow(int flowActivityType, String flowActivityName, final DiagnosticsCallback callback,
                                  Flow flowInputValues)
            throws NullPointerException {
        final AtomicActivityFlow flowActivity = AtomicActivitiesFactory.buildAtomicActivitySet(flowActivityType, flowActivityName, flowInputValues);
        // The adapter is set directly on the flow rather than through the two-argument execute,
        // but the steps match: set the callback first, then enqueue.
        flowActivity.setAtomicActivityCallback(new IAtomicActivityCallback() {
            @Override
            public void onAtomicActivityStarted(AtomicActivity atomicActivity) {
                callback.onTestStarted();
            }

            @Override
            public void onAtomicActivityFinished(AtomicActivity atomicActivity) {
                // The JSON comes from the activity handed to this event, so it reflects whichever
                // activity the flow reports as finished.
                String resultJsonString = ResultsFactory.getResultJson(atomicActivity.action).toString();
                callback.onTestFinished(resultJsonString);
            }

            @Override
            public void onAtomicActivityError(AtomicActivity atomicActivity,AtomicActivityError error) {
                callback.onTestError(error.getTag());
            }

            @Override
            public AtomicActivityElementStatus getAtomicActivityStatus(String hash) {
                return null;
            }

            @Override
            public void saveAtomicActivity(AtomicActivity atomicActivityElementStatus) {

            }

            @Override
            public void saveAtomicActivityStatus(String hash, AtomicActivityElementStatus atomicActivityElementStatus) {

            }
        });
        ThreadPoolManager.getInstance().enqueue(flowActivity);
    }

    public static void executeFlow(int flowActivityType, final DiagnosticsCallback callback,
                                   Flow flowInputValues)
            throws NullPointerException {
      // A fresh random UUID string becomes the flow name, so separate calls get distinct names.
      executeFlow(flowActivityType, UUID.randomUUID().toString(), callback, flowInputValues);
    }

}

/*
 * Base for the motion sensor test screens: it reads the inputs, looks up the accelerometer,
 * gyroscope and gravity sensors, and while resumed hands their events to a background looper
 * thread. onSensorChanged wraps each event in a SensorReading and posts it to that thread's
 * handler. The handler dispatches by sensor type to handleAccelerometer, handleGyroscope or
 * handleGravity. These set one flag each in the static results object, once a per-axis min/max
 * range or a gravity check passes. Subclasses supply the thresholds and decide when to call
 * onActionResult. A timeout, a back press or skip, and a result each stop the thread and
 * unregister before reporting to listener.
 */
package com.fendevex.diagnostics.sdk.activities.action.sensors;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.fendevex.diagnostics.sdk.DiagnosticsSDK;
import com.fendevex.diagnostics.sdk.R;
import com.fendevex.diagnostics.sdk.activities.base.BaseFragmentActionUI;
import com.fendevex.diagnostics.sdk.businessComponents.action.sensors.MotionSensorsInputs;
import com.fendevex.diagnostics.sdk.businessComponents.action.sensors.MotionSensorsResults;
import com.fendevex.diagnostics.sdk.businessEntities.sensor.SensorReading;
import com.fendevex.diagnostics.sdk.utils.GravitySensorChecker;
import com.dordefen.bonsai.Bonsai;

import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;

public abstract class MotionSensorActionBaseFragment extends BaseFragmentActionUI<MotionSensorsResults> implements
        SensorEventListener,
        View.OnClickListener
{
    protected Sensor accelerometer;
    protected Sensor gyroscope;
    protected Sensor gravity;

    /**
     * Running per-axis extremes of accelerometer readings, both starting at 0, so the range always
     * spans zero: readings of x from 2 to 5 give max 5 and min 0, a range of 5.
     */
    protected float[] accelMin;
    /**
     * Starts as three zeros in onCreate; the tilt subclass reads its first element.
     */
    protected float[] gyroValues;

    private float[] accelMax;
    private float[] gyroMin;
    private float[] gyroMax;

    /**
     * Static, so a subclass's newInstance can set it before the fragment exists. Every instance
     * shares the one object, and the handlers write its flags on the sensor thread.
     */
    public static MotionSensorsResults results;
    private MotionSensorsInputs inputs;

    private Thread sensorThread;
    protected SensorManager sensorManager;
    /**
     * volatile because the sensor thread assigns it while onSensorChanged and stopSensorThread
     * read it from other threads.
     */
    private volatile Handler handler;
    /**
     * Value of Sensor.TYPE_GRAVITY read by reflection in findGravitySensor; it stays 0 if that
     * lookup throws.
     */
    private int gravityType;
    private Button skipButton;

    // ///////////////////////////////////////////////////////////////////////////////////////////////// GENERAL //

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The arguments come from a subclass's newInstance; without them getArguments returns null
        // and this line throws.
        inputs = getArguments().getParcelable("MotionSensorsInputs");
        sensorManager = (SensorManager) DiagnosticsSDK.getContext().getSystemService(Context.SENSOR_SERVICE);
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        gyroscope = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
        gravity = findGravitySensor();
        // Extremes and thresholds are compared per axis, index 0 to 2, so every array here has
        // three elements.
        accelMax = new float[] { 0, 0, 0 };
        accelMin = new float[] { 0, 0, 0 };
        gyroValues = new float[] { 0, 0, 0 };
        gyroMax = new float[] { 0, 0, 0 };
        gyroMin = new float[] { 0, 0, 0 };
    }

    /**
     * Per-axis minimum ranges for x, y and z that the accelerometer min/max spread must exceed.
     */
    public abstract float[] getAccelerationThreshold();

    /**
     * In degrees per second, because handleGyroscope converts readings before comparing them.
     */
    public abstract float[] getGyroscopeThreshold();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        Bonsai.d(this.getClass().getSimpleName(), "onCreateView");
        if (container == null)
        {
            Bonsai.d(this.getClass().getSimpleName(), "container == null");
        }

        // attachToRoot is false, so a null container is harmless here.
        view = inflater.inflate(R.layout.celle__layout_motion_sensor_fragment, container, false);
        skipButton = (Button) view.findViewById(R.id.skip_button);
        skipButton.setOnClickListener(this);

        return view;
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // startSensorThread waits until the handler exists, so events from the listeners
        // registered below are not skipped for a null handler.
        startSensorThread();

        if (accelerometer != null)
        {
            // These flags mark only that the sensor exists and are set before any reading; the
            // gravity sensor sets rotationOk.
            results.accelerometerOk = true;
            sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_UI);
            Bonsai.i(this.getClass().getSimpleName(), "start accelerometer listener");
        }

        if (gravity != null)
        {
            results.rotationOk = true;
            sensorManager.registerListener(this, gravity, SensorManager.SENSOR_DELAY_UI);
            Bonsai.i(this.getClass().getSimpleName(), "start gravity listener");
        }

        if (gyroscope != null)
        {
            results.gyroscopeOk = true;
            sensorManager.registerListener(this, gyroscope, SensorManager.SENSOR_DELAY_UI);
            Bonsai.i(this.getClass().getSimpleName(), "start gyroscope listener");
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Quits the looper and unregisters; the next onResume starts a fresh thread.
        stopSensorThread();
    }

    // ///////////////////////////////////////////////////////////////////////////////////////////////// BaseFragmentActionUI //

    @Override
    public long getDelay()
    {
        return inputs.timeout;
    }

    @Override
    public void onTimerTick()
    {
        stopSensorThread();
        // Marks the timeout and reports through onRetry, which the holder treats as a finish.
        results.timedOut = true;
        listener.onRetry(0, results);
    }

    @Override
    public void onBackPressed()
    {
        stopSensorThread();
        // Reported through onFinished, which the holder routes to its cancel state.
        results.hasUserCanceled = true;
        listener.onFinished(0, results);
    }

    @Override
    public void onActionResult(MotionSensorsResults analyzeResults)
    {
        super.onActionResult(analyzeResults);
        stopSensorThread();
        // Subclasses call this from sensor-thread handlers, so it quits that thread's looper from
        // within the thread.
        listener.onDismissed(0, analyzeResults);
    }

    // ///////////////////////////////////////////////////////////////////////////////////////////////// Sensor //

    @Override
    public void onSensorChanged(SensorEvent event)
    {
        // Reads the volatile field once, so the null check and the send use the same handler. It
        // is null only before the first startSensorThread.
        Handler current = handler;
        if (current == null)
        {
            return;
        }
        // The SensorReading, not the framework's event object, is what crosses to the sensor
        // thread.
        SensorReading reading = new SensorReading(event);
        Message message = current.obtainMessage();
        message.obj = reading;
        current.sendMessage(message);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy){}

    public void handleAccelerometer(SensorReading reading)
    {
        // Evaluated until gravityOk first turns true; after that the short-circuit skips the
        // check, so the accelerometer extremes stop updating.
        if (!results.gravityOk &&
            checkAccelerationThreshold(reading.values[0], reading.values[1], reading.values[2]))
        {
            results.gravityOk = true;
        }
    }

    protected void handleGyroscope(SensorReading reading)
    {
        // Converts rad/s to degrees/s using 3.14 for pi; for example 1 rad/s becomes 180 / 3.14 ≈
        // 57.3.
        float x = reading.values[0] * 180 / 3.14f;
        float y = reading.values[1] * 180 / 3.14f;
        float z = reading.values[2] * 180 / 3.14f;
        if (!results.linearAccelOk && checkGyroscopeThreshold(x, y, z))
        {
            results.linearAccelOk = true;
        }
    }

    protected void handleGravity(SensorReading reading)
    {
        // Sets stepOk the first time the gravity reading passes the checker; later readings skip
        // the check.
        if (!results.stepOk && GravitySensorChecker.isGravitySensorValid(9, reading))
        {
            results.stepOk = true;
        }
    }

    // ///////////////////////////////////////////////////////////////////////////////////////////////// PRIVATE //


    private void startSensorThread()
    {
        // Blocks the calling thread until the new thread has created its handler.
        final CountDownLatch ready = new CountDownLatch(1);
        sensorThread = new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                // prepare must run before the handler is built, since a no-argument Handler binds
                // to the current thread's looper.
                Looper.prepare();
                handler = new Handler()
                {
                    @Override
                    public void handleMessage(Message msg)
                    {
                        super.handleMessage(msg);
                        if (msg != null)
                        {
                            Object payload = msg.obj;
                            if (payload instanceof SensorReading)
                            {
                                SensorReading reading = (SensorReading) payload;
                                if (reading.sensorType == Sensor.TYPE_ACCELEROMETER)
                                {
                                    handleAccelerometer(reading);
                                }
                                else if (reading.sensorType == Sensor.TYPE_GYROSCOPE)
                                {
                                    handleGyroscope(reading);
                                }
                                else if (reading.sensorType == gravityType)
                                {
                                    handleGravity(reading);
                                }
                                else
                                {
                                    Bonsai.d(getClass().getSimpleName(), "unknown sensor type!");
                                }
                            }
                        }
                    }
                };
                // Signalled before loop, because Looper.loop blocks until quit.
                ready.countDown();
                Looper.loop();
            }
        });

        sensorThread.start();
        try
        {
            ready.await();
        }
        catch (InterruptedException e)
        {
            // Restores the interrupt flag. handler may still be null here; onSensorChanged then
            // drops events until it is set.
            Thread.currentThread().interrupt();
        }
    }

    private void stopSensorThread()
    {
        Handler current = handler;
        if (current != null)
        {
            // quit ends Looper.loop, discarding pending messages, so the thread's run returns; the
            // handler field keeps the old handler.
            current.getLooper().quit();
        }
        // Removes this listener from every sensor it was registered for.
        sensorManager.unregisterListener(this);
    }

    /**
     * Tracks the accelerometer's minimum and maximum on every axis.
     *
     * @param x - The value captured by the accelerometer on the X axis
     * @param y - The value captured by the accelerometer on the Y axis
     * @param z - The value captured by the accelerometer on the Z axis
     *
     * @return Whether the range on every axis exceeds the threshold.
     */
    private boolean checkAccelerationThreshold(final float x, final float y, final float z)
    {
        // Compare values against existing values in arrays and replace if accel values are larger
        if (x > accelMax[0])
        {
            accelMax[0] = x;
        }

        if (y > accelMax[1])
        {
            accelMax[1] = y;
        }

        if (z > accelMax[2])
        {
            accelMax[2] = z;
        }

        // Compare values against existing values in arrays and replace if accel values are smaller
        if (x < accelMin[0])
        {
            accelMin[0] = x;
        }

        if (y < accelMin[1])
        {
            accelMin[1] = y;
        }

        if (z < accelMin[2])
        {
            accelMin[2] = z;
        }

        // Thresholds are fetched on each call. With the shake thresholds 3, 3, 3, x readings from
        // -1.5 to 2 span 3.5 and pass on x, but all three axes must pass.
        float[] threshold = getAccelerationThreshold();

        // Calculate differences in accel values in all axis using max and min arrays...
        return (accelMax[0] - accelMin[0]) > threshold[0] &&
               (accelMax[1] - accelMin[1]) > threshold[1] &&
               (accelMax[2] - accelMin[2]) > threshold[2];
    }


    /**
     * Same check as for acceleration, on the degrees/s values from handleGyroscope, kept in
     * gyroMin and gyroMax. All three ranges must exceed getGyroscopeThreshold.
     */
    private boolean checkGyroscopeThreshold(final float x, final float y, final float z)
    {
        // Compare values against existing values in arrays and replace if gyroscope values are larger
        if (x > gyroMax[0])
        {
            gyroMax[0] = x;
        }

        if (y > gyroMax[1])
        {
            gyroMax[1] = y;
        }

        if (z > gyroMax[2])
        {
            gyroMax[2] = z;
        }

        // Compare values against existing values in arrays and replace if gyroscope values are smaller
        if (x < gyroMin[0])
        {
            gyroMin[0] = x;
        }

        if (y < gyroMin[1])
        {
            gyroMin[1] = y;
        }

        if (z < gyroMin[2])
        {
            gyroMin[2] = z;
        }

        // With the tilt thresholds 40, 40, 10, the z axis passes once its degrees/s range exceeds
        // 10 while x and y each need more than 40.
        float[] gyroThreshold = getGyroscopeThreshold();

        // Calculate differences in gyroscope values in all axis using max and min arrays...
        return (gyroMax[0] - gyroMin[0]) > gyroThreshold[0] &&
               (gyroMax[1] - gyroMin[1]) > gyroThreshold[1] &&
               (gyroMax[2] - gyroMin[2]) > gyroThreshold[2];
    }

    /** @return null if exception */
    private Sensor findGravitySensor()
    {
        try
        {
            // getInt(null) reads the public static constant. The method returns null if the field
            // lookup throws or no default gravity sensor exists.
            Field typeField = Sensor.class.getField("TYPE_GRAVITY");
            gravityType = typeField.getInt(null);
            return sensorManager.getDefaultSensor(gravityType);
        }
        catch (Exception e)
        {
            Bonsai.e("MotionSensorActionBaseFragment", "getGravitySensor", e);
            return null;
        }
    }

    @Override
    public void onClick(View v)
    {
        if (v == skipButton)
        {
            // The skip button reports like a back press, marking hasUserCanceled.
            onBackPressed();
        }
    }
}

package com.fendevex.diagnostics.sdk.businessEntities.sensor;

import android.hardware.SensorEvent;

public class SensorReading {
  public final float[] values;

  public int sensorType;

  public int accuracy;

  public long timestamp;

  public SensorReading(SensorEvent event) {
    // Keeps the event's own array rather than a copy, so later writes to it show here.
    values = event.values;
    this.sensorType = event.sensor.getType();
    this.accuracy = event.accuracy;
    this.timestamp = event.timestamp;
  }
}

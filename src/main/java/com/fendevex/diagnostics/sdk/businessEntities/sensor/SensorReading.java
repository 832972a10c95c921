package com.fendevex.diagnostics.sdk.businessEntities.sensor;

import android.hardware.SensorEvent;

public class SensorReading {
  public final float[] values;

  public int sensorType;

  public int accuracy;

  public long timestamp;

  public SensorReading(SensorEvent event) {
    // Keeps a copy of the event's array, so later writes to it do not show here.
    values = event.values.clone();
    this.sensorType = event.sensor.getType();
    this.accuracy = event.accuracy;
    this.timestamp = event.timestamp;
  }
}

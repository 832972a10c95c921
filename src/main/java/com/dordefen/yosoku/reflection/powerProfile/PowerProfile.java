package com.dordefen.yosoku.reflection.powerProfile;

/**
 * Common view of device power figures, whichever platform interface backs it.
 */
public abstract class PowerProfile {

  public abstract Double getBatteryCapacity();

  public abstract Double getAveragePower(String key);

  /**
   * i is the speed step index.
   */
  public abstract Double getAveragePowerAt(String key, int i);

  /**
   * Returns the number of speed steps on the CPU
   */
  public abstract Integer getNumSpeedSteps();
}

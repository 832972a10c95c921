/*
 * Adapts an IPowerProfileFroyo source to PowerProfile by passing each call through, with
 * getAveragePowerAt going to the two-argument getAveragePower; battery capacity is fixed at -1, as
 * the source offers none.
 */
package com.dordefen.yosoku.reflection.powerProfile;

public class FroyoPowerProfile extends PowerProfile {

  private final IPowerProfileFroyo source;

  public FroyoPowerProfile(IPowerProfileFroyo powerProfileFroyo) {
    source = powerProfileFroyo;
  }

  @Override
  public Double getBatteryCapacity() {
    // capacity is not available here
    return -1d;
  }

  @Override
  public Double getAveragePower(String key) {
    return source.getAveragePower(key);
  }

  @Override
  public Double getAveragePowerAt(String key, int i) {
    return source.getAveragePower(key, i);
  }

  @Override
  public Integer getNumSpeedSteps() {
    return source.getNumSpeedSteps();
  }

}

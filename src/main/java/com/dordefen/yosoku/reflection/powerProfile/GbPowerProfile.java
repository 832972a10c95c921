/*
 * Adapts an IPowerProfileGB source, obtained by PowerProfileFactory through DuckTypeFactory, to
 * PowerProfile; every call is passed straight through, getAveragePowerAt to the source's
 * two-argument getAveragePower.
 */
package com.dordefen.yosoku.reflection.powerProfile;

public class GbPowerProfile extends PowerProfile {

  private final IPowerProfileGB source;

  public GbPowerProfile(IPowerProfileGB powerProfileGB) {
    source = powerProfileGB;
  }

  @Override
  public Double getBatteryCapacity() {
    return source.getBatteryCapacity();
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

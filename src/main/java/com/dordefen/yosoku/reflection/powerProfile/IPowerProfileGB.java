package com.dordefen.yosoku.reflection.powerProfile;

/**
 * The methods of the platform PowerProfile used from API 10, reached through DuckTypeFactory.
 */
public interface IPowerProfileGB {
  Double getBatteryCapacity();

  Double getAveragePower(String key);

  Double getAveragePower(String key, int level);

  Integer getNumSpeedSteps();
}

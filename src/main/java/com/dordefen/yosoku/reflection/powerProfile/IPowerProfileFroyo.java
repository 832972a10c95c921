package com.dordefen.yosoku.reflection.powerProfile;

/**
 * The methods of the platform PowerProfile used before API 10, reached through DuckTypeFactory.
 */
public interface IPowerProfileFroyo {
  Double getAveragePower(String key);

  Double getAveragePower(String key, int level);

  Integer getNumSpeedSteps();
}

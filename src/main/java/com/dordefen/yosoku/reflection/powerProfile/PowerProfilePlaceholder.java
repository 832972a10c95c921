package com.dordefen.yosoku.reflection.powerProfile;

/**
 * Intentionally empty.
 */
class PowerProfilePlaceholder {}

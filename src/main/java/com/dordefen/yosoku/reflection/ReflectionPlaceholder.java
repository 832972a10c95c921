package com.dordefen.yosoku.reflection;

/**
 * Intentionally empty.
 */
class ReflectionPlaceholder {}

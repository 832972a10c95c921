package com.dordefen.yosoku.precond;

/**
 * Every precondition is met.
 */
public class PrecondSuccess extends PrecondResult {
}

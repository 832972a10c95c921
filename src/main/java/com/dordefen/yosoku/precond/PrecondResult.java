package com.dordefen.yosoku.precond;

/**
 * Outcome of YosokuPrecond.checkPreconditions: a PrecondSuccess or a PrecondFail.
 */
public abstract class PrecondResult {
}

package com.dordefen.yosoku.runner.ext;

/**
 * Receives the progress and the end of a YosokuRunner run.
 */
public interface IYosokuRunnerCallback {
    void onRunnerEnd(YosokuRunnerResult result);

    /**
     * The value depends on the run mode: ms left (timed), samples still needed (counted) or
     * samples recorded (indefinite).
     */
    void onRunnerTick(long value);

    void onRunnerError(Exception e);
}

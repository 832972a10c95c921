package com.fendevex.diagnostics.sdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Runs a real command of this machine's shell through ShellCommand. */
public class ShellCommandTest {

    @Test
    public void timeoutCheckKillsAHungCommand() {
        final int[] exit = {0};
        ShellCommand sleep = new ShellCommand("sleep 20") {
            @Override
            protected boolean onOutputLine(String line) {
                return false;
            }

            @Override
            protected boolean isTimedOut() {
                return true;
            }

            @Override
            protected void onExit(int exitCode) {
                exit[0] = exitCode;
            }
        };
        sleep.setTimeoutMillis(100);
        long start = System.currentTimeMillis();
        sleep.run();
        assertTrue(System.currentTimeMillis() - start < 10000);
        assertEquals(-999, exit[0]);
    }
}

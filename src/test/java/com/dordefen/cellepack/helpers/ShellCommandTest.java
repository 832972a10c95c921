package com.dordefen.cellepack.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Runs real commands of this machine's shell through ShellCommand. */
@RunWith(RobolectricTestRunner.class)
public class ShellCommandTest {

  @Test
  public void timeOutCallbackTerminatesALongCommand() {
    final int[] exit = {0};
    final int[] timeOuts = {0};
    ShellCommand sleep = new ShellCommand("sleep 20") {
      @Override
      protected boolean parseNewLine(String line) {
        return false;
      }

      @Override
      protected boolean onTimeOut() {
        return ++timeOuts[0] == 2;
      }

      @Override
      protected void onExit(int exitValue) {
        exit[0] = exitValue;
      }
    };
    sleep.setCallBackTime(100);
    long start = System.currentTimeMillis();
    sleep.run();
    assertTrue(System.currentTimeMillis() - start < 10000);
    assertEquals(2, timeOuts[0]);
    assertEquals(ShellCommand.BREAKED, exit[0]);
  }

  @Test
  public void parseNewLineCanStopReadingAndExitCodeIsPassedOn() {
    final StringBuilder seen = new StringBuilder();
    final int[] exit = {0};
    ShellCommand echo = new ShellCommand("printf a\\nb\\nc\\n") {
      @Override
      protected boolean parseNewLine(String line) {
        seen.append(line);
        return line.equals("b");
      }

      @Override
      protected void onExit(int exitValue) {
        exit[0] = exitValue;
      }
    };
    echo.run();
    assertEquals("ab", seen.toString());
    assertEquals(ShellCommand.BREAKED, exit[0]);

    ShellCommand failing = new ShellCommand("false") {
      @Override
      protected boolean parseNewLine(String line) {
        return false;
      }

      @Override
      protected void onExit(int exitValue) {
        exit[0] = exitValue;
      }
    };
    failing.run();
    assertEquals(1, exit[0]);
  }
}

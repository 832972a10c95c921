/*
 * Timer task reporting the time left in a timed run: with a 60000 ms duration and a 10000 ms
 * interval, the third tick reports 60000 - 3 * 10000 = 30000.
 */
package com.dordefen.yosoku.runner;

import com.dordefen.yosoku.runner.ext.IYosokuRunnerCallback;

import java.util.TimerTask;

class TickTimerTask extends TimerTask {
    final YosokuRunner owner;
    final IYosokuRunnerCallback callback;

    TickTimerTask(YosokuRunner yosokuRunner, IYosokuRunnerCallback callback) {
      owner = yosokuRunner;
      this.callback = callback;
    }

    @Override
    public void run() {
      owner.tickCount++;
      callback.onRunnerTick(owner.totalDurationMs - (owner.tickCount * owner.tickIntervalMs));
    }
  }

/*
 * Timer task that ends a timed run: endTask cancels the Timer this task runs on, which a running
 * task may do, and the result goes to onRunnerEnd.
 */
package com.dordefen.yosoku.runner;

import com.dordefen.yosoku.runner.ext.IYosokuRunnerCallback;

import java.util.TimerTask;

class EndTimerTask extends TimerTask {

    final YosokuRunner owner;
    final IYosokuRunnerCallback callback;

    EndTimerTask(YosokuRunner yosokuRunner, IYosokuRunnerCallback callback) {
      owner = yosokuRunner;
      this.callback = callback;
    }

    @Override
    public void run() {
      callback.onRunnerEnd(owner.endTask());
    }
  }

/*
 * Runnable posted by YosokuRunner.setBrightness through runOnUiThread; it copies the activity
 * window's layout attributes, sets screenBrightness, and writes them back with setAttributes so
 * the window applies the new value.
 */
package com.dordefen.yosoku.runner;

import android.view.WindowManager;

class BrightnessSetter implements Runnable {

    final YosokuRunner owner;
    final float brightness;

    BrightnessSetter(YosokuRunner yosokuRunner, float brightness) {
      owner = yosokuRunner;
      this.brightness = brightness;
    }

    @Override
    public void run() {
      // apply the requested screen brightness to the activity window
      WindowManager.LayoutParams layout = owner.activity.getWindow().getAttributes();
      layout.screenBrightness = brightness;
      owner.activity.getWindow().setAttributes(layout);
    }
  }

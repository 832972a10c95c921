/*
 * Reports RAM figures from /proc/meminfo, in the kilobyte units that file uses. Each method runs a
 * CatCommand on the file synchronously. Its line callbacks write into static fields, which are
 * returned after run completes, and onError sets the figure to -1. Available RAM is the sum of the
 * free, buffers and cached values, recomputed on every call. Total RAM is kept after the first
 * successful read.
 */
package com.fendevex.diagnostics.sdk.utils;

import android.content.Context;

import com.dordefen.bonsai.Bonsai;

public class MemoryHelper {
  private static int totalRam = -1;
  private static int availableRam = -1;
  private static int linesParsed = 0;
  
  public static long getAvailableRam(final Context context) {
    // The static fields are reset so each call adds up a fresh sum.
    totalRam = -1;
    availableRam = -1;
    linesParsed = 0;
    
    CatCommand catCommand = new CatCommand("/proc/meminfo") {
      @Override
      protected boolean onOutputLine(String line) {
        if (line.contains("MemFree:")) {
          return parseMemFreeLine(line);
        }
        else if (line.contains("Buffers:")) {
          return parseBuffersLine(line);
        }
        else if (line.contains("Cached:")) {
          return parseCachedLine(line);
        }
        else {
          return false;
        }
      }
      
      private boolean parseMemFreeLine(String line) {
        Bonsai.d("", "MemHelper.getAvialableRam(...).new CatCommand() {...}.parseNewLine() line: " + line);
        // Example: "MemFree:   123456 kB" drops the 8-character label and trims to "123456 kB",
        // then keeps the text up to the space, "123456". A parse failure is only logged and leaves
        // the sum unchanged.
        line = line.substring(8).trim();
        line = line.substring(0, line.indexOf(' '));
        
        try {
          availableRam = Integer.parseInt(line);
        }
        catch (Throwable t) {
          Bonsai.d("", "failed on command, /system/bin/cat /proc/meminfo, exception thrown ", t);
        }
        
        linesParsed++;
        // Returns true once all three wanted lines have been matched.
        return linesParsed >= 3;
      }
      
      private boolean parseBuffersLine(String line) {
        Bonsai.d("", "MemHelper.getAvialableRam(...).new CatCommand() {...}.parseNewLine() line: " + line);
        line = line.substring(8).trim();
        line = line.substring(0, line.indexOf(' '));
        
        try {
          availableRam += Integer.parseInt(line);
        }
        catch (Throwable t) {
          Bonsai.d("", "failed on command, /system/bin/cat /proc/meminfo, exception thrown ", t);
        }

        linesParsed++;
        return linesParsed >= 3;
      }

      private boolean parseCachedLine(String line) {
        Bonsai.d("", "MemHelper.getAvialableRam(...).new CatCommand() {...}.parseNewLine() line: " + line);
        // "Cached:" is 7 characters, one shorter than the other two labels, so the cut differs.
        line = line.substring(7).trim();
        line = line.substring(0, line.indexOf(' '));
        
        try {
          availableRam += Integer.parseInt(line);
        }
        catch (Throwable t) {
          Bonsai.d("", "failed on command, /system/bin/cat /proc/meminfo, exception thrown ", t);
        }
        
        linesParsed++;
        return linesParsed >= 3;
      }

      @Override
      protected void onError(String line) {
        availableRam = -1;
      }

      @Override
      protected void onExit(int code) {}
    };

    catCommand.run();
    return availableRam;
  }
  
  public static long getTotalRam(final Context context) {
    // A figure of -1 means no successful read yet, so a failed or unread result is retried on the
    // next call.
    if (totalRam != -1) {
      return totalRam;
    }
    
    CatCommand catCommand = new CatCommand("/proc/meminfo") {
      @Override
      protected boolean onOutputLine(String line) {
        if (line.contains("MemTotal:")) {
          // "MemTotal:" is 9 characters. The value is the first word of what follows, for example
          // "4000000" from "4000000 kB".
          line = line.substring(9).trim();
          line = line.substring(0, line.indexOf(' '));
          
          try {
            totalRam = Integer.parseInt(line);
          }
          catch (Throwable t) {
            Bonsai.d("", "failed on command, /system/bin/cat /proc/meminfo, exception thrown ", t);
          }
          
          return true;
        }
        
        return false;
      }

      @Override
      protected void onError(String line) {
        totalRam = -1;
      }

      @Override
      protected void onExit(int code) {
      }
      
    };
    
    catCommand.run();
    return totalRam;
  }
}

/*
 * Scales sizes given for a 320 by 480 pixel reference screen to the current default display, one
 * axis at a time. Each call reads the display size again through the window service, so a changed
 * or rotated display gives new results.
 */
package com.fendevex.diagnostics.sdk.utils;

import android.content.Context;
import android.view.WindowManager;

import com.fendevex.diagnostics.sdk.DiagnosticsSDK;

public class DisplayScaler{
  
  public static int scaleWidth(int width){
    int scaledWidth;
    WindowManager wm = (WindowManager)DiagnosticsSDK.getContext().getSystemService(Context.WINDOW_SERVICE);
    int screenWidth = wm.getDefaultDisplay().getWidth();
    if (screenWidth != 320){
      // Integer division truncates: width 10 on a 720-pixel-wide display gives 720*10/320 = 22.
      // Any result of 0 is then raised to 1.
      scaledWidth = (screenWidth * width) / 320 ;
      if (scaledWidth == 0)
        scaledWidth = 1;
    }
    else
      scaledWidth = width;
    return scaledWidth;
  }

  
  public static int scaleHeight(int height){
    int scaledHeight;
    WindowManager wm = (WindowManager)DiagnosticsSDK.getContext().getSystemService(Context.WINDOW_SERVICE);
    int screenHeight = wm.getDefaultDisplay().getHeight();
    if (screenHeight != 480){
      scaledHeight = (screenHeight * height) / 480 ;
      if (scaledHeight == 0)
        scaledHeight = 1;
    }
    else
      scaledHeight = height;
    return scaledHeight;
  }
}

/*
 * Floating "chat head" overlay drawn over other apps through WindowManager. It has a draggable
 * head, a remove target shown at the bottom during a long-press drag, and a text bubble showing
 * messages passed to log. A client binds, gets the service through LoggerServiceBinder, then calls
 * setListener and log. A quick tap on the head opens or closes LogcatActivity, and releasing it
 * over the remove target removes all three windows, notifies the listener and stops the service.
 * After a normal drag the head bounces to the nearer side, and snapLeft records which side so the
 * bubble opens toward the screen.
 */
package com.dordefen.bonsai.overlay;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Binder;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dordefen.bonsai.R;

public class OverlayLoggerService extends Service {

  WindowManager windowManager;
  RelativeLayout chatHead;
  RelativeLayout removeLayout;
  LinearLayout logLayout;
  private LinearLayout logTextLayout;
  private ImageView chatHeadImage;
  ImageView removeImage;
  private TextView logText;
  /**
   * Raw finger position at ACTION_DOWN. Together with startX/startY (the head's window position at
   * that moment), it turns later raw positions into a drag offset.
   */
  int touchDownX, touchDownY;
  int startX, startY;
  OverlayLoggerServiceListener listener;
  /**
   * Display size in pixels, refreshed on configuration change. All clamping, snapping and
   * remove-target placement use it.
   */
  Point screenSize = new Point();
  private boolean snapLeft = true;
  /**
   * Initial capacity of 24 * 64 = 1536 chars, the same limit log() checks.
   */
  private final StringBuilder logBuffer = new StringBuilder( 24 * 64 );

  private final IBinder binder = new LoggerServiceBinder();

  @Override
  public void onCreate() {
    super.onCreate();
    setupViews();
  }

  @Override
  public IBinder onBind( Intent intent ) {
    return binder;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // The remove gesture already removes these views and nulls the fields, so the null checks keep
    // them from being removed a second time.
    if( chatHead != null ) {
      windowManager.removeView( chatHead );
    }
    if( logLayout != null ) {
      windowManager.removeView( logLayout );
    }
    if( removeLayout != null ) {
      windowManager.removeView( removeLayout );
    }
  }

  public void setListener( OverlayLoggerServiceListener listener ) {
    this.listener = listener;
  }

  public void log( String msg ) {
    // Once the buffer passes 1536 chars it is emptied entirely, not trimmed. At 1540 chars, for
    // example, the next message starts a buffer holding only that message and its newline.
    if( logBuffer.length() > 24 * 64 ) {
      logBuffer.delete( 0, logBuffer.length() );
    }
    logBuffer.append( msg ).append( "\n" );
    showLog( logBuffer.toString() );
  }

  private void setupViews() {
    windowManager = ( WindowManager )this.getSystemService( WINDOW_SERVICE );
    LayoutInflater inflater = ( LayoutInflater )getSystemService( LAYOUT_INFLATER_SERVICE );

    // remove icon
    removeLayout = ( RelativeLayout )inflater.inflate( R.layout.layout_remove, null );
    // TYPE_PHONE draws above other apps, and FLAG_NOT_FOCUSABLE leaves key input to the app
    // beneath. FLAG_LAYOUT_NO_LIMITS lets the window sit partly off-screen, as the bounce does
    // with negative x.
    LayoutParams paramsRemove = new LayoutParams(
        LayoutParams.WRAP_CONTENT,
        LayoutParams.WRAP_CONTENT,
        LayoutParams.TYPE_PHONE,
        LayoutParams.FLAG_NOT_FOCUSABLE | LayoutParams.FLAG_LAYOUT_NO_LIMITS | LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
        PixelFormat.TRANSLUCENT );
    paramsRemove.gravity = Gravity.TOP | Gravity.LEFT;
    // Hidden until a long press, but added now so its layout params exist when centerRemoveIcon
    // runs.
    removeLayout.setVisibility( View.GONE );
    removeImage = removeLayout.findViewById( R.id.remove_img );
    windowManager.addView( removeLayout, paramsRemove );
    // chat head
    chatHead = ( RelativeLayout )inflater.inflate( R.layout.layout_chathead, null );
    chatHeadImage = chatHead.findViewById( R.id.chathead_img );
    if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ) {
      windowManager.getDefaultDisplay().getSize( screenSize );
    } else {
      int w = windowManager.getDefaultDisplay().getWidth();
      int h = windowManager.getDefaultDisplay().getHeight();
      screenSize.set( w, h );
    }
    LayoutParams paramsChat = new LayoutParams(
        LayoutParams.WRAP_CONTENT,
        LayoutParams.WRAP_CONTENT,
        LayoutParams.TYPE_PHONE,
        LayoutParams.FLAG_NOT_FOCUSABLE | LayoutParams.FLAG_LAYOUT_NO_LIMITS | LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
        PixelFormat.TRANSLUCENT );
    paramsChat.gravity = Gravity.TOP | Gravity.LEFT;
    paramsChat.x = 0;
    // The head starts on the left edge, matching snapLeft's initial true.
    paramsChat.y = 100;
    windowManager.addView( chatHead, paramsChat );
    chatHead.setOnTouchListener( new OnTouchListener() {
      long timeDown = 0;
      long timeUp = 0;
      boolean longPress = false;
      boolean removing = false;
      int removeW = 0;
      int removeH = 0;
      Handler longPressHandler = new Handler();
      // Fires 600 ms after a press unless ACTION_UP cancels it first. It puts the drag into remove
      // mode and shows the target centred at the bottom.
      Runnable longPressRunnable = new Runnable() {
        @Override
        public void run() {
          longPress = true;
          removeLayout.setVisibility( View.VISIBLE );
          centerRemoveIcon();
        }
      };

      @Override
      public boolean onTouch( View view, MotionEvent event ) {
        LayoutParams params = ( LayoutParams )chatHead.getLayoutParams();
        int dX;
        int dY;
        int x = ( int )event.getRawX();
        int y = ( int )event.getRawY();
        switch( event.getAction() ) {
          case MotionEvent.ACTION_DOWN:
            timeDown = System.currentTimeMillis();
            longPressHandler.postDelayed( longPressRunnable, 600 );
            // Saves the target's normal size so it can be restored after a hover enlarges it.
            removeW = removeImage.getLayoutParams().width;
            removeH = removeImage.getLayoutParams().height;
            touchDownX = x;
            touchDownY = y;
            startX = params.x;
            startY = params.y;
            // Pressing the head hides the bubble and cancels its pending auto-hide.
            if( logLayout != null ) {
              logLayout.setVisibility( View.GONE );
              handler.removeCallbacks( hideLogTask );
            }
            break;
          case MotionEvent.ACTION_UP:
            longPress = false;
            removeLayout.setVisibility( View.GONE );
            removeImage.getLayoutParams().height = removeH;
            removeImage.getLayoutParams().width = removeW;
            longPressHandler.removeCallbacks( longPressRunnable );
            // Release over the target finishes the viewer if it is in front, notifies the
            // listener, removes each window and nulls its field so onDestroy and showLog skip it,
            // then stops the service. The break skips tap and snap handling.
            if( removing ) {
              if( LogcatActivity.sIsActive ) {
                LogcatActivity.sLogcatActivity.finish();
              }
              if( listener != null ) {
                listener.onRemove();
              }
              if( chatHead != null ) {
                windowManager.removeView( chatHead );
                chatHead = null;
              }
              if( logLayout != null ) {
                windowManager.removeView( logLayout );
                logLayout = null;
              }
              if( removeLayout != null ) {
                windowManager.removeView( removeLayout );
                removeLayout = null;
              }
              stopService( new Intent( OverlayLoggerService.this, OverlayLoggerService.class ) );
              removing = false;
              break;
            }
            dX = x - touchDownX;
            dY = y - touchDownY;
            // A tap is under 5 px of movement on each axis and a release within 300 ms. A 3 px
            // wobble released after 200 ms toggles the viewer; the same wobble held 400 ms does
            // not.
            if( ( Math.abs( dX ) < 5 ) && ( Math.abs( dY ) < 5 ) ) {
              timeUp = System.currentTimeMillis();
              if( ( timeUp - timeDown ) < 300 ) {
                toggleLogcat();
              }
            }
            // Clamped between the top and the bottom margin. With screen height 1920, head height
            // 150 and a 50 px margin, any y above 1720 becomes 1720.
            y = startY + dY;
            int margin = getChatHeadMarginPx();
            if( y < 0 ) {
              y = 0;
            } else if( ( y + chatHead.getHeight() + margin ) > screenSize.y ) {
              y = screenSize.y - ( chatHead.getHeight() + margin );
            }
            params.y = y;
            removing = false;
            // The side is chosen from the raw finger x at release.
            snapToEdge( x );
            break;
          case MotionEvent.ACTION_MOVE:
            dX = x - touchDownX;
            dY = y - touchDownY;
            int newX = startX + dX;
            int newY = startY + dY;
            if( longPress ) {
              // The hover zone spans 1.5 target widths either side of centre and 1.5 target
              // heights above the bottom. On a 1080x1920 screen with a 100x100 target, the finger
              // must be within x 390..690 and at y 1770 or lower.
              int xMin = screenSize.x / 2 - ( int )( removeW * 1.5 );
              int xMax = screenSize.x / 2 + ( int )( removeW * 1.5 );
              int yMin = screenSize.y - ( int )( removeH * 1.5 );
              if( ( x >= xMin ) && ( x <= xMax ) && ( y >= yMin ) ) {
                removing = true;
                int targetX = ( int )( ( screenSize.x - ( removeH * 1.5 ) ) / 2 );
                int targetY = ( int )( screenSize.y - ( ( removeW * 1.5 ) + getChatHeadMarginPx() ) );
                // The height check enlarges the target only on the first MOVE inside the zone, so
                // it grows by 1.5 once.
                if( removeImage.getLayoutParams().height == removeH ) {
                  removeImage.getLayoutParams().height = ( int )( removeH * 1.5 );
                  removeImage.getLayoutParams().width = ( int )( removeW * 1.5 );
                  LayoutParams param = ( LayoutParams )removeLayout.getLayoutParams();
                  param.x = targetX;
                  param.y = targetY;
                  windowManager.updateViewLayout( removeLayout, param );
                }
                // Centres the head over the target. The break skips the ordinary drag update, so
                // the head stays put while hovering.
                params.x = targetX + ( Math.abs( removeLayout.getWidth() - chatHead.getWidth() ) ) / 2;
                params.y = targetY + ( Math.abs( removeLayout.getHeight() - chatHead.getHeight() ) ) / 2;
                windowManager.updateViewLayout( chatHead, params );
                break;
              } else {
                // Leaving the zone restores the target's size and recentres it, and the head
                // follows the finger again.
                removing = false;
                removeImage.getLayoutParams().height = removeH;
                removeImage.getLayoutParams().width = removeW;
                LayoutParams removeParams = ( LayoutParams )removeLayout.getLayoutParams();
                int xCenter = ( screenSize.x - removeLayout.getWidth() ) / 2;
                int yBottom = screenSize.y - ( removeLayout.getHeight() + getChatHeadMarginPx() );
                removeParams.x = xCenter;
                removeParams.y = yBottom;
                windowManager.updateViewLayout( removeLayout, removeParams );
              }
            }
            params.x = newX;
            params.y = newY;
            windowManager.updateViewLayout( chatHead, params );
          default:
            break;
        }
        return true;
      }
    } );
    // log layout
    logLayout = ( LinearLayout )inflater.inflate( R.layout.layout_log_text, null );
    logText = logLayout.findViewById( R.id.tv_log );
    logTextLayout = logLayout.findViewById( R.id.txt_linearlayout );
    LayoutParams paramsLog = new LayoutParams(
        LayoutParams.WRAP_CONTENT,
        LayoutParams.WRAP_CONTENT,
        LayoutParams.TYPE_PHONE,
        LayoutParams.FLAG_NOT_FOCUSABLE | LayoutParams.FLAG_LAYOUT_NO_LIMITS | LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
        PixelFormat.TRANSLUCENT );
    paramsLog.gravity = Gravity.TOP | Gravity.LEFT;
    logLayout.setVisibility( View.GONE );
    windowManager.addView( logLayout, paramsLog );
  }

  @Override
  public void onConfigurationChanged( Configuration newConfig ) {
    super.onConfigurationChanged( newConfig );
    if( chatHead == null ) {
      return;
    }
    if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ) {
      windowManager.getDefaultDisplay().getSize( screenSize );
    } else {
      int w = windowManager.getDefaultDisplay().getWidth();
      int h = windowManager.getDefaultDisplay().getHeight();
      screenSize.set( w, h );
    }
    LayoutParams params = ( LayoutParams )chatHead.getLayoutParams();
    if( newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE ) {
      if( logLayout != null ) {
        logLayout.setVisibility( View.GONE );
      }
      // In landscape the head is pulled up if it now lies below the bottom margin. A head not at x
      // 0 but within the new width goes to the right edge, since screenSize.x always exceeds half
      // the width.
      if( ( params.y + chatHead.getHeight() + getChatHeadMarginPx() ) > screenSize.y ) {
        params.y = screenSize.y - ( chatHead.getHeight() + getChatHeadMarginPx() );
        windowManager.updateViewLayout( chatHead, params );
      }
      if( ( params.x != 0 ) && ( params.x < screenSize.x ) ) {
        snapToEdge( screenSize.x );
      }
    } else if( newConfig.orientation == Configuration.ORIENTATION_PORTRAIT ) {
      if( logLayout != null ) {
        logLayout.setVisibility( View.GONE );
      }
      // In portrait a head left beyond the narrower width is snapped back to the right edge.
      if( params.x > screenSize.x ) {
        snapToEdge( screenSize.x );
      }
    }
  }

  private void snapToEdge( int left ) {
    // Splits at the horizontal midpoint: on a 1080 px screen, 540 snaps left and 541 snaps right.
    if( left <= screenSize.x / 2 ) {
      snapLeft = true;
      animateToLeft( left );
    } else {
      snapLeft = false;
      animateToRight( left );
    }
  }

  private void animateToLeft( final int left ) {
    // The distance from the release point to the right edge becomes the bounce amplitude.
    final int x = screenSize.x - left;
    new CountDownTimer( 500, 5 ) {
      LayoutParams params = ( LayoutParams )chatHead.getLayoutParams();

      @Override
      public void onTick( long millisUntilFinished ) {
        long step = ( 500 - millisUntilFinished ) / 5;
        // Ticks about every 5 ms make step run from 0 to roughly 100. The head starts at -x and
        // swings around 0 with shrinking amplitude, and onFinish pins it at 0.
        params.x = -( int )( computeBounce( step, x ) );
        windowManager.updateViewLayout( chatHead, params );
      }

      @Override
      public void onFinish() {
        params.x = 0;
        windowManager.updateViewLayout( chatHead, params );
      }
    }.start();
  }

  private void animateToRight( final int left ) {
    new CountDownTimer( 500, 5 ) {
      LayoutParams params = ( LayoutParams )chatHead.getLayoutParams();

      @Override
      public void onTick( long millisUntilFinished ) {
        long step = ( 500 - millisUntilFinished ) / 5;
        // Swings around the right-aligned position screenSize.x - head width, starting left px
        // beyond it. onFinish settles exactly there.
        params.x = screenSize.x + ( int )( computeBounce( step, left ) ) - chatHead.getWidth();
        windowManager.updateViewLayout( chatHead, params );
      }

      @Override
      public void onFinish() {
        params.x = screenSize.x - chatHead.getWidth();
        windowManager.updateViewLayout( chatHead, params );
      }
    }.start();
  }

  // Damped oscillation used for the snap-to-edge bounce.
  private double computeBounce( long t, long x ) {
    // By t = 100 the exponential leaves about 0.4% of x (e^-5.5 ≈ 0.004), while the cosine's sign
    // changes make the overshoot.
    return x * Math.exp( -0.055 * t ) * Math.cos( 0.08 * t );
  }

  final int getChatHeadMarginPx() {
    Context context = getApplicationContext();
    DisplayMetrics dm = context.getResources().getDisplayMetrics();
    // Converts 25 dp to pixels, rounding up: density 1.5 gives 37.5, returned as 38.
    return ( int )Math.ceil( ( 25 * dm.density ) );
  }

  final void toggleLogcat() {
    if( LogcatActivity.sIsActive ) {
      LogcatActivity.sLogcatActivity.finish();
    } else {
      // NEW_TASK is needed because the activity is started from a service context rather than from
      // an activity.
      Intent intent = new Intent( this, LogcatActivity.class )
        .setFlags( Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP );
      startActivity( intent );
    }
  }

  final void centerRemoveIcon() {
    LayoutParams params = ( LayoutParams )removeLayout.getLayoutParams();
    int x = ( screenSize.x - removeLayout.getWidth() ) / 2;
    int y = screenSize.y - ( removeLayout.getHeight() + getChatHeadMarginPx() );
    params.x = x;
    params.y = y;
    windowManager.updateViewLayout( removeLayout, params );
  }

  private void showLog( String text ) {
    if( ( logLayout != null ) && ( chatHead != null ) ) {
      logText.setText( text );
      // Cancelling here and reposting below restarts the 24 s auto-hide on every message, so the
      // bubble stays while messages keep coming.
      handler.removeCallbacks( hideLogTask );
      LayoutParams chatHeadParams = ( LayoutParams )chatHead.getLayoutParams();
      LayoutParams logParams = ( LayoutParams )logLayout.getLayoutParams();
      // The bubble is three quarters of the screen wide. Snapped left, it starts 10 px right of
      // the head image. Snapped right, it ends 10 px left of the head: on a 1080 px screen with
      // the head at x 960, it is 810 px wide at x 140.
      logTextLayout.getLayoutParams().width = ( screenSize.x * 3 ) / 4;
      if( snapLeft ) {
        logParams.x = chatHeadParams.x + chatHeadImage.getWidth() + 10;
        logParams.y = chatHeadParams.y;
        logTextLayout.setGravity( Gravity.LEFT | Gravity.CENTER_VERTICAL );
      } else {
        logParams.x = chatHeadParams.x - ( ( ( screenSize.x * 3 ) / 4 ) + 10 );
        logParams.y = chatHeadParams.y;
        logTextLayout.setGravity( Gravity.RIGHT | Gravity.CENTER_VERTICAL );
      }
      logLayout.setVisibility( View.VISIBLE );
      windowManager.updateViewLayout( logLayout, logParams );
      handler.postDelayed( hideLogTask, 24000 );
    }
  }

  /**
   * Takes the looper of the thread constructing the service, the main thread for an Android
   * service.
   */
  Handler handler = new Handler();

  Runnable hideLogTask = new Runnable() {
    public void run() {
      if( logLayout != null ) {
        logLayout.setVisibility( LinearLayout.GONE );
      }
    }
  };

  public interface OverlayLoggerServiceListener {
    /**
     * Called when the head is dropped on the remove target, before the windows are removed and the
     * service is stopped.
     */
    void onRemove();
  }

  public class LoggerServiceBinder extends Binder {

    /**
     * Hands out the service instance itself, so in-process clients that bind can call log and
     * setListener directly.
     */
    public OverlayLoggerService getService() {
      return OverlayLoggerService.this;
    }
  }
}

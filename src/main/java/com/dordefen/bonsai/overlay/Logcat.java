/*
 * Runs logcat in dump mode on a background thread, collects its raw output lines and turns them
 * into LogcatMessage objects with LogcatMessageParser. The parsed list then goes to a
 * LogcatListener on the main thread. readLogcat submits a LogcatReader and waits for its result;
 * shutdown stops the worker.
 */
package com.dordefen.bonsai.overlay;

import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class Logcat {

  /**
   * Bound to the main looper, so onLogcat runs on the UI thread whatever thread called readLogcat.
   */
  private Handler handler = new Handler( Looper.getMainLooper() );
  private ExecutorService executor = Executors.newSingleThreadExecutor();

  public void readLogcat( final LogcatListener listener ) {
    Future<List<LogcatMessage>> future = executor.submit( new LogcatReader() );
    try {
      // get() blocks the calling thread until the dump has been read. If the reader throws or the
      // wait is interrupted, the catch below drops the error and the listener is not called.
      final List<LogcatMessage> messages = future.get();
      handler.post( new Runnable() {
        @Override
        public void run() {
          listener.onLogcat( messages );
        }
      } );
    } catch( Exception e ) {
    }
  }

  public void shutdown() {
    executor.shutdownNow();
  }
  
  private class LogcatReader implements Callable<List<LogcatMessage>> {
    
    @Override
    public List<LogcatMessage> call() throws Exception {
      return readLogLines();
    }
    
    public List<LogcatMessage> readLogLines() throws Exception {
      Process process = null;
      BufferedReader reader = null;
      try {
        List<String> logLines = new ArrayList<String>();
        LogcatMessageParser parser = new LogcatMessageParser();
        // "-d" makes logcat dump the current buffer and exit, so the loop below reaches end of
        // stream. "-v long" picks the format the parser receives.
        String[] command = new String[] { "logcat", "-v", "long", "-d" };
        process = Runtime.getRuntime().exec( command );
        reader = new BufferedReader( new InputStreamReader( process.getInputStream() ), 8192 );
        String line;
        boolean done = false;
        while( !done ) {
          line = reader.readLine();
          if( line != null ) {
            logLines.add( line );
          } else {
            done = true;
          }
        }
        return parser.processLogLines( logLines );
      } finally {
        if( process != null ) {
          process.destroy();
        }
        if( reader != null ) {
          reader.close();
        }
      }
    }
  }

  public interface LogcatListener {
    void onLogcat( List<LogcatMessage> messages );
  }
}

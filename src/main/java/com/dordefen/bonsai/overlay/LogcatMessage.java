package com.dordefen.bonsai.overlay;

import com.dordefen.bonsai.Severity;

/**
 * One entry of a "logcat -v long" dump.
 */
public class LogcatMessage {

  private final String header;
  private final Severity severity;
  private final String message;

  public LogcatMessage( String header, Severity severity, String message ) {
    this.header = header;
    this.severity = severity;
    this.message = message;
  }

  public String getHeader() {
    return header;
  }

  public Severity getSeverity() {
    return severity;
  }

  public String getMessage() {
    return message;
  }
}

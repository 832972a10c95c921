package com.dordefen.bonsai.overlay;

import com.dordefen.bonsai.Severity;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Parses "logcat -v long" output: a header line "[ date time pid: tid L/tag ]" followed by the
 * message lines, up to a blank line.
 */
public class LogcatMessageParser {

  private static final Pattern HEADER = Pattern.compile( "^\\[\\s*(.+?)\\s+([VDIWEAF])/(.*?)\\s*\\]$" );
  private static final String LEVELS = "VDIWEAF";

  public List<LogcatMessage> processLogLines( List<String> lines ) {
    List<LogcatMessage> messages = new ArrayList<LogcatMessage>();
    String header = null;
    Severity severity = null;
    StringBuilder body = new StringBuilder();
    for( String line : lines ) {
      Matcher matcher = HEADER.matcher( line );
      if( matcher.matches() ) {
        add( messages, header, severity, body );
        // F (fatal) has no level of its own and counts as ASSERT.
        severity = Severity.values()[ Math.min( LEVELS.indexOf( matcher.group( 2 ) ), Severity.ASSERT.ordinal() ) ];
        header = matcher.group( 2 ) + "/" + matcher.group( 3 ) + " " + matcher.group( 1 );
        body.setLength( 0 );
      } else if( header != null && line.length() > 0 ) {
        if( body.length() > 0 ) {
          body.append( "\n" );
        }
        body.append( line );
      }
    }
    add( messages, header, severity, body );
    return messages;
  }

  private void add( List<LogcatMessage> messages, String header, Severity severity, StringBuilder body ) {
    if( header != null ) {
      messages.add( new LogcatMessage( header, severity, body.toString() ) );
    }
  }
}

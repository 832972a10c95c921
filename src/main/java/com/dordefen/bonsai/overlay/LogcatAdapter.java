package com.dordefen.bonsai.overlay;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dordefen.bonsai.R;
import com.dordefen.bonsai.Severity;
import com.dordefen.bonsai.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the log entries that contain the filter text and are at or above the chosen severity,
 * each in its severity's colour.
 */
public class LogcatAdapter extends RecyclerView.Adapter<LogcatAdapter.ViewHolder> {

  private static final int[] COLORS = { R.color.log_text_default, R.color.log_text_debug, R.color.log_text_info,
      R.color.log_text_warn, R.color.log_text_error, R.color.log_text_assert };

  private final Context context;
  private List<LogcatMessage> logLines = new ArrayList<LogcatMessage>();
  private final List<LogcatMessage> shown = new ArrayList<LogcatMessage>();
  private String filterText = "";
  private Severity filterSeverity = Severity.VERBOSE;

  public LogcatAdapter( Context context ) {
    this.context = context;
  }

  public void setLogLines( List<LogcatMessage> logLines ) {
    this.logLines = logLines;
    filter( filterText, filterSeverity );
  }

  public void filter( String text, Severity severity ) {
    filterText = text;
    filterSeverity = severity;
    shown.clear();
    for( LogcatMessage line : logLines ) {
      if( line.getSeverity().compareTo( severity ) >= 0
          && ( StringUtils.containsIgnoreCase( line.getHeader(), text ) || StringUtils.containsIgnoreCase( line.getMessage(), text ) ) ) {
        shown.add( line );
      }
    }
    notifyDataSetChanged();
  }

  @Override
  public ViewHolder onCreateViewHolder( ViewGroup parent, int viewType ) {
    TextView view = new TextView( context );
    view.setTextSize( TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension( R.dimen.textsize_log ) );
    return new ViewHolder( view );
  }

  @Override
  public void onBindViewHolder( ViewHolder holder, int position ) {
    LogcatMessage line = shown.get( position );
    holder.text.setText( line.getHeader() + "\n" + line.getMessage() );
    holder.text.setTextColor( ContextCompat.getColor( context, COLORS[ line.getSeverity().ordinal() ] ) );
  }

  @Override
  public int getItemCount() {
    return shown.size();
  }

  static class ViewHolder extends RecyclerView.ViewHolder {
    final TextView text;

    ViewHolder( TextView text ) {
      super( text );
      this.text = text;
    }
  }
}

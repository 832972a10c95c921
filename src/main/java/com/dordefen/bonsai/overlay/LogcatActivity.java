/*
 * Full-screen log viewer that asks Logcat for a fresh dump on each resume and shows the messages
 * in a RecyclerView through LogcatAdapter. The list is narrowed by the text typed in the EditText
 * and the Severity chosen in the spinner. The static fields let OverlayLoggerService check whether
 * this screen is in front and close it.
 */
package com.dordefen.bonsai.overlay;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import com.dordefen.bonsai.R;
import com.dordefen.bonsai.Severity;
import com.dordefen.bonsai.utils.Utils;

import java.util.List;

public class LogcatActivity extends Activity implements Logcat.LogcatListener {

  /**
   * True only between onResume and onPause, and reset in onDestroy. OverlayLoggerService reads it
   * to choose between finishing this activity and starting a new one.
   */
  public static boolean sIsActive = false;
  /**
   * Set in onCreate and cleared in onDestroy, so it is null once the activity is gone.
   */
  public static Activity sLogcatActivity = null;

  private Logcat logcat;
  private LogcatAdapter logAdapter;
  private RecyclerView recyclerView;
  private EditText filterText;
  private Spinner severitySpinner;

  @Override
  protected void onCreate( Bundle savedInstanceState ) {
    super.onCreate( savedInstanceState );
    requestWindowFeature( Window.FEATURE_NO_TITLE );
    setContentView( R.layout.activity_logcat );
    sLogcatActivity = this;
    logcat = new Logcat();
    logAdapter = new LogcatAdapter( this );
    setupViews();
  }

  private void setupViews() {
    recyclerView = findViewById( R.id.rv_logcat );
    recyclerView.setHasFixedSize( true );
    recyclerView.setAdapter( logAdapter );
    recyclerView.setLayoutManager( new LinearLayoutManager( this ) );

    filterText = findViewById( R.id.et_logcat );
    filterText.addTextChangedListener( new TextWatcher() {
      @Override
      public void onTextChanged( CharSequence charSequence, int start, int before, int count ) {
      }
      @Override
      public void beforeTextChanged( CharSequence charSequence, int start, int count, int after ) {
      }
      @Override
      public void afterTextChanged( Editable editable ) {
        // Re-filters on every edit together with the current spinner choice. It relies on
        // severitySpinner being assigned below before any text change arrives.
        applyFilter( editable.toString(), severitySpinner.getSelectedItem() );
      }
    } );

    severitySpinner = findViewById( R.id.spin_logcat );
    // The spinner items come from the Severity enum, so applyFilter can turn the selected item
    // back into a constant.
    ArrayAdapter<String> adapter = new ArrayAdapter<String>( this, android.R.layout.simple_spinner_item, Utils.getEnumNames( Severity.class ) );
    adapter.setDropDownViewResource( android.R.layout.simple_spinner_dropdown_item );
    severitySpinner.setAdapter( adapter );
    severitySpinner.setOnItemSelectedListener( new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected( AdapterView<?> parent, View view, int position, long itemId ) {
        applyFilter( filterText.getText().toString(), parent.getItemAtPosition( position ) );
      }

      @Override
      public void onNothingSelected( AdapterView<?> parent ) { }
    } );

    // Tapping this view closes the viewer.
    findViewById( R.id.view_top ).setOnClickListener( new View.OnClickListener() {
      @Override
      public void onClick( View view ) {
        finish();
      }
    } );
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Reloads the log each time the activity returns to the front, so entries written while it was
    // hidden appear.
    logcat.readLogcat( this );
    sIsActive = true;
  }

  @Override
  protected void onPause() {
    super.onPause();
    sIsActive = false;
  }

  @Override
  protected void onDestroy() {
    logcat.shutdown();
    sIsActive = false;
    // Cleared so the service never calls finish on a destroyed activity through this reference.
    sLogcatActivity = null;
    super.onDestroy();
  }

  @Override
  public void onLogcat( List<LogcatMessage> messages ) {
    logAdapter.setLogLines( messages );
    // Scrolls to the last item, the newest entry.
    recyclerView.scrollToPosition( messages.size() - 1 );
  }

  private void applyFilter( String text, Object severityObject ) {
    // valueOf throws IllegalArgumentException unless the text matches a Severity constant name
    // exactly.
    Severity severity = Severity.valueOf( severityObject.toString() );
    logAdapter.filter( text, severity );
  }

}

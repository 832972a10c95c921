/*
 * Runs the GPS check as a state machine built in onCreate. It may show instructions, then checks
 * whether GPS is on, and may show a prologue and open location settings. It then listens to NMEA
 * sentences until the first fix, which fills CheckGPSResults. The results object is shared by
 * every step; cancel, timeout and a fix each post it on the default EventBus and finish the
 * activity. readIntentInputs must set inputs before LISTEN_NMEA is entered, because that step
 * reads inputs.timeout, and waitingForGps carries the settings round trip over to onRestart.
 */
package com.fendevex.diagnostics.sdk.activities.action.connectivity;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;

import com.fendevex.diagnostics.sdk.DiagnosticsSDK;
import com.fendevex.diagnostics.sdk.R;
import com.fendevex.diagnostics.sdk.activities.base.BaseActivityActionUIHolder;
import com.fendevex.diagnostics.sdk.activities.base.MessageFragment;
import com.fendevex.diagnostics.sdk.activities.base.MessageType;
import com.fendevex.diagnostics.sdk.activities.base.MessageWorkingFragment;
import com.fendevex.diagnostics.sdk.activities.base.ResultCallback;
import com.fendevex.diagnostics.sdk.businessComponents.action.connectivity.CheckGPSResults;
import com.fendevex.diagnostics.sdk.businessComponents.base.ActionInputsWithTimeout;
import com.fendevex.diagnostics.sdk.businessComponents.base.ActionResults;
import com.fendevex.diagnostics.sdk.businessEntities.action.gps.nmea.NmeaFix;
import com.fendevex.diagnostics.sdk.businessEntities.action.gps.nmea.NmeaFixListener;
import com.fendevex.diagnostics.sdk.businessEntities.action.gps.nmea.NmeaHelper;
import com.fendevex.diagnostics.sdk.businessEntities.action.gps.nmea.NmeaListener;
import com.fendevex.diagnostics.sdk.fsm.EventWithParameters1;
import com.fendevex.diagnostics.sdk.fsm.Operation;
import com.fendevex.diagnostics.sdk.fsm.special.FSM;
import com.fendevex.diagnostics.sdk.fsm.special.FSMConfiguration;
import com.fendevex.diagnostics.sdk.utils.LocationUtils;
import com.dordefen.bonsai.Bonsai;

import de.greenrobot.event.EventBus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class CheckGPSActionActivityHolder extends BaseActivityActionUIHolder
        implements MessageWorkingFragment.CancelListener, MessageWorkingFragment.OkListener, ResultCallback, NmeaFixListener {
    
    private final String            tag                 = "CheckGPSActionActivityHolder";
    /**
     * Together with gpsMinDistance this asks for GPS updates every second, whether or not the
     * device has moved.
     */
    private final long              gpsIntervalMs       = 1000;
    private final float             gpsMinDistance      = 0;
    private final String            latSouthIndicator   = "S";
    private final String            lonWestIndicator    = "W";
    private LocationManager         locationManager;
    private CheckGPSResults         results             = new CheckGPSResults();
    
    private boolean                 waitingForGps       = false;
    private ActionInputsWithTimeout inputs;
    private MessageWorkingFragment  workingFragment     = null;
    
    /**
     * Built with this holder as its fix listener, so parsed sentences reach onFix; onFix clears
     * its enabled flag after the first fix.
     */
    private NmeaListener            nmeaListener        =
                                                                new NmeaListener(this);
    
    /**
     * Every callback is empty: location data is read from NMEA sentences in onFix, so this
     * listener only backs the update request and is removed in stopAction.
     */
    private LocationListener        locationListener    = new LocationListener() {
        
                                                            public void onLocationChanged(Location location) {
                                                            }
                                                            
                                                            public void onStatusChanged(String provider,
                                                                    int status, Bundle extras) {
                                                            }
                                                            
                                                            public void onProviderEnabled(String provider) {
                                                            }
                                                            
                                                            public void onProviderDisabled(
                                                                    String provider) {
                                                            }
                                                        };
    
    private enum State {
        ENTRY, DISPLAY_INSTRUCTIONS, CHECK_INITIAL_STATE, PROLOGUE, WAIT_FOR_GPS, CANCEL, LISTEN_NMEA, END
    }
    
    private enum Event {
        start, skip_instructions, instructions_accepted, instructions_denied, 
        init_state_sufficient, init_state_not_sufficient, init_state_not_sufficient_skip_prologue,
        prologue_accept, prologue_deny, action_finished, gps_enabled, gps_disabled, action_canceled
    }
    
    private FSM<State, Event>                   stateMachine;
    private EventWithParameters1                actionFinishedEvent;
    
    /**
     * Entry action of CHECK_INITIAL_STATE. It fires the next event from inside the entry: GPS on
     * goes to LISTEN_NMEA; GPS off goes to PROLOGUE when the inherited showPrologue flag is set,
     * and to WAIT_FOR_GPS otherwise.
     */
    Operation checkInitStateOperation = new Operation() {
        public void perform() {
            Bonsai.d(tag, "checkInitState");
            
            if (LocationUtils.isGpsEnabled(DiagnosticsSDK.getContext())) {
                Bonsai.d(tag, "gps initial state is on");
                stateMachine.fire(Event.init_state_sufficient);
            } else {
                Bonsai.d(tag, "gps initial state is off");
                stateMachine.fire(showPrologue ? Event.init_state_not_sufficient : Event.init_state_not_sufficient_skip_prologue);
            }
        }
    };
    
    /**
     * Entry action of PROLOGUE. The first line of the message depends on the current GPS state and
     * the second is always the same string.
     */
    Operation prologueOperation = new Operation() {
        public void perform() {
            Bonsai.d(tag, "prologue");

            boolean gpsEnabled = LocationUtils.isGpsEnabled(DiagnosticsSDK.getContext());

            String message = 
                    (gpsEnabled ? getString(R.string.gps_test_prologue_description_1_on) : getString(R.string.gps_test_prologue_description_1_off))
                    + "\n" +
                    getString(R.string.gps_test_prologue_description_2_on);

            MessageType type = MessageType.PROLOGUE;
            String title = getString(R.string.connectivity_gps_test_title);

            MessageFragment fragment = MessageFragment.newInstance(type, title, message,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bonsai.d(tag, "accepted");
                            stateMachine.fire(Event.prologue_accept);
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bonsai.d(tag, "denied");
                            // Set before firing so that the results posted by cancelOperation
                            // carry the cancel flag.
                            results.hasUserCanceled = true;
                            stateMachine.fire(Event.prologue_deny);
                        }
                    }, CheckGPSActionActivityHolder.this, results);

            // Replace rather than add, because the instructions fragment may already occupy the
            // placeholder.
            fragmentManager.beginTransaction()
                    .replace(R.id.fl_frame_activity_fragment_placeholder, fragment)
                    .commit();
        }
    };
    
    /**
     * Opening settings leaves this activity; the flag tells onRestart to check the GPS state once
     * the user comes back.
     */
    Operation waitGpsOperation = new Operation() {
        @Override
        public void perform() {
            Bonsai.d(tag, "waitGPS");
            LocationUtils.openLocationSettings(DiagnosticsSDK.getContext());
            waitingForGps = true;
        }
    };
    
    /**
     * Entry action of CANCEL, which permits no events. It does the same work as finishAction:
     * remove listeners, post results, finish.
     */
    Operation cancelOperation = new Operation() {
        public void perform() {
            Bonsai.d(tag, "cancel");
            stopAction();
            EventBus.getDefault().post(results);
            finish();
        }
    };
    
    /**
     * Entry action of LISTEN_NMEA, entered only once GPS is on. The working fragment reports back
     * through onCancelled and onOk, and it receives inputs.timeout, so inputs must not be null
     * here.
     */
    Operation listenNmeaOperation = new Operation() {
        public void perform() {
            Bonsai.d(tag, "addNmeaListener");
            locationManager = (LocationManager) DiagnosticsSDK.getContext()
                    .getSystemService(Context.LOCATION_SERVICE);

            registerNmeaListener(locationManager, nmeaListener);
            requestGpsUpdates(locationManager, gpsIntervalMs, gpsMinDistance,
                    locationListener);

            workingFragment = MessageWorkingFragment.newInstance(
                    getString(R.string.connectivity_gps_test_title),
                    getString(R.string.check_gps_spinner_bottom_text),
                    true, CheckGPSActionActivityHolder.this, CheckGPSActionActivityHolder.this, inputs.timeout);
            fragmentManager.beginTransaction()
                    .replace(R.id.fl_frame_activity_fragment_placeholder, workingFragment).commit();
        }
    };

    /**
     * A failed cast throws if another results type arrives; handleResultCancelled then swaps in
     * the received results and fires action_canceled.
     */
    @Override
    public void onFinished(int actionId, ActionResults results) {

        handleResultCancelled(actionId, (CheckGPSResults) results);
    }



    /**
     * Entry action of DISPLAY_INSTRUCTIONS, the first screen when showPrologue is set. It uses add
     * because the placeholder is still empty at that point.
     */
    Operation displayInstructionsOperation = new Operation() {
        public void perform() {
            Bonsai.d(tag, "displayInstructions");

            MessageType type = MessageType.PROLOGUE;
            String title = getString(R.string.connectivity_gps_test_title);

            String message = getString(R.string.check_gps_test_instructions_prologue);

            MessageFragment fragment = MessageFragment.newInstance(type, title, message,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bonsai.d(tag, "accepted");
                            stateMachine.fire(Event.instructions_accepted);
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bonsai.d(tag, "denied");
                            results.hasUserCanceled = true;
                            stateMachine.fire(Event.instructions_denied);
                        }
                    }, CheckGPSActionActivityHolder.this, results);

            fragmentManager.beginTransaction()
                    .add(R.id.fl_frame_activity_fragment_placeholder, fragment)
                    .commit();
        }
    };
    
    /**
     * Entry action of END, reached only from LISTEN_NMEA after a fix.
     */
    Operation endOperation = new Operation() {
        public void perform() {
            Bonsai.d(tag, "end");
            finishAction();
        }
    };

    /**
     * handleResultTimedOut has an empty body, so a retry callback changes neither results nor
     * state.
     */
    @Override
    public void onRetry(int actionId, ActionResults results) {

        handleResultTimedOut(actionId, (CheckGPSResults) results);
    }

    public void handleResultTimedOut(int actionId, CheckGPSResults results) {
    }

    /**
     * handleResultFinished has an empty body, so a dismissal changes neither results nor state.
     */
    @Override
    public void onDismissed(int actionId, ActionResults results) {

        handleResultFinished(actionId, (CheckGPSResults) results);
    }

    public void handleResultFinished(int actionId, CheckGPSResults results) {
    }

    /**
     * A null manager skips registration, so no fix can arrive and only the working fragment's
     * cancel or timeout can end the check.
     */
    private void registerNmeaListener(LocationManager locationManager, NmeaListener nmeaListener) {
        Bonsai.d(tag, "addNmeaListener");
        if (locationManager != null) {
            locationManager.addNmeaListener(nmeaListener);
        }
    }
    
    private void requestGpsUpdates(LocationManager locationManager, long intervalMs,
                                   float minMtrs, LocationListener locationListener) {
        
        Bonsai.d(tag, "addGPSListener");
        if (locationManager != null) {
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, intervalMs,
                    minMtrs, locationListener);
        }
    }
    
    /**
     * The layout must be set first, because setUpStateMachine fires at once and entry actions
     * commit fragments into its placeholder.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bonsai.d(tag, "onCreate");
        setContentView(R.layout.celle__layout_frame_activity);
        
        setUpStateMachine();
    }

    /**
     * A null intent leaves inputs null, which listenNmeaOperation will later dereference.
     */
    @Override
    public void readIntentInputs(Intent intent) {
        Bonsai.d(tag, "parseInitialIntent");
        if (intent == null) {
            return;
        }

        inputs = intent.getParcelableExtra("ActionInputsWithTimeout");
    }

    /**
     * The paths are ENTRY, then DISPLAY_INSTRUCTIONS or straight to CHECK_INITIAL_STATE, then
     * LISTEN_NMEA or PROLOGUE or WAIT_FOR_GPS, ending in END or CANCEL. action_canceled is
     * permitted only in DISPLAY_INSTRUCTIONS, PROLOGUE and LISTEN_NMEA, the states that show a
     * fragment able to cancel.
     */
    public void setUpStateMachine() {
        FSMConfiguration<State, Event> config = new FSMConfiguration<>();
        config.configure(State.ENTRY)
                .permit(Event.start, State.DISPLAY_INSTRUCTIONS)
                .permit(Event.skip_instructions, State.CHECK_INITIAL_STATE);

        config.configure(State.DISPLAY_INSTRUCTIONS)
                .onEntry(displayInstructionsOperation)
                .permit(Event.instructions_denied, State.CANCEL)
                .permit(Event.instructions_accepted, State.CHECK_INITIAL_STATE)
                .permit(Event.action_canceled, State.CANCEL);
        
        config.configure(State.CHECK_INITIAL_STATE).onEntry(checkInitStateOperation)
                .permit(Event.init_state_sufficient, State.LISTEN_NMEA)
                .permit(Event.init_state_not_sufficient, State.PROLOGUE)
                .permit(Event.init_state_not_sufficient_skip_prologue, State.WAIT_FOR_GPS);
        
        config.configure(State.PROLOGUE).onEntry(prologueOperation)
                .permit(Event.prologue_accept, State.WAIT_FOR_GPS)
                .permit(Event.prologue_deny, State.CANCEL)
                .permit(Event.action_canceled, State.CANCEL);

        config.configure(State.CANCEL).onEntry(cancelOperation);

        // Both events come from onRestart, after the user returns from location settings.
        config.configure(State.WAIT_FOR_GPS).onEntry(waitGpsOperation)
                .permit(Event.gps_disabled, State.CANCEL)
                .permit(Event.gps_enabled, State.LISTEN_NMEA);
        
        actionFinishedEvent = new EventWithParameters1<>(Event.action_finished, CheckGPSResults.class);
        config.configure(State.LISTEN_NMEA).onEntry(listenNmeaOperation)
                .permit(Event.action_finished, State.END)
                .permit(Event.action_canceled, State.CANCEL);

        config.configure(State.END).onEntry(endOperation);

        stateMachine = new FSM<State, Event>(State.ENTRY, config);

        // Firing here runs the first entry action during onCreate.
        stateMachine.fire(showPrologue ? Event.start : Event.skip_instructions);
    }

    @Override
    public Class<? extends ActionResults> getResultClass() {
        return CheckGPSResults.class;
    }

    /**
     * Clearing the flag before firing means later restarts, such as returning from another app
     * during LISTEN_NMEA, do not fire a second GPS event.
     */
    @Override
    protected void onRestart() {
        super.onRestart();

        Bonsai.d(tag, "onRestart");
        if (waitingForGps) {
            waitingForGps = false;
            boolean enabled = LocationUtils.isGpsEnabled(DiagnosticsSDK.getContext());
            Bonsai.d(tag, "settings menu was displayed - gps status is: " + enabled);
            if (enabled) {
                // open working fragment
                stateMachine.fire(Event.gps_enabled);
            } else {
                // go back to the apk
                stateMachine.fire(Event.gps_disabled);
            }
        }
    }

    /**
     * Sentences that are not NmeaFix are only logged. Satellites used is stored as fixStatus, and
     * fixSuccessful is true only for a GPS or DGPS source.
     */
    @Override
    public void onFix(NmeaHelper data) {
        Bonsai.d(tag, "onNmeaDataReceived: data type = " + data.getSentenceType());
        if (data instanceof NmeaFix) {
            // Disabled before firing action_finished, so sentences that arrive before the listener
            // is removed cannot fill results a second time.
            nmeaListener.enabled = false;// do this to ignore data from future messages
            NmeaFix fix = (NmeaFix) data;
            String source = fix.source;
            int satellitesUsed = fix.satellitesUsed;
            String lon = fix.longitude;
            String lonHemisphere = fix.longitudeHemisphere;
            String lat = fix.latitude;
            String latHemisphere = fix.latitudeHemisphere;
            String time = fix.utcTime;
            
            results.fixSuccessful = isGpsSource(source);
            results.fixStatus = satellitesUsed;
            results.location.setLatitude(parseLatitude(lat, latHemisphere));
            results.location.setLongitude(parseLongitude(lon, lonHemisphere));
            results.message = formatUtcTime(time);

            stateMachine.fire(Event.action_finished);
        }
    }

    @Override
    public void onCancelled() {
        Bonsai.d(tag, "onWorkingFragmentCanceled");
        results.hasUserCanceled = true;
        stateMachine.fire(Event.action_canceled);
    }

    /**
     * The working fragment's OK is treated as its timeout; this calls finishAction directly
     * instead of firing an event, so the state machine stays in LISTEN_NMEA.
     */
    @Override
    public void onOk() {
        Bonsai.d(tag, "onWorkingFragmentFinished");
        // timeout for gps
        results.timedOut = true;
        finishAction();
    }
    
    /**
     * locationManager is set only in listenNmeaOperation, so canceling in an earlier state removes
     * nothing.
     */
    private void stopAction() {
        Bonsai.d(tag, "stopAction");
        if (locationManager != null) {
            locationManager.removeNmeaListener(nmeaListener);
            if (locationListener != null) {
                locationManager.removeUpdates(locationListener);
            }
        }
    }

    private void finishAction() {
        Bonsai.d(tag, "finishAction");
        stopAction();
        EventBus.getDefault().post(results);
        finish();
    }
    
    /**
     * Drops the fractional seconds and reformats, so "123519.00" becomes "123519" and then
     * "12:35:19". If parsing fails, the calendar keeps the current time, and that time is returned
     * instead.
     */
    private String formatUtcTime(String utcTime) {
        if (utcTime.indexOf(".") != -1) {
            utcTime = utcTime.substring(0, utcTime.indexOf('.'));
        }

        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("HHmmss");
        try {
            calendar.setTime(df.parse(utcTime));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return String.format("%s:%s:%s", twoDigits(calendar.get(Calendar.HOUR_OF_DAY)), twoDigits(calendar.get(Calendar.MINUTE)), twoDigits(calendar.get(Calendar.SECOND)));
    }
    
    /**
     * Pads single digits, so 7 becomes "07" and 12 stays "12".
     */
    private String twoDigits(int n) {
        return (n < 10) ? "0" + n : String.valueOf(n);
    }
    
    /**
     * A hemisphere equal to "S", in any case, negates the converted value; any other hemisphere
     * keeps it positive. The hemisphere must not be null.
     */
    private double parseLatitude(String lat, String latHemisphere) {
        double value;
        if (latHemisphere.equalsIgnoreCase(latSouthIndicator)) {
            value = -1 * NmeaHelper.convertLatitude(lat);
        } else {
            value = NmeaHelper.convertLatitude(lat);
        }
        
        return value;
    }
    
    /**
     * Same rule as parseLatitude, with "W" as the indicator that negates the converted value.
     */
    private double parseLongitude(String lon, String lonHemisphere) {
        double value;
        if (lonHemisphere.equalsIgnoreCase(lonWestIndicator)) {
            value = -1 * NmeaHelper.convertLongitude(lon);
        } else {
            value = NmeaHelper.convertLongitude(lon);
        }
        
        return value;
    }
    
    /**
     * The match ignores case, so "gps" and "dgps" also count; any other source yields false.
     */
    private boolean isGpsSource(String source) {
        return source.equalsIgnoreCase("GPS") || source.equalsIgnoreCase("DGPS");
    }

    /**
     * Replacing the field means cancelOperation posts the results object received from the
     * callback, not the one built here.
     */
    public void handleResultCancelled(int actionId, CheckGPSResults results) {
        this.results = results;
        stateMachine.fire(Event.action_canceled);
    }
}

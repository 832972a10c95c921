/*
 * Shows one key test and turns what happens next into a KeyboardResultNode reported to the
 * listener: a key press routed from the activity, a screen-off broadcast for Power, leaving the
 * app for Home, the timer, or Back. The node lives in the static pendingResult set by newInstance,
 * and each path sets at most one flag on it before calling back. For Power a screen-off receiver
 * stays registered across pauses. For Home the fragment registers as an observer of the holder, so
 * onUserLeaveHint marks that the user left, and onStop then checks which package is on top.
 */
package com.fendevex.diagnostics.sdk.activities.action.keyboard;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fendevex.diagnostics.sdk.R;
import com.fendevex.diagnostics.sdk.activities.base.BaseActivityActionUIHolder;
import com.fendevex.diagnostics.sdk.activities.base.BaseGenericActionFragment;
import com.fendevex.diagnostics.sdk.activities.base.BaseGenericActionParameters;
import com.fendevex.diagnostics.sdk.businessComponents.action.keyboard.KeyboardInputs;
import com.fendevex.diagnostics.sdk.businessComponents.action.keyboard.KeyboardResultNode;
import com.dordefen.bonsai.Bonsai;

import java.util.List;

public class KeyboardActionFragmentScreen extends BaseGenericActionFragment<KeyboardResultNode>  implements BaseActivityActionUIHolder.Refreshable {
    /**
     * Static, so it is shared by every instance and holds the node from the most recent
     * newInstance call, not one tied to this fragment's arguments.
     */
    private static KeyboardResultNode pendingResult;
    private int keyCodeToTest;
    /**
     * Used when leaving the app was not judged a Home press; it does not match KEYCODE_HOME, so
     * the test is reported without complete being set.
     */
    private final int noKeyCode = -1;
    private BroadcastReceiver screenOffReceiver;
    private KeyboardInputs inputs;
    private final String logTag = "KeyboardActionFragmentScreen";
    private final long defaultTimeoutMillis = 10000;
    /**
     * Set by the holder's leave-hint, then read and cleared in onStop.
     */
    private boolean leftForeground = false;
    
    public static KeyboardActionFragmentScreen newInstance(KeyboardInputs inputs, KeyboardResultNode partialResult, BaseGenericActionParameters params, int keyCodeToTest) {
        pendingResult = partialResult;
        KeyboardActionFragmentScreen fragment = new KeyboardActionFragmentScreen();
        Bundle args = new Bundle();
        args.putParcelable("BaseGenericActionParameters", params);
        args.putInt("mKeyCodeToTest", keyCodeToTest);
        args.putParcelable("KeyboardInputs", inputs);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inputs = getArguments().getParcelable("KeyboardInputs");
        keyCodeToTest = getArguments().getInt("mKeyCodeToTest");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bonsai.d(logTag, "onCreateView");

        if(container == null) Bonsai.d(logTag, "container == null");
         view = inflater.inflate(R.layout.celle__layout_generic_action_fragment, container, false);
        return view;
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // Only the detection path for the key under test is set up. The null check and the
        // hasObserver check stop repeated resumes from registering twice.
        if(keyCodeToTest == KeyEvent.KEYCODE_POWER && screenOffReceiver == null){
            registerScreenOffReceiver();         
        }else if (keyCodeToTest == KeyEvent.KEYCODE_HOME && !((KeyboardActionActivityHolder)getActivity()).hasObserver(this)) {
            registerWithHolder();     
        }
    }
    
    @Override
    public void onStart() {
        super.onStart();
        bindBackButton();
      }
    
    @Override
    public void onPause() {
        super.onPause();
        // The Power receiver stays registered through the pause caused by the screen turning off,
        // so it can still receive ACTION_SCREEN_OFF. For other keys it was never registered, and
        // this call does nothing.
        if(keyCodeToTest != KeyEvent.KEYCODE_POWER) {
            unregisterScreenOffReceiver();
        }
   }
     
    private void registerWithHolder() {
        ((KeyboardActionActivityHolder)getActivity()).addObserver(this);
    }
    
    @Override
    public long getDelay() {
        return inputs.timeout;
    }

    @Override
    public void onTimerTick() {
        // Timeout path: the listener's onRetry, which KeyboardActionActivityHolder treats as a
        // finished key with timedOut set.
        unregisterScreenOffReceiver();
        pendingResult.timedOut = true;
        listener.onRetry(0, pendingResult);
    }
    
    @Override
    public void onBackPressed() {
        unregisterScreenOffReceiver();
        // Back is reported through onFinished, which the holder handles as a cancel of the whole
        // run.
        pendingResult.hasUserCanceled = true;
        listener.onFinished(0, pendingResult);
    }
    

    @Override
    public void onActionResult(KeyboardResultNode data) {
        super.onActionResult(data);
        unregisterScreenOffReceiver();
        listener.onDismissed(0, data);
    }

    private void registerScreenOffReceiver() {
        screenOffReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(android.content.Context context, Intent intent) {
                // Unregisters first; handleKeyCode then reports Power as pressed, and its own
                // unregister call finds the field already null.
                unregisterScreenOffReceiver();
                handleKeyCode(KeyEvent.KEYCODE_POWER);
            }
        };
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        getActivity().registerReceiver(screenOffReceiver, filter);
    }
    
    private void unregisterScreenOffReceiver() {
        if(screenOffReceiver != null){
            try {
                getActivity().unregisterReceiver(screenOffReceiver);
                screenOffReceiver = null;
            }catch(Exception e) {
                // If unregistering throws, the error is only logged and the field keeps its value.
                Bonsai.e(logTag, "receiver = null");
            }  
        } 
    }

    public boolean handleKeyCode(int keyCode) {
        Bonsai.i(logTag, "onKeyDown(frag) - keycode: " + keyCode + " keyCodeToTest: " + keyCodeToTest);
        // Any key ends the test, but only a match sets complete. For example, testing volume up
        // and pressing volume down reports the node with complete left as it was.
        if(keyCodeToTest == keyCode) {
            pendingResult.complete = true;
        }
        onActionResult(pendingResult);
        return true;
    }
    
    @Override
    public void onUserLeaveHint() {
        Bonsai.d(logTag, "in onUserLeaveHint()");
        if(getActivity() != null) {
            ((KeyboardActionActivityHolder)getActivity()).removeObserver(this);    
        }
        // The decision is deferred to onStop, when the foreground task can be checked.
        leftForeground = true;
    }   
      
    @Override
    public void onStop() {
        super.onStop();
        if(leftForeground) {
            // A top activity from any package other than com.android.systemui counts as a Home
            // press; systemui on top gives noKeyCode.
            if(isHomeButtonPressed()){
                Bonsai.d(logTag, "detected home button press");
                handleKeyCode(KeyEvent.KEYCODE_HOME);
            }else {
                Bonsai.d(logTag, "detected home button NOT pressed - sending WRONG_KEY_CODE keyCode");
                handleKeyCode(noKeyCode);
            }
            leftForeground = false;
            // Removes the observer if onUserLeaveHint did not, for example because getActivity()
            // returned null there.
            if(getActivity() != null && ((KeyboardActionActivityHolder)getActivity()).hasObserver(this)) {
                ((KeyboardActionActivityHolder)getActivity()).removeObserver(this);
            }     
        }   
    }
    
 //=============================== HACKY CODE - tries to tell which activity is now on top - is it systemUi or another activity?
    private boolean isHomeButtonPressed(){
         return !getForegroundPackage().equalsIgnoreCase("com.android.systemui");
    }
   
   private String getForegroundPackage() {
       ActivityManager am = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
       List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
       // Takes the first entry of getRunningTasks(1) as the foreground task, assuming the list is
       // not empty.
       return taskInfo.get(0).topActivity.getPackageName();
   }
}

/*
 * Runs one diagnostics action: runAction builds an atomic activity from the action id, inputs and
 * encryption settings, attaches an adapter callback and hands the activity to the shared thread
 * pool. The adapter forwards start, finish and error to the public callback, turning the finished
 * action into a JSON string through the results factory. Status lookups return null and the save
 * calls do nothing, so no activity state is kept between runs.
 */
package com.fendevex.diagnostics.sdk;

import android.text.TextUtils;

import com.fendevex.diagnostics.sdk.businessComponents.AtomicActivityError;
import com.fendevex.diagnostics.sdk.businessComponents.ThreadPoolManager;
import com.fendevex.diagnostics.sdk.businessComponents.base.AtomicActivity;
import com.fendevex.diagnostics.sdk.businessComponents.base.IAtomicActivityCallback;
import com.fendevex.diagnostics.sdk.businessEntities.base.AtomicActivityElementStatus;
import com.fendevex.diagnostics.sdk.businessEntities.base.EncryptOutputValues;
import com.fendevex.diagnostics.sdk.businessEntities.base.InputValues;
import com.fendevex.diagnostics.sdk.businessEntities.factory.AtomicActivitiesFactory;
import com.fendevex.diagnostics.sdk.results.factory.ResultsFactory;

import java.util.UUID;

public class DiagnosticsInternal {

    /**
     * Internal function to run a test:
     * it builds an atomic activity for the action and runs it, reporting to the callback.
     */
    public static void runAction(final DiagnosticsCallback callback, int actionID, EncryptOutputValues encryption, InputSource... input) {
        // Each call gets a new random test id.
        String testId = UUID.randomUUID().toString();

        AtomicActivity atomicActivity;

        if (TextUtils.isEmpty(testId)) {
            atomicActivity = AtomicActivitiesFactory.buildAtomicActivity(actionID, new InputValues(input), encryption);
        } else {
            // Inputs go at index 0 and the encryption settings at index 1 of the extra arguments
            // passed to the factory.
            Object[] extraArguments = new Object[2];
            extraArguments[0] = new InputValues(input);
            extraArguments[1] = encryption;
            atomicActivity = AtomicActivitiesFactory.buildAtomicActivity(actionID, testId, extraArguments);
        }

        runAtomicActivity(atomicActivity, new IAtomicActivityCallback() {
            @Override
            public void onAtomicActivityStarted(AtomicActivity atomicActivity) {
                callback.onTestStarted();
            }


            @Override
            public void onAtomicActivityFinished(AtomicActivity atomicActivity) {
                // The result is serialised once the activity finishes, and the callback receives
                // the JSON text rather than an object.
                String result = ResultsFactory.getResultJson(atomicActivity.action).toString();
                callback.onTestFinished(result);
            }

            @Override
            public void onAtomicActivityError(AtomicActivity atomicActivity, AtomicActivityError error) {
                // Only the error's tag reaches the caller.
                callback.onTestError(error.getTag());
            }

            @Override
            public AtomicActivityElementStatus getAtomicActivityStatus(String atomicActivityId) {
                return null;
            }

            @Override
            public void saveAtomicActivity(AtomicActivity atomicActivity) {

            }

            @Override
            public void saveAtomicActivityStatus(String atomicActivityId, AtomicActivityElementStatus atomicActivityElementStatus) {

            }
        });


    }

    public static void runAtomicActivity(AtomicActivity atomicActivity, IAtomicActivityCallback callbackActivity) {
        // The callback is attached before enqueueing so it is already in place when the pool takes
        // the activity.
        atomicActivity.setAtomicActivityCallback(callbackActivity);
        ThreadPoolManager.getInstance().enqueue(atomicActivity);
    }
}

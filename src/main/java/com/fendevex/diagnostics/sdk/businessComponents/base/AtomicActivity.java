package com.fendevex.diagnostics.sdk.businessComponents.base;

import com.fendevex.diagnostics.sdk.businessComponents.AtomicActivityError;
import com.fendevex.diagnostics.sdk.businessComponents.base.exceptions.MissingOrInvalidException;
import com.fendevex.diagnostics.sdk.businessComponents.base.exceptions.NotSupportedActionException;
import com.fendevex.diagnostics.sdk.businessComponents.base.exceptions.ParsingActionInputException;
import com.fendevex.diagnostics.sdk.businessComponents.base.exceptions.PreConditionActionException;
import com.fendevex.diagnostics.sdk.businessEntities.base.AtomicActivityElementStatus;
import com.dordefen.bonsai.Bonsai;

/**
 * Implementation of an AtomicActivityBase which represent a single action
 */

public class AtomicActivity extends AtomicActivityBase {

    /**
     * ctor: create an atomic activity
     *
     * @param uuid
     * @param action
     */
    public AtomicActivity(String uuid, Action action)
    {
        // The name is empty when none is given.
        this(uuid, action, "");
    }

    /**
     * ctor: create an atomic activity
     *
     * @param uuid
     * @param action
     */
    public AtomicActivity(String uuid, Action action, String name)
    {
        this.uuid = uuid;
        this.action = action;
        this.name = name;
    }

    public void setAtomicActivityCallback(IAtomicActivityCallback atomicActivityObserver) {
        this.atomicActivityCallback = atomicActivityObserver;
    }

    /**
     * Just a wrapper
     */
    public void run() {
        // Same as execute and runs on the calling thread.
        execute();
    }

    public boolean isActionNeedFocus()
    {
        if(action != null)
        {
            return action.isNeedFocus();
        }
        return false;
    }

    /**
     * Runs the action through all of its stages and reports the outcome to the callback.
     */
    public void execute(){

        try
        {
            Bonsai.i("AtomicActivity", "execute - action id " + action.actionID + " start");
            // atomicActivityCallback is used here, in every catch and in finally without a null
            // check, so it must be set before execute. The notify methods do check it for null.
            atomicActivityCallback.saveAtomicActivityStatus(this.uuid, AtomicActivityElementStatus.RUNNING);

            // The stages below run in a fixed order. An exception in any stage skips every later
            // one, including runFinalize.
            notifyOnStarted();

            //Assert the permissions
            action.assertPermissions();

            //First thing first. Every action type need to do some doss before start, those checks are related to each action.
            action.preActionChecks();

            //Parse the action input values,
            action.parseInputValues();

            //Initialize the action
            action.initializeAction();

            //Perform the action - do the 'REAL' action which already initialize
            action.performAction();

            //Every action result has a final action running.
            action.runFinalize();

            //An action without results is treated as a general error.
            if (action.actionResults == null)
            {
                // A bare Exception falls through to the Throwable catch, so missing results are
                // reported as GENERAL_ERROR with status FAIL.
                throw new Exception();
            }


            /*
             * Most of the actions will go over these lines.
             * Okay, everything went well.
             */

            atomicActivityElementStatus = AtomicActivityElementStatus.SUCCESS;

            //save and notify with all other events.
            atomicActivityCallback.saveAtomicActivity(this);
            // SUCCESS is saved even when the results report a cancel or an error. notifyOnFinished
            // turns those into error callbacks.
            notifyOnFinished();
            Bonsai.i("AtomicActivity", "execute - action id " + action.actionID + " end");

        }
        catch(NotSupportedActionException e)
        {
            Bonsai.e("AtomicActivity", "execute - action id " + action.actionID + " NotSupportedAction error", e);
            atomicActivityElementStatus = AtomicActivityElementStatus.NOT_SUPPORTED;
            atomicActivityCallback.saveAtomicActivity(this);
            // In each catch, the status is saved before the error is reported.
            notifyOnError(e.atomicActivityError);
        }
        catch(MissingOrInvalidException e)
        {
            Bonsai.e("AtomicActivity", "execute - action id " + action.actionID + " missingOrInvalid error", e);
            atomicActivityElementStatus = AtomicActivityElementStatus.MISSING_OR_INVALID;
            atomicActivityCallback.saveAtomicActivity(this);
            notifyOnError(e.atomicActivityError);
        }
        catch(ParsingActionInputException e)
        {
            Bonsai.e("AtomicActivity", "execute - action id " + action.actionID + " ParsingActionInput error", e);
            // Parse and precondition failures share the FAIL status but pass on the error carried
            // by their exception.
            atomicActivityElementStatus = AtomicActivityElementStatus.FAIL;
            atomicActivityCallback.saveAtomicActivity(this);
            notifyOnError(e.atomicActivityError);
        }
        catch(PreConditionActionException e)
        {
            Bonsai.e("AtomicActivity", "execute - action id " + action.actionID + " PreConditionAction error", e);
            atomicActivityElementStatus = AtomicActivityElementStatus.FAIL;
            atomicActivityCallback.saveAtomicActivity(this);
            notifyOnError(e.atomicActivityError);
        }
        catch(Throwable e)
        {
            // Because this catches Throwable, Errors end here too and are reported as
            // GENERAL_ERROR.
            Bonsai.e("AtomicActivity", "execute - action id " + action.actionID + " error", e);
            atomicActivityElementStatus = AtomicActivityElementStatus.FAIL;
            atomicActivityCallback.saveAtomicActivity(this);
            notifyOnError(AtomicActivityError.GENERAL_ERROR);
        }
        finally
        {
            // An activity whose callback reports WAITING_FOR_FOCUS keeps that status. Every other
            // outcome, success or failure, ends as FINISHED.
            if(atomicActivityCallback.getAtomicActivityStatus(uuid) != AtomicActivityElementStatus.WAITING_FOR_FOCUS)
                atomicActivityCallback.saveAtomicActivityStatus(this.uuid, AtomicActivityElementStatus.FINISHED);
        }


    }

    /**
     * Cancel this atomic activity
     */
    void cancel()
    {
      // Runs on the caller's thread. For ActionNotify and ActionUI this wakes the thread blocked
      // in performAction.
      action.onCancel();
    }

    public void notifyOnStarted()
    {
        if(atomicActivityCallback != null)
            atomicActivityCallback.onAtomicActivityStarted(this);
    }
    public void notifyOnFinished()
    {
        if(atomicActivityCallback != null)
        {
            // A user cancel takes precedence over hasErrorOccurred when both are set.
            if(action.actionResults.hasUserCanceled)
            {
                atomicActivityCallback.onAtomicActivityError(this, AtomicActivityError.ACTION_CANCELED);
            }
            else if(action.actionResults.hasErrorOccurred)
            {
                atomicActivityCallback.onAtomicActivityError(this, action.actionResults.errorType);
            }
            else
            {
                atomicActivityCallback.onAtomicActivityFinished(this);
            }
        }
    }
    public void notifyOnError(AtomicActivityError error)
    {
        if(atomicActivityCallback != null)
            atomicActivityCallback.onAtomicActivityError(this, error);
    }

    public int getActionId() {
        // 0 when there is no action.
        return action != null ? action.actionID : 0;
    }
}

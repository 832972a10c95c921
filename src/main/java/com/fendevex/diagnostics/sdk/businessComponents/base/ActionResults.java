package com.fendevex.diagnostics.sdk.businessComponents.base;

import com.fendevex.diagnostics.sdk.businessComponents.AtomicActivityError;
import com.fendevex.diagnostics.sdk.businessEntities.base.ActionOutput;

import java.util.HashSet;
import java.util.Set;

//The result of every action is always inherits from this class.
//the user could extend it and add some extra info.
public abstract class ActionResults
{
    /**
     * Output id used by addEpilogueResult for the user-accepted value.
     */
    public static final int EPILOGUE_ACCEPTED_VALUE_ID = 0;

    //The error reported when hasErrorOccurred is set.
    public AtomicActivityError errorType;

    public final String TITLE_TIMED_OUT = "timedOut";
    //Value that represents we got TRUE
    public final String VALUE_TRUE = "true";
    //Value that represents we got FALSE
    public final String VALUE_FALSE = "false";

    //Value that represents we got SUCCESS
    public final String VALUE_SUCCESS = "success";
    //Value that represents we got FAIL
    public final String VALUE_FAIL = "fail";

    public static final int INT_ERROR = -1;
    public static final int INT_ERROR_SCREEN_TIMEOUT = -99;
    public final long LONG_ERROR = -1;


    /**
     * This flag is separate from hasErrorOccurred, and notifyOnFinished in AtomicActivity does not
     * read it.
     */
    private boolean mLogicalFail = false;

    /**
     * Whether the user accepted; when null no epilogue result is added.
     */
    public Boolean hasUserAccepted = false;
    /**
     * Indicate if the action has timed out
     */
    public boolean timedOut = false;
    /**
     * Indicate if the action has error occurred
     */
    public boolean hasErrorOccurred = false;
    /**
     * Indicate if the user canceled the action
     */
    public boolean hasUserCanceled = false;

    public abstract Set<ActionOutput> getOutputValues();

    /**
     * Adds to the given set and returns that same set. true adds (0, "true"), false adds (0,
     * "false"), and null adds nothing.
     */
    public HashSet<ActionOutput> addEpilogueResult(HashSet<ActionOutput> current)
    {
        if(hasUserAccepted != null)
        {
            current.add(new ActionOutput(EPILOGUE_ACCEPTED_VALUE_ID,(hasUserAccepted)?VALUE_TRUE:VALUE_FALSE));
        }
        return current;
    }

    /**
     * Set the logical FAIL flag for this activity
     */
    public void setLogicalFail(boolean isLogicalFail)
    {
        mLogicalFail = isLogicalFail;
    }

    /**
     * Get the logical FAIL flag for this activity
     */
    public boolean getLogicalFail()
    {
        return mLogicalFail;
    }
}

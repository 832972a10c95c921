/*
 * Reads an action id and a timeout from input values, using the timeout given under key "0" or a
 * per-action default from TimeoutPolicy, and carries the timeout through an Android Parcel.
 * setDefaults looks up the default by the id read in parse, so parse must run first for that
 * lookup to use the right id.
 */
package com.fendevex.diagnostics.sdk.businessComponents.base;

import android.os.Parcel;
import android.os.Parcelable;

import com.fendevex.diagnostics.sdk.businessComponents.TimeoutPolicy;
import com.fendevex.diagnostics.sdk.businessComponents.base.exceptions.ParsingActionInputException;
import com.fendevex.diagnostics.sdk.businessEntities.base.InputValues;
import com.fendevex.diagnostics.sdk.utils.InputValidator;

/**
 * Extension of the origin ActionInputs with a timeout parameter
 * in the first parameter.
 */

public class ActionInputsWithTimeout extends ActionInputsWithDefaults implements Parcelable {

    /**
     * Timeout value
     */
    public int timeout;
    private int actionId;

    public final static String EXTRA_BUNDLE = "ActionInputsWithTimeout";

    public ActionInputsWithTimeout() throws ParsingActionInputException {
    }

    public ActionInputsWithTimeout(InputValues inputValues) throws ParsingActionInputException {
        super();
        parse(inputValues);
    }

    protected ActionInputsWithTimeout(Parcel in) throws ParsingActionInputException {
        timeout = in.readInt();
    }

    @Override
    public void parse(InputValues inputValues) throws ParsingActionInputException {
        super.parse(inputValues);
        String actionIdStr = inputValues.getRawValue("actionId");
        try {
            // A missing or non-numeric "actionId" is ignored here, leaving actionId at 0 on a
            // fresh object.
            actionId = Integer.parseInt(actionIdStr);
        }catch (Exception e)
        {
        }
        String timeoutStr = inputValues.getRawValue("0");
        // With no value under key "0" the timeout is left unchanged; otherwise InputValidator
        // checks the text before it is parsed.
        if (timeoutStr != null) {
            InputValidator.requirePositiveInteger(timeoutStr);
            timeout = Integer.parseInt(timeoutStr);

        }
    }
    @Override
    public void setDefaults() throws ParsingActionInputException
    {
        timeout = TimeoutPolicy.INSTANCE.getTimeout(actionId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only timeout is written, so the Parcel constructor reads back that single int.
        dest.writeInt(timeout);
    }

    public static final Creator<ActionInputsWithTimeout> CREATOR = new Creator<ActionInputsWithTimeout>() {
        @Override
        public ActionInputsWithTimeout createFromParcel(Parcel in) {
            try {
                return new ActionInputsWithTimeout(in);
            } catch (ParsingActionInputException e) {
                // A failed creation gives null instead of an exception.
                return null;
            }
        }

        @Override
        public ActionInputsWithTimeout[] newArray(int size) {
            return new ActionInputsWithTimeout[size];
        }
    };
}

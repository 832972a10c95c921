/*
 * Carries the report JSON text for SendReportAction, read from the raw input value under key
 * 101300 in addition to what ActionInputsWithTimeout parses. It can be built from InputValues,
 * where an empty report is rejected. It can also be rebuilt from a Parcel so it can travel inside
 * an Intent. writeToParcel and the Parcel constructor handle the superclass fields first and the
 * report string last, and the two must keep the same order.
 */
package com.fendevex.diagnostics.sdk.businessComponents.action.reporting;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.fendevex.diagnostics.sdk.businessComponents.base.ActionInputsWithTimeout;
import com.fendevex.diagnostics.sdk.businessComponents.base.exceptions.ParsingActionInputException;
import com.fendevex.diagnostics.sdk.businessEntities.base.InputValues;
import com.dordefen.bonsai.Bonsai;

public class SendReportInputs extends ActionInputsWithTimeout implements Parcelable {

    private final String logTag = "SendReportInputs";

    private final String reportKey = "101300";

    public String reportJson;


    private SendReportInputs(Parcel in) throws ParsingActionInputException {
        super(in);
        // Reads the report string after the superclass fields, the same order writeToParcel writes
        // them.
        reportJson = in.readString();
    }

    public SendReportInputs(InputValues inputs) throws ParsingActionInputException {
        parse(inputs);
    }


    @Override
    public void parse(InputValues inputValues) throws ParsingActionInputException {
        super.parse(inputValues);
        Bonsai.d(logTag, "parseInputValues");

        // Stored as raw text; no JSON validation happens here.
        reportJson = inputValues.getRawValue(reportKey);

        // You have been told to Send report, but there is no report to send...
        if(TextUtils.isEmpty(reportJson)){
            Bonsai.d(logTag, "parseInputValues: report string is empty or null, aborting...");
            throw new ParsingActionInputException();
        }

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(reportJson);
    }

    public static final Parcelable.Creator<SendReportInputs> CREATOR =
            new Parcelable.Creator<SendReportInputs>() {

                public SendReportInputs createFromParcel(Parcel in) {

                    try {
                        // If the constructor throws ParsingActionInputException, the stack trace
                        // is printed and null is returned instead of an exception.
                        return new SendReportInputs(in);
                    } catch (ParsingActionInputException e) {
                        e.printStackTrace();
                    }

                    return null;
                }

                public SendReportInputs[] newArray(int size) {
                    return new SendReportInputs[size];
                }
            };

    @Override
    public int describeContents() {
        return 0;
    }
}

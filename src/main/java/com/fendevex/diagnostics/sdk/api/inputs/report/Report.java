package com.fendevex.diagnostics.sdk.api.inputs.report;

import android.os.Build;
import android.text.TextUtils;

import com.fendevex.diagnostics.sdk.businessComponents.exceptions.IllegalReportException;
import com.fendevex.diagnostics.sdk.businessEntities.validation.ValidationError;
import com.fendevex.diagnostics.sdk.utils.NetworkInfoHelper;
import com.fendevex.diagnostics.sdk.utils.ProcessesHelper;
import com.fendevex.diagnostics.sdk.utils.StringsUtil;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class represents the user activity report.
 */
public class Report {

    /**
     * Appended to deviceId before hashing, so changing it changes every HashedDeviceId that is
     * sent.
     */
    private final String vendorSalt = "<DEVICE_ID_SALT>";
    private final String reportType = "Report";

    private String lineNumber;
    private String model;
    private String vendor;
    /**
     * -1 marks an unset date. validate() rejects only this value, so 0 or any other number passes.
     */
    private long startDate = -1;
    private long endDate = -1;
    private final String applicationVersion;
    private final String sdkVersion;
    private String deviceId;
    private String sdkApiKey;
    private ArrayList<Cycle> cycles = new ArrayList<Cycle>();

    /**
     * Instantiates a new Report.
     */
    public Report() {
        // Version, model, vendor and device id are captured once here. Setters can later replace
        // model and vendor; the rest cannot be changed.
        applicationVersion = ProcessesHelper.getOwnVersionName();
        sdkVersion = "1.0.28.10";
        model = Build.MODEL;
        vendor = android.os.Build.MANUFACTURER;
        deviceId = NetworkInfoHelper.getDeviceId();
    }

    /**
     * Gets the phone line number.
     *
     * @return the phone line number
     */
    public String getLineNumber() {
        return lineNumber;
    }

    /**
     * Sets the phone line number.
     *
     * @param lineNumber the new phone line number
     */
    public void setLineNumber(final String lineNumber) {
        this.lineNumber = lineNumber;
    }

    /**
     * Gets the device model.
     *
     * @return the device model
     */
    public String getModel() {
        return model;
    }

    /**
     * Sets the device model.
     *
     * @param model the new device model
     */
    public void setModel(final String model) {
        this.model = model;
    }

    /**
     * Gets the device vendor.
     *
     * @return the device vendor
     */
    public String getVendor() {
        return vendor;
    }

    /**
     * Sets the vendor.
     *
     * @param vendor the new vendor
     */
    public void setVendor(final String vendor) {
        this.vendor = vendor;
    }

    /**
     * Gets the start date.
     *
     * @return a long number representing the start date
     */
    public long getStartDate() {
        return startDate;
    }

    /**
     * Sets the start date.
     *
     * @param startDate a long number representing the start date
     */
    public void setStartDate(final long startDate) {
        this.startDate = startDate;
    }

    /**
     * Gets the end date.
     *
     * @return a long number representing the end date
     */
    public long getEndDate() {
        return endDate;
    }

    /**
     * Sets the end date.
     *
     * @param endDate a long number representing the end date
     */
    public void setEndDate(final long endDate) {
        this.endDate = endDate;
    }

    /**
     * Gets the SDK API key.
     *
     * @return the SDK API key
     */
    public String getSdkApiKey() {
        return sdkApiKey;
    }

    /**
     * Sets the SDK API key.
     *
     * @param sdkApiKey the new SDK API key
     */
    public void setSdkApiKey(final String sdkApiKey) {
        this.sdkApiKey = sdkApiKey;
    }

    /**
     * Adds a cycle to the Report object.
     *
     * @param cycle
     * @throws IllegalReportException
     */
    public void add(final Cycle cycle) throws IllegalReportException {

        // A cycle that fails validation throws here and is never stored, so cycles holds only
        // validated entries. A null cycle throws NullPointerException here.
        cycle.validate();

        synchronized (cycles) {
            cycles.add(cycle);
        }
    }

    /**
     * Validate Report object.
     *
     * @return true if valid
     * @throws IllegalReportException
     */
    public boolean validate() throws IllegalReportException {

        // Checks run in this order and stop at the first failure, so only one error code is
        // reported even when several fields are missing.
        if (cycles.isEmpty()) {
            throw new IllegalReportException(ValidationError.EMPTY_CYCLES.getCode());
        }
        if (startDate == -1) {
            throw new IllegalReportException(ValidationError.ILLEGAL_START_DATE.getCode());
        }
        if (endDate == -1) {
            throw new IllegalReportException(ValidationError.ILLEGAL_END_DATE.getCode());
        }
        if (TextUtils.isEmpty(deviceId)) {
            throw new IllegalReportException(ValidationError.ILLEGAL_DEVICE_ID.getCode());
        }
        if (TextUtils.isEmpty(sdkApiKey)) {
            throw new IllegalReportException(ValidationError.ILLEGAL_SDK_API_KEY.getCode());
        }
        return true;
    }

    /**
     * validate() is not called here, so unset dates are written as -1.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();

        final StringsUtil stringsUtil = StringsUtil.getInstance();

        json.put("ApplicationVersion", applicationVersion);
        json.put("SdkVersion", sdkVersion);

        JSONArray cyclesArray = new JSONArray();
        synchronized (cycles) {
            for (Cycle cycle : cycles) {
                cyclesArray.put(cycle.toJson());
            }
        }
        json.put("Cycles", cyclesArray);

        // The raw device id is not written. Only the hash of deviceId followed by vendorSalt is
        // sent.
        json.put("HashedDeviceId", stringsUtil.computeMD5Hash(deviceId + vendorSalt));
        json.put("LineNumber", lineNumber);
        json.put("Model", model);
        json.put("Vendor", vendor);
        json.put("StartDate", startDate);
        json.put("EndDate", endDate);

        // Only the language code of the default locale is sent, without the country, e.g. "en" for
        // en_US.
        json.put("Culture", Locale.getDefault().getLanguage());

        // The API key is nested under SdkMetaData rather than placed at the top level.
        JSONObject sdkMetaData = new JSONObject();
        sdkMetaData.put("SdkApiKey", sdkApiKey);
        json.put("SdkMetaData", sdkMetaData);

        return json;
    }

}

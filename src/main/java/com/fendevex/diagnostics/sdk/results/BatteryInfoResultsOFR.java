/*
 * Turns the battery stats snapshot into nine result entries, each mostly flagged when its source
 * value is missing, and packs them as JSON under the name batteryInfo. Numeric fields are written
 * as text, and codes go through BatteryHelper to become names.
 */
package com.fendevex.diagnostics.sdk.results;

import android.text.TextUtils;

import com.fendevex.diagnostics.sdk.businessComponents.action.battery.BatteryInfoResults;
import com.fendevex.diagnostics.sdk.results.base.BaseResultOFR;
import com.fendevex.diagnostics.sdk.results.base.ResultEntry;
import com.fendevex.diagnostics.sdk.results.base.ResultItem;
import com.fendevex.diagnostics.sdk.results.base.ResultJsonBuilder;
import com.fendevex.diagnostics.sdk.utils.BatteryHelper;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class BatteryInfoResultsOFR extends BaseResultOFR  {

    BatteryInfoResults infoAction;

    public BatteryInfoResultsOFR(BatteryInfoResults feature) {
        infoAction = feature;
    }

    @Override
    public ArrayList<ResultItem> analyzedResult() {

        // Each call replaces the inherited analyzedResults list. The entries follow a fixed order:
        // scale, level, voltage, temperature, plugged, present, status, technology and
        // designCapacity.
        analyzedResults = new ArrayList<>(9);

        // -1 marks a value that was never filled in
        ResultEntry scale = new ResultEntry("scale");
        scale.setValue(String.valueOf(infoAction.stats.scale));
        scale.setFlag(infoAction.stats.scale == -1);
        analyzedResults.add(scale);

        ResultEntry level = new ResultEntry("level");
        level.setValue(String.valueOf(infoAction.stats.level));
        level.setFlag(infoAction.stats.level == -1);
        analyzedResults.add(level);

        ResultEntry voltage = new ResultEntry("voltage");
        voltage.setValue(String.valueOf(infoAction.stats.voltage));
        voltage.setFlag(infoAction.stats.voltage == -1);
        analyzedResults.add(voltage);

        ResultEntry temperature = new ResultEntry("temperature");
        // Shows the value from getFahrenheit to two decimals. Locale.US keeps the decimal point a
        // dot on every device locale. The flag tests the raw temperature field against -1.0, not
        // the converted value.
        temperature.setValue(String.format(Locale.US, "%.2f", infoAction.stats.getFahrenheit()));
        temperature.setFlag(infoAction.stats.temperature == -1.0);
        analyzedResults.add(temperature);

        ResultEntry plugged = new ResultEntry("plugged");
        // The plug type is named through BatteryHelper and never flagged, so an unplugged device
        // is not counted as a failure.
        plugged.setValue(BatteryHelper.getPlugTypeName(infoAction.stats.plugType));
        analyzedResults.add(plugged);

        ResultEntry present = new ResultEntry("present");
        present.setValue(String.valueOf(infoAction.stats.present));
        // Flagged when no battery is reported present.
        present.setFlag(!infoAction.stats.present);
        analyzedResults.add(present);

        ResultEntry status = new ResultEntry("status");
        // The status text comes from the status code through getStatusName. A status code of -1
        // raises the flag.
        status.setValue(BatteryHelper.getStatusName(infoAction.stats.status));
        status.setFlag(infoAction.stats.status == -1);
        analyzedResults.add(status);

        ResultEntry technology = new ResultEntry("technology");
        // The text is stored as given. TextUtils.isEmpty flags it when it is null or has no
        // characters.
        technology.setValue(infoAction.stats.technology);
        technology.setFlag(TextUtils.isEmpty(infoAction.stats.technology));
        analyzedResults.add(technology);

        ResultEntry designCapacity = new ResultEntry("designCapacity");
        designCapacity.setValue(String.valueOf(infoAction.stats.capacity));
        // capacity is compared with -1.0, the same not-filled-in marker as the other fields,
        // written as a floating-point literal.
        designCapacity.setFlag(infoAction.stats.capacity == -1.0);
        analyzedResults.add(designCapacity);

        return  analyzedResults;

    }

    @Override
    public JSONObject toJson(ArrayList<ResultItem> analyzedResults) throws JSONException {
        // Serializes the list argument, so pass the list from analyzedResult.
        return ResultJsonBuilder.buildJson("batteryInfo", analyzedResults);
    }
}

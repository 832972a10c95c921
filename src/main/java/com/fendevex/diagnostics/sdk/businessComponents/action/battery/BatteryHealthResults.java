/*
 * Collects the battery health run's flags and measured runner result and turns them into report
 * outputs. buildOutputs emits one complex output whose XML Results element lists one Result per
 * measured event. It also emits one text output for each of the four flags and one for the last
 * reboot timestamp. Missing or unevenly sized measurement series leave the Results element empty
 * and mark the complex output as an error. Only the four flags travel through a Parcel;
 * runnerResult and status are not written, so an unparcelled copy has runnerResult null and status
 * BATTERY_HEALTH_UNKNOWN.
 */
package com.fendevex.diagnostics.sdk.businessComponents.action.battery;

import android.os.Parcel;
import android.os.Parcelable;

import com.fendevex.diagnostics.sdk.businessComponents.base.ActionResults;
import com.fendevex.diagnostics.sdk.businessEntities.base.ActionOutput;
import com.fendevex.diagnostics.sdk.businessEntities.base.ActionOutputComplex;
import com.fendevex.diagnostics.sdk.utils.XMLHelper;
import com.dordefen.bonsai.Bonsai;
import com.dordefen.yosoku.runner.ext.PowerCalculator;
import com.dordefen.yosoku.runner.ext.YosokuRunnerResult;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.kxml2.kdom.Element;

public class BatteryHealthResults extends ActionResults implements Parcelable {

	private final String TAG = "BatteryHealthResults";

	//chunk of data display
	public boolean chargerConnected = false;
	public boolean batteryLevelValid = false;
	public boolean temperatureValid = false;
	public boolean airplaneMode = false;

	//XML tags for report
	private final String resultsTag = "Results";
	private final String resultTag = "Result";
	private final String startTag = "Start";
	private final String endTag = "End";
	private final String durationTag = "Duration";
	private final String timestampTag = "Timestamp";
	private final String powerTag = "Power";
	private final String wifiTag = "Wifi";
	private final String mobileTag = "Mobile";
	private final String gpsTag = "Gps";
	private final String cpuTag = "Cpu";
	
	//Actual data for report
	public YosokuRunnerResult runnerResult;

	public BatteryHealthStatus status = BatteryHealthStatus.BATTERY_HEALTH_UNKNOWN;

  @Override
  public Set getOutputValues() {
    return buildOutputs();
  }

  public enum BatteryHealthStatus {
    BATTERY_HEALTH_GOOD, BATTERY_HEALTH_FAIR, BATTERY_HEALTH_BAD, BATTERY_HEALTH_UNKNOWN
  }

	/**
	 * Fill OutPutValueSet with chunk values and create a complex result for reports
	 *
	 * @return HashSet of Outputs
	 */
	public HashSet<ActionOutput> buildOutputs() {
		HashSet<ActionOutput> actionOutputs = new HashSet<>(7);
		ActionOutput actionOutput;

		// Report: 43001
		actionOutput = new ActionOutputComplex(43001, buildResultsElement());
    // isMissingData is checked first so that hasMatchingSizes, which calls size on every list,
    // only runs on a non-null result whose lists are all non-null.
    actionOutput.setIsError(isMissingData(runnerResult) ||
        !hasMatchingSizes(runnerResult));
    actionOutputs.add(actionOutput);

		actionOutputs.add(new ActionOutput(43004, String.valueOf(chargerConnected)));
		actionOutputs.add(new ActionOutput(43006, String.valueOf(batteryLevelValid)));
		actionOutputs.add(new ActionOutput(43007, String.valueOf(temperatureValid)));
		actionOutputs.add(new ActionOutput(43008, String.valueOf(airplaneMode)));
		// With no runner result, this output reports -1.
		actionOutputs.add(new ActionOutput(43011, String.valueOf(runnerResult != null ? runnerResult.mLastRebootTimestamp : -1L )));
		
		return actionOutputs;
	}

	private Element buildResultsElement(){
		Bonsai.d(TAG, "createComplexResultsValue");
		Element resultsElement = XMLHelper.createElement(resultsTag);
		// This is the same test as the error flag in buildOutputs, so an empty Results element
		// always comes with setIsError(true).
		if (!isMissingData(runnerResult) && hasMatchingSizes(runnerResult)) {
		  resultsElement = addRunnerResults(resultsElement, runnerResult);
    }
		return resultsElement;
  }

  /**
   * Appends the events to the given element and returns that same element; with a null result the
   * element is returned untouched.
   */
  private Element addRunnerResults(Element resultsElement, YosokuRunnerResult runnerResult) {
    Element eventsElement = null;

    if (runnerResult != null) {
      eventsElement = addEventsElement(
          resultsElement,
          runnerResult.mStartVoltages,
          runnerResult.mEndVoltages,
          runnerResult.mTimeInterval,
          runnerResult.mTimestamps,
          runnerResult.mPowerConsumption
      );
    } else {
      eventsElement = resultsElement;
    }

    return eventsElement;
  }

  private Element addEventsElement(Element resultsElement, ArrayList<Double> startVoltages, ArrayList<Double> endVoltages,
      ArrayList<Long> timeIntervals, ArrayList<Long> timestamps, List<PowerCalculator> powerConsumption) {
    Element resultElement, durationElement, startElement, endElement, timestampElement, powerElement;
		Bonsai.d(TAG, "createEventsElement");
		// The loop length comes from startVoltages alone, and the earlier size check guarantees
		// that the other three series match it, so get(i) on them stays in range. For example, 3
		// events give 3 Result children, each with Start, End, Duration, Timestamp and Power.
		int events = startVoltages.size();
		for (int i = 0; i < events ; i++) {
			// Test Result Element
			resultElement = XMLHelper.createElement(resultTag);
			// Start Element
			startElement = XMLHelper.createValueElement(startTag, String.valueOf(startVoltages.get(i)));
			resultElement.addChild(Element.ELEMENT, startElement);
			// End element
			endElement = XMLHelper.createValueElement(endTag, String.valueOf(endVoltages.get(i)));
			resultElement.addChild(Element.ELEMENT, endElement);
			
			// Duration element
			durationElement = XMLHelper.createValueElement(durationTag, String.valueOf(timeIntervals.get(i)));
			resultElement.addChild(Element.ELEMENT, durationElement);
			
			// Timestamp element
			timestampElement = XMLHelper.createValueElement(timestampTag, String.valueOf(timestamps.get(i)));
			resultElement.addChild(Element.ELEMENT, timestampElement);
			
			// Power element
			powerElement = XMLHelper.createElement(powerTag);
			// powerConsumption is not part of the size check, so a shorter or null list, or a null
			// entry, throws here. The error is logged and the Power element is still added,
			// holding whatever children were added before the failure.
			try {
				powerElement.addChild(Element.ELEMENT, XMLHelper.createValueElement(wifiTag, String.valueOf(powerConsumption.get(i).getWifiMAH())));
				powerElement.addChild(Element.ELEMENT, XMLHelper.createValueElement(mobileTag, String.valueOf(powerConsumption.get(i).getMobileMAH())));	
				powerElement.addChild(Element.ELEMENT, XMLHelper.createValueElement(gpsTag, String.valueOf(powerConsumption.get(i).getGpsMAH())));
				powerElement.addChild(Element.ELEMENT, XMLHelper.createValueElement(cpuTag, String.valueOf(powerConsumption.get(i).getCpuMAH())));
			} catch (Exception e) {
				Bonsai.e(TAG, "createEventsElement: " + e.getMessage());
			}
			resultElement.addChild(Element.ELEMENT, powerElement);
			resultsElement.addChild(Element.ELEMENT, resultElement);
		}
		return resultsElement;
	}

  private boolean isMissingData(YosokuRunnerResult runnerResult) {
    return runnerResult == null ||
        hasEmptySeries(runnerResult.mStartVoltages,
            runnerResult.mEndVoltages, runnerResult.mTimeInterval,
            runnerResult.mTimestamps);
  }

	private boolean hasEmptySeries(ArrayList<Double> startVoltages,
      ArrayList<Double> endVoltages, ArrayList<Long> timeIntervals,
      ArrayList<Long> timestamps) {
	  // Any null or empty series counts as missing, because each Result needs one value from every
	  // series.
	  return startVoltages == null || startVoltages.isEmpty() ||
        endVoltages == null || endVoltages.isEmpty() ||
        timeIntervals == null || timeIntervals.isEmpty() ||
        timestamps == null || timestamps.isEmpty();
  }

  private boolean hasMatchingSizes(YosokuRunnerResult runnerResult) {
    return sizesMatch(runnerResult.mStartVoltages,
        runnerResult.mEndVoltages, runnerResult.mTimeInterval,
        runnerResult.mTimestamps);
  }

  private boolean sizesMatch(ArrayList<Double> startVoltages,
      ArrayList<Double> endVoltages, ArrayList<Long> timeIntervals,
      ArrayList<Long> timestamps) {
    // Uses the size of startVoltages as the reference; for sizes 4, 4, 3, 4 the check fails
    // because timeIntervals differs.
    int reference = startVoltages.size();
    int[] sizes = {
        reference,
        endVoltages.size(),
        timeIntervals.size(),
        timestamps.size()
    };
    return allEqualTo(sizes, reference);
  }

  /**
   * Returns true for an empty array; here the array always has four entries, the first being the
   * reference itself.
   */
  private boolean allEqualTo(int[] values, int reference) {
	  for (int value : values) {
	    if (value != reference) {
	      return false;
      }
    }
	  return true;
  }

  public BatteryHealthResults() {

	}

	/**
	 * Reads the four flags in the same order that writeToParcel writes them.
	 */
	protected BatteryHealthResults(Parcel in) {
		this.chargerConnected = in.readByte() != 0;
		this.batteryLevelValid = in.readByte() != 0;
		this.temperatureValid = in.readByte() != 0;
		this.airplaneMode = in.readByte() != 0;
	}

	@Override
	public void writeToParcel(Parcel dest,int i) {
		dest.writeByte((byte) (this.chargerConnected ? 1 : 0));
		dest.writeByte((byte) (this.batteryLevelValid ? 1 : 0));
		dest.writeByte((byte) (this.temperatureValid ? 1 : 0));
		dest.writeByte((byte) (this.airplaneMode ? 1 : 0));
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<BatteryHealthResults> CREATOR = new Creator<BatteryHealthResults>() {
		@Override
		public BatteryHealthResults createFromParcel(Parcel in) {
			return new BatteryHealthResults(in);
		}

		@Override
		public BatteryHealthResults[] newArray(int size) {
			return new BatteryHealthResults[size];
		}
	};
}

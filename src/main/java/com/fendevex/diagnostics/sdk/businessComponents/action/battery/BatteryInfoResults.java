/*
 * Turns one BatteryInfo snapshot into a sorted set of numbered action outputs covering battery,
 * CPU and sensor readings. Scalar readings become string outputs, each flagged as an error when it
 * holds its sentinel: -1, null or empty text, or a non-positive CPU count or frequency. The power
 * profile, CPU time-in-state map and sensor list are each rendered into an XML element tree by a
 * private append helper and wrapped as a complex output. The stats field is read only when
 * getOutputValues runs, so it can be replaced before that call but must not be null, because every
 * reading is dereferenced directly.
 */
package com.fendevex.diagnostics.sdk.businessComponents.action.battery;

import android.hardware.Sensor;

import com.fendevex.diagnostics.sdk.businessComponents.base.ActionResults;
import com.fendevex.diagnostics.sdk.businessEntities.action.battery.BatteryInfo;
import com.fendevex.diagnostics.sdk.businessEntities.base.ActionOutput;
import com.fendevex.diagnostics.sdk.businessEntities.base.ActionOutputComplex;
import com.fendevex.diagnostics.sdk.businessEntities.base.SortedSetActionOutputs;
import com.fendevex.diagnostics.sdk.utils.BatteryHelper;
import com.fendevex.diagnostics.sdk.utils.StringsUtil;
import com.fendevex.diagnostics.sdk.utils.XMLHelper;
import com.dordefen.bonsai.Bonsai;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.kxml2.kdom.Element;
import org.kxml2.kdom.Node;

public class BatteryInfoResults extends ActionResults
{
	/**
	 * Ids for the first nine scalar outputs; the ids from 1009 upward are written as literals
	 * inside getOutputValues.
	 */
	private final int scaleOutputId;
	private final int levelOutputId;
	private final int voltageOutputId;
	private final int temperatureOutputId;
	private final int plugTypeOutputId;
	private final int healthOutputId;
	private final int presentOutputId;
	private final int statusOutputId;
	private final int technologyOutputId;

	/**
	 * Element names used to build the XML trees. The unit strings are passed as the name argument
	 * to createValueElement, so each step's value is stored under a "mA" or "MHz" element.
	 */
	private final String powerProfileKey;
	private final String stepKey;
	private final String levelKey;
	private final String milliampUnit;
	private final String sensorsKey;
	private final String sensorKey;
	private final String idKey;
	private final String nameKey;
	private final String powerKey;
	private final String cpuTimeInStateKey;
	private final String stateKey;
	private final String speedKey;
	private final String timeKey;
	private final String megahertzUnit;
	/**
	 * Public and mutable: callers may replace stats or set valid after construction, and both are
	 * read at output time. The valid flag is emitted as output 1018.
	 */
	public BatteryInfo stats;
	public boolean     valid;

	{
		// The instance initializer runs before either constructor body, so these values hold for
		// every instance before a constructor sets stats.
		scaleOutputId = 1000;
		levelOutputId = 1001;
		voltageOutputId = 1002;
		temperatureOutputId = 1003;
		plugTypeOutputId = 1004;
		healthOutputId = 1005;
		presentOutputId = 1006;
		statusOutputId = 1007;
		technologyOutputId = 1008;

		powerProfileKey = "power_profile";
		stepKey = "step";
		levelKey = "level";
		milliampUnit = "mA";
		sensorsKey = "sensors";
		sensorKey = "sensor";
		idKey = "id";
		nameKey = "name";
		powerKey = "power";
		cpuTimeInStateKey = "cpu_time_in_state";
		stateKey = "state";
		speedKey = "speed";
		timeKey = "time";
		megahertzUnit = "MHz";
		stats = BatteryInfo.EMPTY;
		valid = true;
	}

	public BatteryInfoResults()
	{
		this.stats = BatteryInfo.EMPTY;
	}


	/**
	 * Stores the given snapshot as is; a null argument makes getOutputValues throw on its first
	 * read of stats.level.
	 */
	public BatteryInfoResults(BatteryInfo stats)
	{
		this.stats = stats;
	}


	@Override
	public Set<ActionOutput> getOutputValues()
	{
		SortedSetActionOutputs actionOutputs = new SortedSetActionOutputs();
		ActionOutput actionOutput;

		actionOutput = new ActionOutput(
			levelOutputId,
			String.valueOf(stats.level));
		// A sentinel value is still emitted, only flagged. For example, level -1 produces the
		// output "-1" with its error flag set.
		actionOutput.setIsError(stats.level == -1);
		actionOutputs.add(actionOutput);

		actionOutput = new ActionOutput(
			scaleOutputId,
			String.valueOf(stats.scale));
		actionOutput.setIsError(stats.scale == -1);
		actionOutputs.add(actionOutput);

		// The value shown is the Fahrenheit conversion, but the error test reads the raw
		// stats.temperature, so the sentinel is judged before conversion.
		actionOutput = new ActionOutput(
			temperatureOutputId,
			String.valueOf(stats.getFahrenheit()));
		actionOutput.setIsError(stats.temperature == -1.0);
		actionOutputs.add(actionOutput);

		actionOutput = new ActionOutput(
			voltageOutputId,
			String.valueOf(stats.voltage));
		actionOutput.setIsError(stats.voltage == -1);
		actionOutputs.add(actionOutput);

		// Plug type, health and status are published as names from BatteryHelper, while their
		// error flags test the raw integer codes.
		actionOutput = new ActionOutput(
			plugTypeOutputId,
			BatteryHelper.getPlugTypeName(stats.plugType));
		actionOutput.setIsError(stats.plugType == -1);
		actionOutputs.add(actionOutput);

		actionOutput = new ActionOutput(
			healthOutputId,
			BatteryHelper.getHealthName(stats.health));
		actionOutput.setIsError(stats.health == -1);
		actionOutputs.add(actionOutput);

		// Presence is always a plain "true" or "false" and never carries an error flag.
		actionOutput = new ActionOutput(
			presentOutputId,
			stats.present ? "true" : "false");
		actionOutputs.add(actionOutput);

		actionOutput = new ActionOutput(
			statusOutputId,
			BatteryHelper.getStatusName(stats.status));
		actionOutput.setIsError(stats.status == -1);
		actionOutputs.add(actionOutput);

		actionOutput = new ActionOutput(
			technologyOutputId,
			stats.technology);
		actionOutput.setIsError(StringsUtil.getInstance().isNullOrEmpty(stats.technology));
		actionOutputs.add(actionOutput);

		actionOutput = new ActionOutput(
			1009,
			String.valueOf(stats.chargeCounter));
		actionOutput.setIsError(stats.chargeCounter == -1);
		actionOutputs.add(actionOutput);

		actionOutput = new ActionOutput(
			1010,
			String.valueOf(stats.capacity));
		actionOutput.setIsError(stats.capacity == -1.0);
		actionOutputs.add(actionOutput);

		actionOutput = new ActionOutput(
			1011,
			stats.batteryModel);
		actionOutput.setIsError(StringsUtil.getInstance().isNullOrEmpty(stats.batteryModel));
		actionOutputs.add(actionOutput);

		actionOutput = new ActionOutput(
			1012,
			stats.batteryCurrent);
		actionOutput.setIsError(StringsUtil.getInstance().isNullOrEmpty(stats.batteryCurrent));
		actionOutputs.add(actionOutput);

		// Both zero and negative counts are flagged, unlike the -1 checks above.
		actionOutput = new ActionOutput(
			1015,
			String.valueOf(stats.cpuCount));
		actionOutput.setIsError(stats.cpuCount <= 0);
		actionOutputs.add(actionOutput);

		actionOutput = new ActionOutput(
			1017,
			String.valueOf(stats.cpuMaxFrequency));
		actionOutput.setIsError(stats.cpuMaxFrequency <= 0);
		actionOutputs.add(actionOutput);

		// The element is built even when the source is null, in which case it stays empty and is
		// flagged. An empty map also yields an empty element, but that case is not flagged.
		Element powerProfileElement = appendPowerProfile(XMLHelper.createElement(powerProfileKey));
		actionOutput = new ActionOutputComplex(
			1013,
			powerProfileElement);
		actionOutput.setIsError(stats.powerProfile == null);
		actionOutputs.add(actionOutput);

		Element cpuTimeInStateElement = appendCpuTimeInState(XMLHelper.createElement
			(cpuTimeInStateKey));
		actionOutput = new ActionOutputComplex(
			1014,
			cpuTimeInStateElement);
		actionOutput.setIsError(stats.cpuTimeInState == null);
		actionOutputs.add(actionOutput);

		Element sensorsElement = appendSensors(XMLHelper.createElement(sensorsKey));
		actionOutput = new ActionOutputComplex(
			1016,
			sensorsElement);
		actionOutput.setIsError(stats.sensors == null);
		actionOutputs.add(actionOutput);

		actionOutput = new ActionOutput(
			1018,
			valid ? "true" : "false");
		actionOutputs.add(actionOutput);

		// Only this output tells a null power profile apart from an empty one, since 1013's error
		// flag fires on null alone.
		actionOutput = new ActionOutput(
			1019,
			((stats.powerProfile != null) && !stats.powerProfile.isEmpty()) ? "true" : "false");
		actionOutputs.add(actionOutput);

		// Passed through unchanged, with no error test.
		actionOutput = new ActionOutput(
			1020,
			stats.batteryCycle);
		actionOutputs.add(actionOutput);


		return actionOutputs;
	}


	/**
	 * Each Double entry becomes one value element named by its key. Each Double[] entry becomes a
	 * key element holding one step per index, and each step carries the index under "level" plus
	 * the value under the unit name. For example, "cpu.speeds" with {300.0, 600.0} gives two
	 * steps: level 0 with MHz 300.0, and level 1 with MHz 600.0.
	 */
	private Element appendPowerProfile(Element powerProfileElement)
	{
		Map<String, Object> extras = stats.powerProfile;
		if ((extras != null) && !extras.isEmpty())
		{
			try
			{
				Set<String> keys = extras.keySet();
				Iterator<String> keyIterator = keys.iterator();

				while (keyIterator.hasNext())
				{
					String key = keyIterator.next();

					Object extra = extras.get(key);

					// Only a boxed Double or a Double[] is rendered; a value of any other type, a
					// primitive double[] included, adds nothing.
					if (extra instanceof Double)
					{
						powerProfileElement.addChild(
							Node.ELEMENT, XMLHelper.createValueElement(
								key,
								String.valueOf(extra)));
					}
					else if (extra instanceof Double[])
					{
						Double[] doubles = (Double[])extra;

						Element arrayElement = XMLHelper.createElement(key);

						String unitType = milliampUnit;

						// The key match ignores case, and every other array key is labelled in
						// milliamps.
						if (key.equalsIgnoreCase("cpu.speeds"))
						{
							unitType = megahertzUnit;
						}

						for (int i = 0; i < doubles.length; i++)
						{
							Element stepElement = XMLHelper.createElement(stepKey);

							stepElement.addChild(
								Node.ELEMENT, XMLHelper.createValueElement(
									levelKey,
									String.valueOf(i)));
							stepElement.addChild(
								Node.ELEMENT, XMLHelper.createValueElement(
									unitType,
									String.valueOf(doubles[i])));

							arrayElement.addChild(
								Node.ELEMENT,
								stepElement);
						}

						powerProfileElement.addChild(
							Node.ELEMENT,
							arrayElement);
					}
				}
			}
			catch (Exception e)
			{
				// The exception is logged rather than rethrown, so the element is returned holding
				// whatever children were added before the failure.
				Bonsai.e("BatteryInfoResults", "error", e);
			}
		}

		return powerProfileElement;
	}


	/**
	 * Writes one state element per map entry, with the key under "speed" and its mapped value
	 * under "time". Entries appear in the map's own iteration order.
	 */
	private Element appendCpuTimeInState(Element cpuTimeInStateElement)
	{
		Map<Long, Long> time = stats.cpuTimeInState;
		if ((time != null) && !time.isEmpty())
		{
			try
			{
				Set<Long> keys = time.keySet();
				Iterator<Long> keyIterator = keys.iterator();

				Long key;

				while (keyIterator.hasNext())
				{
					key = keyIterator.next();

					Element stateElement = XMLHelper.createElement(stateKey);

					stateElement.addChild(
						Node.ELEMENT,
						XMLHelper.createValueElement(
							speedKey,
							String.valueOf(key)));

					stateElement.addChild(
						Node.ELEMENT,
						XMLHelper.createValueElement(
							timeKey,
							String.valueOf(time.get(key))));

					cpuTimeInStateElement.addChild(Node.ELEMENT, stateElement);
				}
			}
			catch (Exception e)
			{
				Bonsai.e("BatteryInfoResults", "error", e);
			}
		}

		return cpuTimeInStateElement;
	}


	/**
	 * Writes one sensor element per Sensor, carrying its integer type as "id", its name, and its
	 * power reading. A null or empty list returns the element with no children, but only null gets
	 * the error flag.
	 */
	private Element appendSensors(Element sensors)
	{
		List<Sensor> sensorList = stats.sensors;

		if (sensorList != null)
		{
			try
			{
				if (!sensorList.isEmpty())
				{
					for (Sensor sensor : sensorList)
					{
						Element sensorElement = XMLHelper.createElement(sensorKey);

						sensorElement.addChild(
							Node.ELEMENT,
							XMLHelper.createValueElement(
								idKey,
								String.valueOf(sensor.getType())));

						sensorElement.addChild(
							Node.ELEMENT,
							XMLHelper.createValueElement(
								nameKey,
								String.valueOf(sensor.getName())));

						sensorElement.addChild(
							Node.ELEMENT,
							XMLHelper.createValueElement(
								powerKey,
								String.valueOf(sensor.getPower())));

						sensors.addChild(Node.ELEMENT, sensorElement);
					}
				}
			}
			catch (Exception e)
			{
				Bonsai.e("BatteryInfoResults", "error", e);
			}
		}

		return sensors;
	}
}

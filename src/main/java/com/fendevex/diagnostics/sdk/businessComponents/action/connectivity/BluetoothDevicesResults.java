/*
 * Turns the list of connected Bluetooth devices into a single complex output, id 101000, that
 * holds an XML tree. buildDevicesElement makes a connectedDevices element with one device child
 * per list entry. buildDeviceElement fills each child with major and minor class, name, address
 * and bond state.
 */
package com.fendevex.diagnostics.sdk.businessComponents.action.connectivity;

import android.bluetooth.BluetoothDevice;

import com.fendevex.diagnostics.sdk.businessComponents.base.ActionResults;
import com.fendevex.diagnostics.sdk.businessEntities.base.ActionOutput;
import com.fendevex.diagnostics.sdk.businessEntities.base.ActionOutputComplex;
import com.fendevex.diagnostics.sdk.utils.BluetoothHelper;
import com.fendevex.diagnostics.sdk.utils.XMLHelper;

import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

import org.kxml2.kdom.Element;

public class BluetoothDevicesResults extends ActionResults {
	private final int devicesOutputId = 101000;
	/**
	 * Public so the action can append to it directly. Vector's methods are synchronized, so each
	 * addAll from a listener callback runs as one locked call.
	 */
	public Vector<BluetoothDevice> devices = new Vector<BluetoothDevice>();
	
	@Override
	public Set getOutputValues()
	{		
		return buildOutputValues();
	}

	public HashSet<ActionOutput> buildOutputValues()
	{
		HashSet<ActionOutput> outputs = new HashSet<ActionOutput>(1);
		
		outputs.add(new ActionOutputComplex(this.devicesOutputId, buildDevicesElement()));		
		
		return outputs;
	}
	
	private Element buildDevicesElement()
	{		
		Element deviceElements = XMLHelper.createElement("connectedDevices");
		// An empty list still yields an empty connectedDevices element, so output 101000 is always
		// present. A device listed twice produces two identical children.
		for (BluetoothDevice device: devices)
		{
			deviceElements.addChild(Element.ELEMENT, buildDeviceElement(device));
		}
		
		return deviceElements;
	}
	
	private Element buildDeviceElement(BluetoothDevice dv)
	{
		Element device = XMLHelper.createElement("device");
		
		device.addChild(Element.ELEMENT, 
				XMLHelper.createValueElement("majorClass", 
				BluetoothHelper.getMajorClassName(dv.getBluetoothClass().getMajorDeviceClass())));
		
		device.addChild(Element.ELEMENT, 
				XMLHelper.createValueElement("minorClass", 
				BluetoothHelper.getMinorClassName(dv.getBluetoothClass().getDeviceClass())));
		
		device.addChild(Element.ELEMENT, XMLHelper.createValueElement("name", dv.getName()));
		device.addChild(Element.ELEMENT, XMLHelper.createValueElement("address", dv.getAddress()));
		device.addChild(Element.ELEMENT, XMLHelper.createValueElement("bondState", BluetoothHelper.getBondStateName(dv.getBondState())));
		
		return device;
	}
}

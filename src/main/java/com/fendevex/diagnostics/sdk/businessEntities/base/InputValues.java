/*
 * Keeps an action's inputs as an ordered list of key/value RawValue pairs, built empty, from a
 * list, from a map's entries or from InputSource objects. getRawValue returns the first pair whose
 * key matches and treats a null or empty key as no match, while addInput appends without checking
 * existing keys, so a later duplicate is shadowed by the earlier one.
 */
package com.fendevex.diagnostics.sdk.businessEntities.base;

import android.text.TextUtils;

import com.fendevex.diagnostics.sdk.InputSource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class InputValues {

	public static final String KEY_ACTION_ID = "actionId";

	public List<RawValue> values;

	public InputValues(){
		this.values = new ArrayList<RawValue>();
	}

	/**
	 * Keeps the caller's list itself, so changes made through either reference are shared.
	 */
	public InputValues(List<RawValue> rawValues){
		values = rawValues;
	}

	/**
	 * Here and in the InputSource constructor, a null argument leaves values null, so getRawValue
	 * returns null and addInput throws NullPointerException.
	 */
	public InputValues(HashMap<String,String> raws){
		if (raws!=null){
			values = new ArrayList(raws.size());
			Set<Map.Entry<String, String>> rawValuesEntries = raws.entrySet();
			for (Map.Entry<String, String> rawValue : rawValuesEntries) {
				values.add(new RawValue(rawValue.getKey(), rawValue.getValue()));
			}
		}
	}

	public InputValues(InputSource... sources){
		if (sources!=null){
			values = new ArrayList(sources.length);
			for (InputSource source : sources) {
				values.add(new RawValue(source.getInputKey(), source.getInputValue()));
			}
		}
	}

	public String getRawValue(String key){
		if(values != null && !TextUtils.isEmpty(key)) {
			for(int i=0; i<values.size(); i++) {
				RawValue rawValue = values.get(i);
				if (rawValue.mInputID.equals(key)) {
					return rawValue.mInputValue;
				}
			}
		}
		return null;
	}

	public boolean addInput(String key , String value) {
		return values.add(new RawValue(key, value));
	}
}

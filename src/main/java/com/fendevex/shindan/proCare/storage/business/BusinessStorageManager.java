/*
 * Parses a JSON configuration into maps from step number to item list and feeds them to two
 * injected observers. getInstance returns the shared manager. load injects the observers first,
 * then parses the AtomicActivity and UserSelection mappings, passes each map to its observer and
 * only then signals completion. A failed parse leaves loaded false, so a later load call injects
 * again and retries.
 */
package com.fendevex.shindan.proCare.storage.business;

import com.fendevex.shindan.proCare.callback.ActivityCallback;
import com.fendevex.shindan.proCare.callback.KeyedCallback;
import com.dordefen.bonsai.Bonsai;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Named;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * BusinessStorageManager
 * Loads the atomic-activity and user-selection step mappings from a JSON configuration once
 * and hands them to the injected storage observers.
 */
public class BusinessStorageManager {
	@Inject
	@Named("aaStorageObserver")
	ActivityCallback aaStorageObserver;
	@Inject
	@Named("userSelectionStorageObserver")
	KeyedCallback userSelectionStorageObserver;
	boolean loaded;
	private final String logTag = "BusinessStorageManager";
	private final String atomicActivityKey = "AtomicActivity";
	private final String stepKey = "Step";
	private final String itemsKey = "Items";
	private final String userSelectionKey = "UserSelection";
	/**
	 * Volatile so the double-checked locking in getInstance publishes a fully constructed manager
	 * to other threads.
	 */
	private static volatile BusinessStorageManager instance;

	private BusinessStorageManager() {
		loaded = false;
	}

	public static BusinessStorageManager getInstance() {
		if (instance == null) {
			synchronized (BusinessStorageManager.class) {
				if (instance == null) {
					instance = new BusinessStorageManager();
				}
			}
		}
		return instance;
	}

	public ActivityCallback<List<String>> getAaStorageObserver() {
		return aaStorageObserver;
	}

	public KeyedCallback<List<String>> getUserSelectionStorageObserver() {
		return userSelectionStorageObserver;
	}

	public void load(BusinessStorageComponent component, String jsonAsString) {
		if (!loaded) {
			// Injection runs before parsing, so the observer fields are set even when the JSON is
			// rejected; a retry replaces them with new observers.
			component.inject(this);
			try {
				JSONObject jsonObject = new JSONObject(jsonAsString);
				Map<Integer, List<String>> aaMappings = parseMapping(jsonObject, atomicActivityKey);
				Map<Integer, List<String>> userSelectionMapping = parseMapping(jsonObject, userSelectionKey);
				// Every map is delivered before any onComplete, so an observer that starts
				// listening on onComplete already holds its mapping. A mapping absent from the
				// JSON arrives as null.
				aaStorageObserver.onMapResult(aaMappings);
				userSelectionStorageObserver.onMapResult(userSelectionMapping);
				aaStorageObserver.onComplete();
				userSelectionStorageObserver.onComplete();

				loaded = true;
			} catch (com.google.gson.JsonIOException ex) {
				Bonsai.e(logTag, "error in parsing json file! (IO)");
			} catch (com.google.gson.JsonSyntaxException ex) {
				Bonsai.e(logTag, "error in parsing json file! (syntax)");
			} catch (JSONException ex) {
				Bonsai.e(logTag, "error in parsing json file! (jsonException)");
			}
		}
	}

	private Map<Integer, List<String>> parseMapping(JSONObject jsonObject, String searchKeyword) throws JSONException {
		// A missing SendToServerMapping array or an item without dataType throws JSONException,
		// which load catches and logs.
		JSONArray jsonArray = jsonObject.getJSONArray("SendToServerMapping");
		Map<Integer, List<String>> result = null;
		JSONObject jsonObjectToParse = null;
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject arrayItem = jsonArray.getJSONObject(i);
			// The loop has no break: when several items share the dataType, the last one wins.
			if (arrayItem.getString("dataType").equals(searchKeyword)) {
				jsonObjectToParse = arrayItem;
			}
		}

		if (jsonObjectToParse != null) {
			JSONArray aaArray = jsonObjectToParse.getJSONArray("data");
			for (int i = 0; i < aaArray.length(); i++) {
				JSONObject step = aaArray.getJSONObject(i);
				int stepNumber = step.getInt(stepKey);
				JSONArray itemsArray = step.getJSONArray(itemsKey);
				List<String> items = new ArrayList<>(itemsArray.length());
				for (int k = 0; k < itemsArray.length(); k++) {
					items.add(itemsArray.getString(k));
				}
				if (result == null) {
					result = new HashMap<>(1);
				}
				// A repeated Step number overwrites the earlier items. For example, data [{Step:1,
				// Items:[a,b]}, {Step:2, Items:[c]}] yields {1=[a,b], 2=[c]}.
				result.put(stepNumber, items);
			}
		}
		// Returns null, not an empty map, when no item matches or its data array is empty.
		return result;
	}
}

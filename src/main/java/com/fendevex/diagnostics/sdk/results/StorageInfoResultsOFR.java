/*
 * Reports storage sizes as eight entries under the storageInfo command: internal, external and
 * removable totals and free amounts, the external storage state, and whether removable storage
 * exists. Size fields use -1 to mark an unreadable value, which fails the entry while still
 * showing "-1", and the existence flag never fails. analyzedResult replaces the inherited list on
 * each call.
 */
package com.fendevex.diagnostics.sdk.results;

import android.text.TextUtils;

import com.fendevex.diagnostics.sdk.businessComponents.action.storage.StorageInfoResult;
import com.fendevex.diagnostics.sdk.results.base.BaseResultOFR;
import com.fendevex.diagnostics.sdk.results.base.ResultItem;
import com.fendevex.diagnostics.sdk.results.base.ResultJsonBuilder;
import com.fendevex.diagnostics.sdk.results.base.ResultEntry;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class StorageInfoResultsOFR extends BaseResultOFR {
	
	StorageInfoResult storageInfoAction;
	
	public StorageInfoResultsOFR(StorageInfoResult action){
		storageInfoAction = action;
	}
	
	@Override
	public ArrayList<ResultItem> analyzedResult() {
		analyzedResults = new ArrayList<ResultItem>(8);
		
		// internalTotal = -1 gives the value "-1" and a failed entry; any other number, including
		// 0, passes.
		ResultEntry entry = new ResultEntry("internalTotal");
		entry.setValue(String.valueOf(storageInfoAction.internalTotal));
		entry.setFailed(storageInfoAction.internalTotal == -1);
		analyzedResults.add(entry);
		
		// Output keys ending in Free take the fields ending in Available, so the key and field
		// names differ.
		entry = new ResultEntry("internalFree");
		entry.setValue(String.valueOf(storageInfoAction.internalAvailable));
		entry.setFailed(storageInfoAction.internalAvailable == -1);
		analyzedResults.add(entry);
		
		entry = new ResultEntry("externalTotal");
		entry.setValue(String.valueOf(storageInfoAction.externalTotal));
		entry.setFailed(storageInfoAction.externalTotal == -1);
		analyzedResults.add(entry);
		
		entry = new ResultEntry("externalFree");
		entry.setValue(String.valueOf(storageInfoAction.externalAvailable));
		entry.setFailed(storageInfoAction.externalAvailable == -1);
		analyzedResults.add(entry);
		
		entry = new ResultEntry("externalState");
		// String.valueOf turns a null state into the text "null", while the failed flag still
		// applies the null-or-empty check to the raw field.
		entry.setValue(String.valueOf(storageInfoAction.externalStorageState));
		entry.setFailed(TextUtils.isEmpty(storageInfoAction.externalStorageState));
		analyzedResults.add(entry);
		
		// These removable entries pass or fail by their -1 check alone, regardless of
		// hasRemovable.
		entry = new ResultEntry("removableTotal");
		entry.setValue(String.valueOf(storageInfoAction.removableTotal));
		entry.setFailed(storageInfoAction.removableTotal == -1);
		analyzedResults.add(entry);
		
		entry = new ResultEntry("removableFree");
		entry.setValue(String.valueOf(storageInfoAction.removableAvailable));
		entry.setFailed(storageInfoAction.removableAvailable == -1);
		analyzedResults.add(entry);
		
		// Reported as "true" or "false" with no failed flag.
		entry = new ResultEntry("isRemovableStorageExist");
		entry.setValue(String.valueOf(storageInfoAction.hasRemovable));
		analyzedResults.add(entry);
		
		return analyzedResults;
	}

	@Override
	public JSONObject toJson(ArrayList<ResultItem> analyzedResults) throws JSONException {
		return ResultJsonBuilder.build("storageInfo", analyzedResults);
	}
	
	

}

/*
 * Turns a block I/O test into four pass/fail entries (create, write, read and delete) under the
 * getExternalStoragePerformance command. Each entry's value is the text "success" or "fail", and
 * its failed flag matches that text.
 */
package com.fendevex.diagnostics.sdk.results;

import com.fendevex.diagnostics.sdk.businessComponents.action.storage.BlockIoResult;
import com.fendevex.diagnostics.sdk.results.base.BaseResultOFR;
import com.fendevex.diagnostics.sdk.results.base.ResultItem;
import com.fendevex.diagnostics.sdk.results.base.ResultJsonBuilder;
import com.fendevex.diagnostics.sdk.results.base.ResultEntry;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class StorageResultsOFR extends BaseResultOFR {

	BlockIoResult storageAction;
	
	public StorageResultsOFR(BlockIoResult action){
		storageAction = action;
	}
	
	@Override
	public ArrayList<ResultItem> analyzedResult() {
		analyzedResults = new ArrayList<ResultItem>(4);
		
		// create reports writeOk, so file creation has no flag of its own here.
		ResultEntry entry = new ResultEntry("create");
		entry.setValue(storageAction.writeOk ? "success" : "fail");
		entry.setFailed(!storageAction.writeOk);
		analyzedResults.add(entry);
		
		entry = new ResultEntry("write");
		// write and read are judged from the timing fields: -1 micros means the step failed, and
		// any other value, including 0, counts as success. The timing itself is not reported.
		entry.setValue(storageAction.writeMicros != -1 ? "success" : "fail");
		entry.setFailed(storageAction.writeMicros == -1);
		analyzedResults.add(entry);
		
		entry = new ResultEntry("read");
		entry.setValue(storageAction.readMicros != -1 ? "success" : "fail");
		entry.setFailed(storageAction.readMicros == -1);
		analyzedResults.add(entry);
		
		entry = new ResultEntry("delete");
		entry.setValue(storageAction.deleteOk ? "success" : "fail");
		entry.setFailed(!storageAction.deleteOk);
		analyzedResults.add(entry);

		return analyzedResults;
	}

	@Override
	public JSONObject toJson(ArrayList<ResultItem> analyzedResults) throws JSONException {
		return ResultJsonBuilder.build("getExternalStoragePerformance", analyzedResults);
	}

}

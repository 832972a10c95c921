/*
 * Keeps a static map from an action id to the ids it conflicts with, filled asynchronously from a
 * CSV matrix. It answers whether an action would clash with the actions the thread pool reports as
 * running. loadConflictsMatrix starts an AsyncTask that parses the stream in the background and
 * replaces the map. Until that finishes, isConflicting sees a null map and reports no conflict.
 * Only the first stream passed to the task is read.
 */
package com.fendevex.diagnostics.sdk.businessEntities.action.conflicts;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.fendevex.diagnostics.sdk.businessComponents.base.AtomicActivityBase;
import com.fendevex.diagnostics.sdk.businessComponents.ThreadPoolManager;
import com.fendevex.diagnostics.sdk.utils.StringsUtil;
import com.fendevex.diagnostics.sdk.utils.CsvParser;
import com.dordefen.bonsai.Bonsai;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ActionConflicts {

    /**
     * Null until a load has parsed successfully; a failed parse leaves any earlier map in place.
     */
    private static HashMap<Integer, List<Integer>> conflictsByAction;

    public static void loadConflictsMatrix(InputStream inputStream) {
        new ConflictsMatrixLoader().execute(inputStream);
    }

    /**
     * True only if one of this action's conflicting ids is among the running ids from
     * ThreadPoolManager. False when the matrix is not loaded or the action has no entry.
     */
    public static boolean isConflicting(AtomicActivityBase currentAction) {

        boolean isConflicting = false;
        if (conflictsByAction == null) {
            // matrix not loaded (yet)
            return isConflicting;
        }
        List<Integer> conflictsList = conflictsByAction.get(currentAction.getActionId());

        if (conflictsList != null) {
            // Works on a copy so that retainAll does not strip entries from the list stored in the
            // map.
            List<Integer> currRunningActions = new ArrayList<Integer>(conflictsList);
            final List<Integer> runningActionIds = new ArrayList<Integer>(ThreadPoolManager.getInstance().getRunningActionIds());
            currRunningActions.retainAll(runningActionIds);
            isConflicting = !currRunningActions.isEmpty();
        }

        return isConflicting;
    }


    private static class ConflictsMatrixLoader extends AsyncTask<InputStream, Object, Integer> {

        private final int firstDataIndex = 2;
        private final String matchMarker = "1";
        private final int headerRowCount = 1;
        private final String logTag = "AsyncLoadConflictsMatrix";

        @Override
        protected Integer doInBackground(InputStream... inputStream) {
            return loadMatrix(inputStream);
        }

        protected Integer loadMatrix(InputStream... inputStream) {

            if (inputStream != null && inputStream[0] != null) {
                try {
                    String[][] csv = CsvParser.parse(inputStream[0]);
                    conflictsByAction = parseConflictMap(csv);
                } catch (IOException ignored) {
                    Bonsai.d(logTag, "unable to load actions's conflicts matrix!");
                }
            }

            // Returns the entry count for logging, or 0 when no map exists.
            return conflictsByAction != null ? conflictsByAction.size() : 0;
        }

        protected void logLoadResult(Integer size) {
            super.onPostExecute(size);
            Bonsai.d(logTag, "successfully loaded actions' conflicts map, size: " + size);
        }

        @Override
        protected void onPostExecute(Integer size) {
            logLoadResult(size);
        }

        /**
         * Row 1 holds action ids, and data starts at row and column 2. For each column c with a
         * numeric id, row c is scanned from column 2 up to the width of row 0. Every cell equal to
         * "1" adds the id found in row 1 of that column. Example: ids 10 and 20 in columns 2 and
         * 3, with "1" at row 2, column 3, give 10 -> [20].
         */
        private HashMap<Integer, List<Integer>> parseConflictMap(String[][] csv) {
            HashMap<Integer, List<Integer>> conflictsMap = new HashMap<Integer, List<Integer>>();
            for (int columnIndex = firstDataIndex; columnIndex < csv[0].length; columnIndex++) {
                String actionId = csv[headerRowCount][columnIndex];
                // Columns with blank or non-numeric ids are skipped and get no map entry, so
                // isConflicting finds no list for those actions.
                if (!TextUtils.isEmpty(actionId) && StringsUtil.getInstance().isNumeric(actionId)) {
                    List<Integer> conflictsList = new ArrayList<Integer>();
                    for (int rowIndex = firstDataIndex; rowIndex < csv[0].length; rowIndex++) {
                        if (csv[columnIndex][rowIndex] != null && csv[columnIndex][rowIndex].equals(matchMarker)) {
                            conflictsList.add(Integer.valueOf(csv[headerRowCount][rowIndex]));
                        }
                    }
                    conflictsMap.put(Integer.valueOf(actionId), conflictsList);
                }
            }
            return conflictsMap;
        }
    }

}

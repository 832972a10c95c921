/*
 * Converts a server ResponseEnvelope into a Workload, the ordered list of WorkloadActions that
 * WorkloadInteractor publishes. map walks the request list by index and checks each request in
 * turn as a screen step, an activity, an action entry or none of these. Screen steps get a
 * ScreenLayer from ScreenRegistry bound to their Screen, runs of activities are grouped into one
 * AtomicActivitySet, and action entries are tagged as SEND_FEATURES or FINALIZE_TESTING_SCREEN.
 * buildActivity turns each operation into an AtomicActivity, taking its flags, inputs, timeout and
 * the Android part of its friendly name.
 */
package com.fendevex.shindan.proCare.interactors.workload;

import com.fendevex.diagnostics.sdk.businessComponents.base.AtomicActivity;
import com.fendevex.diagnostics.sdk.businessComponents.base.AtomicActivityElement;
import com.fendevex.diagnostics.sdk.businessComponents.base.AtomicActivitySet;
import com.fendevex.diagnostics.sdk.businessEntities.base.InputValues;
import com.fendevex.diagnostics.sdk.businessEntities.factory.AtomicActivitiesFactory;
import com.fendevex.shindan.proCare.mapping.AbstractMapper;
import com.fendevex.shindan.proCare.workflow.model.Workload;
import com.fendevex.shindan.proCare.workflow.model.WorkloadAction;
import com.fendevex.shindan.proCare.layers.network.dto.ActionList;
import com.fendevex.shindan.proCare.layers.network.dto.OperationDescriptor;
import com.fendevex.shindan.proCare.layers.network.dto.OperationRequest;
import com.fendevex.shindan.proCare.layers.network.dto.ResponseEnvelope;
import com.fendevex.shindan.proCare.layers.network.dto.Screen;
import com.fendevex.shindan.proCare.layers.screen.ScreenId;
import com.fendevex.shindan.proCare.layers.screen.ScreenLayer;
import com.fendevex.shindan.proCare.layers.screen.ScreenRegistry;
import com.dordefen.bonsai.Bonsai;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class WorkloadResponseMapper extends AbstractMapper<ResponseEnvelope, Workload> {

    /**
     * Screen ids whose prologue marks an action entry rather than a screen to show; they are
     * compared as strings with the prologue's screen id.
     */
    private static final String[] noActionScreenIds = new String[]{
            ScreenId.SELECTION_SCREEN_EMPTY_ID.toString(),
            ScreenId.ALL_TESTS_COMPLETED_ID.toString()
    };

    @Override
    public Workload map(ResponseEnvelope response) {
        Workload workload = new Workload();
        List<WorkloadAction> workloadActions = new ArrayList<>(); // a workload can consist of multiple actions

        List<OperationRequest> actionRequests;
        ActionList actionList = response.getData();

        // With no data, setActions is never called and the Workload is returned as built; a null
        // action list gives an empty list instead.
        if (actionList != null) {
            actionRequests = actionList.getActions();

            if (actionRequests != null) {
                int index = 0;
                // Each pass appends exactly one WorkloadAction, even when the request was skipped,
                // so the result can hold actions with nothing set.
                while (index < actionRequests.size()) {
                    // each action can either be a screen or an activity. the underlying logic is different for each of them.
                    OperationRequest operationRequest = actionRequests.get(index);
                    WorkloadAction workloadAction = new WorkloadAction();
                    String correlationId = operationRequest.getCorrelationId();
                    Screen screen = operationRequest.getDynamicPrologue();
                    OperationDescriptor operation = operationRequest.getOperation();

                    // The screen check comes first, so a request that has both a screen prologue
                    // and an operation is treated as a screen and its operation is ignored.
                    if (isScreenStep(operationRequest)) { // action with prologue defined as screen
                        workloadAction.setCorrelationId(correlationId);
                        ScreenLayer model = null;
                        try {
                            // Any failure, such as the registry returning no layer for this id, is
                            // logged and leaves a null screen model on the action.
                            model = buildScreenModel(screen);
                        } catch (Exception ex) {
                            Bonsai.d("WorkloadMapper", "Failed building screen model for screen: " + screen.getScreenId(), ex);
                        }
                        workloadAction.setScreenModel(model);
                        index++; // move to next action request
                    } else if (hasActivity(operationRequest)) { // activity action
                        AtomicActivitySet set = new AtomicActivitySet();
                        // Each set gets a fresh random UUID, so two equal runs of activities still
                        // get different set ids.
                        set.uuid = UUID.randomUUID().toString();

                        ArrayList<AtomicActivityElement> activities = new ArrayList<>();
                        activities.add(buildActivity(operation, correlationId));
                        // The first request's manual flag decides which following requests may
                        // join this set.
                        boolean manual = isManual(operationRequest);

                        index++;
                        // Consecutive requests that have an operation and are not screen steps join
                        // one set while their isManual flag matches the first one's. For example,
                        // flags false, false, true give two sets: the first two requests, then the third.
                        while (index < actionRequests.size() && !isScreenStep(actionRequests.get(index)) && hasActivity(actionRequests.get(index)) && isManual(actionRequests.get(index)) == manual) { // while next operation is action type and has same manual flag
                            OperationRequest additionalOperation = actionRequests.get(index);
                            activities.add(buildActivity(additionalOperation.getOperation(), additionalOperation.getCorrelationId()));
                            index++; // move to next action request
                        }

                        set.setAtomicActivities(activities);
                        workloadAction.setAtomicActivitySet(set);
                    } else if (isActionEntry(operationRequest)) { // action whose prologue carries a no-action screen id
                        workloadAction.setCorrelationId(correlationId);

                        WorkloadAction.WorkloadActionType actionType = null;
                        // Only the two ids in noActionScreenIds reach this switch, since
                        // isActionEntry requires one of them.
                        switch (ScreenId.fromValue(operationRequest.getDynamicPrologue().getScreenId())) {
                            case SELECTION_SCREEN_EMPTY_ID:
                                actionType = WorkloadAction.WorkloadActionType.SEND_FEATURES;
                                break;
                            case ALL_TESTS_COMPLETED_ID:
                                actionType = WorkloadAction.WorkloadActionType.FINALIZE_TESTING_SCREEN;
                                break;
                        }
                        workloadAction.setActionType(actionType);

                        index++; // move to next action request
                    } else {
                        index++; // skip requests that are neither screens, activities nor action entries
                    }
                    // The action is added for every branch, including the skip branch, where it
                    // stays empty.
                    workloadActions.add(workloadAction);
                } // while
            }
            workload.setActions(workloadActions);
        }

        return workload;
    }

    private AtomicActivity buildActivity(OperationDescriptor operation, String correlationId) {
        if (operation == null) return null;

        // getOperationCode must be non-null; it is unboxed to an int.
        int operationCode = operation.getOperationCode().intValue();
        // Only the Android part of the friendly name is kept as the description; see
        // extractAndroidValue.
        String description = extractAndroidValue(operation.getFriendlyName());

        InputValues inputValues = new InputValues();
        Map<String, String> parameters = operation.getParameters();

        // parameter "1" carries the action flags, "0" the timeout
        Integer actionFlags = null;
        if (parameters != null) {
            if (parameters.containsKey("1")) {
                try {
                    // "1" is removed from the map returned by getParameters, so it is not copied
                    // as an input below. An unparsable value leaves actionFlags null, a missing
                    // "1" gives 0, and null parameters also leave it null.
                    actionFlags = Integer.valueOf(parameters.remove("1"));
                } catch (NumberFormatException e) {
                    Bonsai.e("WorkloadMapper", "buildAtomicActivity: error casting action flags to integer", e);
                }
            } else {
                actionFlags = 0;
            }


            // Every remaining key must parse as an integer, or the NumberFormatException escapes
            // map. Keys are rebuilt from their parsed value, so "07" is added as "7", and a null
            // value is added as the string "null".
            for (Map.Entry<String, String> entry : parameters.entrySet()) {
                Integer key = Integer.valueOf(entry.getKey());
                String value = entry.getValue();
                inputValues.addInput(String.valueOf(key), String.valueOf(value));
            }
        }

        // The timeout is added under "0" even when the operation has no parameters.
        inputValues.addInput("0", String.valueOf(operation.getTimeout()));
        // actionFlags may be null here, as the rules for parameter "1" above show.
        return AtomicActivitiesFactory.buildAtomicActivity(
                operationCode,
                correlationId,
                description,
                inputValues,
                actionFlags);
    }

    /**
     * isScreenStep and isActionEntry split requests that have a prologue between them; a request
     * without a prologue is neither.
     */
    private boolean isScreenStep(OperationRequest request) {
        return request != null && request.getDynamicPrologue() != null
                && !Arrays.asList(noActionScreenIds).contains(request.getDynamicPrologue().getScreenId());
    }

    private boolean isActionEntry(OperationRequest request) {
        return request != null && request.getDynamicPrologue() != null
                && Arrays.asList(noActionScreenIds).contains(request.getDynamicPrologue().getScreenId());
    }

    private boolean hasActivity(OperationRequest request) {
        return request != null && request.getOperation() != null;
    }

    private boolean isManual(OperationRequest request) {
        // A null isManual counts as false, so such a request groups with requests flagged false.
        return hasActivity(request) && Boolean.TRUE.equals(request.getOperation().getIsManual());
    }

    private ScreenLayer buildScreenModel(Screen screen) throws NullPointerException {
        // getScreen's result must be non-null, or bind throws; map catches and logs that.
        ScreenLayer model = ScreenRegistry.getInstance().getScreen(screen.getScreenId());
        model.bind(screen);
        return model;
    }

    private String extractAndroidValue(String val) {
        if (val == null)
            return "";

        // For example "Start_<Android>:Tap OK_<iOS>:Press OK" gives "Tap OK", "X_<Android>:Tap"
        // gives "Tap", and text without the Android marker is returned unchanged.
        String androidMarker = "_<Android>:";
        int start = val.indexOf(androidMarker);
        if (start != -1) {
            start += androidMarker.length();
            String iosMarker = "_<iOS>:";
            int end = val.indexOf(iosMarker, start);
            return end != -1 ? val.substring(start, end) : val.substring(start);
        }

        return val;
    }
}

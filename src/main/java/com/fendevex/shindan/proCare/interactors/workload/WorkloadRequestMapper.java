/*
 * Turns a step Payload into the OperationResponse that WorkloadInteractor sends as results. map
 * chooses a builder by payload type. A correlation id becomes a bare result, and activities become
 * one result per AtomicActivity with a status code and its output parameters. A StringPair of
 * features and a list of user selections become dynamic prologue results, and any other type
 * yields an empty response.
 */
package com.fendevex.shindan.proCare.interactors.workload;

import com.fendevex.diagnostics.sdk.businessComponents.base.ActionResults;
import com.fendevex.diagnostics.sdk.businessComponents.base.AtomicActivity;
import com.fendevex.diagnostics.sdk.businessComponents.base.AtomicActivityElement;
import com.fendevex.diagnostics.sdk.businessEntities.base.ActionOutput;
import com.fendevex.diagnostics.sdk.businessEntities.base.AtomicActivityElementStatus;
import com.fendevex.shindan.proCare.mapping.AbstractMapper;
import com.fendevex.shindan.proCare.workflow.model.Payload;
import com.fendevex.shindan.proCare.layers.network.dto.OperationParameters;
import com.fendevex.shindan.proCare.layers.network.dto.OperationResponse;
import com.fendevex.shindan.proCare.layers.network.dto.OperationResult;
import com.fendevex.shindan.proCare.layers.network.dto.OperationResultValue;
import com.fendevex.shindan.proCare.layers.network.dto.PrologueParameters;
import com.fendevex.shindan.proCare.layers.network.dto.StringPair;
import com.fendevex.shindan.proCare.storage.model.UserSelection;

import java.util.List;

public class WorkloadRequestMapper extends AbstractMapper<Payload<?>, OperationResponse> {

    @Override
    public OperationResponse map(Payload<?> payload) {
        OperationResponse response;
        // The value casts are unchecked, so each type must carry the value class its case expects
        // or a ClassCastException follows; a null type fails the enum switch.
        switch (payload.getType()) {
            case CORRELATION_ID:
                response = mapCorrelationId((String) payload.getValue());
                break;
            case ATOMIC_ACTIVITIES:
                response = mapAtomicActivities((List<AtomicActivityElement>) payload.getValue());
                break;
            case FEATURES:
                response = mapFeatures((StringPair) payload.getValue());
                break;
            case USER_SELECTION:
                response = mapUserSelections((List<UserSelection>) payload.getValue());
                break;
            default:
                // Payload types without a case get an empty response rather than an error.
                response = new OperationResponse();
        }
        return response;
    }

    private OperationResponse mapAtomicActivities(List<AtomicActivityElement> activities) {
        OperationResponse operationResponse = new OperationResponse();
        if (activities != null) {
            for (AtomicActivityElement item : activities) {
                // Elements that are not AtomicActivity instances are skipped and add no result.
                if (item instanceof AtomicActivity) {
                    AtomicActivity atomicActivity = (AtomicActivity) item;
                    // atomicActivity.action must be non-null; its actionResults may be null and
                    // then give empty parameters.
                    ActionResults actionResults = atomicActivity.action.actionResults;
                    OperationResult operationResult = new OperationResult(atomicActivity.uuid);
                    operationResult.setStatus(mapStatus(atomicActivity.atomicActivityElementStatus));
                    // Completion state is always "0" and logical failure always false here; only
                    // the status varies per activity.
                    operationResult.setCompletionState(defaultStatus());
                    operationResult.setLogicalFailure(false);
                    OperationParameters parameters = mapActionResults(actionResults);
                    operationResult.setOperationResult(parameters);
                    operationResponse.addResult(operationResult);
                }
            }
        }
        return operationResponse;
    }

    private OperationResponse mapUserSelections(List<UserSelection> selections) {
        OperationResponse operationResponse = new OperationResponse();
        if (selections != null) {
            for (UserSelection selection : selections) {
                // One result per selection, keyed by its correlation id, with key as the prologue
                // type and label as the selected value.
                OperationResult operationResult = new OperationResult(selection.correlationId);

                PrologueParameters prologueParameters = new PrologueParameters();
                prologueParameters.setType(selection.key);
                prologueParameters.setSelectedValue(selection.label);

                operationResult.setDynamicPrologueResult(prologueParameters);
                operationResponse.addResult(operationResult);
            }
        }
        return operationResponse;
    }

    private OperationParameters mapActionResults(ActionResults actionResults) {
        OperationParameters parameters = new OperationParameters();

        if (actionResults != null) {
            // getOutputValues must be non-null. For example an output with ID 5, value "42" and
            // isError false is stored under key 5 as a value with status 0; the same output with
            // isError true gets status 1.
            for (ActionOutput output : actionResults.getOutputValues()) {
                int key = output.getID();
                String value = output.getValue();
                int status = output.isError() ? 1 : 0;
                OperationResultValue resultValue = new OperationResultValue(status, value);
                parameters.putParameter(key, resultValue);
            }
        }
        return parameters;
    }


    /**
     * For example PENDING maps to 2 and MISSING_OR_INVALID to 4; any status outside the four
     * listed cases returns 3, while a null status fails the switch.
     */
    private long mapStatus(AtomicActivityElementStatus atomicActivityElementStatus) {
        switch (atomicActivityElementStatus) {
            case SUCCESS:
                return 0;
            case NOT_SUPPORTED:
                return 1;
            case PENDING:
                return 2;
            case MISSING_OR_INVALID:
                return 4;
        }
        return 3;
    }

    private OperationResponse mapCorrelationId(String correlationId) {
        OperationResponse response = new OperationResponse();
        // The result carries only the correlation id, with no parameters.
        OperationResult operationResult = new OperationResult(correlationId);
        response.addResult(operationResult);
        return response;
    }

    private OperationResponse mapFeatures(StringPair value) {
        // The pair is read as features first and the correlation id second.
        String selectedFeaturesCorrelationId = value.getSecond();
        String features = value.getFirst();

        OperationResponse response = new OperationResponse();
        OperationResult operationResult = new OperationResult(selectedFeaturesCorrelationId);
        PrologueParameters parameters = new PrologueParameters();
        parameters.setFeatures(features);
        operationResult.setDynamicPrologueResult(parameters);
        response.addResult(operationResult);
        return response;
    }

    private String defaultStatus() {
        return "0";
    }
}

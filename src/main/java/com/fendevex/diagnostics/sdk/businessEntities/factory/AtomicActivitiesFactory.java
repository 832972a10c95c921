package com.fendevex.diagnostics.sdk.businessEntities.factory;

import com.fendevex.diagnostics.sdk.businessComponents.base.AtomicActivity;
import com.fendevex.diagnostics.sdk.businessComponents.base.AtomicActivityFlow;
import com.fendevex.diagnostics.sdk.businessComponents.base.Flow;
import com.fendevex.diagnostics.sdk.businessEntities.base.EncryptOutputValues;
import com.fendevex.diagnostics.sdk.businessEntities.base.InputValues;

import java.util.UUID;

/**
 * Builds the atomic activities the scheduler runs. The action comes from ActionsFactory.getAction,
 * which takes the inputs, the outputs to encrypt and the action flags in any order; an activity
 * built without an id gets a random UUID.
 */
public class AtomicActivitiesFactory {

    public static AtomicActivity buildAtomicActivity(Integer actionId) {
        return new AtomicActivity(UUID.randomUUID().toString(), ActionsFactory.getAction(actionId));
    }

    public static AtomicActivity buildAtomicActivity(int actionId, InputValues inputValues) {
        return new AtomicActivity(UUID.randomUUID().toString(), ActionsFactory.getAction(actionId, inputValues));
    }

    public static AtomicActivity buildAtomicActivity(int actionId, InputValues inputValues, EncryptOutputValues encryptOutputValues) {
        return new AtomicActivity(UUID.randomUUID().toString(), ActionsFactory.getAction(actionId, inputValues, encryptOutputValues));
    }

    public static AtomicActivity buildAtomicActivity(Integer actionId, InputValues inputValues, EncryptOutputValues encryptOutputValues, Integer actionFlags) {
        return new AtomicActivity(UUID.randomUUID().toString(), ActionsFactory.getAction(actionId, inputValues, encryptOutputValues, actionFlags));
    }

    /**
     * @param arguments handed to ActionsFactory.getAction as they are
     */
    public static AtomicActivity buildAtomicActivity(int actionId, String uuid, Object[] arguments) {
        return new AtomicActivity(uuid, ActionsFactory.getAction(actionId, arguments));
    }

    /**
     * The app's form: the correlation id is the activity's uuid and the description its name.
     */
    public static AtomicActivity buildAtomicActivity(int actionId, String correlationId, String description, InputValues inputValues, Integer actionFlags) {
        return new AtomicActivity(correlationId, ActionsFactory.getAction(actionId, inputValues, actionFlags), description);
    }

    /**
     * An activity that runs the flow; name is its uuid.
     */
    public static AtomicActivityFlow buildAtomicActivitySet(int actionId, String name, Flow flow) {
        return new AtomicActivityFlow(actionId, name, flow);
    }
}

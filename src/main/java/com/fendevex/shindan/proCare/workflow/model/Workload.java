package com.fendevex.shindan.proCare.workflow.model;

import java.util.Arrays;
import java.util.List;

/**
 * Workload that consists of an ordered list of actions and their data.
 */
public class Workload {

    /**
     * Null until setActions is called. The list is stored by reference, not copied.
     */
    private List<WorkloadAction> actions;

    public void setActions(final List<WorkloadAction> actions) {
        this.actions = actions;
    }

    public List<WorkloadAction> getActions() {
        return actions;
    }

    /**
     * Null actions print as "null" instead of throwing.
     */
    @Override
    public String toString() {
        return "Workload{" +
                "actions=" + (actions != null ? Arrays.toString(actions.toArray()) : "null") +
                '}';
    }
}

package com.fendevex.diagnostics.sdk.businessComponents.action.device;

import com.fendevex.diagnostics.sdk.businessComponents.base.ActionResults;
import com.fendevex.diagnostics.sdk.businessEntities.base.ActionOutput;

import java.util.HashSet;
import java.util.Set;

/**
 * What PermissionsActivityHolder posts on EventBus when it ends: whether every requested
 * permission is held, and the ones that are not.
 */
public class PermissionsResult extends ActionResults {

    public boolean allGranted = false;
    public String[] missingPermissions;

    /**
     * 66001: all granted ("true"/"false").
     */
    @Override
    public Set<ActionOutput> getOutputValues() {
        Set<ActionOutput> outputs = new HashSet<ActionOutput>();
        outputs.add(new ActionOutput(66001, String.valueOf(allGranted)));
        return outputs;
    }
}

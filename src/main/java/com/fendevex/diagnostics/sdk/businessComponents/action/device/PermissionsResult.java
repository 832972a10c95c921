package com.fendevex.diagnostics.sdk.businessComponents.action.device;

import android.text.TextUtils;

import com.fendevex.diagnostics.sdk.businessComponents.base.ActionResults;
import com.fendevex.diagnostics.sdk.businessEntities.base.ActionOutput;

import java.util.HashSet;
import java.util.Set;

/**
 * Outcome of a permissions request (6600): whether every requested permission is held, and the
 * ones still missing. Posted on the default EventBus by PermissionsActivityHolder.
 */
public class PermissionsResult extends ActionResults {

    public boolean granted = false;
    public String[] missingPermissions;

    @Override
    public Set<ActionOutput> getOutputValues() {
        HashSet<ActionOutput> set = new HashSet<>();
        set.add(new ActionOutput(66000, granted ? VALUE_TRUE : VALUE_FALSE));
        if (missingPermissions != null) {
            set.add(new ActionOutput(66001, TextUtils.join(",", missingPermissions)));
        }
        return set;
    }
}

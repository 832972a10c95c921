package com.fendevex.diagnostics.sdk.businessEntities.action.spec;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One account with its sync adapters. The list starts empty and is never null after construction.
 */
public class ActionSpec {

    public String accountName;
    public String accountType;

    public List<ActionSpecEntry> syncAdapters;

    public ActionSpec(String accountName, String accountType) {
        this.accountName = accountName;
        this.accountType = accountType;
        syncAdapters = new ArrayList<ActionSpecEntry>();
    }

    public static class ActionSpecEntry implements Serializable {
        public String authority;
        public boolean supportsUploading;
        public boolean userVisible;
        public String syncable;
        public boolean syncAutomatically;
        public List<Long> periods;

        /**
         * periods starts empty, so callers can append without a null check.
         */
        public ActionSpecEntry() {
            periods = new ArrayList<>();
        }
    }
}

package com.fendevex.diagnostics.sdk.businessEntities.action.spec;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Named list of configuration entries. The list starts empty and is never null after construction.
 */
public class ActionSpec {

    public String name;
    public String description;

    public List<ActionSpecEntry> entries;

    public ActionSpec(String name, String description) {
        this.name = name;
        this.description = description;
        entries = new ArrayList<ActionSpecEntry>();
    }

    public static class ActionSpecEntry implements Serializable {
        public String key;
        public boolean required;
        public boolean enabled;
        public String value;
        public boolean hidden;
        public List<Long> timestamps;

        /**
         * timestamps starts empty, so callers can append without a null check.
         */
        public ActionSpecEntry() {
            timestamps = new ArrayList<>();
        }
    }
}

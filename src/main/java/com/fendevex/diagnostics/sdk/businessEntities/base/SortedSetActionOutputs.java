package com.fendevex.diagnostics.sdk.businessEntities.base;

import java.util.Comparator;
import java.util.TreeSet;

/**
 * Outputs ordered by id; a second output with the same id is not added.
 */
public class SortedSetActionOutputs extends TreeSet<ActionOutput> {

    public SortedSetActionOutputs() {
        super(new Comparator<ActionOutput>() {
            @Override
            public int compare(ActionOutput first, ActionOutput second) {
                return Integer.compare(first.getID(), second.getID());
            }
        });
    }
}

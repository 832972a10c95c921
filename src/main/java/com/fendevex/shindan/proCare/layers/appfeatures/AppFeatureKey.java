/*
 * Names the screen element whose rows list app features; toString returns its id for lookups.
 */
package com.fendevex.shindan.proCare.layers.appfeatures;

public enum AppFeatureKey {
    LIST_APP_DESCRIPTION("ApplicationFeatureSelection");

    private final String id;

    AppFeatureKey(String id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return id;
    }
}

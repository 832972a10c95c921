/*
 * Wraps a list of AppFeatureItem and hands back the same list reference it was given.
 */
package com.fendevex.shindan.proCare.layers.appfeatures;

import java.util.List;

public class AppFeatureList {

    private List<AppFeatureItem> items;

    public AppFeatureList(List<AppFeatureItem> items) {
        this.items = items;
    }

    public List<AppFeatureItem> getItems() {
        return items;
    }
}

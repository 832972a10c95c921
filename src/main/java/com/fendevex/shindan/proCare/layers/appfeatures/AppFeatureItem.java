/*
 * Immutable holder for a feature's title and description, which the constructor takes in that
 * order.
 */
package com.fendevex.shindan.proCare.layers.appfeatures;

public class AppFeatureItem {

    private String description;
    private String title;

    public AppFeatureItem(String title, String description) {
        this.description = description;
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public String getTitle() {
        return title;
    }
}

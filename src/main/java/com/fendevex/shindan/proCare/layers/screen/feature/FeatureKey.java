/*
 * Gives the lookup ids for the feature screen's description, the main and feature images, and the
 * feature text. toString returns each id.
 */
package com.fendevex.shindan.proCare.layers.screen.feature;

public enum FeatureKey {

    DESCRIPTION_TEXT("BookDeviceDescriptionID"),
    IMAGE_ID("BookDeviceUrlID"),
    FEATURE_IMAGE_ID("FeatureImageId"),
    FEATURE_TEXT_ID("FeatureTextId");

    private final String value;

    FeatureKey(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return this.value;
    }

}

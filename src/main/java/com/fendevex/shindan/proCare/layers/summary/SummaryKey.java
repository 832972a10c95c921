/*
 * Keys for looking up summary screen content. toString returns the lookup string, which is why
 * SummaryViewModel passes toString() rather than name().
 */
package com.fendevex.shindan.proCare.layers.summary;

public enum SummaryKey {

    FEATURE_TEXT_ID("FeatureTextId"), FEATURE_IMAGE_ID("FeatureImageId"), SUMMARY_ITEMS_ID("SummaryItemsID");

    private final String text;

    private SummaryKey(final String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        return this.text;
    }
}

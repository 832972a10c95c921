/*
 * Holds the string ids that the cosmetic-condition screen model passes to the layer lookups for
 * its title, item table and next button.
 */
package com.fendevex.shindan.proCare.layers.screen.cosmetic;

public enum CosmeticKey {

    TITLE("CosmeticConditionTitleID"),
    LIST_IMAGE_TITLE_DESCRIPTION("CosmeticConditionList"),
    MAIN_BUTTON("CosmeticConditionScreen_Next")
    ;

    private final String value;

    CosmeticKey(String value) {
        this.value = value;
    }

    /**
     * Returns the id rather than the constant name, so MAIN_BUTTON.toString() yields the button's
     * lookup id.
     */
    @Override
    public String toString() {
        return this.value;
    }

}

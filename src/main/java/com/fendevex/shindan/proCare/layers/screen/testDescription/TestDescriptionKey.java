/*
 * Gives the single lookup id for the test-description text through toString.
 */
package com.fendevex.shindan.proCare.layers.screen.testDescription;

public enum  TestDescriptionKey {
    TEST_DESCRIPTION_ID("testDescriptionID");

    private final String value;

    TestDescriptionKey(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return this.value;
    }

}

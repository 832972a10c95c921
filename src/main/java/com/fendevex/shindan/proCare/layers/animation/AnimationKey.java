/*
 * Lists the group id and the two item ids AnimationModel matches; toString yields the raw id.
 */
package com.fendevex.shindan.proCare.layers.animation;

public enum AnimationKey {

    ANIMATION("TestsStatus"),
    ANIMATION_START_TEXT("0"),
    ANIMATION_END_TEXT("1");

    private final String id;

    AnimationKey(String id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return id;
    }
}

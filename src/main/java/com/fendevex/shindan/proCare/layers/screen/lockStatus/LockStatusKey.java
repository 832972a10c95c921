/*
 * Maps the lock-status screen's title, status table and next button to the string ids returned by
 * toString.
 */
package com.fendevex.shindan.proCare.layers.screen.lockStatus;

public enum LockStatusKey {

    TITLE("LockStatusTitleID"),
    LIST_IMAGE_TITLE_DESCRIPTION("LockedStatusTable"),
    MAIN_BUTTON("LockStatusScreen_Next")
    ;

    private final String value;

    LockStatusKey(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return this.value;
    }

}

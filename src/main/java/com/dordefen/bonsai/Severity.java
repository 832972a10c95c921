package com.dordefen.bonsai;

/**
 * Log levels, lowest first: a logger lets through the levels at or above its configured one.
 */
public enum Severity {
    VERBOSE("v"), DEBUG("d"), INFO("i"), WARN("w"), ERROR("e"), ASSERT("a");

    private final String tag;

    Severity(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }
}

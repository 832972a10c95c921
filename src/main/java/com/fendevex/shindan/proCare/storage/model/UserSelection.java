/*
 * Value object for one selection; key and label are fixed, while correlationId may be reassigned
 * later.
 */
package com.fendevex.shindan.proCare.storage.model;

public class UserSelection {
    public final String key;
    public final String label;
    public String correlationId;

    public UserSelection(String key, String label, String correlationId) {
        this.key = key;
        this.label = label;
        this.correlationId = correlationId;
    }
}

/*
 * Checked exception carrying a message and, optionally, the underlying cause.
 */
package com.fendevex.shindan.proCare.error2;

public class ProCareException extends Exception {

    public ProCareException(String message) {
        super(message);
    }

    public ProCareException(String message, Throwable cause) {
        super(message, cause);
    }
}

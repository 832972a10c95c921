/*
 * Supplies one string input value together with its identifying key.
 */
package com.fendevex.diagnostics.sdk;

public interface InputSource {
    String getInputValue();
    String getInputKey();
}

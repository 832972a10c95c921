/*
 * Result callback for transport sends: onResponse receives an error object and onRawResponse the
 * response object as received.
 */
package com.fendevex.shindan.proCare.layers.network;

import com.fendevex.shindan.proCare.error.basic.DefaultCelleError;

public interface ResponseCallback {
    void onResponse(DefaultCelleError error);
    void onRawResponse(Object response);
}

/*
 * Callback reporting an action's outcome as finished, retried or dismissed, each call carrying the
 * action id and typed results.
 */
package com.fendevex.diagnostics.sdk.activities.base;

import com.fendevex.diagnostics.sdk.businessComponents.base.ActionResults;

public interface ResultCallback<T extends ActionResults> {
    void onFinished(int actionId, T msg);
    void onRetry(int actionId, T msg);
    void onDismissed(int actionId, T msg);
}

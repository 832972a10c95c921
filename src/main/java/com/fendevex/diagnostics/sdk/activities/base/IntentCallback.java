/*
 * Callback that receives an Intent from whatever component calls it.
 */
package com.fendevex.diagnostics.sdk.activities.base;

import android.content.Intent;

public interface IntentCallback {
    void onIntent(Intent intent);
}

package com.fendevex.shindan.proCare.error.basic;

import android.support.annotation.Nullable;

import com.fendevex.shindan.businessEntities.version.Version;
import com.fendevex.shindan.proCare.error.CelleError;

/**
 * Default application error.
 */
public class DefaultCelleError extends CelleError {

    public DefaultCelleError(Version errCriteria,
                             @Nullable Throwable errThrowable,
                             @Nullable String extraInfo,
                             @Nullable Object extraData) {
        super(errCriteria, errThrowable, extraInfo, extraData);
    }
}

/*
 * Concrete ProCareError with no added state or behaviour; its constructor forwards all four
 * arguments unchanged to the superclass.
 */
package com.fendevex.shindan.proCare.core.error.basic;

import android.support.annotation.Nullable;

import com.fendevex.shindan.businessEntities.version.Version;
import com.fendevex.shindan.proCare.core.error.ProCareError;

/**
 * Default error-handled entity to work basic pattern & logic
 */
public class DefaultProCareError extends ProCareError {
    /**
     * ProCareError Constructor
     */
    public DefaultProCareError(Version errCriteria,
                               @Nullable Throwable errThrowable,
                               @Nullable String extraInfo,
                               @Nullable Object extraData) {
        // errCriteria should be non-null, because the inherited equals and hashCode call methods
        // on it directly.
        super(errCriteria, errThrowable, extraInfo, extraData);
    }
}

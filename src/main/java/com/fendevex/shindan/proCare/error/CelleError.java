package com.fendevex.shindan.proCare.error;

import android.support.annotation.Nullable;

import com.fendevex.shindan.businessEntities.error.ErrorCode;
import com.fendevex.shindan.businessEntities.version.Version;
import com.fendevex.shindan.proCare.core.error.ProCareError;

/**
 * The application error (a ProCareError) with its criteria read as an ErrorCode.
 */
public class CelleError extends ProCareError {

    public final ErrorCode criteria;

    public CelleError(Version errCriteria, @Nullable Throwable errThrowable, @Nullable String extraInfo, @Nullable Object extraData) {
        super(errCriteria, errThrowable, extraInfo, extraData);
        criteria = errCriteria instanceof ErrorCode ? (ErrorCode) errCriteria
                : new ErrorCode(errCriteria.major, errCriteria.minor, errCriteria.patch);
    }
}

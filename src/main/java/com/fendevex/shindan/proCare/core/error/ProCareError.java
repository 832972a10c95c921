package com.fendevex.shindan.proCare.core.error;

import android.support.annotation.Nullable;

import com.fendevex.shindan.businessEntities.version.Version;

/**
 * Error type used as basic entity
 * for application error data end to end
 */
public class ProCareError {
    /**
     * ProCareError Constructor
     */
    public ProCareError(Version errCriteria, @Nullable Throwable errThrowable, @Nullable String extraInfo, @Nullable Object extraData) {
        // equals and hashCode call methods on mErrCriteria without a null check, so callers are
        // expected to pass a non-null criteria; the other three may be null.
        mErrCriteria = errCriteria;
        mErrThrowable = errThrowable;
        mExtraInfo = extraInfo;
        mExtraData = extraData;
    }

    /**
     * ProCareError object attribute to collect basic error criteria which will be used as detect to predict error behavior
     */
    public final Version mErrCriteria;

    /**
     * ProCareError object attribute to collect the throwable that caused the error
     */
    public final Throwable mErrThrowable;

    /**
     * ProCareError object attribute to collect basic extra information for detailed error data
     */
    public final String mExtraInfo;

    /**
     * ProCareError object attribute to collect basic extra-data of error instance
     */
    public final Object mExtraData;

    @Override
    public String toString() {
        // Null fields print as the text "null".
        return "CelleError{" +
                String.format("mErrCriteria=%s", (mErrCriteria == null ? "null" : mErrCriteria)) +
                String.format("mErrThrowable=%s", (mErrThrowable == null ? "null" : mErrThrowable)) +
                String.format("mExtraInfo=%s", (mExtraInfo == null ? "null" : mExtraInfo)) +
                String.format("mExtraData=%s", (mExtraData == null ? "null" : mExtraData)) +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ProCareError error = (ProCareError) o;

        // Fields are compared in the same order and with the same null rules as hashCode, so equal
        // errors always hash alike.
        if (!mErrCriteria.equals(error.mErrCriteria)) return false;
        if (mErrThrowable != null ? !mErrThrowable.equals(error.mErrThrowable) : error.mErrThrowable != null) return false;
        if (mExtraInfo != null ? !mExtraInfo.equals(error.mExtraInfo) : error.mExtraInfo != null) return false;
        return mExtraData != null ? mExtraData.equals(error.mExtraData) : error.mExtraData == null;

    }

    @Override
    public int hashCode() {
        // Standard 31-multiplier fold, with 0 for each null field. For example, a criteria hash of
        // 1 with all other fields null gives 1*31*31*31 = 29791.
        int result = mErrCriteria.hashCode();
        result = 31 * result + (mErrThrowable != null ? mErrThrowable.hashCode() : 0);
        result = 31 * result + (mExtraInfo != null ? mExtraInfo.hashCode() : 0);
        result = 31 * result + (mExtraData != null ? mExtraData.hashCode() : 0);
        return result;
    }
}

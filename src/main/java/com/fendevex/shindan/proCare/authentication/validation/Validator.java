package com.fendevex.shindan.proCare.authentication.validation;

import android.support.annotation.Nullable;

/**
 * A validator for every object.
 * Used by the {@link com.fendevex.shindan.proCare.authentication.Authenticator} to validate the {@link com.fendevex
 * .shindan.proCare.layers.network.response.AuthenticationResponse}.
 */
public interface Validator<T> {
    /**
     * Returns true when t is acceptable; null may be passed, and an implementation may throw, as
     * ResponseValidator does with AuthenticationException.
     */
    boolean validate(@Nullable T t);
}

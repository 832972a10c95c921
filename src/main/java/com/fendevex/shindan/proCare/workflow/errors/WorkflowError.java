/*
 * Workflow failure kinds, each tied to a broader category, plus a mapping from a caught throwable
 * to one of them. fromThrowable reads the error code of an AuthenticationException and falls back
 * to general kinds for everything else.
 */
package com.fendevex.shindan.proCare.workflow.errors;

import com.fendevex.shindan.proCare.authentication.AuthenticationException;

public enum  WorkflowError {
    GENERAL(ErrorCategory.GENERAL),
    NETWORK(ErrorCategory.NETWORK),
    /**
     * LOADING belongs to the GENERAL category, not a category of its own.
     */
    LOADING(ErrorCategory.GENERAL),
    AUTHENTICATION_INVALID(ErrorCategory.AUTHENTICATION),
    AUTHENTICATION_EXPIRED(ErrorCategory.AUTHENTICATION),
    AUTHENTICATION_FEATURES(ErrorCategory.AUTHENTICATION),
    AUTHENTICATION_MAX_ATTEMPTS(ErrorCategory.AUTHENTICATION),
    AUTHENTICATION_GENERAL(ErrorCategory.AUTHENTICATION),
    AUTHENTICATION_MCC_MNC(ErrorCategory.AUTHENTICATION);

    public final ErrorCategory category;

    WorkflowError(final ErrorCategory category) {
        this.category = category;
    }

    /**
     * Only AuthenticationException is inspected; any other throwable, null included since
     * instanceof is false for it, gives GENERAL. Among codes, -100 gives NETWORK, whose category
     * is NETWORK rather than AUTHENTICATION, and an unlisted code such as 4 gives
     * AUTHENTICATION_GENERAL.
     */
    public static WorkflowError fromThrowable(final Throwable throwable) {
        if (throwable instanceof AuthenticationException) {
            switch (((AuthenticationException) throwable).getErrorCode()) {
                case 1:
                    return AUTHENTICATION_INVALID;

                case 2:
                    return AUTHENTICATION_EXPIRED;

                case 3:
                    return AUTHENTICATION_MAX_ATTEMPTS;

                case -100:
                    return NETWORK;

                case -102:
                    return AUTHENTICATION_FEATURES;

                default:
                    return AUTHENTICATION_GENERAL;
            }
        }

        return GENERAL;
    }

    public enum ErrorCategory {
        NETWORK,
        AUTHENTICATION,
        GENERAL
    }
}

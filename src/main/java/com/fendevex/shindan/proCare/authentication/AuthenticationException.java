package com.fendevex.shindan.proCare.authentication;

/**
 * Unchecked, so ResponseValidator can throw it out of validate() without declaring it.
 */
public class AuthenticationException extends RuntimeException {

    /**
     * Negative codes identify client errors; other codes come back from the server response.
     */
    private final int errorCode;

    public AuthenticationException(Throwable e) {
        super(e);
        // -101 marks a failure wrapped from another Throwable, such as a transport error.
        this.errorCode = -101;
    }

    public AuthenticationException(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    @Override
    public String toString() {
        return "AuthenticationError{" +
                "mErrorCode=" + errorCode +
                '}';
    }
}

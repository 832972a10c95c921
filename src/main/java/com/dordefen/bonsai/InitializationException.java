package com.dordefen.bonsai;

/**
 * Will be thrown if init is called more than once
 * with different application contexts.
 */
public class InitializationException extends RuntimeException {
    public InitializationException(String message) {
        super(message);
    }
}

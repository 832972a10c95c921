package com.dordefen.angolib.api.exception;

public class InvalidCryptoProviderInput extends Exception {
    public InvalidCryptoProviderInput(String message) {
        super(message);
    }
}

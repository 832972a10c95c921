/*
 * The constructor rejects input whose isValid() is false, so every built provider holds a
 * validated mInput; a null input throws NullPointerException.
 */
package com.dordefen.angolib.internal.provider.base;

import com.dordefen.angolib.api.exception.InvalidCryptoProviderInput;
import com.dordefen.angolib.api.input.base.CryptoProviderInput;

public abstract class CryptoProvider<T extends CryptoProviderInput> {
    public final T mInput;

    public CryptoProvider(T input) throws InvalidCryptoProviderInput {
        if(!input.isValid()) throw new InvalidCryptoProviderInput("invalid input!");
        mInput = input;
    }
}

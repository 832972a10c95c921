/*
 * Builds the provider for a requested cipher type by pairing each supported enum constant with the
 * one input class its provider accepts, then passing that input to the provider's validating
 * constructor. A mismatched input is logged and yields null, as does any constant without a case.
 */
package com.dordefen.angolib.internal.factory;

import android.util.Log;

import com.dordefen.angolib.api.CryptoProviderType;
import com.dordefen.angolib.api.exception.InvalidCryptoProviderInput;
import com.dordefen.angolib.api.input.AesCbcPkcs5ProviderInput;
import com.dordefen.angolib.api.input.RsaEcbPkcs1BCProviderInput;
import com.dordefen.angolib.api.input.base.CryptoProviderInput;
import com.dordefen.angolib.internal.provider.AesCbcPkcs5CryptoProvider;
import com.dordefen.angolib.internal.provider.RsaEcbPkcs1BCCryptoProvider;
import com.dordefen.angolib.internal.provider.base.ICryptoProvider;

public class CryptoProviderFactory {

    public static ICryptoProvider buildCryptoProvider(CryptoProviderType cryptoType, CryptoProviderInput input) throws InvalidCryptoProviderInput {
        ICryptoProvider provider = null;

        // A null cryptoType makes this switch throw NullPointerException.
        switch(cryptoType){
            case AES128_CBC_PKCS5:
                // The provider constructors throw InvalidCryptoProviderInput when input.isValid()
                // is false, and that exception reaches the caller.
                if(input instanceof AesCbcPkcs5ProviderInput)
                    provider = new AesCbcPkcs5CryptoProvider((AesCbcPkcs5ProviderInput) input);
                else
                    Log.e(CryptoProviderFactory.class.getSimpleName(), "invalid input type for provider!");

                break;
            case RSA_ECB_PKCS1_BC:
                if(input instanceof RsaEcbPkcs1BCProviderInput)
                    provider = new RsaEcbPkcs1BCCryptoProvider((RsaEcbPkcs1BCProviderInput) input);
                else
                    Log.e(CryptoProviderFactory.class.getSimpleName(), "invalid input type for provider!");

                break;
            default:
                break;
        }

        // Callers must check for null, since it is returned both for a wrong input class and for
        // unlisted types.
        return provider;
    }
}

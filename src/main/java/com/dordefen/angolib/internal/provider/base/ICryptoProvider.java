/*
 * Common contract of the providers: decryptTxt takes Base64 bytes, encryptTxt returns Base64 text,
 * and getProviderType names the algorithm.
 */
package com.dordefen.angolib.internal.provider.base;

import com.dordefen.angolib.api.CryptoProviderType;

import java.io.UnsupportedEncodingException;

public interface ICryptoProvider {
    String decryptTxt(byte[] encryptedTxt);

    String encryptTxt(String nonEncryptedTxt) throws UnsupportedEncodingException;

    CryptoProviderType getProviderType();
}

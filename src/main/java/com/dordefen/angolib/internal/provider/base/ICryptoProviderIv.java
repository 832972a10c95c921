/*
 * Adds encryption with the input's fixed IV, which the AES provider implements.
 */
package com.dordefen.angolib.internal.provider.base;

public interface ICryptoProviderIv extends ICryptoProvider {
    String encryptTxtWithIV(String nonEncryptedTxt);
}

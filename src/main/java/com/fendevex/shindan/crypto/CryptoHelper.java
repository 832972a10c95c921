package com.fendevex.shindan.crypto;

import com.dordefen.bonsai.utils.Cryptor;

/**
 * The app's name for the AES text cryptor that CryptedSharedPreferences uses; the work is done by
 * the library Cryptor (encryptWithIv is its encryptIV: the fixed IV gives the same text for the
 * same key, so encrypted keys can be looked up).
 */
public class CryptoHelper {

    private static volatile CryptoHelper instance;

    private CryptoHelper() {}

    public static CryptoHelper getInstance() {
        if (instance == null) {
            synchronized (CryptoHelper.class) {
                if (instance == null) {
                    instance = new CryptoHelper();
                }
            }
        }
        return instance;
    }

    public String encrypt(String text) {
        return Cryptor.getInstance().encrypt(text);
    }

    public String encryptWithIv(String text) {
        return Cryptor.getInstance().encryptIV(text);
    }

    public String decrypt(String text) {
        return Cryptor.getInstance().decrypt(text);
    }
}

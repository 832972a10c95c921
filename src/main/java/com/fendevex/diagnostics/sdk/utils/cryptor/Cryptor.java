/*
 * Wraps one AES-128 CBC/PKCS5 provider registered with the Ango library and routes all text
 * encryption and decryption through it. The private constructor builds the provider input from
 * fixed parameters, registers it and keeps the returned UUID. Each public method passes that UUID
 * to Ango, so every caller of the getInstance singleton shares the one provider.
 */
package com.fendevex.diagnostics.sdk.utils.cryptor;

import com.dordefen.angolib.api.Ango;
import com.dordefen.angolib.api.CryptoProviderType;
import com.dordefen.angolib.api.exception.InvalidCryptoProviderInput;
import com.dordefen.angolib.api.input.AesCbcPkcs5ProviderInput;
import com.dordefen.bonsai.Bonsai;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.UUID;

public class Cryptor {
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private static volatile Cryptor sInstance;


    private final String mAlgo;
    private final String mKeyAlgo;
    private final String mCipherTrans;
    private final String mSeed;
    private final byte[] mIv;
    private final int mKeyByteSize;
    private final Charset mTxtEncoding;

    private final String TAG = "Crypto";
    /**
     * Set only by the constructor; it stays null if registration throws, and is then passed
     * unchanged to every Ango call.
     */
    private UUID mCryptoProviderUuid = null;


    private Cryptor() {
        mAlgo = "AES";
        mKeyAlgo = "SHA-256";
        mCipherTrans = "AES/CBC/PKCS5Padding";
        mSeed = "YOUR_SEED_HERE";
        mIv = new byte[]{0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00};
        mKeyByteSize = 16;
        mTxtEncoding = Charset.forName("UTF-8");


        // Both checked exceptions are logged and swallowed, so neither escapes the constructor and
        // getInstance still returns an instance.
        try {
            AesCbcPkcs5ProviderInput input = new AesCbcPkcs5ProviderInput(mAlgo, mKeyAlgo, mCipherTrans, mSeed, mIv, mKeyByteSize, mTxtEncoding);
            mCryptoProviderUuid = Ango.getInstance().addProvider(CryptoProviderType.AES128_CBC_PKCS5, input);
        } catch (UnsupportedEncodingException e) {
            Bonsai.e(TAG, "error in txt Encoding", e);
        } catch (InvalidCryptoProviderInput invalidCryptoProviderInput) {
            Bonsai.e(TAG, "invalid input for crypto provider!", invalidCryptoProviderInput);
        }
    }

    /**
     * The outer null test skips the lock once the instance exists; the inner test stops two
     * threads that both saw null from each creating a Cryptor.
     */
    public static Cryptor getInstance() {
        if (sInstance == null) {
            synchronized (Cryptor.class) {
                if (sInstance == null) sInstance = new Cryptor();
            }
        }
        return sInstance;
    }

    /**
     * Returns Base64 ciphertext, or null when Ango throws UnsupportedEncodingException, which is
     * logged.
     */
    public String encrypt(String txt) {
        String result = null;
        try {
            result = Ango.getInstance().encryptBase64(mCryptoProviderUuid, txt);
        } catch (UnsupportedEncodingException e) {
            Bonsai.e(TAG, "error", e);
        }
        return result;
    }

    public String encryptIV(String text) {
        return Ango.getInstance().encryptBase64WithIv(mCryptoProviderUuid, text);
    }


    public String decrypt(String base64Text) {
        return Ango.getInstance().decryptBase64(mCryptoProviderUuid, base64Text, mTxtEncoding);
    }
}

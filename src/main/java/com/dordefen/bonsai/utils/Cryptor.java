/*
 * Wraps one process-wide AES/CBC/PKCS5 provider registered with the Ango library and offers Base64
 * encrypt and decrypt calls over it. The lazily built singleton registers the provider once in its
 * constructor and keeps the returned id, which every encrypt and decrypt call passes back to Ango.
 * If registration throws, the error is logged and providerId stays null.
 */
package com.dordefen.bonsai.utils;

import com.dordefen.angolib.api.Ango;
import com.dordefen.angolib.api.CryptoProviderType;
import com.dordefen.angolib.api.exception.InvalidCryptoProviderInput;
import com.dordefen.angolib.api.input.AesCbcPkcs5ProviderInput;
import com.dordefen.bonsai.Bonsai;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.UUID;

public class Cryptor
{

    /**
     * Marked volatile so that double-checked locking in getInstance hands other threads a fully
     * constructed object.
     */
    private static volatile Cryptor instance = null;

    private final String algorithm = "AES";
    private final String digestAlgorithm = "SHA-256";
    private final String transformation = "AES/CBC/PKCS5Padding";
    private final String password = "PLACEHOLDER_PASSWORD";

    // placeholder salt
    private final byte[] salt = new byte[]{0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00};
    /**
     * Key length is given in bytes: 16 bytes is 128 bits, which matches the AES128 provider type
     * registered in the constructor.
     */
    private final int keySize = 16;
    private final Charset charset;

    private final String logTag = "Crypto";

    private UUID providerId = null;

    public static Cryptor getInstance()
    {
        if (instance == null)
        {
            synchronized (Cryptor.class)
            {
                // The second check inside the lock stops two threads that both saw null from each
                // building an instance.
                if (instance == null)
                {
                    instance = new Cryptor();
                }
            }
        }
        return instance;
    }

    private Cryptor()
    {
        charset = Charset.forName("UTF-8");

        try
        {

            AesCbcPkcs5ProviderInput input = new AesCbcPkcs5ProviderInput(algorithm, digestAlgorithm, transformation, password, salt, keySize, charset);

            providerId = Ango.getInstance().addProvider(CryptoProviderType.AES128_CBC_PKCS5, input);
        } catch (UnsupportedEncodingException encodingException)
        {
            Bonsai.e(logTag, "error in txt Encoding", encodingException);
        } catch (InvalidCryptoProviderInput invalidCryptoProviderInput)
        {
            Bonsai.e(logTag, "invalid input for crypto provider!", invalidCryptoProviderInput);
        }
    }

    public String encrypt(String plainText)
    {
        String encoded;
        try
        {
            // An encoding failure is logged and returned to the caller as null instead of being
            // thrown.
            encoded = Ango.getInstance().encryptBase64(providerId, plainText);
        } catch (UnsupportedEncodingException encodingException)
        {
            Bonsai.e(logTag, "error", encodingException);
            encoded = null;
        }

        return encoded;
    }

    public String encryptIV(String plainText)
    {
        return Ango.getInstance().encryptBase64WithIv(providerId, plainText);
    }

    public String decrypt(String cipherText)
    {
        // Passes the same UTF-8 charset that was given to the provider input.
        return Ango.getInstance().decryptBase64(providerId, cipherText, charset);
    }

}

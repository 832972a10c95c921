package com.dordefen.angolib.api;

import com.dordefen.angolib.api.exception.InvalidCryptoProviderInput;
import com.dordefen.angolib.api.input.base.CryptoProviderInput;
import com.dordefen.angolib.internal.factory.CryptoProviderFactory;
import com.dordefen.angolib.internal.provider.base.ICryptoProvider;
import com.dordefen.angolib.internal.provider.base.ICryptoProviderIv;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Entry point: a provider is added once with its input and then used through the id returned.
 * Texts are encrypted to Base64 and decrypted from it.
 */
public class Ango {
    private static volatile Ango instance;

    private final Map<UUID, ICryptoProvider> mProviders = new ConcurrentHashMap<>();

    public static Ango getInstance() {
        if (instance == null) {
            synchronized (Ango.class) {
                if (instance == null) {
                    instance = new Ango();
                }
            }
        }

        return instance;
    }

    /**
     * @throws UnsupportedEncodingException declared for the callers, which catch it around this call
     */
    public UUID addProvider(CryptoProviderType type, CryptoProviderInput input) throws InvalidCryptoProviderInput, UnsupportedEncodingException {
        ICryptoProvider provider = CryptoProviderFactory.buildCryptoProvider(type, input);
        if (provider == null) {
            throw new InvalidCryptoProviderInput("invalid input type for provider!");
        }
        UUID id = UUID.randomUUID();
        mProviders.put(id, provider);
        return id;
    }

    /**
     * With a random IV, written before the cipher text (AES).
     */
    public String encryptBase64(UUID providerId, String txt) throws UnsupportedEncodingException {
        return mProviders.get(providerId).encryptTxt(txt);
    }

    /**
     * With the IV of the provider's input; null for a provider that takes no IV.
     */
    public String encryptBase64WithIv(UUID providerId, String txt) {
        ICryptoProvider provider = mProviders.get(providerId);
        return provider instanceof ICryptoProviderIv ? ((ICryptoProviderIv) provider).encryptTxtWithIV(txt) : null;
    }

    public String decryptBase64(UUID providerId, String base64Txt, Charset charset) {
        return mProviders.get(providerId).decryptTxt(base64Txt == null ? null : base64Txt.getBytes(charset));
    }
}

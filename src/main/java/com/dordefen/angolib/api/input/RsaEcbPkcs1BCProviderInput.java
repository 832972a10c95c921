package com.dordefen.angolib.api.input;

import com.dordefen.angolib.api.input.base.CryptoProviderInput;
import com.dordefen.angolib.internal.util.StringUtil;

import java.nio.charset.Charset;
import java.security.Key;

public class RsaEcbPkcs1BCProviderInput extends CryptoProviderInput {
    private final String mProvider;
    private final Key mPubKey;
    private final Key mPrivKey;

    /**
     * Either key may be null when only encryption (public key) or decryption (private key) is used.
     */
    public RsaEcbPkcs1BCProviderInput(String cipherTrans, String provider, Key pubKey, Key privKey, Charset txtEncoding) {
        super(cipherTrans, txtEncoding);
        mProvider = provider;
        mPubKey = pubKey;
        mPrivKey = privKey;
    }

    public String getProvider() {
        return mProvider;
    }

    public Key getPubKey() {
        return mPubKey;
    }

    public Key getPrivKey() {
        return mPrivKey;
    }

    @Override
    public boolean isValid() {
        return StringUtil.areAllStringsNonEmpty(new String[]{getCipherTrans(), mProvider})
                && (mPubKey != null || mPrivKey != null) && getTxtEncoding() != null;
    }
}

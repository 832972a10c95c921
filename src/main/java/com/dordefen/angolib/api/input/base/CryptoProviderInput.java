package com.dordefen.angolib.api.input.base;

import java.nio.charset.Charset;

public abstract class CryptoProviderInput {
    private final String mCipherTrans;
    private final Charset mTxtEncoding;

    protected CryptoProviderInput(String cipherTrans, Charset txtEncoding) {
        mCipherTrans = cipherTrans;
        mTxtEncoding = txtEncoding;
    }

    public String getCipherTrans() {
        return mCipherTrans;
    }

    public Charset getTxtEncoding() {
        return mTxtEncoding;
    }

    public abstract boolean isValid();
}

package com.dordefen.angolib.api.input;

import com.dordefen.angolib.api.input.base.CryptoProviderInput;
import com.dordefen.angolib.internal.util.StringUtil;

import java.nio.charset.Charset;

public class AesCbcPkcs5ProviderInput extends CryptoProviderInput {
    private final String mAlgo;
    private final String mKeyAlgo;
    private final String mSeed;
    private final byte[] mIv;
    private final int mKeyByteSize;

    public AesCbcPkcs5ProviderInput(String algo, String keyAlgo, String cipherTrans, String seed, byte[] iv, int keyByteSize, Charset txtEncoding) {
        super(cipherTrans, txtEncoding);
        mAlgo = algo;
        mKeyAlgo = keyAlgo;
        mSeed = seed;
        mIv = iv;
        mKeyByteSize = keyByteSize;
    }

    public String getAlgo() {
        return mAlgo;
    }

    public String getKeyAlgo() {
        return mKeyAlgo;
    }

    public String getSeed() {
        return mSeed;
    }

    public byte[] getIv() {
        return mIv;
    }

    public int getKeyByteSize() {
        return mKeyByteSize;
    }

    @Override
    public boolean isValid() {
        return StringUtil.areAllStringsNonEmpty(new String[]{mAlgo, mKeyAlgo, getCipherTrans(), mSeed})
                && mIv != null && mKeyByteSize > 0 && getTxtEncoding() != null;
    }
}

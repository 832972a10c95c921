/*
 * Encrypts text with an RSA public key and decrypts it with the private key, using the cipher
 * transformation and the named security provider from the validated mInput. Each call builds a
 * fresh Cipher, and text goes through the configured charset and Base64 in both directions.
 */
package com.dordefen.angolib.internal.provider;

import android.annotation.TargetApi;
import android.os.Build;
import android.util.Base64;

import com.dordefen.angolib.api.CryptoProviderType;
import com.dordefen.angolib.api.exception.InvalidCryptoProviderInput;
import com.dordefen.angolib.api.input.RsaEcbPkcs1BCProviderInput;
import com.dordefen.angolib.internal.provider.base.CryptoProvider;
import com.dordefen.angolib.internal.provider.base.ICryptoProvider;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class RsaEcbPkcs1BCCryptoProvider extends CryptoProvider<RsaEcbPkcs1BCProviderInput> implements ICryptoProvider {

    public RsaEcbPkcs1BCCryptoProvider(RsaEcbPkcs1BCProviderInput input) throws InvalidCryptoProviderInput {
        super(input);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public String decryptTxt(byte[] encryptedTxt) {
        String decrypted = null;
        try{
            // Base64.DEFAULT decoding accepts the NO_WRAP text that encryptTxt produces.
            byte[] encryptedBytes = Base64.decode(encryptedTxt, Base64.DEFAULT);
            Cipher cipher = Cipher.getInstance(mInput.getCipherTrans(), mInput.getProvider());
            cipher.init(Cipher.DECRYPT_MODE, mInput.getPrivKey());
            byte[] decryptedBytes = cipher.doFinal(encryptedBytes);
            decrypted = new String(decryptedBytes, mInput.getTxtEncoding());
        } catch (NoSuchAlgorithmException | NoSuchProviderException | NoSuchPaddingException | InvalidKeyException | BadPaddingException | IllegalBlockSizeException e) {}
        // Any caught cipher failure leaves this null, so callers get null instead of an exception.
        return decrypted;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public String encryptTxt(String nonEncryptedTxt) throws UnsupportedEncodingException {
        String encryptedTxt = null;
        Cipher cipher = null;
        byte[] encryptedTxtBytes = null;
        try{
            cipher = Cipher.getInstance(mInput.getCipherTrans(), mInput.getProvider());
            // No IV or parameters are passed; the public key alone sets up the cipher.
            cipher.init(Cipher.ENCRYPT_MODE, mInput.getPubKey());
            // A null nonEncryptedTxt throws NullPointerException here, whereas the AES provider
            // substitutes an empty array.
            encryptedTxtBytes = cipher.doFinal(nonEncryptedTxt.getBytes(mInput.getTxtEncoding()));
            encryptedTxt = new String(Base64.encode(encryptedTxtBytes, Base64.NO_WRAP), mInput.getTxtEncoding());
        }catch(NoSuchAlgorithmException | NoSuchProviderException | NoSuchPaddingException | InvalidKeyException | BadPaddingException | IllegalBlockSizeException t){
            //ignore
        }
        // Null is returned when any of the caught exceptions occurs.
        return encryptedTxt;
    }

    @Override
    public CryptoProviderType getProviderType() {
        return CryptoProviderType.RSA_ECB_PKCS1_BC;
    }
}

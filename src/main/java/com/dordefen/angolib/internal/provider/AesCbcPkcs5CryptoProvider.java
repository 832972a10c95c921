/*
 * Encrypts and decrypts text with a symmetric block cipher whose key is a hash of the configured
 * seed. Each public method gets the key from deriveKey, converts text with the configured charset
 * and calls encrypt or decrypt, which write or read the layout [IV length][IV][cipher text], and
 * the result is Base64. encryptTxt lets the cipher pick the IV, while encryptTxtWithIV uses the
 * configured one. decryptTxt reads either form because the IV travels with the data.
 */
package com.dordefen.angolib.internal.provider;

import android.annotation.TargetApi;
import android.os.Build;
import android.util.Base64;
import android.util.Log;

import com.dordefen.angolib.api.CryptoProviderType;
import com.dordefen.angolib.api.exception.InvalidCryptoProviderInput;
import com.dordefen.angolib.api.input.AesCbcPkcs5ProviderInput;
import com.dordefen.angolib.internal.provider.base.CryptoProvider;
import com.dordefen.angolib.internal.provider.base.ICryptoProviderIv;
import com.dordefen.angolib.internal.util.CryptoUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCbcPkcs5CryptoProvider extends CryptoProvider<AesCbcPkcs5ProviderInput> implements ICryptoProviderIv {
    private final String logTag = AesCbcPkcs5CryptoProvider.class.getSimpleName();

    public AesCbcPkcs5CryptoProvider(AesCbcPkcs5ProviderInput input) throws InvalidCryptoProviderInput {
        super(input);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public String decryptTxt(byte[] encryptedTxt) {
        // The seed becomes bytes through the platform default charset, not the configured text
        // encoding, so both sides need the same default to derive the same key.
        byte[] encodedKey = deriveKey(mInput.getSeed().getBytes());
        // Base64.DEFAULT decoding accepts the NO_WRAP output of the encrypt methods; a null input
        // becomes an empty array, which decrypt's length check rejects.
        byte[] encryptedBytes = encryptedTxt != null ? Base64.decode(encryptedTxt, Base64.DEFAULT) : new byte[0];
        byte[] decryptedBytes = this.decrypt(encodedKey, encryptedBytes);
        // decrypt returns null on a caught cipher failure or a bad layout, so a failed decryption
        // comes back as an empty string, not an exception.
        return (decryptedBytes != null) ? new String(decryptedBytes, mInput.getTxtEncoding()) : "";
    }

    @Override
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public String encryptTxt(String nonEncryptedTxt) throws UnsupportedEncodingException {
        byte[] encodedKey = deriveKey(mInput.getSeed().getBytes());
        byte[] nonEncryptedBytes = nonEncryptedTxt != null ? nonEncryptedTxt.getBytes(mInput.getTxtEncoding().name()) : new byte[0];
        // With a null IV the cipher generates one, so the same text encrypts differently on each
        // call.
        byte[] encryptedBytes = this.encrypt(encodedKey, nonEncryptedBytes, null);
        return new String(Base64.encode(encryptedBytes, Base64.NO_WRAP), mInput.getTxtEncoding());
    }

    @Override
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public String encryptTxtWithIV(String nonEncryptedTxt) {
        byte[] encodedKey = deriveKey(mInput.getSeed().getBytes());
        byte[] nonEncryptedBytes = nonEncryptedTxt != null ? nonEncryptedTxt.getBytes(mInput.getTxtEncoding()) : new byte[0];
        // The configured IV is used as given, so equal texts under the same seed give equal
        // output.
        byte[] encryptedBytes = this.encrypt(encodedKey, nonEncryptedBytes, mInput.getIv());
        return new String(Base64.encode(encryptedBytes, Base64.NO_WRAP), mInput.getTxtEncoding());
    }

    @Override
    public CryptoProviderType getProviderType() {
        return CryptoProviderType.AES128_CBC_PKCS5;
    }

    private byte[] deriveKey(byte[] seed) {
        // var
        byte[] key = null;
        MessageDigest md = null;
        byte[] digest = null;

        // body
        try{
            md = MessageDigest.getInstance(mInput.getKeyAlgo());
            digest = md.digest(seed);
            // The digest is cut to getKeyByteSize bytes: with a 32-byte digest and a 16-byte key
            // size, bytes 0 to 15 are kept. A key size larger than the digest makes arraycopy
            // throw IndexOutOfBoundsException.
            key = new byte[mInput.getKeyByteSize()];
            System.arraycopy(digest, 0, key, 0, key.length);
        }catch(NoSuchAlgorithmException nsae) {
            Log.e(logTag, "error in generating key", nsae);
            return null;
        }

        return key;
    }

    // Input layout: [IV length][IV][cipher text]
    private byte[] decrypt(byte[] key, byte[] encryptedBytes) {
        // var
        Cipher cipher = null;
        SecretKeySpec secretKeySpec = null;
        ByteArrayInputStream baisEncryptedBytes = null;
        int ivLengthLSB = 0;
        int ivLength = 0;
        byte[] ivLengthBytes = null;
        byte[] ivBytes = null;
        byte[] encryptedDataBytes = null;
        byte[] decryptedBytes = null;

        // body
        try{
            secretKeySpec = new SecretKeySpec(key, mInput.getAlgo());
            cipher = Cipher.getInstance(mInput.getCipherTrans());
            baisEncryptedBytes = new ByteArrayInputStream(encryptedBytes);
            // The prefix width comes from the configured IV, not from the data: a 16-byte IV gives
            // log2(16) = 5, minus 1 = 4 bytes, which is one big-endian int as encrypt writes it.
            ivLengthLSB = CryptoUtil.getInstance().log2(mInput.getIv().length) - 1;
            ivLengthBytes = new byte[ivLengthLSB];
            baisEncryptedBytes.read(ivLengthBytes, 0, ivLengthBytes.length);
            ivLength = ByteBuffer.wrap(ivLengthBytes).getInt();

            // The stored length must be positive and leave at least one byte of cipher text;
            // otherwise no decryption is tried and null is returned.
            if(ivLength > 0 && ivLength < encryptedBytes.length - ivLengthBytes.length){
                ivBytes = new byte[ivLength];
                baisEncryptedBytes.read(ivBytes, 0, ivLength);
                // The cipher text is whatever follows the prefix and the IV: 52 input bytes with a
                // 4-byte prefix and a 16-byte IV leave 32.
                encryptedDataBytes = new byte[encryptedBytes.length - ivLengthBytes.length - ivLength];
                baisEncryptedBytes.read(encryptedDataBytes, 0, encryptedDataBytes.length);
                cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, new IvParameterSpec(ivBytes));
                decryptedBytes = cipher.doFinal(encryptedDataBytes);
            }
        }catch(NoSuchPaddingException | InvalidAlgorithmParameterException | NoSuchAlgorithmException | IllegalBlockSizeException | BadPaddingException | InvalidKeyException e) {//ignore
        }

        return decryptedBytes;
    }

    // Output layout: [IV length][IV][cipher text]; a fresh IV is generated when none is given
    private byte[] encrypt(byte[] key, byte[] clearTxtBytes, byte[] iv) {
        byte[] encryptedBytes = null;
        Cipher cipher = null;
        SecretKeySpec secretKeySpec = null;
        byte[] encryptedDataBytes = null;
        int ivLengthLSB = 0;
        byte[] ivLengthBytes = null;
        ByteArrayOutputStream encryptedBAOS = null;

        try {
            secretKeySpec = new SecretKeySpec(key, mInput.getAlgo());
            cipher = Cipher.getInstance(mInput.getCipherTrans());

            // A given IV is used as is; without one, the cipher generates an IV, which must be
            // read back so it can be stored in the output.
            if(iv != null)
                cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, new IvParameterSpec(iv));
            else {
                cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec);
                iv = cipher.getIV();
            }

            ivLengthLSB = CryptoUtil.getInstance().log2(iv.length) - 1;
            // The IV length is written as a big-endian int in the same width that decrypt computes
            // to read it back.
            ivLengthBytes = ByteBuffer.allocate(ivLengthLSB).putInt(iv.length).array();
            encryptedDataBytes = cipher.doFinal(clearTxtBytes);
            encryptedBAOS = new ByteArrayOutputStream();
            // This order must match what decrypt reads: length prefix, then IV, then cipher text.
            encryptedBAOS.write(ivLengthBytes);
            encryptedBAOS.write(iv);
            encryptedBAOS.write(encryptedDataBytes);
            encryptedBytes = encryptedBAOS.toByteArray();
        } catch (BadPaddingException | NoSuchAlgorithmException | IllegalBlockSizeException | NoSuchPaddingException | InvalidKeyException | IOException | InvalidAlgorithmParameterException e) {
            // Failures here are rethrown unchecked, unlike in decrypt, so encrypt never returns
            // null.
            throw new IllegalStateException("encryption failed", e);
        }

        return encryptedBytes;
    }

}

// Stand-in for the outside crypto library com.crypt.CryptUtils: AES/CBC/PKCS5Padding with this
// stand-in's own fixed key and IV. Empty input gives empty output.
package com.crypt;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class CryptUtils {

    private static final byte[] KEY = "stand-in-key-16b".getBytes(StandardCharsets.US_ASCII);
    private static final byte[] IV = "stand-in-iv-16by".getBytes(StandardCharsets.US_ASCII);

    private CryptUtils() {
    }

    /** Encrypts a request body. */
    public static byte[] encryptAESData(byte[] data) {
        return aes(Cipher.ENCRYPT_MODE, data);
    }

    /** Decrypts a response body. */
    public static byte[] decryptAESData(byte[] data) {
        return aes(Cipher.DECRYPT_MODE, data);
    }

    /** Decrypts a bundled asset. */
    public static byte[] decryptData(byte[] data) {
        return aes(Cipher.DECRYPT_MODE, data);
    }

    /** The inverse of decryptData, used to build the assets. */
    public static byte[] encryptData(byte[] data) {
        return aes(Cipher.ENCRYPT_MODE, data);
    }

    private static byte[] aes(int mode, byte[] data) {
        if (data == null || data.length == 0) {
            return new byte[0];
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(IV));
            return cipher.doFinal(data);
        } catch (GeneralSecurityException e) {
            throw new IllegalArgumentException("AES failed", e);
        }
    }
}

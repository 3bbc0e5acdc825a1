/*
 * Encrypts and decrypts strings with AES under a key taken from CONSTANTS.CSK, carrying the
 * ciphertext as Base64 text. The key bytes are copied when this class is first initialized, so CSK
 * must already hold its final value by then.
 */
package com.cysabex.helixstack.utils;

import android.util.Base64;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class CryptoHandler {

    private static final String ALGORITHM = "AES";
    private static final byte[] KEY = CONSTANTS.CSK.getBytes();

    /**
     * Encrypts the given plain text
     * @param plainText The plain text to encrypt
     */
    public String getEncrypted(String plainText) {
        if (plainText == null) {
            return null;
        }

        Key key = getKey();
        try {
            Cipher cipher = Cipher.getInstance(ALGORITHM);
            cipher.init(Cipher.ENCRYPT_MODE, key);
            byte[] encVal = cipher.doFinal(plainText.getBytes());
            // NO_WRAP keeps the output on one line; decoding with DEFAULT also accepts line
            // breaks.
            return Base64.encodeToString(encVal, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            // Encryption failures, including a key length that AES rejects, surface here as an
            // exception; decryption failures return null instead.
            throw new IllegalArgumentException("Failed to encrypt data");
        }
    }

    /**
     * Decrypts the given data
     * @return decoded data, or null on failure
     */
    public String getDecrypted(String encryptedText) {
        if (encryptedText== null) {
            return null;
        }

        Key key = getKey();
        try {
            Cipher cipher = Cipher.getInstance(ALGORITHM);
            cipher.init(Cipher.DECRYPT_MODE, key);
            byte[] decodedValue = Base64.decode(encryptedText, Base64.DEFAULT);
            byte[] decValue = cipher.doFinal(decodedValue);
            return new String(decValue);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    static Key getKey() {
        return new SecretKeySpec(KEY,ALGORITHM);
    }

}

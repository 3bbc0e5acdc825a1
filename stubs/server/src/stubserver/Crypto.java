// Stand-in for the app's game server (not the real server): AES helper matching the app's CryptoHandler.
package stubserver;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** AES/ECB/PKCS5Padding ("AES") with the config's CSK as key; Base64 text without line breaks. */
public final class Crypto {
    private final SecretKeySpec key;

    public Crypto(String csk) {
        key = new SecretKeySpec(csk.getBytes(StandardCharsets.UTF_8), "AES");
    }

    public String encrypt(String plain) {
        try {
            Cipher c = Cipher.getInstance("AES");
            c.init(Cipher.ENCRYPT_MODE, key);
            return Base64.getEncoder().encodeToString(c.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException("encryption failed", e);
        }
    }

    /** Returns the plain text, or null when the text is missing or does not decrypt. */
    public String decrypt(String text) {
        if (text == null) return null;
        try {
            Cipher c = Cipher.getInstance("AES");
            c.init(Cipher.DECRYPT_MODE, key);
            return new String(c.doFinal(Base64.getMimeDecoder().decode(text.trim())), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }
}

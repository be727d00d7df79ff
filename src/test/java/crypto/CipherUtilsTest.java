/*
 * Encrypts a UTF-8 string with the JDK's own AES/CBC/PKCS5Padding and checks that
 * CipherUtils.decrypt, given the Base64 text, the key and the IV as strings, returns the same
 * string. It also checks that each malformed input yields null instead of throwing.
 */
package crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// The config cipher: what the splash screen decrypts its config with.
@RunWith(RobolectricTestRunner.class)
public class CipherUtilsTest {
    /**
     * Sixteen ASCII characters are sixteen UTF-8 bytes, which gives an AES-128 key and the
     * one-block IV that CBC needs.
     */
    private static final String KEY = "0123456789abcdef";
    private static final String IV = "fedcba9876543210";

    @Test
    public void decryptsWhatAesCbcEncryptedAndRejectsBadInput() throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(IV.getBytes(StandardCharsets.UTF_8)));
        String config = "{\"v\":\"配置 1\"}";
        String data = Base64.getEncoder().encodeToString(cipher.doFinal(config.getBytes(StandardCharsets.UTF_8)));
        assertEquals(config, CipherUtils.decrypt(data, KEY, IV));

        assertNull(CipherUtils.decrypt(data, "short", IV));            // key of a wrong length
        assertNull(CipherUtils.decrypt(data, KEY, "short"));           // iv of a wrong length
        // AAAA decodes to three bytes, which is not a multiple of the 16-byte AES block.
        assertNull(CipherUtils.decrypt("AAAA", KEY, IV));              // not a whole block
        assertNull(CipherUtils.decrypt("Q", KEY, IV));                 // not Base64
    }
}

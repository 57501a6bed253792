/*
 * Checks that a string encrypted by VivoSecurityCipher decrypts both with it and with
 * SecurityCipher. It also checks that SecurityCipher's encrypt/decrypt and encode/decode pairs
 * round-trip, and that a package with one flipped bit is refused.
 */
package com.vivo.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;

import android.content.Context;
import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SecurityCipherTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void encryptsAndDecryptsAndRefusesATamperedPackage() throws Exception {
        VivoSecurityCipher vivo = new VivoSecurityCipher(context);
        SecurityCipher cipher = new SecurityCipher(context);
        String encrypted = vivo.aesEncryptString("{\"event\":\"swipe\"}");
        assertNotEquals("{\"event\":\"swipe\"}", encrypted);
        assertEquals("{\"event\":\"swipe\"}", vivo.aesDecryptString(encrypted));
        assertEquals("{\"event\":\"swipe\"}", cipher.aesDecryptString(encrypted));
        assertEquals("card 7", cipher.decryptString(cipher.encryptString("card 7")));
        assertEquals("a=1&b=2", cipher.decodeString(cipher.encodeString("a=1&b=2")));

        // The encrypted string is Base64 with the cipher's own flag, so it is decoded the same way
        // before one bit of byte 14 is flipped. Decrypting the changed bytes must throw a
        // RuntimeException rather than return text.
        byte[] tampered = Base64.decode(encrypted, vivo.BASE64_FLAG);
        tampered[14] ^= 1;
        assertThrows(RuntimeException.class,
                () -> vivo.aesDecryptBinary(tampered));
    }
}

/*
 * Checks a cipher obtained from the Robolectric application. The first test round-trips data
 * through string sealing, base64, fixed-key encryption and sign/verify, then expects altered
 * ciphertext to be refused with SecurityKeyException. The second test rebuilds package headers
 * with a matching CRC32, so the header layout is the only thing wrong, and expects error code 150.
 * withHeader writes the header length into bytes 0–1 and a checksum of the rest of the header into
 * bytes 2–9.
 */
package com.vivo.seckeysdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.vivo.seckeysdk.entry.ByteCodec;
import com.vivo.seckeysdk.utils.SecurityKeyException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;

@RunWith(RobolectricTestRunner.class)
public class SecurityKeyCipherTest {

    @Test
    public void roundTripsAsTheQrCodesAndPhotosUseItAndRefusesTamperedData() throws Exception {
        // getInstance is passed null as its second argument, and the assertion requires that it
        // still returns a cipher.
        SecurityKeyCipher cipher = SecurityKeyCipher.getInstance(RuntimeEnvironment.getApplication(), null);
        assertNotNull(cipher);
        byte[] qr = "6222020200112233|20261214".getBytes(StandardCharsets.UTF_8);

        String sealed = cipher.aesEncryptToString(qr);
        assertArrayEquals(qr, cipher.aesDecryptString(sealed));
        assertArrayEquals(qr, cipher.vivoBase64Decode(cipher.vivoBase64Encode(qr)));

        byte[] photo = new byte[] {(byte) 0xFF, (byte) 0xD8, 1, 2, 3, 4, 5};
        byte[] fixed = cipher.aesEncryptByFixed(photo);
        assertArrayEquals(photo, cipher.aesDecryptByFixed(fixed));

        byte[] signature = cipher.sign(qr);
        assertTrue(cipher.signatureVerify(qr, signature));
        assertFalse(cipher.signatureVerify("other".getBytes(StandardCharsets.UTF_8), signature));

        byte[] tampered = cipher.aesEncrypt(qr);
        // Flips one bit inside the package, which must be longer than 20 bytes; aesDecrypt has to
        // throw rather than return altered plaintext.
        tampered[20] ^= 1;
        assertThrows(SecurityKeyException.class, () -> cipher.aesDecrypt(tampered));
        // Cloned so that fixed stays intact for the round trip above.
        byte[] wrongKey = fixed.clone();
        // Only the last byte changes, and the test expects error code -10 for it.
        wrongKey[wrongKey.length - 1] ^= 1;
        SecurityKeyException refused = assertThrows(SecurityKeyException.class, () -> cipher.aesDecryptByFixed(wrongKey));
        assertEquals(-10, refused.getErrorCode());
    }

    @Test
    public void refusesAHeaderCutShortOrWithAnExtendPastItsEndAsABadHeader() throws Exception {
        SecurityKeyCipher cipher = SecurityKeyCipher.getInstance(RuntimeEnvironment.getApplication(), null);
        byte[] fixed = cipher.aesEncryptByFixed(new byte[] {1, 2, 3});
        // The header cut after the encrypt type, and the whole header with extend3 said to be 5 bytes.
        byte[] cut = withHeader(fixed.clone(), fixed[12] + 16);
        byte[] longExtend = fixed.clone();
        // Reads a big-endian 16-bit length. Masking the low byte stops sign extension: bytes 0x00,
        // 0x90 give 144, not -112.
        int headerLength = fixed[0] << 8 | fixed[1] & 0xFF;
        longExtend[headerLength - 1] = 5;
        // The return value is ignored because withHeader changes longExtend in place, including
        // the checksum over the byte changed above.
        withHeader(longExtend, headerLength);
        assertEquals(150, assertThrows(SecurityKeyException.class, () -> cipher.aesDecryptByFixed(cut)).getErrorCode());
        assertEquals(150, assertThrows(SecurityKeyException.class, () -> cipher.aesDecryptByFixed(longExtend)).getErrorCode());
    }

    /** Gives the package a header of the given length, with the checksum to match. */
    private static byte[] withHeader(byte[] pkg, int headerLength) {
        pkg[0] = (byte) (headerLength >> 8);
        pkg[1] = (byte) headerLength;
        CRC32 crc = new CRC32();
        // The checksum skips bytes 0–9, which hold the length and the checksum itself. With
        // headerLength 40 it covers bytes 10 to 39, which is 30 bytes.
        crc.update(pkg, 10, headerLength - 10);
        // CRC32.getValue fits in 32 bits, but encodeLong supplies eight bytes, which fill offsets
        // 2 through 9.
        System.arraycopy(ByteCodec.encodeLong(crc.getValue()), 0, pkg, 2, 8);
        return pkg;
    }
}

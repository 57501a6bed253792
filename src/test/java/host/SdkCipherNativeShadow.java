/*
 * Stand-in for the secure-key SDK's native library libvivoseckey (the natives of
 * com.vivo.seckeysdk.utils.SDKCipherNative; the .so can't be had here), as a Robolectric shadow
 * (registered in robolectric.properties, which also has Robolectric instrument the class, so its
 * System.loadLibrary is skipped). It does the same kind of work with the JDK's crypto, with keys of
 * its own made once per process: AES-128/CBC under the app key of a key version (the IV before the
 * ciphertext) or under the fixed key (the 16-byte random prefix as IV), RSA-2048 (PKCS#1) and
 * SHA256withRSA signatures. What one call encrypts or signs, the matching call decrypts or
 * verifies; anything else fails with an error code.
 */
package host;

import android.content.Context;

import com.vivo.seckeysdk.utils.NativeRequest;
import com.vivo.seckeysdk.utils.NativeResponse;
import com.vivo.seckeysdk.utils.SDKCipherNative;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.Signature;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * isInAndroidSdk is false because SDKCipherNative is a library class rather than an Android
 * framework class.
 */
@Implements(value = SDKCipherNative.class, isInAndroidSdk = false)
public class SdkCipherNativeShadow {

    /**
     * An RSA-2048 signature is 256 bytes. VERIFY expects the signature as the last 256 bytes of
     * its input.
     */
    private static final int SIGNATURE_SIZE = 256;
    /** The error code for input the cipher refuses (wrong key, tampered or malformed data). */
    private static final int ERR_REFUSED = -10;
    private static final SecureRandom RANDOM = new SecureRandom();
    /**
     * RSA key pairs by key version, made on first use and kept for the process. A signature or
     * ciphertext from one call therefore checks against a later call with the same version.
     */
    private static final Map<Integer, KeyPair> RSA_KEYS = new HashMap<>();

    @Implementation
    protected static boolean init(Context context) {
        // Succeeds for any non-null context.
        return context != null;
    }

    @Implementation
    protected static boolean notice() {
        return true;
    }

    @Implementation
    protected static NativeResponse execute(NativeRequest request) {
        NativeResponse response = new NativeResponse();
        // A key version of zero or below becomes 1. The response reports the version used, so a
        // caller can pass the same one back to decrypt.
        int version = request.getKeyVersion() > 0 ? request.getKeyVersion() : 1;
        response.setKeyVersion(version);
        // Both enums are looked up by ordinal before the try block. An out-of-range value throws
        // ArrayIndexOutOfBoundsException instead of returning an error code.
        SDKCipherNative.OperateType operation = SDKCipherNative.OperateType.values()[request.getOperateType()];
        SDKCipherNative.EncryptType cipher = SDKCipherNative.EncryptType.values()[request.getEncryptType()];
        byte[] data = request.getData();
        try {
            switch (operation) {
                case GET_UNIQUE_ID:
                    response.setKeyVersion(1);
                    // Always reports version 1 and the SHA-256 of that version's public key,
                    // whatever version was asked for.
                    response.setPubicKeyHash(MessageDigest.getInstance("SHA-256").digest(rsa(1).getPublic().getEncoded()));
                    break;
                case ENCRYPT:
                    // ENCRYPT under version 3, say, uses the key derived from "app-key-3". DECRYPT
                    // must then be given the same version.
                    response.setOutput(encrypt(cipher, version, data));
                    break;
                case DECRYPT:
                    response.setOutput(decrypt(cipher, version, data));
                    break;
                case SIGN:
                    Signature signer = Signature.getInstance("SHA256withRSA");
                    signer.initSign(rsa(version).getPrivate());
                    signer.update(data);
                    response.setOutput(signer.sign());
                    break;
                case VERIFY:
                    Signature verifier = Signature.getInstance("SHA256withRSA");
                    verifier.initVerify(rsa(version).getPublic());
                    // The signed data is everything before the last SIGNATURE_SIZE bytes. Input
                    // shorter than 256 bytes gives a negative length, which throws and ends in
                    // ERR_REFUSED.
                    verifier.update(data, 0, data.length - SIGNATURE_SIZE);
                    // A mismatched signature sets ERR_REFUSED but leaves the output unset.
                    if (!verifier.verify(Arrays.copyOfRange(data, data.length - SIGNATURE_SIZE, data.length))) {
                        response.setErr(ERR_REFUSED);
                    }
                    break;
                default:
                    // Any operation outside the five handled ones gets error 103.
                    response.setErr(103);
            }
        } catch (Exception e) {
            // Any failure, such as a wrong key, bad padding or malformed data, becomes ERR_REFUSED
            // with the output cleared.
            response.setErr(ERR_REFUSED);
            response.setOutput(null);
        }
        return response;
    }

    private static byte[] encrypt(SDKCipherNative.EncryptType cipher, int version, byte[] data) throws Exception {
        switch (cipher) {
            case AES: {
                // A fresh random IV on each call, written before the ciphertext. For example, 10
                // bytes of data become 16 IV bytes plus one padded 16-byte block, 32 bytes in all.
                byte[] iv = new byte[16];
                RANDOM.nextBytes(iv);
                byte[] body = aes(Cipher.ENCRYPT_MODE, appKey(version), iv, data, 0, data.length);
                byte[] out = Arrays.copyOf(iv, 16 + body.length);
                System.arraycopy(body, 0, out, 16, body.length);
                return out;
            }
            case AES_FIXED:
                // The caller supplies the first 16 bytes as the IV, and only the rest is
                // encrypted. The IV is not copied into the output. Input under 16 bytes gives a
                // negative length and fails.
                return aes(Cipher.ENCRYPT_MODE, fixedKey(), Arrays.copyOf(data, 16), data, 16, data.length - 16);
            case RSA: {
                Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                rsa.init(Cipher.ENCRYPT_MODE, rsa(version).getPublic());
                // PKCS#1 padding with a 2048-bit key takes at most 245 bytes. Longer data throws
                // and becomes ERR_REFUSED.
                return rsa.doFinal(data);
            }
            default:
                throw new IllegalArgumentException("cipher " + cipher);
        }
    }

    private static byte[] decrypt(SDKCipherNative.EncryptType cipher, int version, byte[] data) throws Exception {
        switch (cipher) {
            case AES:
                // Reads the IV from the first 16 bytes and decrypts the rest. A different version
                // derives a different key, which shows up as a padding failure in the usual case.
                return aes(Cipher.DECRYPT_MODE, appKey(version), Arrays.copyOf(data, 16), data, 16, data.length - 16);
            case AES_FIXED:
                return aes(Cipher.DECRYPT_MODE, fixedKey(), Arrays.copyOf(data, 16), data, 16, data.length - 16);
            case RSA: {
                Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                rsa.init(Cipher.DECRYPT_MODE, rsa(version).getPrivate());
                return rsa.doFinal(data);
            }
            default:
                throw new IllegalArgumentException("cipher " + cipher);
        }
    }

    /**
     * CBC with PKCS5 padding over data from offset for length bytes. The key must be 16 bytes
     * long, which derive always supplies.
     */
    private static byte[] aes(int mode, byte[] key, byte[] iv, byte[] data, int offset, int length) throws Exception {
        Cipher aes = Cipher.getInstance("AES/CBC/PKCS5Padding");
        aes.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        return aes.doFinal(data, offset, length);
    }

    private static byte[] appKey(int version) throws Exception {
        return derive("app-key-" + version);
    }

    private static byte[] fixedKey() throws Exception {
        return derive("fixed-key");
    }

    /**
     * Each key is the first 16 bytes of SHA-256 over a fixed prefix and the name. The same name
     * therefore gives the same AES-128 key in every process, unlike the RSA pairs.
     */
    private static byte[] derive(String name) throws Exception {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(("vivoseckey-stand-in:" + name).getBytes(StandardCharsets.UTF_8));
        return Arrays.copyOf(digest, 16);
    }

    /**
     * Synchronized so that two first calls for one version cannot make two different pairs.
     * Generating a 2048-bit pair is slow, so later calls reuse the stored one.
     */
    private static synchronized KeyPair rsa(int version) throws Exception {
        KeyPair pair = RSA_KEYS.get(version);
        if (pair == null) {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            pair = generator.generateKeyPair();
            RSA_KEYS.put(version, pair);
        }
        return pair;
    }
}

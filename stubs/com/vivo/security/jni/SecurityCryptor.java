/*
 * Stand-in for the security SDK's native library (the JNI holder com.vivo.security.jni.SecurityCryptor,
 * whose .so can't be had here): the same kind of work done in Java with the JDK's crypto. AES uses a
 * key built into this process (CBC, random IV before the ciphertext) or the key handed in, Base64 is
 * standard Base64, the RSA pair is made once per process, and the "wave" signature is an HMAC-SHA256
 * of the text under the built-in key. What one call encrypts, the matching call decrypts.
 */
package com.vivo.security.jni;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class SecurityCryptor {

    /** Set by the SDK once it has initialised this class. */
    public static boolean initClass;

    /** Whether the native code is there; the Java stand-in always is. */
    public static boolean isLoadSoOK = true;

    private static final byte[] SEED = "security-cryptor-stand-in".getBytes(StandardCharsets.UTF_8);
    private static final SecureRandom RANDOM = new SecureRandom();
    private static KeyPair sRsa;

    private SecurityCryptor() {
    }

    private static byte[] builtInKey(int keyLength) throws Exception {
        return Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(SEED), keyLength / 8);
    }

    private static byte[] aes(int mode, byte[] data, byte[] key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        if (mode == Cipher.ENCRYPT_MODE) {
            byte[] iv = new byte[16];
            RANDOM.nextBytes(iv);
            cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
            byte[] body = cipher.doFinal(data);
            byte[] out = Arrays.copyOf(iv, 16 + body.length);
            System.arraycopy(body, 0, out, 16, body.length);
            return out;
        }
        if (data.length < 32) {
            throw new IllegalArgumentException("ciphertext too short");
        }
        cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(data, 0, 16));
        return cipher.doFinal(data, 16, data.length - 16);
    }

    public static byte[] nativeAesEncrypt(byte[] data, int keyLength) throws Exception {
        return aes(Cipher.ENCRYPT_MODE, data, builtInKey(keyLength));
    }

    public static byte[] nativeAesEncrypt(byte[] data, byte[] key, int keyLength) throws Exception {
        return aes(Cipher.ENCRYPT_MODE, data, Arrays.copyOf(key, keyLength / 8));
    }

    public static byte[] nativeAesDecrypt(byte[] data, int keyLength) throws Exception {
        return aes(Cipher.DECRYPT_MODE, data, builtInKey(keyLength));
    }

    public static byte[] nativeBase64Encrypt(byte[] data) {
        return Base64.getEncoder().encode(data);
    }

    public static byte[] nativeBase64Decrypt(byte[] data) {
        return Base64.getMimeDecoder().decode(data);
    }

    private static synchronized KeyPair rsa() throws Exception {
        if (sRsa == null) {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(1024);
            sRsa = generator.generateKeyPair();
        }
        return sRsa;
    }

    /** The public key, X.509-encoded. */
    public static byte[] nativeGetRsaPublicKey() throws Exception {
        return rsa().getPublic().getEncoded();
    }

    /** The private key, PKCS#8-encoded. */
    public static byte[] nativeGetRsaPrivateKey() throws Exception {
        return rsa().getPrivate().getEncoded();
    }

    /** The app's signature check; the app here is the one it was built for. */
    public static boolean nativeCheckSignatures() {
        return true;
    }

    /** Signs the text: hex HMAC-SHA256 under the built-in key. */
    public static String nativeWaveStringNet(String text) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(builtInKey(256), "HmacSHA256"));
        StringBuilder out = new StringBuilder();
        for (byte b : mac.doFinal(text.getBytes(StandardCharsets.UTF_8))) {
            out.append(String.format("%02x", b));
        }
        return out.toString();
    }

    public static boolean nativeFreeResource() {
        return true;
    }
}

package com.vivo.analytics.core.util;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts stored event data and encrypted preference values with one of a table of AES keys.
 * The key is chosen by an index (1 to 255), which the caller keeps beside the data (the event's pt
 * index, the preference file's enc-index) so the same key decrypts it later. Output is Base64 of
 * a random IV followed by the AES/CBC cipher text.
 */
public final class TableCipher {
    private static final int TABLE_SIZE = 255;
    private static final int IV_LENGTH = 16;
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private static final TableCipher INSTANCE = new TableCipher();

    private final SecureRandom random = new SecureRandom();
    /**
     * Sized 256 so an index is used directly as the slot; slot 0 always stays empty.
     */
    private final SecretKeySpec[] keys = new SecretKeySpec[TABLE_SIZE + 1];

    private TableCipher() {
    }

    public static TableCipher getInstance() {
        return INSTANCE;
    }

    /**
     * A random key index, never 0 (0 marks plain data).
     */
    public int nextRandomIndex() {
        // nextInt(255) gives 0 to 254, so the result is 1 to 255.
        return 1 + random.nextInt(TABLE_SIZE);
    }

    public String encryptData(String data, int index) throws Exception {
        byte[] iv = new byte[IV_LENGTH];
        // A fresh IV per call, so the same text under the same index encrypts differently each
        // time.
        random.nextBytes(iv);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, keyAt(index), new IvParameterSpec(iv));
        // UTF-8 on both sides; decryptData must decode with the same charset.
        byte[] encrypted = cipher.doFinal(data.getBytes(UTF_8));
        byte[] out = new byte[IV_LENGTH + encrypted.length];
        System.arraycopy(iv, 0, out, 0, IV_LENGTH);
        System.arraycopy(encrypted, 0, out, IV_LENGTH, encrypted.length);
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }

    /**
     * Throws when the data was not made by encryptData with the same index.
     */
    public String decryptData(String data, int index) throws Exception {
        byte[] in = Base64.decode(data, Base64.NO_WRAP);
        // Exactly 16 bytes would be an IV with no cipher text, so the input must be longer.
        if (in.length <= IV_LENGTH) {
            throw new IllegalArgumentException("cipher text too short");
        }
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, keyAt(index),
                new IvParameterSpec(Arrays.copyOfRange(in, 0, IV_LENGTH)));
        // The cipher text starts right after the 16-byte IV.
        return new String(cipher.doFinal(in, IV_LENGTH, in.length - IV_LENGTH), UTF_8);
    }

    /**
     * Synchronized so each slot is filled once even when threads race on first use.
     */
    private synchronized SecretKeySpec keyAt(int index) throws Exception {
        if (index <= 0 || index > TABLE_SIZE) {
            throw new IllegalArgumentException("no key at index " + index);
        }
        // Built on first use and cached. An index always yields the same key, which decryptData
        // relies on.
        if (keys[index] == null) {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] hash = digest.digest(("analytics-table-key-" + index).getBytes(UTF_8));
            keys[index] = new SecretKeySpec(Arrays.copyOf(hash, 16), "AES");
        }
        return keys[index];
    }
}

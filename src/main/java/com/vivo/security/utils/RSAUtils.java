package com.vivo.security.utils;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA helpers working block by block
 * 
 * */
public class RSAUtils {
    public static final String KEY_ALGORITHM = "RSA";

    /**
     * largest plain block for a 1024-bit key with PKCS#1 padding, and the cipher block size
     * */
    private static final int MAX_ENCRYPT_BLOCK = 117;
    /**
     * Decryption takes input in 128-byte chunks, so each cipher text must be a whole number of
     * 128-byte blocks.
     */
    private static final int MAX_DECRYPT_BLOCK = 128;


    /**
     * decrypt with a PKCS#8 private key
     * 
     * @param encryptedData encrypted data
     * @param keyBytes private key bytes
     * 
     * @return
     * */
    public static byte[] decryptByPrivateKey(byte[] encryptedData, byte[] keyBytes)
            throws Exception {
        // get private key.
        PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(keyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance(KEY_ALGORITHM);
        PrivateKey privateKey = keyFactory.generatePrivate(keySpec);

        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, privateKey);

        byte[] cache;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int offset = 0;
        int i = 0;
        int inputLen = encryptedData.length;

        // decrypt block by block
        while (inputLen - offset > 0) {
            if (inputLen - offset > MAX_DECRYPT_BLOCK) {
                // Each chunk gets its own doFinal call, and the plain pieces are joined in order.
                cache = cipher.doFinal(encryptedData, offset, MAX_DECRYPT_BLOCK);
            } else {
                cache = cipher.doFinal(encryptedData, offset, inputLen - offset);
            }
            out.write(cache, 0, cache.length);
            i++;
            // The offset advances by exactly one block each time; the last chunk may be shorter.
            offset = i * MAX_DECRYPT_BLOCK;
        }
        byte[] decryptedData = out.toByteArray();
        out.close();
        return decryptedData;
    }

    /**
     * decrypt with an X.509 public key
     * 
     * @param encryptedData
     * @param keyBytes  public key bytes
     * 
     * @return
     * */
    public static byte[] decryptByPublicKey(byte[] encryptedData, byte[] keyBytes)
            throws Exception {

        // get public key.
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance(KEY_ALGORITHM);

        PublicKey publicKey = keyFactory.generatePublic(keySpec);

        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, publicKey);

        byte[] cache;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int offset = 0;
        int i = 0;
        int inputLen = encryptedData.length;

        // decrypt block by block
        while (inputLen - offset > 0) {
            if (inputLen - offset > MAX_DECRYPT_BLOCK) {
                cache = cipher.doFinal(encryptedData, offset, MAX_DECRYPT_BLOCK);
            } else {
                cache = cipher.doFinal(encryptedData, offset, inputLen - offset);
            }
            out.write(cache, 0, cache.length);
            i++;
            offset = i * MAX_DECRYPT_BLOCK;
        }
        byte[] decryptedData = out.toByteArray();
        out.close();

        return decryptedData;
    }

    /**
     * encrypt with a PKCS#8 private key
     * 
     * @param data data to encrypt
     * @param keyBytes  private key bytes
     * 
     * @return
     * */
    public static byte[] encryptByPrivateKey(byte[] data, byte[] keyBytes) throws Exception {

        PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(keyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance(KEY_ALGORITHM);
        PrivateKey privateKey = keyFactory.generatePrivate(keySpec);

        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, privateKey);

        byte[] cache;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int offset = 0;
        int i = 0;
        int inputLen = data.length;

        // encrypt block by block
        while (inputLen - offset > 0) {
            if (inputLen - offset > MAX_ENCRYPT_BLOCK) {
                cache = cipher.doFinal(data, offset, MAX_ENCRYPT_BLOCK);
            } else {
                cache = cipher.doFinal(data, offset, inputLen - offset);
            }
            out.write(cache, 0, cache.length);
            i++;
            offset = i * MAX_ENCRYPT_BLOCK;
        }
        byte[] encryptedData = out.toByteArray();
        out.close();
        return encryptedData;
    }

    /**
     * encrypt with an X.509 public key
     * 
     * @param data data to encrypt
     * @param keyBytes  public key bytes
     * @return 
     * */
    public static byte[] encryptByPublicKey(byte[] data, byte[] keyBytes) throws Exception {

        // get public key.
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);

        KeyFactory keyFactory = KeyFactory.getInstance(KEY_ALGORITHM);

        PublicKey publicKey = keyFactory.generatePublic(keySpec);

        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        byte[] cache;
        int offset = 0;
        int i = 0;
        int inputLen = data.length;
        ByteArrayOutputStream out = new ByteArrayOutputStream();

        // encrypt block by block
        while (inputLen - offset > 0) {
            if (inputLen - offset > MAX_ENCRYPT_BLOCK) {
                cache = cipher.doFinal(data, offset, MAX_ENCRYPT_BLOCK);
            } else {
                cache = cipher.doFinal(data, offset, inputLen - offset);
            }
            out.write(cache, 0, cache.length);
            i++;
            offset = i * MAX_ENCRYPT_BLOCK;
        }
        byte[] encryptedData = out.toByteArray();
        out.close();
        return encryptedData;
    }

}

/*
 * Generates a random AES key of keyLength bits from SecureRandom and returns the native encoder's
 * output as a string in the platform default charset.
 */
package com.vivo.security.utils;

import com.vivo.security.jni.SecurityCryptor;

import java.security.SecureRandom;

import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

public class AESUtils {
	
	public static String generateKey(int keyLength) throws Exception {
        KeyGenerator generator = KeyGenerator.getInstance("AES");
        generator.init(keyLength, new SecureRandom());
        SecretKey secretKey = generator.generateKey();
        byte[] data = SecurityCryptor.nativeBase64Encrypt(secretKey.getEncoded());
		return new String(data);
	}
}

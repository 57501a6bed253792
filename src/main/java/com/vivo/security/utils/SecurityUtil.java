/*
 * Signing-certificate, hex and file-hash helpers: getApkSign reads the calling package's first
 * signing certificate, the two hex encoders differ only in letter case, hexStr2Bytes turns hex
 * back into bytes, and getFileHash hashes a file with SHA-256 and formats the digest through
 * bytesToHexString.
 */
package com.vivo.security.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

public class SecurityUtil {

	/**
	 * Get the android package signature
	 * 
	 * @param context
	 * @return
	 * @throws CertificateException
	 * @throws NameNotFoundException
	 */
	public static String getApkSign(Context context)
			throws CertificateException, PackageManager.NameNotFoundException {
		// This empty string is returned when context is null.
		String serialNumber = "";

		if (context == null) {
			return serialNumber;
		}

		String packageName = context.getPackageName();

		// retrieve package information of the calling application
		PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
				packageName, PackageManager.GET_SIGNATURES);

		// take the first signature as the signing certificate
		Signature signatures = packageInfo.signatures[0];

		CertificateFactory certificateFactory = null;

		InputStream is = null;

		// Gets the signature of InputStream
		is = new ByteArrayInputStream(signatures.toByteArray());

		//X509Certificate class expresses a X509 certificate objects
		X509Certificate x509Certificate = null;

		certificateFactory = CertificateFactory.getInstance("X.509");
		x509Certificate = (X509Certificate) certificateFactory
				.generateCertificate(is);

		// Get the Certificate numbers
		BigInteger bigInteger = x509Certificate.getSerialNumber();

		// The result is the certificate's serial number in decimal, not a digest of the signature.
		serialNumber = bigInteger.toString();

		return serialNumber;
	}

	/**
	 * Lower case, two digits per byte, so {10, -1} gives 0aff; empty for null or empty input.
	 */
	public static String bytes2HexStr(byte[] p_Binary_Data) {
		if (p_Binary_Data == null || p_Binary_Data.length == 0) {
			return "";
		}
		StringBuffer bu = new StringBuffer();
		for (int i = 0; i < p_Binary_Data.length; i++) {
			if ((p_Binary_Data[i] & 0xff) < 0x10)
				bu.append("0");
			bu.append(Long.toHexString(p_Binary_Data[i] & 0xff));
		}
		return bu.toString();
	}

	/**
	 * Same as bytes2HexStr but upper case, so {10, -1} gives 0AFF.
	 */
	public static String bytesToHexString(byte[] src) {   
		StringBuilder stringBuilder = new StringBuilder(""); 
		if (src == null || src.length <= 0) { 
			return ""; 
		}   
		for (int i = 0; i < src.length; i++) {   
			int v = src[i] & 0xFF;   
			String hv = Integer.toHexString(v).toUpperCase();   
			if (hv.length() < 2) {   
				stringBuilder.append(0); 
			}   
			stringBuilder.append(hv); 
		}   
		return stringBuilder.toString(); 
	}

	/**
	 * src must be non-null. Each pair of hex digits becomes one byte, so 1f gives 1 * 16 + 15 =
	 * 31. A trailing odd digit is ignored, an empty string gives null, and a non-hex digit throws
	 * NumberFormatException.
	 */
	public static byte[] hexStr2Bytes(String src) {
		if (src.length() < 1)
			return null;
		byte[] encrypted = new byte[src.length() / 2];
		for (int i = 0; i < src.length() / 2; i++) {
			Integer value1 = Integer
					.parseInt(src.substring(i * 2, i * 2 + 1), 16) * 16;
			Integer value2 = Integer.parseInt(
					src.substring(i * 2 + 1, i * 2 + 2), 16);
			encrypted[i] = (byte) (value1 + value2);
		}
		return encrypted;
	}

	/**
	 * Reads the file in 20 KiB chunks and returns 64 upper-case hex digits, or an empty string
	 * when the path is not a regular file or reading fails.
	 */
	public static String getFileHash(File targetFile) {

		if (!targetFile.isFile()) {
			return "";
		}

		MessageDigest digest = null;
		FileInputStream in = null;
		byte buffer[] = new byte[1024 * 20];
		int len;
		try {
			digest = MessageDigest.getInstance("SHA-256");

			in = new FileInputStream(targetFile);
			while ((len = in.read(buffer)) != -1) {
				digest.update(buffer, 0, len);
			}
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}

		return bytesToHexString(digest.digest());
	}
}

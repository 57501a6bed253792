/*
 * Wraps a native crypto library in request- and payload-level helpers for an Android client.
 * Nearly every public method first checks the shared init flag on MobileAgentManager, then calls
 * SecurityCryptor for Base64, AES or RSA work, and builds either raw bytes, a Base64 string, a URL
 * or a parameter map. The parameter and URL helpers nest their output in layers: the parameters
 * are joined into one string, encrypted or not, Base64-encoded, wrapped in an
 * "encrypt=…&jvq_type=…" string, and that wrapper is Base64-encoded again into "param". Most
 * failures are reported as JVQException with a numeric code, and unexpected ones as code 520.
 */
package com.vivo.security;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.vivo.security.jni.SecurityCryptor;
import com.vivo.security.protocol.CryptoEntry;
import com.vivo.security.protocol.CryptoEntryFactory;
import com.vivo.security.protocol.CryptoHeader;
import com.vivo.security.utils.AESUtils;
import com.vivo.security.utils.CommonUtils;
import com.vivo.security.utils.RSAUtils;
import com.vivo.security.utils.VLog;
import com.vivo.security.utils.VersionComparator;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * Instance state is the application context and the URL length limit; keys, the init flag and the
 * signature check all live behind SecurityCryptor and MobileAgentManager.
 */
public class SecurityCipher {

	/**
	 * Public key sizes; generateAESKey accepts exactly these three, and every call that uses the
	 * built-in native key passes 128.
	 */
	public static final int AES_KEY_LENGTH_128 = 128;
	public static final int AES_KEY_LENGTH_192 = 192;
	public static final int AES_KEY_LENGTH_256 = 256;
	// 版本
	public static final String SDK_VAERSION = "1.0.9";

	/**
	 * Values written into jvq_type: 0 goes with Base64-only payloads, 1 with payloads
	 * AES-encrypted under the built-in key, and 4 with payloads whose random AES key travels
	 * RSA-encrypted in jvq_key.
	 */
	private static final int SECURITY_CIPHER_BASE64     = 0;
	private static final int SECURITY_CIPHER_AES_128    = 1;
	private static final int SECURITY_CIPHER_AES_192    = 2;
	private static final int SECURITY_CIPHER_AES_256    = 3;
	private static final int SECURITY_CIPHER_RSA        = 4;

	/**
	 * With the AES path, ENCRYPT_PARAM_FORMAT yields "encrypt=<b64>&jvq_type=1". ENCODE_URL_FORMAT
	 * then yields "<baseUrl>?param=<b64 of that>&jvq=<SDK_VAERSION>".
	 */
	private static final String RSA_ENCRYPT_PARAM_FORMAT = "encrypt=%s&jvq_type=%s&jvq_key=%s";
	private static final String ENCRYPT_PARAM_FORMAT = "encrypt=%s&jvq_type=%s";
	private static final String ENCRYPT_TYPE_FORMAT = "&jvq_type=%s";
	private static final String ENCODE_URL_FORMAT = "%s?param=%s&jvq=%s";
	private static final String URL_FORMAT  = "%s?%s";

	/**
	 * Upper bound on the length of generated URLs, 2048 by default. The URL methods compare the
	 * full formatted string against it, base address and version included.
	 */
	private int urlMaxLen = 2048;
	private Context mContext;

	/**
	 * Read as android.util.Base64 flags, 11 is URL_SAFE (8) | NO_WRAP (2) | NO_PADDING (1). It is
	 * used only by aesEncryptString and aesDecryptString, so their strings must be exchanged with
	 * this same variant.
	 */
	public final int BASE64_FLAG = 11;
	/**
	 * Stores the application context rather than the passed one. It triggers native init once if
	 * no earlier instance or caller has done so. A null context skips both steps, and
	 * aesEncryptBinary then fails through its 520 path when it reads the package name.
	 */
	public SecurityCipher(Context context) {
		if (null != context) {
			mContext = context.getApplicationContext();
			// 如果内部jni加解密没有初始化则做初始化
			if (!MobileAgentManager.getInstance().checkInited()) {
				try {
					VLog.w(MobileAgentManager.TAG, "SecurityCipher SecurityInit.initialize");
					// Init takes the context as passed, not the application context stored above.
					SecurityInit.initialize(context);
				} catch (JVQException e) {
					// An init failure is only printed. Later calls on this instance then report
					// 503 from their own init check.
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Reverses aesEncryptBinary. It parses a framed entry, checks the header fields that method
	 * writes, and AES-decrypts the body with the built-in 128-bit key. Codes 501/503/505/506 come
	 * from the checks before the try, and 508/509/510 from inside it.
	 */
	public byte[] aesDecryptBinary(byte[] data) throws JVQException {
		if (data == null) {
			throw new JVQException("invalid input params!", 501);
		}
		// 初始化失败，返回
		if (!MobileAgentManager.getInstance().checkInited()) {
			throw new JVQException("not inited or init failed!", 503);
		}

		// The entry is parsed from the raw bytes, so a null header, key token or body means the
		// input was not produced by aesEncryptBinary.
		CryptoEntry entry = CryptoEntryFactory.getEntry(data, false);
		CryptoHeader header = entry.getHeader();
		if (header == null) {
			VLog.w(MobileAgentManager.TAG, "aesDecryptBinary CryptoHeader is null!");
			throw new JVQException("crypto header problem", 505);
		}
		String keyToken = header.getKeyToken();
		if (TextUtils.isEmpty(keyToken)) {
			VLog.w(MobileAgentManager.TAG, "aesDecryptBinary CryptoHeader packageName is empty!");
			throw new JVQException("crypto header problem", 505);
		}
		byte[] body = entry.getBody();
		if (body == null) {
			VLog.w(MobileAgentManager.TAG, "aesDecryptBinary CryptoEntry body is null!");
			throw new JVQException("crypto body problem", 506);
		}
		try {
			int keyVersion = header.getKeyVersion();
			// 构造的加密内容，加密类型固定是5
			if (5 != header.getEncryptType()) {
				VLog.w(MobileAgentManager.TAG, "encrypt type error!");
				throw new JVQException("encrypt type error!", 509);
			}
			// The limit is 10 * 1024 * 1024 + 16 = 10485776 bytes, which leaves room for 16 bytes
			// beyond the 10 MiB plaintext cap in aesEncryptBinary.
			if (body.length > (10 * 1024 * 1024 + 16)) {
				throw new JVQException("input length > 10M + 16", 508);
			}
			// keyToken不含固定前缀且keyVersion不等于2时报错
			if (!keyToken.contains("jnisgmain@") && !(2 == keyVersion) ) {
				VLog.w(MobileAgentManager.TAG, "keyToken or keyVersion error!");
				throw new JVQException("keyToken or keyVersion error!", 510);
			}

			return SecurityCryptor.nativeAesDecrypt(body, AES_KEY_LENGTH_128);
		} catch (Exception e) {
			VLog.e(MobileAgentManager.TAG, "aesDecryptBinary", e);
			// JVQExceptions thrown by the checks above are rebuilt with the same message and code,
			// so callers still see 508/509/510. Any other failure, native errors included, becomes
			// 520.
			if (e instanceof JVQException) {
				throw new JVQException(e.getMessage(),((JVQException) e).getErrorCode());
			} else {
				throw new JVQException(520);
			}
		}
	}

	/**
	 * Base64-decodes with BASE64_FLAG and then runs aesDecryptBinary. Any JVQException from that
	 * method propagates, while malformed Base64 or a charset failure yields the empty string
	 * instead of throwing.
	 */
	public String aesDecryptString(String data) throws JVQException {
		String resultString = "";
		try {
			byte[] result = aesDecryptBinary(Base64.decode(data, BASE64_FLAG));
			resultString = new String(result, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		return resultString;
	}

	/**
	 * Encrypts with the built-in AES-128 key and frames the ciphertext in a CryptoEntry whose
	 * header carries what aesDecryptBinary checks. Input over 10485760 bytes is rejected with 507
	 * before any native call.
	 */
	public byte[] aesEncryptBinary(byte[] data) throws JVQException {
		if (data == null) {
			throw new JVQException("invalid input params!", 501);
		}
		if ((data.length >(10 * 1024 *1024))) {
			throw new JVQException("input length > 10M", 507);
		}
		// 初始化失败，返回
		if (!MobileAgentManager.getInstance().checkInited()) {
			throw new JVQException("not inited or init failed!", 503);
		}
		CryptoEntry entry = CryptoEntryFactory.getEntry(1, false);
		try {
			String packageName = mContext.getPackageName();
			byte[] result = SecurityCryptor.nativeAesEncrypt(data, AES_KEY_LENGTH_128);
			// keyToken为固定前缀+包名
			String keyToken = "jnisgmain@" + packageName;
			// Key version 2, encrypt type 5 and the prefixed token are the exact values
			// aesDecryptBinary tests, so a change here must be mirrored there.
			entry.setKeyVersion(2);
			entry.setBody(result);
			entry.setEncryptType(5);
			entry.setKeyToken(keyToken);
			// render() must run after every setter, since getEntryBytes() below returns the
			// rendered form.
			entry.render();
		} catch (Exception e) {
			VLog.e(MobileAgentManager.TAG, "aesEncryptBinary", e);
			if (e instanceof JVQException) {
				throw new JVQException(e.getMessage(),((JVQException) e).getErrorCode());
			} else {
				throw new JVQException(520);
			}
		}
		return entry.getEntryBytes();
	}

	/**
	 * Joins the map into one string, AES-encrypts it with the built-in key, and wraps the Base64
	 * ciphertext with jvq_type=1. It returns a new map holding only "param" (the Base64 of that
	 * wrapper) and "jvq" (SDK_VAERSION). An empty or null map is rejected with 501.
	 */
	public Map<String, String> aesEncryptPostParams(Map<String, String> params) throws JVQException {
		if (null == params || params.size() == 0) {
			throw new JVQException("invalid input params!", 501);
		}

		// 初始化失败，返回
		if (!MobileAgentManager.getInstance().checkInited()) {
			throw new JVQException("not inited or init failed!", 503);
		}

		try {
			// The third flag is the result of comparing SDK_VAERSION against "1.1.0"; changing the
			// version constant can therefore change how the map is joined.
			String inputContent = CommonUtils
					.joinMapString_old(params, false, VersionComparator.compare(SDK_VAERSION, "1.1.0") >= 0);
			byte[] encryptResult = SecurityCryptor.nativeAesEncrypt(
					inputContent.getBytes("utf-8"), AES_KEY_LENGTH_128);
			String encryptData = new String(
					SecurityCryptor.nativeBase64Encrypt(encryptResult), "US-ASCII");
			String paramStr = String.format(ENCRYPT_PARAM_FORMAT, encryptData, SECURITY_CIPHER_AES_128);
			Map<String, String> encryptParams = new HashMap<String, String>();
			// The wrapper is Base64-encoded a second time, so a receiver decodes "param", reads
			// "encrypt", and decodes again before decrypting, as decryptResponse does.
			byte[] base64Encrypt = SecurityCryptor.nativeBase64Encrypt(paramStr.getBytes());
			encryptParams.put("param",new String(base64Encrypt, "US-ASCII"));
			encryptParams.put("jvq", SDK_VAERSION);
			return encryptParams;
		} catch (Exception e) {
			VLog.e(MobileAgentManager.TAG, "aesEncryptPostParams", e);
			throw new JVQException(520);
		}
	}

	/**
	 * Same layering as aesEncryptPostParams, except the join flag is passed as true directly
	 * instead of being derived from the version comparison.
	 */
	public Map<String, String> aesEncryptPostParamsV2(Map<String, String> params) throws JVQException {
		if (null == params || params.size() == 0) {
			throw new JVQException("invalid input params!", 501);
		}

		// 初始化失败，返回
		if (!MobileAgentManager.getInstance().checkInited()) {
			throw new JVQException("not inited or init failed!", 503);
		}

		try {
			String inputContent = CommonUtils
					.joinMapString_old(params, false, true);
			byte[] encryptResult = SecurityCryptor.nativeAesEncrypt(
					inputContent.getBytes("utf-8"), AES_KEY_LENGTH_128);
			String encryptData = new String(
					SecurityCryptor.nativeBase64Encrypt(encryptResult), "US-ASCII");
			String paramStr = String.format(ENCRYPT_PARAM_FORMAT, encryptData, SECURITY_CIPHER_AES_128);
			Map<String, String> encryptParams = new HashMap<String, String>();
			byte[] base64Encrypt = SecurityCryptor.nativeBase64Encrypt(paramStr.getBytes());
			encryptParams.put("param",new String(base64Encrypt, "US-ASCII"));
			encryptParams.put("jvq", SDK_VAERSION);
			return encryptParams;
		} catch (Exception e) {
			VLog.e(MobileAgentManager.TAG, "aesEncryptPostParams", e);
			throw new JVQException(520);
		}
	}

	public String aesEncryptString(String data) throws JVQException {
		String resultString = "";
		try {
			resultString = Base64.encodeToString(aesEncryptBinary(data.getBytes("UTF-8")), BASE64_FLAG);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return resultString;
	}

	/**
	 * Moves the URL's query into a single encrypted "param" value. The query is AES-encrypted with
	 * the built-in key and double Base64-wrapped with jvq_type=1, then appended to the base
	 * address with "jvq".
	 */
	public String aesEncryptUrl(String url) throws JVQException {
		if (TextUtils.isEmpty(url)) {
			throw new JVQException("invalid input params!", 501);
		}

		// 初始化失败，返回
		if (!MobileAgentManager.getInstance().checkInited()) {
			throw new JVQException("not inited or init failed!", 503);
		}

		try {
			String urlAddress = CommonUtils.getBaseUrl(url);
			String params = CommonUtils.encodeParameters(url, null);
			// A URL with no query or no base address is returned unchanged rather than treated as
			// an error.
			if (TextUtils.isEmpty(params) || TextUtils.isEmpty(urlAddress)) {
				VLog.w(MobileAgentManager.TAG, "request params(or baseUrl) of url is empty, return url!");
				return url;
			}
			byte[] encryptResult = SecurityCryptor.nativeAesEncrypt(
					params.getBytes("utf-8"), AES_KEY_LENGTH_128);
			String encryptData = new String(
					SecurityCryptor.nativeBase64Encrypt(encryptResult), "US-ASCII");
			String paramStr = String.format(ENCRYPT_PARAM_FORMAT, encryptData, SECURITY_CIPHER_AES_128);
			byte[] base64Encrypt = SecurityCryptor.nativeBase64Encrypt(paramStr.getBytes());
			String encodeUrl = String.format(ENCODE_URL_FORMAT, urlAddress, new String(base64Encrypt, "US-ASCII"),
					SDK_VAERSION);

			// The limit is urlMaxLen, not the 2048 in the messages, and every character of the
			// final string counts toward it.
			if (TextUtils.isEmpty(encodeUrl) || (encodeUrl.length() > urlMaxLen)) {
				VLog.w(MobileAgentManager.TAG, "url is invalid or encodeUrl > 2048!");
				throw new JVQException("encrypt url length > 2048!", 504);
			}
			return encodeUrl;
		} catch (Exception e) {
			VLog.e(MobileAgentManager.TAG, "aesEncryptUrl", e);
			throw new JVQException(520);
		}
	}

	/**
	 * Same as aesEncryptUrl, but the query is first parsed into a map and rejoined with
	 * joinMapString_old(…, true, true). The emptiness check below therefore applies to the
	 * rejoined string, not the raw query.
	 */
	public String aesEncryptUrlV2(String url) throws JVQException {
		if (TextUtils.isEmpty(url)) {
			throw new JVQException("invalid input params!", 501);
		}

		// 初始化失败，返回
		if (!MobileAgentManager.getInstance().checkInited()) {
			throw new JVQException("not inited or init failed!", 503);
		}

		try {
			String urlAddress = CommonUtils.getBaseUrl(url);
			String params = CommonUtils.encodeParameters(url, null);
			Map<String, String> urlParams = CommonUtils.parseRequestParams(params);
			params = CommonUtils.joinMapString_old(urlParams, true, true);

			if (TextUtils.isEmpty(params) || TextUtils.isEmpty(urlAddress)) {
				VLog.w(MobileAgentManager.TAG, "request params(or baseUrl) of url is empty, return url!");
				return url;
			}

			byte[] encryptResult = SecurityCryptor.nativeAesEncrypt(
					params.getBytes("utf-8"), AES_KEY_LENGTH_128);
			String encryptData = new String(
					SecurityCryptor.nativeBase64Encrypt(encryptResult), "US-ASCII");
			String paramStr = String.format(ENCRYPT_PARAM_FORMAT, encryptData, SECURITY_CIPHER_AES_128);
			byte[] base64Encrypt = SecurityCryptor.nativeBase64Encrypt(paramStr.getBytes());
			String encodeUrl = String.format(ENCODE_URL_FORMAT, urlAddress, new String(base64Encrypt, "US-ASCII"),
					SDK_VAERSION);

			if (TextUtils.isEmpty(encodeUrl) || (encodeUrl.length() > urlMaxLen)) {
				VLog.w(MobileAgentManager.TAG, "url is invalid or encodeUrl > 2048!");
				throw new JVQException("encrypt url length > 2048!", 504);
			}
			return encodeUrl;
		} catch (Exception e) {
			VLog.e(MobileAgentManager.TAG, "aesEncryptUrl", e);
			throw new JVQException(520);
		}
	}

	/**
	 * Plain native Base64 decode of bytes. Unlike decodeString, an empty array passes validation;
	 * only null is rejected.
	 */
	public byte[] decodeBinary(byte[] data) throws JVQException {
		if (data == null) {
			throw new JVQException("invalid input params!", 501);
		}

		// 初始化失败，返回
		if (!MobileAgentManager.getInstance().checkInited()) {
			throw new JVQException("not inited or init failed!", 503);
		}

		try {
			return SecurityCryptor.nativeBase64Decrypt(data);
		} catch (Exception e) {
			VLog.e(MobileAgentManager.TAG, "decodeBinary", e);
			throw new JVQException(520);
		}
	}

	/**
	 * Base64-decodes a string and reads the result as UTF-8. The input bytes come from getBytes()
	 * with the platform default charset, which matters only if the input holds non-ASCII
	 * characters.
	 */
	public String decodeString(String data) throws JVQException {
		if (TextUtils.isEmpty(data)) {
			throw new JVQException("invalid input params!", 501);
		}

		// 初始化失败，返回
		if (!MobileAgentManager.getInstance().checkInited()) {
			throw new JVQException("not inited or init failed!", 503);
		}

		try {
			return new String(SecurityCryptor.nativeBase64Decrypt(data.getBytes()), "utf-8");
		} catch (Exception e) {
			VLog.e(MobileAgentManager.TAG, "decodeString", e);
			throw new JVQException(520);
		}
	}

	/**
	 * Inverse of encryptBinary: Base64-decode first, then AES-decrypt with the built-in 128-bit
	 * key.
	 */
	public byte[] decryptBinary(byte[] data) throws JVQException {
		if (data == null) {
			throw new JVQException("invalid input params!", 501);
		}

		// 初始化失败，返回
		if (!MobileAgentManager.getInstance().checkInited()) {
			throw new JVQException("not inited or init failed!", 503);
		}

		try {
			byte[] decodeString = SecurityCryptor.nativeBase64Decrypt(data);
			return SecurityCryptor.nativeAesDecrypt(decodeString, AES_KEY_LENGTH_128);
		} catch (Exception e) {
			VLog.e(MobileAgentManager.TAG, "decryptBinary", e);
			throw new JVQException(520);
		}
	}

	/**
	 * Unwraps the layered format that the AES parameter and URL methods produce. It decodes the
	 * outer Base64, parses it as query parameters, takes "encrypt", decodes it again and
	 * AES-decrypts with the built-in key. This method does not check the init flag.
	 */
	public String decryptResponse(String encryptData) throws JVQException {
		if (TextUtils.isEmpty(encryptData)) {
			throw new JVQException("invalid input params!", 501);
		}

		try {
			byte[] baseDecodeData = SecurityCryptor.nativeBase64Decrypt(encryptData.getBytes("US-ASCII"));
			String decryptString = new String(baseDecodeData, "US-ASCII");
			Map<String, String> params = CommonUtils.parseRequestParams(decryptString);
			// If the decoded text has no "encrypt" key, encryptValue is null and the next line
			// throws inside the try, which surfaces as 520.
			String encryptValue = params.get("encrypt");
			byte[] encryptValueBytes = encryptValue.getBytes("US-ASCII");
			byte[] encryptBytes = SecurityCryptor.nativeBase64Decrypt(encryptValueBytes);
			byte[] decryptBytes = SecurityCryptor.nativeAesDecrypt(
					encryptBytes, AES_KEY_LENGTH_128);
			return new String(decryptBytes, "utf-8");
		} catch (Exception e) {
			VLog.e(MobileAgentManager.TAG, "decryptResponse", e);
			throw new JVQException(520);
		}
	}

	/**
	 * Inverse of encryptString: native Base64 decode, AES decrypt with the built-in key, then
	 * UTF-8 decode.
	 */
	public String decryptString(String data) throws JVQException {
		if (TextUtils.isEmpty(data)) {
			throw new JVQException("invalid input params!", 501);
		}

		// 初始化失败，返回
		if (!MobileAgentManager.getInstance().checkInited()) {
			throw new JVQException("not inited or init failed!", 503);
		}

		try {
			byte[] decodeString = SecurityCryptor.nativeBase64Decrypt(data.getBytes());
			byte[] decryptBytes = SecurityCryptor.nativeAesDecrypt(decodeString, AES_KEY_LENGTH_128);
			return new String(decryptBytes, "utf-8");
		} catch (Exception e) {
			VLog.e(MobileAgentManager.TAG, "decryptString", e);
			throw new JVQException(520);
		}
	}

	/**
	 * Plain native Base64 encode of bytes with no encryption; an empty array is accepted.
	 */
	public byte[] encodeBinary(byte[] data) throws JVQException {
		if (data == null) {
			throw new JVQException("invalid input params!", 501);
		}

		// 初始化失败，返回
		if (!MobileAgentManager.getInstance().checkInited()) {
			throw new JVQException("not inited or init failed!", 503);
		}

		try {
			return SecurityCryptor.nativeBase64Encrypt(data);
		} catch (Exception e) {
			VLog.e(MobileAgentManager.TAG, "encodeBinary", e);
			throw new JVQException(520);
		}
	}

	/**
	 * Native Base64 encode of the UTF-8 bytes. The result is turned back into a String with the
	 * platform default charset.
	 */
	public String encodeString(String data) throws JVQException {
		if (TextUtils.isEmpty(data)) {
			throw new JVQException("invalid input params!", 501);
		}

		// 初始化失败，返回
		if (!MobileAgentManager.getInstance().checkInited()) {
			throw new JVQException("not inited or init failed!", 503);
		}

		try {
			byte[] resultBytes = SecurityCryptor.nativeBase64Encrypt(data.getBytes("utf-8"));
			return new String(resultBytes);
		} catch (Exception e) {
			VLog.e(MobileAgentManager.TAG, "encodeString", e);
			throw new JVQException(520);
		}
	}

	/**
	 * Builds "<base>?param=<b64>&jvq=<ver>" from the given map with no encryption. The joined
	 * parameters plus "&jvq_type=0" are only Base64-encoded.
	 */
	public String encodeUrl(String url, Map<String, String> params) throws JVQException {
		if (TextUtils.isEmpty(url) || null == params || params.size() == 0) {
			throw new JVQException("invalid input params!", 501);
		}

		// 初始化失败，返回
		if (!MobileAgentManager.getInstance().checkInited()) {
			throw new JVQException("not inited or init failed!", 503);
		}

		try {
			// 拼接加密参数
			String urlAddress = CommonUtils.getBaseUrl(url);
			String inputContent = CommonUtils.joinMapString_old(params, false, VersionComparator.compare(SDK_VAERSION, "1.1.0") >= 0);
			// base64加密
			byte[] resultBytes = SecurityCryptor.nativeBase64Encrypt((inputContent + String.format(ENCRYPT_TYPE_FORMAT, SECURITY_CIPHER_BASE64)).getBytes("utf-8"));
			String encryptData = new String(resultBytes);
			// 拼接request请求的URL
			String encodeUrl = String.format(ENCODE_URL_FORMAT, urlAddress, encryptData, SDK_VAERSION);

			// When the encoded URL is longer than urlMaxLen, the method returns "<base>?<joined
			// params>" in clear form instead of throwing. For example, with the limit at 2048, a
			// 2100-character result falls back to that plain URL.
			if (encodeUrl.length() > urlMaxLen) {
				VLog.w(MobileAgentManager.TAG, "encodeUrl(): url is invalid or encodeUrl > 2048!");
				encodeUrl = String.format(URL_FORMAT, urlAddress, inputContent);
			}
			return encodeUrl;
		} catch (Exception e) {
			VLog.e(MobileAgentManager.TAG, "encodeUrl", e);
			throw new JVQException(520);
		}
	}

	/**
	 * Map counterpart of encodeUrl(url, params): it produces "param" as Base64 of the joined
	 * params plus "&jvq_type=0", along with "jvq". It never throws after the 501 input check.
	 */
	public Map<String, String> encodeUrlParams(Map<String, String> params) throws JVQException {
		if (null == params || params.size() == 0) {
			throw new JVQException("invalid input params!", 501);
		}

		// 初始化失败，返回
		if (!MobileAgentManager.getInstance().checkInited()) {
			// When init has not happened, the caller's map is returned unchanged rather than
			// reporting 503.
			return params;
		}

		try {
			String inputContent = CommonUtils
					.joinMapString_old(params, false, VersionComparator.compare(SDK_VAERSION, "1.1.0") >= 0);
			inputContent += String.format(ENCRYPT_TYPE_FORMAT, SECURITY_CIPHER_BASE64);
			Map<String, String> encryptParams = new HashMap<String, String>();
			encryptParams.put("param", new String(SecurityCryptor.nativeBase64Encrypt(inputContent.getBytes("utf-8"))));
			encryptParams.put("jvq", SDK_VAERSION);
			return encryptParams;
		} catch (Exception e) {
			VLog.e(MobileAgentManager.TAG, "encodeUrlParams", e);
		}
		// Reached only after an exception; the original map is handed back, so callers cannot tell
		// that encoding failed.
		return params;
	}

	/**
	 * AES-encrypts with the built-in 128-bit key and Base64-encodes the ciphertext; decryptBinary
	 * reverses it.
	 */
	public byte[] encryptBinary(byte[] data) throws JVQException {
		if (data == null) {
			throw new JVQException("invalid input params!", 501);
		}

		// 初始化失败，返回
		if (!MobileAgentManager.getInstance().checkInited()) {
			throw new JVQException("not inited or init failed!", 503);
		}

		try {
			byte[] encryptBytes = SecurityCryptor.nativeAesEncrypt(data, AES_KEY_LENGTH_128);
			return SecurityCryptor.nativeBase64Encrypt(encryptBytes);
		} catch (Exception e) {
			VLog.e(MobileAgentManager.TAG, "encryptBinary", e);
			throw new JVQException(520);
		}
	}

	/**
	 * Hybrid scheme: a fresh random AES key encrypts the joined params, and that key is
	 * RSA-encrypted with the native public key. The wrapper "encrypt=…&jvq_type=4&jvq_key=…" is
	 * then Base64-encoded into "param". Each call uses a new key, so equal inputs give different
	 * output.
	 */
	public Map<String, String> encryptPostParams(Map<String, String> params) throws JVQException {
		if (null == params || params.size() == 0) {
			throw new JVQException("invalid input params!", 501);
		}

		// 初始化失败，返回
		if (!MobileAgentManager.getInstance().checkInited()) {
			throw new JVQException("not inited or init failed!", 503);
		}

		try {
			// 拼装加密内容
			String inputContent = CommonUtils
					.joinMapString_old(params, false, VersionComparator.compare(SDK_VAERSION, "1.1.0") >= 0);
			// generateKey returns the key as a Base64 string, which is decoded to raw bytes before
			// it is used for both AES and RSA.
			byte[] keyStr = AESUtils.generateKey(AES_KEY_LENGTH_128).getBytes("US-ASCII");
			// 随机生成的AES密钥，base64Decode
			byte[] newKey = SecurityCryptor.nativeBase64Decrypt(keyStr);
			// AES加密
			byte[] encryptBytes = SecurityCryptor.nativeAesEncrypt(inputContent.getBytes("utf-8"), newKey,
					AES_KEY_LENGTH_128);
			// newKey通过RSA加密
			byte[] key = RSAUtils.encryptByPublicKey(newKey,
					SecurityCryptor.nativeGetRsaPublicKey());
			// base64编码密文与RSA加密后的密钥
			String encryptContent = new String(SecurityCryptor.nativeBase64Encrypt(encryptBytes));
			String encryptKey = new String(SecurityCryptor.nativeBase64Encrypt(key), "US-ASCII");
			// The receiver needs both parts. It must RSA-decrypt jvq_key to recover the AES key
			// before the "encrypt" value can be decrypted.
			String enctyptParts = String.format(RSA_ENCRYPT_PARAM_FORMAT, encryptContent, SECURITY_CIPHER_RSA,
					encryptKey);
			Map<String, String> encryptParams = new HashMap<String, String>();
			String encodeParam = new String(SecurityCryptor.nativeBase64Encrypt(enctyptParts.getBytes()), "US-ASCII");
			encryptParams.put("param", encodeParam);
			encryptParams.put("jvq", SDK_VAERSION);
			return encryptParams;
		} catch (Throwable e) {
			VLog.e(MobileAgentManager.TAG, "encodeUrlParams", e);
			throw new JVQException(520);
		}
	}

	/**
	 * Identical to encryptPostParams except that the map is joined with joinMapString_new instead
	 * of joinMapString_old.
	 */
	public Map<String, String> encryptPostParamsV2(Map<String, String> params) throws JVQException {
		if (null == params || params.size() == 0) {
			throw new JVQException("invalid input params!", 501);
		}

		// 初始化失败，返回
		if (!MobileAgentManager.getInstance().checkInited()) {
			throw new JVQException("not inited or init failed!", 503);
		}

		try {
			// 拼装加密内容
			String inputContent = CommonUtils
					.joinMapString_new(params, false, VersionComparator.compare(SDK_VAERSION, "1.1.0") >= 0);
			byte[] keyStr = AESUtils.generateKey(AES_KEY_LENGTH_128).getBytes("US-ASCII");
			// 随机生成的AES密钥，base64Decode
			byte[] newKey = SecurityCryptor.nativeBase64Decrypt(keyStr);
			// AES加密
			byte[] encryptBytes = SecurityCryptor.nativeAesEncrypt(inputContent.getBytes("utf-8"), newKey,
					AES_KEY_LENGTH_128);
			// newKey通过RSA加密
			byte[] key = RSAUtils.encryptByPublicKey(newKey,
					SecurityCryptor.nativeGetRsaPublicKey());
			// base64编码密文与RSA加密后的密钥
			String encryptContent = new String(SecurityCryptor.nativeBase64Encrypt(encryptBytes));
			String encryptKey = new String(SecurityCryptor.nativeBase64Encrypt(key), "US-ASCII");
			String enctyptParts = String.format(RSA_ENCRYPT_PARAM_FORMAT, encryptContent, SECURITY_CIPHER_RSA,
					encryptKey);
			Map<String, String> encryptParams = new HashMap<String, String>();
			String encodeParam = new String(SecurityCryptor.nativeBase64Encrypt(enctyptParts.getBytes()), "US-ASCII");
			encryptParams.put("param", encodeParam);
			encryptParams.put("jvq", SDK_VAERSION);
			return encryptParams;
		} catch (Throwable e) {
			VLog.e(MobileAgentManager.TAG, "encodeUrlParams", e);
			throw new JVQException(520);
		}
	}

	/**
	 * AES-encrypts the UTF-8 bytes with the built-in key and Base64-encodes them; decryptString is
	 * the inverse. An empty string is rejected with 501.
	 */
	public String encryptString(String data) throws JVQException {
		if (TextUtils.isEmpty(data)) {
			throw new JVQException("invalid input params!", 501);
		}

		// 初始化失败，返回
		if (!MobileAgentManager.getInstance().checkInited()) {
			throw new JVQException("not inited or init failed!", 503);
		}

		try {
			byte[] encryptBytes = SecurityCryptor.nativeAesEncrypt(data.getBytes("UTF-8"), AES_KEY_LENGTH_128);
			return new String(SecurityCryptor.nativeBase64Encrypt(encryptBytes));
		} catch (Exception e) {
			VLog.e(MobileAgentManager.TAG, "encryptString", e);
			throw new JVQException(520);
		}
	}

	/**
	 * Returns a random key from AESUtils as a string, or null for any length other than 128, 192
	 * or 256. It also returns null when generation throws.
	 */
	public String generateAESKey(int aesLen) {
		if (AES_KEY_LENGTH_128 != aesLen && AES_KEY_LENGTH_192 != aesLen && AES_KEY_LENGTH_256 != aesLen) {
			VLog.w(MobileAgentManager.TAG, "generateAesKey invalid params(aesLen is 128, 192 or 256)!");
			return null;
		}
		String aesKey = null;
		try {
			aesKey = AESUtils.generateKey(aesLen);
		} catch (Throwable e) {
			VLog.e(MobileAgentManager.TAG, "generateAesKey", e);
		}
		return aesKey;
	}

	/**
	 * Returns the native RSA key pair as Base64 strings under "public_key" and "private_key". The
	 * map is empty when the app signature check fails, and may be empty or partial if a native
	 * call throws. No init check is made here.
	 */
	public Map<String, String> getRSAKeyPair() {
		Map<String, String> keyPair = new HashMap<String, String>();
		if (!SecurityCryptor.nativeCheckSignatures()) {
			VLog.w(MobileAgentManager.TAG, "getRSAKeyPair invalid app signatures!");
			return keyPair;
		}
		try {
			byte[] publicKey = SecurityCryptor.nativeGetRsaPublicKey();
			byte[] privateKey = SecurityCryptor.nativeGetRsaPrivateKey();
			keyPair.put("public_key", new String(SecurityCryptor.nativeBase64Encrypt(publicKey)));
			keyPair.put("private_key", new String(SecurityCryptor.nativeBase64Encrypt(privateKey)));
		} catch (Exception e) {
			VLog.e(MobileAgentManager.TAG, "generateRSAKeyPair", e);
		}
		return keyPair;
	}

	public int getUrlMaxLen() {
		return urlMaxLen;
	}

	/**
	 * Any value is stored as given; the URL methods compare each generated URL's length against
	 * it.
	 */
	public void setUrlMaxLen(int urlMaxLen) {
		this.urlMaxLen = urlMaxLen;
	}

	/**
	 * Base64-only counterpart of aesEncryptUrl that never throws after the 501 check. It returns
	 * the original URL when init is missing, the URL has no query or base address, encoding
	 * returns null, the result is too long, or anything throws.
	 */
	public String encodeUrl(String url) throws JVQException {
		if (TextUtils.isEmpty(url)) {
			throw new JVQException("invalid input params!", 501);
		}

		// 初始化失败，返回
		if (!MobileAgentManager.getInstance().checkInited()) {
			return url;
		}

		try {
			String urlAddress = CommonUtils.getBaseUrl(url);
			String params = CommonUtils.encodeParameters(url, null);
			if (TextUtils.isEmpty(params) || TextUtils.isEmpty(urlAddress)) {
				VLog.w(MobileAgentManager.TAG, "request params(or baseUrl) of url is empty, return url!");
				return url;
			}

			// The query is only Base64-encoded.
			params += String.format(ENCRYPT_TYPE_FORMAT, SECURITY_CIPHER_BASE64);

			byte[] base64data = SecurityCryptor.nativeBase64Encrypt(params.getBytes("utf-8"));
			// A null from the native encoder is handled here because new String(null) below would
			// otherwise throw.
			if (base64data == null) {
				VLog.e(MobileAgentManager.TAG, "SecurityCryptor nativeBase64Encrypt failed! encryptData==null,url=" + url);
				return url;
			}
			String encodeUrl = String.format(ENCODE_URL_FORMAT, urlAddress, new String(base64data),
					SDK_VAERSION);
			// An over-long result keeps the original URL rather than the encoded one, so the
			// request still goes out, unencoded.
			if (TextUtils.isEmpty(encodeUrl) || (encodeUrl.length() > urlMaxLen)) {
				VLog.w(MobileAgentManager.TAG, "encodeUrl(): url is invalid or encodeUrl > 2048!");
			} else {
				url = encodeUrl;
			}
		} catch (Exception e) {
			VLog.e(MobileAgentManager.TAG, "encodeUrl", e);
		}
		return url;
	}

	/**
	 * Same hybrid layout as encryptPostParams, but the AES key is the caller's Base64-encoded key
	 * instead of a fresh one. The native AES call receives 256 as its length argument. There is no
	 * init check; a null aesKey throws inside the try and becomes 520.
	 */
	public Map<String, String> encryptPostParams(Map<String, String> params, String aesKey) throws JVQException {
		if (null == params || params.size() == 0) {
			throw new JVQException("invalid input params!", 501);
		}
		try {
			String contents = CommonUtils
					.joinMapString_old(params, false, VersionComparator.compare(SDK_VAERSION, "1.1.0") >= 0);
			// The key is expected in Base64, as generateAESKey returns it, and is decoded to raw
			// bytes before AES and RSA use.
			byte[] keyStr = aesKey.getBytes("US-ASCII");
			byte[] newKey = SecurityCryptor.nativeBase64Decrypt(keyStr);
			byte[] encryptBytes = SecurityCryptor.nativeAesEncrypt(contents.getBytes("utf-8"), newKey,
					AES_KEY_LENGTH_256);
			byte[] key = RSAUtils.encryptByPublicKey(newKey,
					SecurityCryptor.nativeGetRsaPublicKey());
			String enctyptParts = String.format(RSA_ENCRYPT_PARAM_FORMAT,
					new String(SecurityCryptor.nativeBase64Encrypt(encryptBytes), "US-ASCII"), SECURITY_CIPHER_RSA,
					new String(SecurityCryptor.nativeBase64Encrypt(key), "US-ASCII"));
			Map<String, String> encryptParams = new HashMap<String, String>();
			byte[] base64Encrypt = SecurityCryptor.nativeBase64Encrypt(enctyptParts.getBytes());
			encryptParams.put("param", new String(base64Encrypt, "US-ASCII"));
			encryptParams.put("jvq", SDK_VAERSION);
			return encryptParams;
		} catch (Exception e) {
			VLog.e(MobileAgentManager.TAG, "encodeUrlParams", e);
			throw new JVQException(520);
		}
	}

	/**
	 * Caller-key variant of encryptPostParamsV2: the map is joined with joinMapString_new, and
	 * everything else matches the overload above.
	 */
	public Map<String, String> encryptPostParamsV2(Map<String, String> params, String aesKey) throws JVQException {
		if (null == params || params.size() == 0) {
			throw new JVQException("invalid input params!", 501);
		}
		try {
			String contents = CommonUtils
					.joinMapString_new(params, false, VersionComparator.compare(SDK_VAERSION, "1.1.0") >= 0);
			byte[] keyStr = aesKey.getBytes("US-ASCII");
			byte[] newKey = SecurityCryptor.nativeBase64Decrypt(keyStr);
			byte[] encryptBytes = SecurityCryptor.nativeAesEncrypt(contents.getBytes("utf-8"), newKey,
					AES_KEY_LENGTH_256);
			byte[] key = RSAUtils.encryptByPublicKey(newKey,
					SecurityCryptor.nativeGetRsaPublicKey());
			String enctyptParts = String.format(RSA_ENCRYPT_PARAM_FORMAT,
					new String(SecurityCryptor.nativeBase64Encrypt(encryptBytes), "US-ASCII"), SECURITY_CIPHER_RSA,
					new String(SecurityCryptor.nativeBase64Encrypt(key), "US-ASCII"));
			Map<String, String> encryptParams = new HashMap<String, String>();
			byte[] base64Encrypt = SecurityCryptor.nativeBase64Encrypt(enctyptParts.getBytes());
			encryptParams.put("param", new String(base64Encrypt, "US-ASCII"));
			encryptParams.put("jvq", SDK_VAERSION);
			return encryptParams;
		} catch (Exception e) {
			VLog.e(MobileAgentManager.TAG, "encodeUrlParams", e);
			throw new JVQException(520);
		}
	}

	/**
	 * Returns a fixed build label that is separate from SDK_VAERSION; only SDK_VAERSION is sent in
	 * the "jvq" fields.
	 */
	public static String getVersion() {
		return "securitysdk-v1.4.6-aabb2dd";
	}
}

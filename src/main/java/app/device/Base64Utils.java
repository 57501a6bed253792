/*
 * Decodes Base64 text using Base64.DEFAULT and the platform default charset. Null or empty input
 * and any decode failure all yield an empty string, and failures are logged.
 */
package app.device;

import android.text.TextUtils;
import android.util.Base64;

/**
 * 解码工具类
 *
 */
public class Base64Utils {

	/**
	 * 日志标记
	 */
	private static final String TAG = "o000oOoO";

	/**
	 * BASE64解码
	 * @param cipherText 密文
	 * @return 明文
	 */
	public static String base64Decode(String cipherText) {
		if(TextUtils.isEmpty(cipherText)){
			return "";
		}
		try {
			return new String(Base64.decode(cipherText, Base64.DEFAULT));
		} catch (Exception e) {
			LogUtils.logErrorWithThrowable(TAG, "base64Decode error",e);
		}
		return "";
	}
	
}

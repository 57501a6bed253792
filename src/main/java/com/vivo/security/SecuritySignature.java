/*
 * Computes a signature for request headers and cookies from parameter values only; keys never
 * enter it. Each public method gathers values from one of three sources: the query part of a URL
 * via parseUrl, a form or cookie map via getPValue, or both. It then passes them to getMValue,
 * which sorts them so their order of arrival does not matter. getSign prefixes each value with a
 * colon, strips four-byte UTF-8 characters, signs the text natively, prefixes the version and
 * URL-encodes the result. An empty value list, or any failure while signing, yields an empty
 * string.
 */
package com.vivo.security;

import android.text.TextUtils;

import com.vivo.security.jni.SecurityCryptor;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import vivo.util.VLog;

/**
 * 签名
 */
public class SecuritySignature {
	/**
	 * Written as "2|" ahead of the native signature in every value getSign produces.
	 */
	private static final int VERSION = 2;
	
	/**
	 * 生成GET请求header中的M字段值
	 * @param url
	 */
	public static String getValueForGetRequest(String url) throws JVQException {
		if(TextUtils.isEmpty(url)) {
			throw new JVQException("invalid input params!", JVQException.JVQ_ERROR_INVALID_INPUT);
		}
		
		ArrayList<String> paramList =  parseUrl(url);
		
		return getMValue(paramList);
	} 
	
	/**
	 * 生成POST请求header中的M字段值
	 * @param url
	 * @param postParamMap 表单请求参数
	 * @return
	 */
	public static String getValueForPostRequest(String url, HashMap<String, String> postParamMap) throws JVQException {
		if(TextUtils.isEmpty(url) || postParamMap == null) {
			throw new JVQException("invalid input params!", JVQException.JVQ_ERROR_INVALID_INPUT);
		}
		
		ArrayList<String> paramList =  parseUrl(url);
		
		ArrayList<String> valueList =  getPValue(postParamMap,false);
		// Form values and query values share one list; getMValue sorts it, so the order of this
		// merge has no effect on the result.
		if (paramList != null && !paramList.isEmpty()) {
			valueList.addAll(paramList);
		}
		
		return getMValue(valueList);
	}
	
	/**
	 * 生成COOKIE首次数据的M字段值
	 * @param paramMap
	 * @return
	 * @throws JVQException
	 */
	public static String getValueForCookies(HashMap<String, String> paramMap) throws JVQException {
		if(paramMap == null) {
			throw new JVQException("invalid input params!", JVQException.JVQ_ERROR_INVALID_INPUT);
		}
		// true makes getPValue URL-decode each cookie value before signing.
		ArrayList<String> paramList = getPValue(paramMap, true);
		
		return getMValue(paramList);
	}
	
	/**
	 * 解析URL获取参数的值
	 * @param url
	 * @return
	 */
	private static ArrayList<String> parseUrl(String url){
		ArrayList<String> paramList = new ArrayList<String>();
		
		String keyUrl = url;
		// Keeps only the text after the first "?". Anything after a second "?" is dropped. A URL
		// ending in "?" makes split return one element, so index 1 throws and keyUrl becomes
		// empty. A string with no "?" is used whole as the query.
		if(keyUrl.contains("?"))//防止http://aaa?bbb这种格式
		{
			try
			{
				keyUrl = keyUrl.split("\\?")[1];//去对应"?"后的参数
			}
			catch (Exception e) {
				e.printStackTrace();
				keyUrl = "";
			}
			
		}
		// An empty query, or one with no "=", gives an empty list, which getMValue turns into an
		// empty signature.
		if(TextUtils.isEmpty(keyUrl) || (!keyUrl.contains("="))) {
			com.vivo.security.utils.VLog.e(MobileAgentManager.TAG, "keyUrl is empty or not contains= ? " + "keyUrl=" + keyUrl);
		} else {
			// Example: "a=1&b=%20x&c=" yields ["1", " x", ""]. Only the text between the first and
			// second "=" of each pair is taken, and it is URL-decoded.
			String[] paramArray = keyUrl.split("&");
			
			HashMap<String, String> keyMap = new HashMap<String, String>();
			String temp = "";
			for (int m = 0; m < paramArray.length; m++) {
				// 只含"="的参数没有键，跳过
				if (paramArray[m].split("=").length == 0) {
					continue;
				}
				temp = paramArray[m].split("=").length > 1?paramArray[m].split("=")[1]:"";
				temp = TextUtils.isEmpty(temp) ? "" : temp;
				String key = paramArray[m].split("=")[0];
				// For a repeated key, the first list element equal to the key's previously stored
				// raw value is removed, and nothing is added for this occurrence; keyMap then
				// records the new raw value.
				if (keyMap.containsKey(key)) {
					paramList.remove(keyMap.get(key));
				}else{
					try {
						if(paramArray[m].split("=").length > 1) {
							paramList.add(URLDecoder.decode(paramArray[m].split("=")[1], "UTF-8"));
						} else if(paramArray[m].split("=").length == 1){
							paramList.add(URLDecoder.decode("", "UTF-8"));
						}
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					} catch (IllegalArgumentException e) {
						// 非法的百分号编码，保留原始值
						paramList.add(paramArray[m].split("=")[1]);
					}
				}
				keyMap.put(key, temp);
			}
			keyMap.clear();
		}
		
		return paramList;
	}
	
	private static ArrayList<String> getPValue(HashMap<String, String> paramMap, boolean isFirst) {
		ArrayList<String> paramList = new ArrayList<String>();
		
		if(paramMap != null && !paramMap.isEmpty()) {
			String value = "";
			for (Map.Entry<String, String> entry : paramMap.entrySet()) {
				
				// A null map value counts as an empty string; keys are ignored.
				value = entry.getValue() == null ? "" : entry.getValue();
				
				if (isFirst) {// cookie参数需要URL解码
					try {
						// On malformed percent-encoding, decode throws before the assignment, so
						// the raw value is kept.
						value = URLDecoder.decode(value, "UTF-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					} catch (IllegalArgumentException e) {
						// 非法的百分号编码，保留原始值
						e.printStackTrace();
					}
				}
				
				paramList.add(value);
			}
		}
		
		return paramList;
	}
	
	private static String getMValue(ArrayList<String> paramList) {
		String value = "";
		if (paramList != null && paramList.size() > 0) {
			// Sorts the caller's list in place in natural String order, so "10" comes before "9".
			Collections.sort(paramList);
			String[] values = new String[paramList.size()];
			for (int i = 0; i < paramList.size(); i++) {
				values[i] = paramList.get(i);
			}
			value = getSign(values);
		}
		return value;
	}
	
	
	/**
	 * Drops each four-byte UTF-8 sequence: a lead byte of form 11110xxx is skipped together with
	 * the next three bytes. Example: "a😀b" is 61 F0 9F 98 80 62, which becomes 61 62, giving "ab".
	 * On any exception, null input included, the message is logged and an empty string returned.
	 */
	public static String getUtf8StringOnly(String rawStr){
		String mString="";
		try {
            List<Byte> subStringBytes = new ArrayList<>();
            byte[] bytes = rawStr.getBytes("utf-8");
            int i = 0;
            int length = bytes.length;
            while (i < length) {
                byte b1 = bytes[i];
                // 移除utf-8四字节字符
                if (((b1 & 0xF8) == 0xF0) && (length - i >= 4)) {
                	i+=4;
                }else{
                    // Every other byte is kept, including a four-byte lead with fewer than four
                    // bytes left.
                    subStringBytes.add(b1);
                    i+=1;
                }
            }
            byte[] newBytes= new byte[subStringBytes.size()];
            for(int k=0;k<newBytes.length;k++){
            	newBytes[k]=subStringBytes.get(k);
            }
            mString= new String(newBytes, "utf-8");
        } catch (Exception e) {
            VLog.e(MobileAgentManager.TAG, e.getMessage(),new Throwable());
        }
		return mString;
	}
	
	/**
	 * getMValue passes a String[], which Java uses directly as the Object[] varargs array, so each
	 * value is one param.
	 */
	private static String getSign(Object... params) {
		String value = "";
		if (params == null) {
			VLog.e(MobileAgentManager.TAG, "getSign  params contains null!");
			return "";
		}
		try {
			String sign = "";
			StringBuffer sb = new StringBuffer();
			if (params != null) {
				for (Object param : params) {
					if (param == null) {
						param = "";
					}
					// Every value, the first included, is preceded by ":". So ["1","2"] becomes
					// ":1:2", and an empty value adds just the colon.
					sb.append(":").append(param.toString());
				}
			}

			String cpsign = getUtf8StringOnly(sb.toString());
			// The result has the form "2|" plus the native output; URL encoding then turns the bar
			// into %7C.
			sign = VERSION + "|" + SecurityCryptor.nativeWaveStringNet(cpsign);
			value = URLEncoder.encode(sign, "utf-8");

		} catch (Throwable e) {
			e.printStackTrace();
		}
		return value;
	}
}

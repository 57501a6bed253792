/*
 * Encrypts and decrypts byte arrays, strings, URLs and form parameters, all through one binary
 * entry format. aesEncryptBinary runs native AES and wraps the ciphertext in a CryptoEntry. Its
 * header records key version 2, encrypt type 5 and a key token built from the package name.
 * aesDecryptBinary parses such an entry, checks the header and hands the body to native AES
 * decryption. The URL, POST and response methods add native Base64 and query formatting around
 * these two, while the string methods use Android Base64. Every operation needs
 * MobileAgentManager.checkInited to be true, which the constructor tries to reach by initialising
 * once when needed.
 */
package com.vivo.security;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.vivo.security.jni.SecurityCryptor;
import com.vivo.security.protocol.CryptoEntry;
import com.vivo.security.protocol.CryptoEntryFactory;
import com.vivo.security.protocol.CryptoHeader;
import com.vivo.security.utils.CommonUtils;
import com.vivo.security.utils.VLog;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class VivoSecurityCipher {
    /**
     * Produces "base?jvq_param=cipher"; the cipher text comes from native Base64 and is inserted
     * without further escaping.
     */
    private static final String ENCRYPT_URL_FORMAT = "%s?jvq_param=%s";
    public  static final int AES_KEY_LENGTH_128 = 128;
    /**
     * Used only by the string methods, which must share these flags; the URL and POST paths use
     * native Base64 instead.
     */
    public final  int BASE64_FLAG = Base64.NO_PADDING | Base64.NO_WRAP | Base64.URL_SAFE;


    /**
     * Upper bound, in characters, on the whole formatted encrypted URL; kept per instance and
     * changeable through setUrlMaxLen.
     */
    private int urlMaxLen = 2048;

    /**
     * Application context, whose package name goes into the key token; stays null if the
     * constructor is given null.
     */
    private Context mContext;

    public VivoSecurityCipher(Context context) {
        if(context != null) {
            mContext =  context.getApplicationContext();

            // Initialises with defaults only when no successful init has happened. A failure is
            // printed, not thrown, so a constructed object may still be uninitialised, and its
            // operations then throw code 503.
            if (!MobileAgentManager.getInstance().checkInited()) {
                try {
                    VLog.w(MobileAgentManager.TAG, "VivoSecurityCipher SecurityInit.initialize");
                    SecurityInit.initialize(context);
                } catch (JVQException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 加密字节数据
     *
     * @param body 待加密的字节数据
     * @return
     * @throws JVQException
     */
    public byte[] aesEncryptBinary(byte[] body) throws JVQException {
        if (body == null) {
            throw new JVQException("invalid input params!", JVQException.JVQ_ERROR_INVALID_INPUT);
        }

        // The limit is 10 MiB, 10,485,760 bytes; one byte more is rejected with 507.
        if (body.length > 1024 * 1024 * 10) {
            throw new JVQException("input length > 10M", JVQException.JVQ_ERROR_EK_ENCRYPT_INPUT_LEN);
        }


        if (!MobileAgentManager.getInstance().checkInited()) {
            throw new JVQException("not inited or init failed!", JVQException.JVQ_ERROR_INIT_FAILED);
        }

        CryptoEntry entry = CryptoEntryFactory.getEntry(1, false);
        try {
            //获取应用的包名
            String packageName =  mContext.getPackageName();
            // Native AES with key length 128; the ciphertext becomes the entry body, and render
            // serialises header and body into the bytes returned at the end.
            byte[] cb = SecurityCryptor.nativeAesEncrypt(body, AES_KEY_LENGTH_128);
            String keyToken = "jnisgmain@" + packageName;

            // aesDecryptBinary checks these values, so changing them here affects whether new
            // output can be decrypted.
            entry.setKeyVersion(2);
            entry.setBody(cb);
            entry.setEncryptType(5);
            entry.setKeyToken(keyToken);
            entry.render();
        } catch (Exception e) {
            VLog.e(MobileAgentManager.TAG, "aesEncryptBinary", e);
            // A JVQException is re-created with its message and code but without the original as
            // cause; anything else becomes 520 with no message.
            if(e instanceof JVQException) {
                throw new JVQException(e.getMessage(), ((JVQException)e).getErrorCode());
            } else {
                throw new JVQException(JVQException.JVQ_ERROR_UNKNOWN);
            }
        }

        return entry.getEntryBytes();
    }

    //待解密的byte，为完整的CryptoEntry封装
    public byte[] aesDecryptBinary(byte[] body) throws  JVQException {
        if (body == null) {
            throw new JVQException("invalid input params!", JVQException.JVQ_ERROR_INVALID_INPUT);
        }

        if (!MobileAgentManager.getInstance().checkInited()) {
            throw new JVQException("not inited or init failed!", JVQException.JVQ_ERROR_INIT_FAILED);
        }

        // Splits the complete entry bytes made by aesEncryptBinary into header and body.
        CryptoEntry entry = CryptoEntryFactory.getEntry(body, false);
        CryptoHeader header = entry.getHeader();
        if(header == null) {
            VLog.w(MobileAgentManager.TAG, "aesDecryptBinary CryptoHeader is null!");
            throw new JVQException("crypto header problem", JVQException.JVQ_ERROR_CRYPTO_HEADER);
        }
        String tokent = header.getKeyToken();
        if(TextUtils.isEmpty(tokent)) {
            VLog.w(MobileAgentManager.TAG, "aesDecryptBinary CryptoHeader packageName is empty!");
            throw new JVQException("crypto header problem", JVQException.JVQ_ERROR_CRYPTO_HEADER);
        }

        byte[] cb = entry.getBody();
        if(cb == null) {
            VLog.w(MobileAgentManager.TAG, "aesDecryptBinary CryptoEntry body is null!");
            throw new JVQException("crypto body problem", JVQException.JVQ_ERROR_CRYPTO_BODY);
        }
        byte[] bitmap;

        try {
            int keyVerson = header.getKeyVersion();

            // The type must be 5, the value aesEncryptBinary writes; anything else gives 509.
            if(5 != header.getEncryptType()) {
                VLog.w(MobileAgentManager.TAG, "encrypt type error!");
                throw new JVQException("encrypt type error!", JVQException.JVQ_ERROR_ENCRYPT_TYPE);
            }

            // Allows 16 bytes beyond the 10 MiB encryption cap, that is up to 10,485,776 bytes of
            // ciphertext.
            if (cb.length > (1024 * 1024 * 10 + 16)) {
                throw new JVQException("input length > 10M + 16", JVQException.JVQ_ERROR_EK_DECRYPT_INPUT_LEN);
            }

            // Throws 510 only when the token lacks the prefix and the version is also not 2; an
            // entry meeting either condition passes.
            if ((!tokent.contains("jnisgmain@")) && (2 != keyVerson)) {
                VLog.w(MobileAgentManager.TAG, "keyToken or keyVersion error!");
                throw new JVQException("keyToken or keyVersion error!", JVQException.JVQ_ERROR_ENCRYPT_KEY);
            }

            bitmap = SecurityCryptor.nativeAesDecrypt(cb, AES_KEY_LENGTH_128);
        } catch (Exception e) {
            VLog.e(MobileAgentManager.TAG, "aesDecryptBinary", e);
            if(e instanceof JVQException) {
                throw new JVQException(e.getMessage(), ((JVQException)e).getErrorCode());
            } else {
                throw new JVQException(JVQException.JVQ_ERROR_UNKNOWN);
            }
        }

        return bitmap;
    }

    /**
     * 加密URL，包含地址与参数encode
     * 首先对参数部分进行加密，然后对加密后的字节进行base64编码，
     * 在和ENCRYPT_URL_FORMAT组合生成加密url。
     * @param url 待加密的url
     * @return 返回加密后的url
     */
    public String aesEncryptUrl(String url) throws  JVQException {
        if(TextUtils.isEmpty(url)) {
            throw new JVQException("invalid input params!", JVQException.JVQ_ERROR_INVALID_INPUT);
        }

        if (!MobileAgentManager.getInstance().checkInited()) {
            throw new JVQException("not inited or init failed!", JVQException.JVQ_ERROR_INIT_FAILED);
        }

        try {
            // If the base URL or the encoded query comes back empty, the input URL is returned
            // unchanged and unencrypted.
            String baseUrl = CommonUtils.getBaseUrl(url);

            //地址参数Uri格式化
            String requestParamsAfterEncode = CommonUtils.encodeParameters(url, null);
            if(TextUtils.isEmpty(requestParamsAfterEncode) || TextUtils.isEmpty(baseUrl)) {
                VLog.w(MobileAgentManager.TAG, "request params(or baseUrl) of url is empty, return url!");
                return url;
            }

            // Goes through aesEncryptBinary, so the 10 MiB limit and entry header apply; the entry
            // bytes are then Base64-encoded natively and read as ASCII.
            byte[] encrypedByte = aesEncryptBinary(requestParamsAfterEncode.getBytes("utf-8"));
            encrypedByte = SecurityCryptor.nativeBase64Encrypt(encrypedByte);

            String encodeUrl = String.format(ENCRYPT_URL_FORMAT, baseUrl , new String(encrypedByte, "US-ASCII"));
            // Compares the instance's urlMaxLen, default 2048 characters, with the length of the
            // whole formatted URL, base part included.
            if(TextUtils.isEmpty(encodeUrl) || encodeUrl.length() > urlMaxLen)//对生成的加密url长度进行判断
            {
                VLog.w(MobileAgentManager.TAG, "url is invalid or encodeUrl > 2048!");
                throw new JVQException("encrypt url length > 2048!", JVQException.JVQ_ERROR_URL_LEN);
            }
            return encodeUrl;

        } catch (Exception e) {
            VLog.e(MobileAgentManager.TAG, "aesEncryptUrl", e);
            throw new JVQException(JVQException.JVQ_ERROR_UNKNOWN);
        }
    }


    /*
    加密URL，包含地址与参数encode
    首先对参数重新排序拼接后进行加密，然后对加密后的字节进行base64编码，
    在和ENCRYPT_URL_FORMAT组合生成加密url。
    */
    public String aesEncryptUrlV2(String url) throws  JVQException {
        if(TextUtils.isEmpty(url)) {
            throw new JVQException("invalid input params!", JVQException.JVQ_ERROR_INVALID_INPUT);
        }

        if (!MobileAgentManager.getInstance().checkInited()) {
            throw new JVQException("not inited or init failed!", JVQException.JVQ_ERROR_INIT_FAILED);
        }

        try {
            String baseUrl = CommonUtils.getBaseUrl(url);

            //地址参数Uri格式化
            String requestParamsAfterEncode = CommonUtils.encodeParameters(url, null);
            // Unlike aesEncryptUrl, the encoded query is parsed into a map and rejoined by
            // joinMapString_new before encryption, so the receiver must read it in that form.
            Map<String,String> paramMap = CommonUtils.parseRequestParams(requestParamsAfterEncode);
            String newRequestParamsAfterEncode = CommonUtils.joinMapString_new(paramMap,true,true);


            if(TextUtils.isEmpty(newRequestParamsAfterEncode) || TextUtils.isEmpty(baseUrl)) {
                VLog.w(MobileAgentManager.TAG, "request params(or baseUrl) of url is empty, return url!");
                return url;
            }

            byte[] encrypedByte = aesEncryptBinary(newRequestParamsAfterEncode.getBytes("utf-8"));
            encrypedByte = SecurityCryptor.nativeBase64Encrypt(encrypedByte);

            String encodeUrl = String.format(ENCRYPT_URL_FORMAT, baseUrl , new String(encrypedByte, "US-ASCII"));
            if(TextUtils.isEmpty(encodeUrl) || encodeUrl.length() > urlMaxLen)//对生成的加密url长度进行判断
            {
                VLog.w(MobileAgentManager.TAG, "url is invalid or encodeUrl > 2048!");
                throw new JVQException("encrypt url length > 2048!", JVQException.JVQ_ERROR_URL_LEN);
            }
            return encodeUrl;

        } catch (Exception e) {
            VLog.e(MobileAgentManager.TAG, "aesEncryptUrl", e);
            throw new JVQException(JVQException.JVQ_ERROR_UNKNOWN);
        }
    }




    public String aesDecryptResponse(String responseBase64) throws  JVQException{
        if(TextUtils.isEmpty(responseBase64)) {
            throw new JVQException("invalid input params!", JVQException.JVQ_ERROR_INVALID_INPUT);
        }

        if (!MobileAgentManager.getInstance().checkInited()) {
            throw new JVQException("not inited or init failed!", JVQException.JVQ_ERROR_INIT_FAILED);
        }

        try {
            // Reverses the URL payload path: ASCII bytes, native Base64 decode, entry decryption,
            // then UTF-8 text.
            byte[] responseByte = responseBase64.getBytes("US-ASCII");
            responseByte = SecurityCryptor.nativeBase64Decrypt(responseByte);
            responseByte = aesDecryptBinary(responseByte);
            return new String(responseByte, "utf-8");
        } catch (Exception e) {
            VLog.e(MobileAgentManager.TAG, "aesDecryptResponse", e);
            // Codes from aesDecryptBinary, such as 505 or 509, survive; other failures become 520.
            if(e instanceof JVQException) {
                throw new JVQException(e.getMessage(), ((JVQException)e).getErrorCode());
            } else {
                throw new JVQException(JVQException.JVQ_ERROR_UNKNOWN);
            }
        }
    }

    /*
     加密Map类型的请求参数，返回值为加密后的字符串格式化
     */
    public Map<String, String> aesEncryptPostParams(Map<String, String> params) throws JVQException {
        return aesEncryptPostParams(params, false);
    }


    /*
    加密Map类型的请求参数，返回值为加密后的字符串格式化的V2版本
    */
    public Map<String, String> aesEncryptPostParamsV2(Map<String, String> params) throws JVQException {
        return aesEncryptPostParams(params, true);
    }

    public Map<String, String> aesEncryptPostParams(Map<String, String> params, boolean v2) throws JVQException {
        // A null or empty map is rejected with 501 before any encryption.
        if(params == null || params.size() == 0) {
            throw new JVQException("invalid input params!", JVQException.JVQ_ERROR_INVALID_INPUT);
        }

        if (!MobileAgentManager.getInstance().checkInited()) {
            throw new JVQException("not inited or init failed!", JVQException.JVQ_ERROR_INIT_FAILED);
        }

        try {
            String str;
            // v2 selects joinMapString_new, otherwise joinMapString_old; either way the whole map
            // becomes one string that is encrypted as a unit.
            if (v2) {
                str = CommonUtils.joinMapString_new(params, false, true);
            }else{
                str = CommonUtils.joinMapString_old(params, false, true);
            }
            byte[] encrypedByte = aesEncryptBinary(str.getBytes("utf-8"));
            encrypedByte = SecurityCryptor.nativeBase64Encrypt(encrypedByte);
            // The result holds only jvq_param; the original keys exist only inside the ciphertext.
            Map<String, String> urlParam = new HashMap<String, String>();
            urlParam.put("jvq_param", new String(encrypedByte, "US-ASCII"));
            return urlParam;
        } catch (Exception e) {
            VLog.e(MobileAgentManager.TAG, "aesEncryptPostParams", e);
            throw new JVQException(JVQException.JVQ_ERROR_UNKNOWN);
        }
    }

    /**
     * 加密字符串内容
     *
     * @param content 支持的字符编码是UTF-8
     * @return
     * @throws JVQException
     */
    public String aesEncryptString(String content) throws JVQException {
        try {
            // A null content throws NullPointerException here, which is not caught; the
            // empty-string fallback follows only an UnsupportedEncodingException.
            byte[] b = content.getBytes("UTF-8");
            b = aesEncryptBinary(b);
            // Android Base64 with URL-safe alphabet, no padding and no line breaks;
            // aesDecryptString decodes with the same flags.
            String encBase64 = Base64.encodeToString(b, BASE64_FLAG);
            return encBase64;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * 解密base64加密的内容
     *
     * @param base64EncText 经过base64加密的密文
     * @return
     * @throws JVQException
     */
    public String aesDecryptString(String base64EncText) throws JVQException {

        try {
            // Malformed Base64 throws IllegalArgumentException, which is caught below so the
            // method returns an empty string; JVQExceptions from decryption still propagate.
            byte[] b = Base64.decode(base64EncText, BASE64_FLAG);
            b = aesDecryptBinary(b);
            return new String(b, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }

        return "";
    }



    /**
     * Constant reported in SecurityInit's initialise log line.
     */
    public static String getVersion() {
        return "securitysdk-v1.4.6-aabb2dd";
    }

    public int getUrlMaxLen() {
        return urlMaxLen;
    }

    /**
     * Not validated; both URL encryption methods compare the formatted URL length against this
     * value.
     */
    public void setUrlMaxLen(int urlMaxLen) {
        this.urlMaxLen = urlMaxLen;
    }
}

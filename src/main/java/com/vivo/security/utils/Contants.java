/*
 * Shared constants for the protocol, error messages, query separators and input size limits.
 */
package com.vivo.security.utils;

public class Contants {
	
	public static final int PROTOCOL_VERSION=1;
	
	/**
	 * Integer arithmetic gives 2500 ms.
	 */
	public static final int DEFAULT_TIMEOUT_MS = 1000 * 5 / 2;
	
	public static final String HANDLE_ENCODE_VERSION="1.1.0";
	
	public static final boolean DEBUG=false;
	
    public static final String SO_ENCRYPT_PRE_PACKAGE = "jnisgmain@";
    
    public static final int SO_ENCRYPT_KEY_VERSION=2;
    
	public static final String ERROR_CRYPTO_HEADER="crypto header problem";
	public static final String ERROR_CRYPTO_BODY="crypto body problem";
	public static final String ERROR_ENCRYPT_TYPE="encrypt type error!";
	public static final String ERROR_ENCRYPT_KEY="keyToken or keyVersion error!";
	public static final String ERROR_EK_DECRYPT_INPUT_LEN="input length > 10M + 16";
	public static final String ERROR_EK_ENCRYPT_INPUT_LEN="input length > 10M";
	public static final String INVALID_PARAMS="invalid input params!";
	public static final String INIT_ERROR="not inited or init failed!";
	public static final String URL_LEN_LIMIT="encrypt url length > 2048!";
	/**
	 * default charset  utf-8
	 */
	public static final String ENCODE_MODE="utf-8";
	
	/**
	 * These are passed to Scanner and String.split as regular expressions, where & and = have no
	 * special meaning.
	 */
	public static final String QSTRING_SPLIT="&";
	public static final String QSTRING_EQUAL="=";

    public static final int EK_ENCRYPT_INPUT_MAX_LEN = 1024 * 1024 * 10; // bytes
    /**
     * Decryption allows 16 bytes more than the 10 MiB (10485760-byte) encryption limit.
     */
    public static final int EK_DECRYPT_INPUT_MAX_LEN = 1024 * 1024 * 10 + 16; // bytes
    
    /**
     * A mutable prefix for log tags; DebugPrinter reads it once when its class loads, so later
     * changes do not reach its tag.
     */
    public static String PRE_AG = "";
    
}

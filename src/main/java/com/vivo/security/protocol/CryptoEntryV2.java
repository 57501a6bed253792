/*
 * Reads and writes a version-2 entry header: doParse pulls the key token, key version and
 * encryption type out of the header bytes, and render builds the same layout from those fields,
 * stamps a CRC32 over it and appends any body. By offset, the layout is header length at 0 (2
 * bytes), CRC at 2 (8), protocol version at 10 (2), magic at 12 (2), token length at 14 (1), then
 * the token, a 2-byte key version and a 1-byte encryption type.
 */
package com.vivo.security.protocol;

import com.vivo.security.protocol.exception.CryptoEntryParseException;
import com.vivo.security.protocol.utils.NumericUtils;
import com.vivo.security.protocol.utils.StringUtils;

import java.io.UnsupportedEncodingException;
import java.util.zip.CRC32;

public class CryptoEntryV2 extends AbstractCryptoEntry {
	
	/**
	 * protocol version
	 * 
	 */
    public static final int SUPPORTED_PROTOCOL_VERSION=2;
	/**
	 * magic has default value(CA),so no need to parse  
	 */
    private int magic=0xCA;
	
	@Override
	protected void doParse() {  
		int pv = this.parseProtocolVersion();
		// Any header whose version field differs from SUPPORTED_PROTOCOL_VERSION is rejected
		// before other fields are read.
		if (pv!=this.getSupportedProtocolVersion()) {
			throw new CryptoEntryParseException("Unsupported version of:" + pv + " for this Header + "+this.getClass());
		}
		
		byte[] headerBytes=this.getHeaderBytes();
		// Offset of the one-byte token length, after the length, CRC, version and magic fields (2
		// + 8 + 2 + 2).
		Integer startPos=14;
		if (headerBytes == null || headerBytes.length <= startPos) {
			throw new CryptoEntryParseException("Header too short for " + this.getClass());
		}
		Integer len = NumericUtils.bytesToInt(new byte[] { headerBytes[startPos] });
		// After offset 14 the header needs the length byte, the token, the 2-byte key version and
		// the type byte, so 18 + len bytes; a 5-byte token needs at least 23.
		if (len < 0 || headerBytes.length < startPos + 4 + len) {
			throw new CryptoEntryParseException("Invalid token length:" + len + " for header length:" + headerBytes.length);
		}

		byte[] tokenBytes=new byte[len];
		System.arraycopy(headerBytes, startPos+1, tokenBytes, 0, len);
		
		try {
			this.setKeyToken(new String(tokenBytes,"UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		byte[] keyVerBytes=new byte[2];
		// The key version starts right after the token at 15 + len, and the type byte follows two
		// bytes later at 17 + len.
		System.arraycopy(headerBytes, startPos+1+len, keyVerBytes, 0, 2);
		this.setKeyVersion(NumericUtils.bytesToInt(keyVerBytes));
		
		byte[] encryptTypeBytes=new byte[1];
		System.arraycopy(headerBytes, startPos+3+len, encryptTypeBytes, 0, 1);
		this.setEncryptType(NumericUtils.bytesToInt(encryptTypeBytes));
	}

	/**
	 * get the custom file mark
	 * 
	 * @return int 
	 */  
	public int getMagic(){
		return this.magic;
	}
	
	
    public CryptoEntryV2() {
    	
    }
    
    public CryptoEntryV2(byte[] header,boolean isDoParseHeader) {
    	super(header,isDoParseHeader);
    }
    
    public CryptoEntryV2(byte[] bytes) {
    	super(bytes);
    }
    
    public CryptoEntryV2(boolean isDoParseHeader){
    	super(isDoParseHeader); 	
    }
    
	@Override
	public int getSupportedProtocolVersion() {
		return SUPPORTED_PROTOCOL_VERSION;
	}

	@Override
	public byte[] render() {
	    // Once an entry has been rendered or set, it is returned unchanged, so later field changes
	    // are not written.
	    if(this.getEntryBytes()!=null){
			return this.getEntryBytes();	    	
	    }
	    
		if(!StringUtils.hasText(this.getKeyToken())){
			throw new IllegalArgumentException("keyToken must have value");
		}
		
		int offset=0;
		byte[] magicBytes=NumericUtils.intToBytes(this.magic);
		byte[] pvBytes=NumericUtils.shortToBytes((short)this.getSupportedProtocolVersion());
		
        byte[] tokenBytes=new byte[]{};
		// UTF-8 is a charset every Java platform must support, so the catch is not expected to
		// run.
		try {
			tokenBytes = this.getKeyToken().getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// The token length is stored in a single byte through a narrowing cast.
		byte[] tokenLenBytes=new byte[]{(byte)tokenBytes.length};
		
		byte[] keyVerBytes=NumericUtils.shortToBytes((short)this.getKeyVersion());
		
		byte[] encTypeBytes= new byte[]{(byte)this.getEncryptType()};
		
		// header length(2) + crc(8) + protocol version + magic(2) + token length + token + key version + encrypt type
		int headerLen= 10+pvBytes.length+2+tokenLenBytes.length
		        +tokenBytes.length+keyVerBytes.length+encTypeBytes.length;
		
		// With two-byte version fields, a 3-byte token gives 10 + 2 + 2 + 1 + 3 + 2 + 1 = 21
		// bytes.
		byte[] allBytes=new byte[headerLen];
		
		byte[] headerLenBytes=NumericUtils.shortToBytes((short)headerLen);
		System.arraycopy(headerLenBytes, 0, allBytes, offset, 2);
		offset=offset+2;
		
		// the 8 crc bytes are skipped here and filled in at the end
		
		offset=offset+8;
		System.arraycopy(pvBytes, 0, allBytes, offset, 2);
		offset=offset+2;
		
		System.arraycopy(magicBytes, 0, allBytes, offset, 2);
		offset=offset+2;
		
		System.arraycopy(tokenLenBytes, 0, allBytes, offset, 1);
		offset=offset+1;
		
		System.arraycopy(tokenBytes, 0, allBytes, offset, tokenBytes.length);
		offset=offset+tokenBytes.length;
		
		System.arraycopy(keyVerBytes, 0, allBytes, offset, 2);
		offset=offset+2;
		
		System.arraycopy(encTypeBytes, 0, allBytes, offset, 1);
		offset=offset+1;
		
		// The checksum covers everything after the CRC slot, from offset 10 to the end, so it can
		// only be computed after every field is written.
		byte[] crcBytes=new byte[headerLen-10];
		System.arraycopy(allBytes, 10, crcBytes, 0 , headerLen-10);
		
		long crcNew=0;
		CRC32 checksum = new CRC32();
		checksum.update(crcBytes);
		crcNew=checksum.getValue();
    	System.arraycopy(NumericUtils.longToBytes(crcNew), 0, allBytes, 2, 8);
    	
		// The header bytes are stored without the body, which is appended only when present.
		this.setHeaderBytes(allBytes);
		
		byte[] bodyBytes=this.getBody();
		if(bodyBytes!=null){
			byte[] newAllBytes=new byte[allBytes.length+bodyBytes.length];
			
			System.arraycopy(allBytes, 0, newAllBytes, 0, allBytes.length);
			System.arraycopy(bodyBytes, 0, newAllBytes, allBytes.length, bodyBytes.length);
			allBytes=newAllBytes;
		}
		
		this.setEntryBytes(allBytes);

		return allBytes;	
     }

}

/*
 * Decodes a hex string of BER-TLV data into a flat list of Tlv objects. parseTlvs passes the
 * string to decodeTlvs, which splits it into two-character bytes and reads a one- or two-byte tag.
 * It gets the length and value through readValue and readLengthField and records the element. It
 * then recurses into the value when the tag is constructed, and recurses on the bytes after the
 * value to find siblings. The list is in preorder, with each parent before its children.
 */
package app.valdavel.card.codec;

import android.text.TextUtils;

import com.vivo.pay.base.common.util.LogUtil2;
import com.vivo.pay.base.common.util.StringUtils2;
import com.vivo.pay.base.secard.bean.Tlv;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

public class TlvDecoder {
    // Low 7 bits of the given hex byte
    private static int decodeLength(String hexByte) {
        // Clears the top bit; for example, "82" is 10000010 in binary and gives 2. In long form
        // this is the number of length bytes that follow, and null or empty input gives 0.
        return !TextUtils.isEmpty(hexByte) ? Integer.valueOf((new BigInteger(StringUtils2.toBinaryPadded(Integer.valueOf(hexByte, 16), 8, "0").substring(1))).toString(), 2) : 0;
    }

    /**
     * byteCount is the number of bytes in hex. When it exceeds the index just past the current
     * value, the remaining bytes hold a sibling, and an odd trailing hex digit is ignored.
     */
    private void decodeTlvs(String hex, int byteCount, List<Tlv> list) {
        if (list == null) {
            return;
        }

        if (hex.substring(0, hex.length()).length() > 0) {
            int total = hex.substring(0, hex.length()).length() / 2;
            String[] bytes = new String[total];

            for (int index = 0; index < hex.substring(0, hex.length()).length() / 2; ++index) {
                bytes[index] = hex.substring(0, hex.length()).substring(index * 2, index * 2 + 2);
            }

            // bit 6 of the first tag byte marks a constructed TLV, low 5 bits all set mean a two-byte tag
            if ((Integer.valueOf(bytes[0], 16).intValue() & 32) != 32) {
                try {
                    // Primitive element, for example "9F0203000100". 0x9F has bit 0x20 clear and
                    // its low 5 bits equal 31, so the tag is "9F02", the length is 03 and the
                    // value is "000100". The Tlv length is 6, which is the value's hex character
                    // count, not its byte count.
                    if ((Integer.parseInt(bytes[0], 16) & 31) != 31) {
                        StringBuilder value = new StringBuilder();
                        int[] range = this.readValue(value, bytes, 1);
                        list.add(new Tlv(bytes[0], value.toString().length(), value.toString()));
                        if (byteCount > range[1]) {
                            StringBuilder rest = new StringBuilder();

                            for (int index = range[1]; index < total; ++index) {
                                rest.append(bytes[index]);
                            }

                            this.decodeTlvs(rest.toString(), total - range[1], list);
                        }
                    } else {
                        StringBuilder value = new StringBuilder();
                        int[] range = this.readValue(value, bytes, 2);
                        list.add(new Tlv(bytes[0] + bytes[1], value.toString().length(), value.toString()));
                        if (byteCount > range[1]) {
                            StringBuilder rest = new StringBuilder();

                            for (int index = range[1]; index < total; ++index) {
                                rest.append(bytes[index]);
                            }

                            this.decodeTlvs(rest.toString(), total - range[1], list);
                        }
                    }
                } catch (Exception e) {
                    LogUtil2.d("decodeTLVForFull", "decodeTLVForFull exception" + e.getMessage());
                }
            } else if ((Integer.valueOf(bytes[0], 16).intValue() & 31) != 31) {
                StringBuilder value = new StringBuilder();
                int[] range = this.readValue(value, bytes, 1);
                list.add(new Tlv(bytes[0], value.toString().length(), value.toString()));
                this.decodeTlvs(value.toString(), value.length() / 2, list);
                if (byteCount > range[1]) {
                    StringBuilder rest = new StringBuilder();

                    for (int index = range[1]; index < total; ++index) {
                        rest.append(bytes[index]);
                    }

                    this.decodeTlvs(rest.toString(), total - range[1], list);
                }
            } else {
                StringBuilder value = new StringBuilder();
                int[] range = this.readValue(value, bytes, 2);
                list.add(new Tlv(bytes[0] + bytes[1], value.toString().length(), value.toString()));
                this.decodeTlvs(value.toString(), value.length() / 2, list);
                if (byteCount > range[1]) {
                    StringBuilder rest = new StringBuilder();

                    for (int index = range[1]; index < total; ++index) {
                        rest.append(bytes[index]);
                    }

                    this.decodeTlvs(rest.toString(), total - range[1], list);
                }
            }
        }
    }

    // Appends the value bytes to builder; returns {value start, value end}
    private int[] readValue(StringBuilder builder, String[] bytes, int offset) {
        int[] range = new int[2];
        int[] lengthField = readLengthField(bytes, offset);
        int length = lengthField[1];
        int valueStart = lengthField[0];
        int valueEnd = length + valueStart;
        // Truncated input is clamped so the loop stays in bounds. range[1] still keeps the
        // declared end, so no sibling decoding follows.
        int end = valueEnd > bytes.length ? bytes.length : valueEnd;
        for (int index = valueStart; index < end; index++) {
            builder.append(bytes[index]);
        }
        range[0] = valueStart;
        range[1] = valueEnd;
        return range;
    }

    private static boolean isShortForm(String lengthByte) {
        // True when the top bit is clear, as in "7F", while "81" is long form. Null or empty input
        // returns false, so the caller takes the long-form path.
        return !TextUtils.isEmpty(lengthByte) ? !"1".equals(StringUtils2.toBinaryPadded(Integer.valueOf(lengthByte, 16).intValue(), 8, "0").substring(0, 1)) : false;
    }

    public static Tlv findTlv(List<Tlv> list, String tag) {
        if (!TextUtils.isEmpty(tag) && list != null && !list.isEmpty() && list.size() > 0) {
            for(Tlv tlv : list) {
                // The first match wins, so a parent is found before its children. The comparison
                // is case-sensitive against the tag text as it appears in the input; an empty tag
                // or a null or empty list returns null.
                if (tlv.getTag().equals(tag)) {
                    return tlv;
                }
            }
        }

        return null;
    }

    // Returns {value start index, value length}
    private static int[] readLengthField(String[] bytes, int offset) {
        int[] result = new int[2];
        if (bytes != null && bytes.length > 0) {
            StringBuilder lengthHex = new StringBuilder();
            int lengthByteCount = result[1] = decodeLength(bytes[offset]);
            // Long form, for example "81C8": one length byte follows and gives 200, and the value
            // starts two bytes after offset. If no length bytes remain, parsing the empty string
            // throws.
            if (!isShortForm(bytes[offset])) {
                lengthHex.setLength(0);
                int index = offset + 1;
                int end = lengthByteCount + index;
                if (end >= bytes.length) {
                    end = bytes.length;
                }

                for (; index < end; index++) {
                    lengthHex.append(bytes[index]);
                }

                result[1] = Integer.valueOf(lengthHex.toString(), 16);
                result[0] = end;
            } else {
                result[0] = offset + 1;
            }
        }
        return result;
    }

    public List<Tlv> parseTlvs(String hexTlvs){
        List<Tlv> tlvList = new ArrayList<>();
        // Null or empty input yields an empty list rather than null.
        if(!TextUtils.isEmpty(hexTlvs)){
            this.decodeTlvs(hexTlvs,  hexTlvs.length()/2,tlvList);
        }
        return tlvList;
    }
}

package com.vivo.pay.base.secard.util;

import com.vivo.pay.base.secard.bean.Tlv;

import java.util.ArrayList;
import java.util.List;

/**
 * Decodes hex BER-TLV data (multi-byte tags, short and long lengths) into {@link Tlv} elements.
 */
public class TlvDecodeUtil {

    /**
     * The top-level elements of the hex data, in order. Decoding stops at the first element that does
     * not fit, keeping the elements before it.
     */
    public List<Tlv> buildTlvsForFull(String hex) {
        List<Tlv> tlvs = new ArrayList<>();
        if (ValueUtil.isEmpty(hex)) {
            return tlvs;
        }
        String data = hex.toUpperCase();
        int pos = 0;
        try {
            while (pos + 4 <= data.length()) {
                int tagEnd = pos + 2;
                if ((Integer.parseInt(data.substring(pos, pos + 2), 16) & 0x1F) == 0x1F) {
                    while ((Integer.parseInt(data.substring(tagEnd, tagEnd + 2), 16) & 0x80) != 0) {
                        tagEnd += 2;
                    }
                    tagEnd += 2;
                }
                String tag = data.substring(pos, tagEnd);
                int length = Integer.parseInt(data.substring(tagEnd, tagEnd + 2), 16);
                int valueStart = tagEnd + 2;
                if (length > 0x80) {
                    int count = length - 0x80;
                    length = Integer.parseInt(data.substring(valueStart, valueStart + count * 2), 16);
                    valueStart += count * 2;
                }
                int valueEnd = valueStart + length * 2;
                if (valueEnd > data.length()) {
                    break;
                }
                tlvs.add(new Tlv(tag, length, data.substring(valueStart, valueEnd)));
                pos = valueEnd;
            }
        } catch (RuntimeException e) {
            LogUtil.loge("TlvDecodeUtil", "bad tlv data at " + pos);
        }
        return tlvs;
    }

    /**
     * The first element with the tag, searched in document order and inside constructed elements;
     * null when there is none.
     */
    public static Tlv fetchTlvFirst(String tag, String hex) {
        for (Tlv tlv : new TlvDecodeUtil().buildTlvsForFull(hex)) {
            if (tlv.getTag().equalsIgnoreCase(tag)) {
                return tlv;
            }
            if ((Integer.parseInt(tlv.getTag().substring(0, 2), 16) & 0x20) != 0) {
                Tlv inner = fetchTlvFirst(tag, tlv.getValue());
                if (inner != null) {
                    return inner;
                }
            }
        }
        return null;
    }
}

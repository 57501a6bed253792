package com.vivo.pay.base.secard.util;

import app.valdavel.card.codec.TlvDecoder;

import com.vivo.pay.base.secard.bean.Tlv;

import java.util.List;

/**
 * Decodes hex BER-TLV data into {@link Tlv} elements; the card codec's {@link TlvDecoder} does the
 * work, so a constructed element is followed by its children.
 */
public class TlvDecodeUtil extends TlvDecoder {

    /**
     * The elements of the hex data in document order, the children of constructed ones included.
     */
    public List<Tlv> buildTlvsForFull(String hex) {
        return parseTlvs(hex);
    }

    /**
     * The first element with the tag in document order (inside constructed elements too); null
     * when there is none.
     */
    public static Tlv fetchTlvFirst(String tag, String hex) {
        return findTlv(new TlvDecoder().parseTlvs(hex), tag);
    }
}

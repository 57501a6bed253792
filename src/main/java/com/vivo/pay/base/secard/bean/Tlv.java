package com.vivo.pay.base.secard.bean;

/**
 * One BER-TLV element of a card answer, kept as hex: tag, length (in bytes) and value.
 */
public class Tlv {

    private final String tag;

    private final int length;

    private final String value;

    public Tlv(String tag, int length, String value) {
        this.tag = tag;
        this.length = length;
        this.value = value;
    }

    public String getTag() {
        return tag;
    }

    public int getLength() {
        return length;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return tag + "(" + length + ")=" + value;
    }
}

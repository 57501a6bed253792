/*
 * Pairs an AID with its space size, both Strings; toString prints both in single quotes.
 */
package com.vivo.pay.bridge.buscard.http.entities;

public class SpaceSizeListInfo {

    public String aid;
    public String spaceSize;

    @Override
    public String toString() {
        return "SpaceSizeListInfo{" +
                "aid='" + aid + '\'' +
                ", spaceSize='" + spaceSize + '\'' +
                '}';
    }
}

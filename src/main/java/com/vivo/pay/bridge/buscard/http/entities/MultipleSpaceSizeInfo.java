/*
 * A list of space-size ranges, each giving min, max and bus type as Strings; SpaceInfo is an inner
 * class, not a static one.
 */
package com.vivo.pay.bridge.buscard.http.entities;

import java.util.List;

/**
 * Des 多应用空间大小列表
 */
public class MultipleSpaceSizeInfo {
    public List<SpaceInfo> spaceSizeList;

    public class SpaceInfo {
        public String minSize;
        public String maxSize;
        public String busType;
    }
}

/*
 * One page of transaction records, with total, size, page size and page number as Strings.
 */
package com.vivo.pay.bridge.buscard.http.entities;

import java.util.List;

public class TransRecordInfoForServer {
    public String total;
    public String size;
    public String pageSize;
    public String pageNum;

    public List<TransRecordInfoItemForServer> list;

    /**
     * Starts as false on every new instance.
     */
    public boolean isRefresh = false;

}

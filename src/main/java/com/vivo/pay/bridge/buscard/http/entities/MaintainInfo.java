/*
 * A maintenance flag, false by default, and the text that describes it.
 */
package com.vivo.pay.bridge.buscard.http.entities;

/**
 * Des: 维护实体类
 */
public class MaintainInfo {

    public boolean isMaintenance;
    public String maintenanceDesc;
}

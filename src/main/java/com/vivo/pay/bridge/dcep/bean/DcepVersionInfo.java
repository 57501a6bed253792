/*
 * Holds two version strings, one for the SE SDK and one for the pay component.
 */
package com.vivo.pay.bridge.dcep.bean;

public class DcepVersionInfo {
    /**
     * SESDK版本
     */

    public String sesdkVersion;
    /**
     * DCEPPAY版本
     */
    public String payVersion;
}

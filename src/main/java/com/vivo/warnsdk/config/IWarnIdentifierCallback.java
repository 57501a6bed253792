package com.vivo.warnsdk.config;

/**
 * Warn identifier callback 回调imei/oaid/vaid/aaid.
 */
public interface IWarnIdentifierCallback {

    /**
     * Gets imei.
     *
     * @return the imei
     */
    String getImei();

    /**
     * 返回OAID信息.
     *
     * @return OAID
     */
    String getOaid();

    /**
     * 返回VAID信息.
     *
     * @return VAID
     */
    String getVaid();

    /**
     * 返回AAID信息.
     *
     * @return AAID
     */
    String getAaid();
}

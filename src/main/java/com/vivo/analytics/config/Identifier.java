/*
 * Bit masks for identifier kinds, one bit each from 0x1 to 0x200, meant to be combined with OR.
 * MAK_ALL_ID, 0x3ff, has all ten bits set, and MASK_NONE has none.
 */
package com.vivo.analytics.config;

import com.vivo.analytics.NoPorGuard;

@NoPorGuard
public interface Identifier {

    int MASK_NONE = 0x0;

    /**
     * imei
     */
    @Deprecated
    int MASK_IEMI = 0x1;
    /**
     * Same bit as the deprecated MASK_IEMI.
     */
    int MASK_IMEI = MASK_IEMI;

    /**
     * 硬件id
     */
    int MASK_EMMC_ID = 0x2;

    /**
     * 用户id
     */
    int MASK_USER_ID = 0x4;


    /**
     * aaid
     */
    int MASK_AAID = 0x8;

    /**
     * oaid
     */
    int MASK_OAID = 0x10;

    /**
     * vaid
     */
    int MASK_VAID = 0x20;

    /**
     * udid
     */
    int MASK_UDID = 0x40;

    /**
     * gaid
     */
    int MASK_GAID = 0x80;

    /**
     * guid
     */
    int MASK_GUID = 0x100;

    /**
     * sn
     */
    int MASK_SN = 0x200;

    int MAK_ALL_ID = 0x3ff;
}

/*
 * Shift setup state. It says whether a phone is on record or needed, holds the maintenance flag
 * and text, the shift counts and daily and yearly limits, and details of an upgrade card. toString
 * prints every field.
 */
package com.vivo.pay.bridge.buscard.http.entities;

public class ShiftInitInfo {

    /**
     * Both phone flags are Strings, not booleans, so test them with equals("1") rather than ==.
     */
    public String hasPhone;  //1, 0
    public String isNeedPhone;   //1, 0

    public boolean isMaintenance;
    public String maintenanceDesc;

    public int shiftCountStatus;
    public int existShiftCount;
    /**
     * A limit check must handle 0 on its own, because treating 0 as a cap would block every shift.
     */
    public int everyDayShiftCount; //0 不限制
    public int everyYearShiftCount; //0 不限制

    public String upgradeJson;  //升级卡json包
    public String upgradeCardUrl;   //升级卡的pic
    public String upgradeCardCode;  //升级卡的类型
    public String upgradeCardName;  //升级卡的名称

    /**
     * String values are single-quoted, while the boolean and int values are printed bare.
     */
    @Override
    public String toString() {
        return "ShiftInitInfo{" +
                "hasPhone='" + hasPhone + '\'' +
                ", isNeedPhone='" + isNeedPhone + '\'' +
                ", isMaintenance=" + isMaintenance +
                ", maintenanceDesc='" + maintenanceDesc + '\'' +
                ", shiftCountStatus=" + shiftCountStatus +
                ", existShiftCount=" + existShiftCount +
                ", everyDayShiftCount=" + everyDayShiftCount +
                ", everyYearShiftCount=" + everyYearShiftCount +
                ", upgradeJson='" + upgradeJson + '\'' +
                ", upgradeCardUrl='" + upgradeCardUrl + '\'' +
                ", upgradeCardCode='" + upgradeCardCode + '\'' +
                ", upgradeCardName='" + upgradeCardName + '\'' +
                '}';
    }
}

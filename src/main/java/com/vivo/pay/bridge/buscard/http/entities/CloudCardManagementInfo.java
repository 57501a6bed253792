/*
 * Models a list of card modules, each with a name, an int type, a list status and a list of card
 * entries, nested three levels deep. Every level overrides toString, so printing the top object
 * prints the whole tree, with each list showing its elements through their own toString. Two
 * subclasses of the card entry add a title or a link name. Because the module's list is typed to
 * the parent class, one list can mix plain, title and link entries.
 */
package com.vivo.pay.bridge.buscard.http.entities;

import java.util.List;

public class CloudCardManagementInfo {
    public List<UserCloudCardModuleVosBean> userCloudCardModuleVos;

    /**
     * Prints userCloudCardModuleVos through the list's own toString, which calls each module's
     * toString in turn.
     */
    @Override
    public String toString() {
        return "CloudCardManagementInfo{" +
                "userCloudCardModuleVos=" + userCloudCardModuleVos +
                '}';
    }

    /**
     * moduleType is held here and again on each card entry; this class does not keep the two in
     * step.
     */
    public static class UserCloudCardModuleVosBean {
        public String moduleName;
        public int moduleType;
        public String cardListStatus;
        public List<UserCloudCardInfoVosBean> userCloudCardInfoVos;

        @Override
        public String toString() {
            return "UserCloudCardModuleVosBean{" +
                    "moduleName='" + moduleName + '\'' +
                    ", moduleType=" + moduleType +
                    ", cardListStatus='" + cardListStatus + '\'' +
                    ", userCloudCardInfoVos=" + userCloudCardInfoVos +
                    '}';
        }

        /**
         * Primitive fields such as cardType, cardStatus and the boolean support flags read 0 or
         * false when unset, so an unset value looks the same as a real 0 or false.
         */
        public static class UserCloudCardInfoVosBean {
            public String cardNo;
            public String cplc;
            public String cardName;
            public String cardCode;
            public String appCode;
            public String aid;
            public String cardCompanyName;
            public String cardPicUrl;
            public String deviceCardPicUrl;
            public String appOrder;
            public int cardType;
            public int cardStatus;
            public String modelName;
            public int moduleType;
            public boolean supportModel;
            public boolean supportAppVer;
            /**
             * balanceLimit and balanceMin are long, as in CardType and CardTypeList.
             */
            public long balanceLimit;
            public long balanceMin;
            public String oldModelName;
            public boolean supportCplc;
            public boolean allowedDel;
            public int stationShowSwitch;
            public boolean allowShift;
            public String virtualCardRefId;
            public String oldDeviceIdentifier;
            public String cardNfcType;

            /**
             * moduleType is printed inside quotes, for example moduleType='3', although the field
             * is an int.
             */
            @Override
            public String toString() {
                return "UserCloudCardInfoVosBean{" +
                        "cardNo='" + cardNo + '\'' +
                        ", cplc='" + cplc + '\'' +
                        ", cardName='" + cardName + '\'' +
                        ", cardCode='" + cardCode + '\'' +
                        ", appCode='" + appCode + '\'' +
                        ", aid='" + aid + '\'' +
                        ", cardCompanyName='" + cardCompanyName + '\'' +
                        ", cardPicUrl='" + cardPicUrl + '\'' +
                        ", deviceCardPicUrl='" + deviceCardPicUrl + '\'' +
                        ", appOrder='" + appOrder + '\'' +
                        ", cardType=" + cardType +
                        ", cardStatus=" + cardStatus +
                        ", modelName='" + modelName + '\'' +
                        ", moduleType='" + moduleType + '\'' +
                        ", supportModel=" + supportModel +
                        ", supportAppVer=" + supportAppVer +
                        ", balanceLimit=" + balanceLimit +
                        ", balanceMin=" + balanceMin +
                        ", oldModelName='" + oldModelName + '\'' +
                        ", supportCplc=" + supportCplc +
                        ", allowedDel=" + allowedDel +
                        ", stationShowSwitch=" + stationShowSwitch +
                        ", allowShift=" + allowShift +
                        ", virtualCardRefId='" + virtualCardRefId + '\'' +
                        ", oldDeviceIdentifier='" + oldDeviceIdentifier + '\'' +
                        ", cardNfcType='" + cardNfcType + '\'' +
                        '}';
            }
        }

        /**
         * Adds only title and keeps the inherited toString, which does not print title, so logged
         * output does not show it.
         */
        public static class UserCloudCardModuleVosBeanTitle extends UserCloudCardInfoVosBean {
            public String title;
        }

        /**
         * Adds only linkName; like the title subclass, it keeps the inherited toString, so
         * linkName does not appear in printed output.
         */
        public static class UserCloudCardModuleVosBeanLink extends UserCloudCardInfoVosBean {
            public String linkName;
        }
    }
}

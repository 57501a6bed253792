/*
 * Declares EID card lookup by EID number and two list queries over EID card beans.
 */
package app.card.init2;

import com.vivo.pay.bridge.eid.bean.EidCardInfo;

import java.util.List;

/**
 * EID卡服务
 */
public interface EidCardService {
    EidCardInfo getEidCard(String eidNo);
    List<EidCardInfo> getEidCards();
    List<EidCardInfo> getAllEidCards();
}

package eid.repository;

import com.vivo.pay.bridge.eid.bean.EidCardInfo;

import java.util.List;

/**
 * 接口名称：EidCardRepository
 * 接口功能描述：该接口定义了获取EID卡片信息的方法，支持获取卡片列表和单个卡片信息。
 */
public interface EidCardRepository {
    /**
     * 方法名称：getCardList
     * 方法功能描述：获取EID卡片列表。
     * 返回值：返回一个包含EidCardInfo对象的列表。
     */
    List<EidCardInfo> getCardList();

    /**
     * 方法名称：getAllCards
     * 方法功能描述：获取所有EID卡片信息。
     * 返回值：返回一个包含EidCardInfo对象的列表。
     */
    List<EidCardInfo> getAllCards();

    /**
     * 方法名称：getCard
     * 方法功能描述：根据卡片ID获取对应的EID卡片信息。
     * 参数说明：cardId - 要查询的卡片的标识。
     * 返回值：返回一个代表该卡片信息的EidCardInfo对象。
     */
    EidCardInfo getCard(String cardId);
}

package eid.repository;

import com.vivo.pay.bridge.eid.bean.EidCardInfo;

import java.util.List;

/**
 * 接口名称：EidCardListProvider
 * 接口功能描述：该接口定义了获取EID卡片信息的方法。
 *               实现此接口的类负责提供EID卡片的信息列表。
 */
public interface EidCardListProvider {
    /**
     * 方法名称：getCards
     * 方法功能描述：获取EID卡片的信息列表。
     * 返回值：返回一个包含EidCardInfo对象的列表。
     */
    public List<EidCardInfo> getCards();
}

/*
 * Mutable holder for swipe start-up values. Callers set its public fields directly, and toString
 * prints all five, with openCard shown through its own toString.
 */
package swing.bean;

import wallet.pay.nfc.card.data.model.CardInfo;

/**
 * 类名称：SwingInitBean
 * 类功能描述：该类用于存储刷卡初始化相关的信息。
 *
 *
 * 变量说明：
 * - startType：整数类型，表示刷卡启动的类型。
 * - startAid：字符串类型，表示启动时的应用标识符。
 * - openAid：字符串类型，表示打开的应用标识符。
 * - index：整数类型，表示卡片在列表中的索引，默认值为-1。
 * - openCard：CardInfo类型，表示打开的卡片信息。
 */
public class SwingInitBean {
    public int startType;

    public String startAid;

    public String openAid;

    /**
     * Defaults to -1, which no valid list position (0 or above) can equal.
     */
    public int index = -1;

    public CardInfo openCard;

    @Override
    public String toString() {
        return "SwingInitBean{" +
                "startType=" + startType +
                ", startAid='" + startAid + '\'' +
                ", openAid='" + openAid + '\'' +
                ", index=" + index +
                ", openCard=" + openCard +
                '}';
    }
}

/*
 * Wraps a list of DpCardItem as a single public field.
 */
package com.vivo.pay.bridge.dcep.bean;

import java.util.List;

public class CardListFormServer {
    public List<DpCardItem> cardList;
}

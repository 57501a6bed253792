/*
 * Lets animators read and set the card view's scroll offset on both axes.
 */
package com.vivo.pay.base.common.melmera;

public interface CardViewScroller {

    void scrollCardViewTo(int x, int y);

    int getCardViewScrollX();

    int getCardViewScrollY();

    void setCardViewScrollX(int value);

    void setCardViewScrollY(int value);
}

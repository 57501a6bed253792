/*
 * Getters describing a displayed card; getCardName alone takes a Context argument.
 */
package app.card.bridge.data.dto;

import android.content.Context;

public interface CardDisplayInfo {

    int getCardType();

    String getBannerCode();

    String getAid();

    String getCardName(Context context);

    String getCardId();

    String getCardPic();

    String getCardKeyPrimary();

    String getReportId();

}

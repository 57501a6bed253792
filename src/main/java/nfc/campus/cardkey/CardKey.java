/*
 * Identifies a card by its pair of school id and card id. Equality and hashing cover both fields,
 * so equal pairs act as one key in maps and sets. Instances come only from the two static
 * factories.
 */
package nfc.campus.cardkey;

import com.vivo.pay.bridge.campus.bean.CampusCardInfo;

import java.util.Objects;

/**
 * 用于卡片的唯一标识
 */
public class CardKey {
    private CardKey() {
    }

    /**
     * A null cardInfo throws NullPointerException when its fields are read.
     */
    public static CardKey fromCampusCardInfo(CampusCardInfo cardInfo) {
        CardKey cardKey = new CardKey();
        cardKey.schoolId = cardInfo.schoolId;
        cardKey.cardId = cardInfo.cardId;
        return cardKey;
    }

    public static CardKey of(String schoolId, String cardId){
        CardKey cardKey = new CardKey();
        cardKey.schoolId = schoolId;
        cardKey.cardId = cardId;
        return cardKey;
    }

    public String schoolId;
    public String cardId;

    public static String format(String schoolId,String cardId){
        // Null ids print literally: format("s1", null) gives (s1->null).
        return "("+schoolId+"->"+cardId+")";
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        // Exact class comparison means a subclass instance never equals a CardKey.
        if (obj == null || CardKey.class != obj.getClass()) return false;
        CardKey other = (CardKey) obj;
        return Objects.equals(this.schoolId, other.schoolId)
                && Objects.equals(this.cardId, other.cardId);
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.schoolId, this.cardId);
    }

    @Override
    public String toString() {
        return format(this.schoolId,this.cardId);
    }
}

/*
 * Plain record of one installed card with eight public string fields. Its toString includes a
 * field only when that field is not null.
 */
package com.vivo.pay.bridge.mifare.http.entities;

public class InstalledCardListItem {
    public String aid;
    public String cplc;
    public String uidHash;
    public String cardName;
    public String cardColor;
    public String cardStatus;
    public String openid;
    public String isEncrypted;


    @Override
    public String toString() {
        // aid is always appended, even when null, because it is the only field with no null check.
        // For example, with aid "A1" and only cardName "X" set, the result is
        // InstalledCardListItem{aid='A1', cardName='X'}.
        final StringBuilder sb = new StringBuilder("InstalledCardListItem{");
        sb.append("aid='").append(aid).append('\'');
        if(cplc != null) {
            sb.append(", cplc='").append(cplc).append('\'');
        }
        if(uidHash != null ) {
            // uidHash is printed under the label uid, not uidHash.
            sb.append(", uid='").append(uidHash).append('\'');
        }
        if(cardName != null ) {
            sb.append(", cardName='").append(cardName).append('\'');
        }
        if(cardColor != null ) {
            sb.append(", cardColor='").append(cardColor).append('\'');
        }
        if(cardStatus != null ) {
            sb.append(", cardStatus='").append(cardStatus).append('\'');
        }
        if(openid != null ) {
            sb.append(", openid='").append(openid).append('\'');
        }
        if(isEncrypted != null ) {
            sb.append(", isEncrypted='").append(isEncrypted).append('\'');
        }
        sb.append('}');
        return sb.toString();
    }
}

/*
 * Mutable holder for bus site data gathered for an HCI event: scene type, site info, raw HCI
 * content, AID, card code and time, plus four extra strings.
 */
package bean;

import com.vivo.pay.bridge.buscard.http.entities.BusSiteInfo;

/**
 * Bus site data collected for an HCI event.
 */
public class SiteHelperBean {

    public int sceneType;

    public BusSiteInfo siteInfo;

    public String hciContent;

    public String aid;

    public String cardCode;

    public long hciTime;

    public String extraLabel;

    public String extraNote;

    public String extraText;

    public String extraCode;

    /**
     * Prints only the first six fields; extraLabel, extraNote, extraText and extraCode are left
     * out of the output.
     */
    @Override
    public String toString() {
        return "SiteHelperBean{"
                + "sceneType=" + sceneType
                + ", siteInfo=" + siteInfo
                + ", hciContent='" + hciContent + '\''
                + ", aid='" + aid + '\''
                + ", cardCode='" + cardCode + '\''
                + ", hciTime=" + hciTime
                + '}';
    }
}

/*
 * Reads wallet data from a secure-element applet and reports card status changes to a server, all
 * through one lazily created singleton. querySeInfo sends a select for the given AID and a fixed
 * second command as one batch through the card service, then decodes the TLV reply into a
 * DcepSeInfo. reportCardDeleted and reportCardInfoChanged fill in a fixed version and status code
 * and hand off to reportCardStatus. reportCardStatus picks the remove or upload call by status and
 * runs it synchronously. The constructor fills a package-name-to-signature-hash map, with the
 * values chosen by whether the build is official.
 */
package app.pay.dcep.se;

import app.valdavel.card.api.DcepCardApi;
import app.valdavel.card.codec.SelectApduBuilder;
import app.valdavel.card.codec.TlvDecoder;

import android.text.TextUtils;

import com.vivo.pay.base.common.util.LogUtil2;
import com.vivo.pay.base.common.locator.CardServiceLocator;
import com.vivo.pay.base.http.ApiConstants;
import com.vivo.pay.base.secard.bean.Content;
import com.vivo.pay.bridge.dcep.bean.DcepSeInfo;
import com.vivo.pay.bridge.dcep.bean.DpCardItem;
import com.vivo.pay.base.secard.bean.Tlv;
import com.vivo.pay.bridge.http.entities.ReturnMsg;
import com.vivo.pay.bridge.secard.bean.SeResult;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class DcepSeCardApi {
    /**
     * Holder idiom: INSTANCE is built only when getInstance first touches this class, and JVM
     * class initialization runs that construction once.
     */
    private static class InstanceHolder {
        private static final DcepSeCardApi INSTANCE = new DcepSeCardApi();
    }

    /**
     * appPackageName --> appSignatureHash
     */
    private HashMap<String, String> appSignatureHashes = new HashMap<>();

    /**
     * get single instance DcepSeCardApi
     *
     * @return DcepSeCardApi
     */
    public static DcepSeCardApi getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Never returns null. isSuccess reflects only whether the card service batch succeeded, not
     * whether any tag was found.
     */
    public DcepSeInfo querySeInfo(String aid) {
        DcepSeInfo seInfo = new DcepSeInfo();
        seInfo.isSuccess = false;
        // The select comes first so that the second command runs against the applet chosen by aid.
        List<String> commands = Arrays.asList(SelectApduBuilder.buildSelectApdu(aid), "8022000300");
        SeResult result = CardServiceLocator.getCardService().processContent(new Content(commands));
        if (result != null && result.isSuc() && result.getData() != null) {
            seInfo.isSuccess = true;
            String resultResp = ((Content) result.getData()).quickResult();
            String formatResult = null;
            // A reply of 44 characters or fewer is not parsed, so isSuccess stays true while every
            // field stays unset. For example, a 50-character reply loses its last 4 characters,
            // the two-byte status word in hex, and the remaining 46 are parsed.
            if (!TextUtils.isEmpty(resultResp) && resultResp.length() > 44) {
                // strip the trailing status word before parsing the TLVs
                formatResult = resultResp.substring(0, resultResp.length() - 4);
                List<Tlv> tlvs = new TlvDecoder().parseTlvs(formatResult);
                // Each tag is looked up on its own, so a missing tag leaves only its field unset
                // and does not stop the others.
                Tlv tlv = TlvDecoder.findTlv(tlvs, "5F50");
                if (tlv != null) {
                    seInfo.contextId = tlv.getValue();
                }
                tlv = TlvDecoder.findTlv(tlvs, "40");
                if (tlv != null) {
                    seInfo.hardwareWalletId = tlv.getValue();
                }
                tlv = TlvDecoder.findTlv(tlvs, "5F04");
                if (tlv != null) {
                    seInfo.walletStatus = tlv.getValue();
                }
                tlv = TlvDecoder.findTlv(tlvs, "5F30");
                if (tlv != null) {
                    seInfo.balance = tlv.getValue();
                }
                tlv = TlvDecoder.findTlv(tlvs, "5F05");
                if (tlv != null) {
                    seInfo.walletName = tlv.getValue();
                }
                tlv = TlvDecoder.findTlv(tlvs, "5F34");
                if (tlv != null) {
                    seInfo.remainTimes = tlv.getValue();
                }
            }
        } else {
            // seFailCode takes the result of the first command in the batch, the select. A null
            // result or null data leaves it unset.
            if (null != result && null != result.getData()) {
                seInfo.seFailCode = ((Content) result.getData()).getCommandList().get(0).getResult();
            }
        }
        // The full info is logged only on non-official builds.
        if (!ApiConstants.isOfficial()) {
            LogUtil2.i("SeSdkOpenApiImpl", "debug info DcepSeInfo is :" + seInfo.toString());
        }
        return seInfo;
    }

    /**
     * Report card deleted status
     */
    public void reportCardDeleted(DpCardItem dpCardItem) {
        LogUtil2.i("SeSdkOpenApiImpl", "report DCEP CardDelete STATUS");
        // Deletion uses status "2", which reportCardStatus routes to the remove endpoint. The
        // timestamp is epoch milliseconds as a string.
        getInstance().reportCardStatus(dpCardItem.walletId, dpCardItem.instAid, dpCardItem.walletInstNo,
                dpCardItem.org, "1", String.valueOf(System.currentTimeMillis()), "2", dpCardItem.contextId);
    }

    public ReturnMsg<DpCardItem> reportCardInfoChanged(String walletId, String instAid, String org, String contextId) {
        LogUtil2.i("SeSdkOpenApiImpl", "report DCEP CardD  INFO change");
        // Status "1" with an empty instance number sends this through the upload endpoint.
        return getInstance().reportCardStatus(walletId, instAid, "", org, "1", String.valueOf(System.currentTimeMillis()), "1", contextId);
    }

    /**
     * Returns the server body, or errRes with code -10000001 when any step yields null or an
     * exception is caught, so callers never see null or an exception.
     */
    public ReturnMsg<DpCardItem> reportCardStatus(String walletId, String instAid, String walletInstNo, String org, String version, String currTime, String downloadStatus, String contextId) {
        ReturnMsg<DpCardItem> errRes = new ReturnMsg<>();
        errRes.code = "-10000001";
        errRes.msg = "Unknow Error!";
        try {
            Call<ReturnMsg<DpCardItem>> rCall;
            // Only "2" selects removal; any other status, including null, goes to upload with the
            // status passed through.
            if ("2".equals(downloadStatus)) {
                rCall = DcepCardApi.removeCard(walletId, instAid, walletInstNo, org, version, currTime, "2", contextId);
            } else {
                rCall = DcepCardApi.uploadCard(walletId, instAid, walletInstNo, org, version, currTime, downloadStatus, contextId);
            }
            if (rCall == null) {
                LogUtil2.e("SeSdkOpenApiImpl", "reportCardStatus params error (1)");
                return errRes;
            }
            // execute blocks the calling thread until the response arrives or an IOException is
            // thrown.
            Response<ReturnMsg<DpCardItem>> rRes = rCall.execute();
            if (rRes == null) {
                LogUtil2.e("SeSdkOpenApiImpl", "reportCardStatus params error (2)");
                return errRes;
            }
            // Retrofit gives a null body for unsuccessful HTTP responses, so server errors end up
            // returning errRes.
            ReturnMsg<DpCardItem> rBean = rRes.body();
            if (rBean == null) {
                LogUtil2.e("SeSdkOpenApiImpl", "reportCardStatus params error (3)");
                return errRes;
            }
            return rBean;
        } catch (IOException e) {
            e.printStackTrace();
            LogUtil2.e("SeSdkOpenApiImpl", "reportCardStatus error (2)");
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil2.e("SeSdkOpenApiImpl", "reportCardStatus error (3)");
        }
        return errRes;
    }

    private DcepSeCardApi() {
        // The branch is fixed once, at construction. Within each branch both package names map to
        // the same hash.
        if (!ApiConstants.isOfficial()) {    // test sdk certificate
            appSignatureHashes.put("cn.gov.pbc.dcep", "A40DA80A59D170CAA950CF15C18C454D47A39B26989D8B640ECD745BA71BF5DC");
            appSignatureHashes.put("cn.gov.pbc.hwsdk", "A40DA80A59D170CAA950CF15C18C454D47A39B26989D8B640ECD745BA71BF5DC");
        } else {  // online sdk certificate
            appSignatureHashes.put("cn.gov.pbc.dcep", "C0A593F74426420A55F4D5D7153301E418533C67A63E89391CE54BEC815E14A6");
            appSignatureHashes.put("cn.gov.pbc.hwsdk", "C0A593F74426420A55F4D5D7153301E418533C67A63E89391CE54BEC815E14A6");
        }
    }

}

/*
 * Stand-in for the digital-currency wallet SDK's SE manager (dcep.sdk.core.se.manager), which no
 * registry serves: reads a wallet instance's state from the secure element through OMAPI (select the
 * instance, read its balance); the SDK's backend calls (delete, context update) are refused.
 */
package dcep.sdk.core.se.manager;

import android.se.omapi.Channel;
import android.se.omapi.Reader;
import android.se.omapi.SEService;
import android.se.omapi.Session;

import com.vivo.ic.BaseLib;
import com.vivo.pay.bridge.dcep.bean.DcepSeInfo;
import com.vivo.pay.bridge.dcep.bean.DpCardItem;
import com.vivo.pay.bridge.http.entities.ReturnMsg;

import java.util.NoSuchElementException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public final class DcepSeManager {

    private static final DcepSeManager INSTANCE = new DcepSeManager();

    private DcepSeManager() {
    }

    public static DcepSeManager getInstance() {
        return INSTANCE;
    }

    /** The instance's state on the eSE; a missing instance fails with its status word (6A82). */
    public DcepSeInfo querySeInfo(String instAid) {
        DcepSeInfo info = new DcepSeInfo();
        CountDownLatch connected = new CountDownLatch(1);
        SEService service = new SEService(BaseLib.getContext(), Executors.newSingleThreadExecutor(), connected::countDown);
        try {
            connected.await(3, TimeUnit.SECONDS);
            for (Reader reader : service.getReaders()) {
                if (!reader.getName().startsWith("eSE")) {
                    continue;
                }
                Session session = reader.openSession();
                try {
                    Channel channel = session.openLogicalChannel(hex(instAid));
                    byte[] balance = channel.transmit(hex("805C000204"));
                    String answer = hex(balance);
                    info.isSuccess = answer.endsWith("9000");
                    info.seFailCode = info.isSuccess ? null : answer;
                    info.balance = info.isSuccess ? answer.substring(0, answer.length() - 4) : null;
                    channel.close();
                } finally {
                    session.close();
                }
                return info;
            }
            info.seFailCode = "6A88";
        } catch (NoSuchElementException e) {
            info.seFailCode = "6A82";
        } catch (Exception e) {
            info.seFailCode = "6F00";
        } finally {
            service.shutdown();
        }
        return info;
    }

    /** Deleting an instance needs the wallet operator's service; the stand-in has none. */
    public boolean deleteCard(DpCardItem item) {
        return false;
    }

    /** Updating the context needs the wallet operator's service; the stand-in refuses it. */
    public ReturnMsg<DpCardItem> updateCardContext(String walletId, String instAid, String org, String contextId) {
        ReturnMsg<DpCardItem> msg = new ReturnMsg<>();
        msg.code = "1";
        msg.msg = "wallet operator service not available";
        return msg;
    }

    private static byte[] hex(String hex) {
        byte[] out = new byte[hex.length() / 2];
        for (int i = 0; i < out.length; i++) {
            out[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return out;
    }

    private static String hex(byte[] bytes) {
        StringBuilder out = new StringBuilder();
        for (byte b : bytes) {
            out.append(String.format("%02X", b));
        }
        return out.toString();
    }
}

/*
 * Checks one bank-card list call against BackendServer. The test initialises the base library and
 * registers services as the app's start does. It then wraps the backend route so it can capture
 * the request it receives while still returning the route's normal answer. The answer is checked
 * as parsed ReturnMsg data. The captured request is checked for the common parameters and headers,
 * including a body digest recomputed with EncryptInterceptor.digest. tearDown clears the static
 * config and the account-manager singleton.
 */
package com.vivo.pay.base.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import app.bank.api.BankApiClient;
import app.http.ServiceHolder;

import com.evmerel.account.base.BBKAccountManager;
import com.vivo.ic.BaseLib;
import com.vivo.pay.base.common.resource.RouteInitializer;
import com.vivo.pay.base.http.json.EncryptInterceptor;
import com.vivo.pay.bridge.bank.bean.NfcBankCardInfo;
import com.vivo.pay.bridge.http.entities.ReturnMsg;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import server.BackendServer;

/**
 * The app's API clients reach the backend with the common parameters and headers of the
 * app's HTTP config (HttpConfigProvider over RequestParams), and read its ReturnMsg answers.
 */
@RunWith(RobolectricTestRunner.class)
public class VivoApiClientTest {

    /**
     * The backend path of the bank-card list; it is both the route replaced and the one restored.
     */
    private static final String BANK_CARDS = "/vivopay/b/cards/list/v4";

    @After
    public void tearDown() throws Exception {
        // The config is static; later tests of the sandbox start without it, as the program does.
        ServiceHolder.setService(null);
        // The common parameters made the account manager, a singleton tied to this environment's
        // context; later environments make their own.
        java.lang.reflect.Field account = BBKAccountManager.class.getDeclaredField("instance");
        // getDeclaredField with setAccessible reaches the static field whatever its visibility;
        // setting null on a static field needs no instance.
        account.setAccessible(true);
        account.set(null, null);
    }

    @Test
    public void requestsCarryTheCommonParametersAndHeaders() {
        // What the app does at start (AppApplication): the base library and the HTTP config.
        BaseLib.init(RuntimeEnvironment.getApplication(), "nfcbaseapp.");
        RouteInitializer.registerServices();

        // The request as the backend receives it (other requests of the program may run meanwhile).
        BackendServer.Route bankCards = BackendServer.get().routeOf(BANK_CARDS);
        AtomicReference<BackendServer.Request> seen = new AtomicReference<>();
        BackendServer.get().route(BANK_CARDS, req -> {
            // Only the request carrying this test's CPLC is captured, since other requests may hit
            // the same route meanwhile.
            if ("CPLC-TEST".equals(req.params.get("oldcplc"))) {
                seen.set(req);
            }
            return bankCards.answer(req);
        });
        ReturnMsg<List<NfcBankCardInfo>> msg;
        try {
            // blockingFirst blocks the test thread until the call emits its first result or fails.
            msg = BankApiClient.getCardList("newvivopay", "CPLC-TEST").blockingFirst();
        } finally {
            // Restored in finally, so the wrapped route does not outlive this test even when the
            // call throws.
            BackendServer.get().route(BANK_CARDS, bankCards);
        }
        assertEquals("0", msg.code);
        assertEquals(2, msg.data.size());
        assertEquals("A0000003330101020001050001000000", msg.data.get(0).aid);

        BackendServer.Request request = seen.get();
        assertEquals("1.0", request.params.get("version"));
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(), request.params.get("pkgName"));
        assertNotNull(request.params.get("model"));
        assertNotNull(request.params.get("flowSeqNo"));
        assertNotNull(request.headers.get("x-request-time"));
        // The digest is recomputed over the UTF-8 bytes of the body exactly as the backend
        // received it.
        assertEquals(EncryptInterceptor.digest(request.body.getBytes(StandardCharsets.UTF_8)),
                request.headers.get("x-body-digest"));
    }
}

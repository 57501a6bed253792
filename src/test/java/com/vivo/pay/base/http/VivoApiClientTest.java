package com.vivo.pay.base.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import app.carkey.card.CarKeyCardApi;

import com.vivo.ic.BaseLib;
import com.vivo.pay.base.common.resource.RouteInitializer;
import com.vivo.pay.base.http.json.EncryptInterceptor;
import com.vivo.pay.bridge.carkey.bean.CarKeyInstallCardItem;
import com.vivo.pay.bridge.http.entities.ReturnMsg;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.List;

import server.BackendServer;

/**
 * Job 4: the app's API clients reach the backend with the common parameters and headers of the
 * app's HTTP config (HttpConfigProvider over RequestParams), and read its ReturnMsg answers.
 */
@RunWith(RobolectricTestRunner.class)
public class VivoApiClientTest {

    @Test
    public void requestsCarryTheCommonParametersAndHeaders() {
        // What the app does at start (AppApplication): the base library and the HTTP config.
        BaseLib.init(RuntimeEnvironment.getApplication(), "nfcbaseapp.");
        RouteInitializer.registerServices();

        ReturnMsg<List<CarKeyInstallCardItem>> msg = CarKeyCardApi.listCards("CK01").blockingFirst();
        assertEquals("0", msg.code);
        assertEquals(1, msg.data.size());
        assertEquals("A000000809434343444B417631", msg.data.get(0).aid);

        BackendServer.Request request = BackendServer.get().lastRequest("/nfc/b/carkey/memberCards/list/v1");
        assertEquals("CK01", request.params.get("cardCode"));
        assertEquals("1.0", request.params.get("version"));
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(), request.params.get("pkgName"));
        assertNotNull(request.params.get("model"));
        assertNotNull(request.params.get("flowSeqNo"));
        assertNotNull(request.headers.get("x-request-time"));
        assertEquals(EncryptInterceptor.digest(request.body.getBytes(StandardCharsets.UTF_8)),
                request.headers.get("x-body-digest"));
    }
}

/*
 * Runs UnLogonInterceptor inside a real OkHttpClient whose last interceptor answers every request
 * with a canned 200 body. The body the caller reads is therefore exactly what the interceptor
 * passed on or rewrote. Login events posted on the default EventBus are collected by the test
 * object. The activity the interceptor starts is taken from the shadow application and built, so
 * the dialog it shows can be checked. Requests use the nfc.backend.url system property as their
 * base, so that property must hold a valid URL or Request.Builder rejects it.
 */
package com.vivo.wallet.base.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import app.resources.widgets.Ids;

import com.alibaba.android.arouter.launcher.ARouter;
import com.evmerel.account.base.AccountSdkReset;
import com.vivo.ic.BaseLib;
import com.vivo.wallet.base.account.login.LoginEventBase;
import com.vivo.wallet.base.account.route.AccountServiceHolder;
import com.vivo.wallet.base.component.view.CommonDialog;
import com.vivo.wallet.base.route.AccountRouteService;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UnLogonInterceptorTest {

    private Application app;
    private final List<LoginEventBase> events = new ArrayList<>();

    /**
     * With the default POSTING mode this runs on the posting thread. An event the interceptor
     * posts is therefore already in events when call returns.
     */
    @Subscribe
    public void onLoginEvent(LoginEventBase event) {
        events.add(event);
    }

    /** What the app's start does for these parts (AppApplication / RouteInitializer). */
    @Before
    public void start() {
        app = RuntimeEnvironment.getApplication();
        BaseLib.init(app, "nfcbaseapp.");
        AccountSdkReset.fresh();
        // The account service gives out the same backend URL property that call builds its
        // requests from.
        AccountServiceHolder.setService(() -> System.getProperty("nfc.backend.url"));
        AccountSdkReset.router(app);
        EventBus.getDefault().register(this);
    }

    @After
    public void stop() {
        // Unregistering keeps this test instance from receiving events posted in later tests.
        EventBus.getDefault().unregister(this);
    }

    /** The wallet backend's answer to a request, as it would send it. */
    private static String call(String answer) throws Exception {
        return call(ResponseBody.create(MediaType.get("application/json"), answer));
    }

    /**
     * The second interceptor never calls proceed, so nothing reaches the network and its response
     * is what UnLogonInterceptor sees from the chain. try-with-resources closes the response after
     * the body is read.
     */
    private static String call(ResponseBody answer) throws Exception {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new UnLogonInterceptor())
                .addInterceptor(chain -> new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1)
                        .code(200).message("OK")
                        .body(answer).build())
                .build();
        Request request = new Request.Builder().url(System.getProperty("nfc.backend.url") + "/api/card/list").build();
        try (Response response = client.newCall(request).execute()) {
            return response.body().string();
        }
    }

    @Test
    public void loggedOutAnswerOpensTheUnlogonScreenAndOthersPass() throws Exception {
        // A "0" code passes through unchanged, byte for byte, and posts no event.
        String passed = call("{\"code\":\"0\",\"msg\":\"ok\",\"data\":{\"cards\":[1]}}");
        assertEquals("{\"code\":\"0\",\"msg\":\"ok\",\"data\":{\"cards\":[1]}}", passed);
        assertTrue(events.isEmpty());

        // Code 20002 keeps its code but comes back with an empty data object, and exactly one
        // login event is posted.
        JSONObject rewritten = new JSONObject(call("{\"code\":\"20002\",\"msg\":\"Login expired\",\"data\":{\"x\":1}}"));
        assertEquals("20002", rewritten.getString("code"));
        assertEquals(0, rewritten.getJSONObject("data").length());
        assertEquals(1, events.size());

        // The main looper is idled first, so anything the interceptor posted has run before the
        // started activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(UnLogonActivity.class.getName(), started.getComponent().getClassName());
        // The answer's msg reaches the screen as the errorMsg extra.
        assertEquals("Login expired", started.getStringExtra("errorMsg"));

        // Building UnLogonActivity from the captured intent shows a CommonDialog whose title is
        // AccountStrings.dialogTitle.
        Robolectric.buildActivity(UnLogonActivity.class, started).setup();
        CommonDialog dialog = (CommonDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(AccountStrings.dialogTitle),
                ((TextView) dialog.findViewById(Ids.titleView)).getText().toString());
    }

    @Test
    public void answerCutOffMidBodyFailsTheCall() {
        String cut = "{\"code\":\"0\",\"msg\":\"ok\"";
        // The declared length is 20 bytes more than the buffer holds, so the body runs out before
        // its end. Reading it fails with IOException, whether the interceptor or call's string()
        // does the reading, and the exception leaves call.
        ResponseBody answer = ResponseBody.create(MediaType.get("application/json"), cut.length() + 20,
                new Buffer().writeUtf8(cut));
        assertThrows(IOException.class, () -> call(answer));
    }

    @Test
    public void frozenAccountAnswerShowsTheMessageWhoseOkClosesTheScreen() throws Exception {
        call("{\"code\":\"20004\",\"msg\":\"Account frozen\",\"data\":{}}");
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        UnLogonActivity screen = Robolectric.buildActivity(UnLogonActivity.class, started).setup().get();
        // A second idle lets the activity's posted work, including the dialog, run.
        shadowOf(Looper.getMainLooper()).idle();

        CommonDialog dialog = (CommonDialog) ShadowDialog.getLatestDialog();
        assertEquals("Account frozen", ((TextView) dialog.findViewById(Ids.messageView)).getText().toString());
        TextView ok = dialog.findViewById(Ids.neutralButton);
        assertTrue(ok.isShown());
        assertEquals(app.getString(AccountStrings.okButton), ok.getText().toString());
        // With code 20004 the dialog shows the message and an OK neutral button, and clicking it
        // finishes the activity.
        ok.performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void loginInterceptorAndAccountServiceAreRegistered() throws Exception {
        // Both the typed service lookup and the path lookup must resolve, which relies on the
        // router set up in start.
        assertNotNull(ARouter.getInstance().navigation(AccountRouteService.class));
        assertNotNull(ARouter.getInstance().build("/account/service").navigation());

        // Logged out, a screen route is diverted to the login transfer screen, carrying the route.
        ARouter.getInstance().build("/account/unlogon_activity").withString("errorcode", "20002").navigation();
        // The diverted start does not appear at once, so the loop idles and polls up to 500 × 10
        // ms, about 5 s. If nothing arrives, diverted stays null and the next line fails.
        Intent diverted = null;
        for (int i = 0; i < 500 && diverted == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            diverted = shadowOf(app).getNextStartedActivity();
            Thread.sleep(10);
        }
        assertEquals(AccountTransferActivity.class.getName(), diverted.getComponent().getClassName());
        // The transfer screen receives the original route path as an extra.
        assertEquals("/account/unlogon_activity", diverted.getStringExtra("com.vivo.pay.ikey.arouter_path"));
    }
}

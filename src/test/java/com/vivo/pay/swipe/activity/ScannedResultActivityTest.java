/*
 * Drives ScannedResultActivity under Robolectric and checks which tagged fragment it shows, what
 * it saves through the account service and what it hands back on back press. The activity is
 * reached in two ways: through the router with a parcelled QRTransDetail, or directly with a push
 * payload in JSON under the "MessageClickReceiver.content" extra. Fragment commits, banner loads
 * and route navigation finish after the call that starts them. Each test therefore idles the main
 * looper and sleeps briefly in bounded polling loops before asserting. The tests change
 * process-wide state: the backend's banner route, the default uncaught-exception handler and the
 * device-type system property. Each is put back in a finally block so later tests start from the
 * usual values.
 */
package com.vivo.pay.swipe.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import app.fingerprint.dialog.PayCodeFailureFragment;
import app.fingerprint.dialog.PayCodeSuccessFragment;
import app.fingerprint.dialog.XflipPayResultDialog;
import app.res.ids2.ResourceIds;
import app.services.AccountServiceProvider;

import androidx.fragment.app.Fragment;
import androidx.work.testing.WorkManagerTestInitHelper;

import com.alibaba.android.arouter.launcher.ARouter;
import com.evmerel.account.base.AccountSdkReset;
import com.tmall.ultraviewpager.UltraViewPager;
import com.vivo.ic.BaseLib;
import com.vivo.pay.base.common.activity.BaseWebActivity;
import com.vivo.pay.base.common.resource.TransparentMessageInfo;
import com.vivo.pay.bridge.bank.bean.QRTransDetail;
import com.vivo.pay.bridge.bank.bean.VivoTransactionDetail;
import com.vivo.pay.bridge.http.entities.CardsBannerRspInfosBean;
import com.vivo.pay.contentprovider.NfcCardProvider;
import com.vivo.pay.swipe.utils.TransactionHelper;
import com.vivo.wallet.base.account.utils.PayAccountUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSystemProperties;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import server.BackendServer;

/**
 * The QR-pay result page: a paid transaction reached through its route is saved and shown with
 * its amount, discount, merchant and the pay page's banners (a tapped one opens its page in the in-app
 * web page), and a refused one delivered later
 * takes its place; a refused one shows the failure page, which hands the mapped
 * status back. A result pushed to the open swipe screen opens the page, or on a flip phone (small
 * outer screen) the result dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class ScannedResultActivityTest {

    /**
     * Polls up to 200 rounds, about 4 seconds of sleeps, for the fragment with the given tag. A
     * fragment counts as found only once its view exists, so callers can look up child views at
     * once. On timeout it returns null, and the caller's next assertion or dereference then fails.
     * The activity must be a ScannedResultActivity or the cast throws.
     */
    private static Fragment waitForFragment(Activity activity, String tag) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            // Idling runs the queued main-thread messages, including fragment transactions and
            // posted results; sleeping alone would not run them.
            shadowOf(Looper.getMainLooper()).idle();
            Fragment fragment = ((ScannedResultActivity) activity).getSupportFragmentManager().findFragmentByTag(tag);
            if (fragment != null && fragment.getView() != null) {
                return fragment;
            }
            Thread.sleep(20);
        }
        return null;
    }

    @Test
    public void paidTransactionIsSavedAndShown() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        QRTransDetail detail = new QRTransDetail();
        // Response code "00" takes the paid path, which shows the fragment tagged
        // PaymentSuccessFragment.
        detail.origRespCode = "00";
        detail.merName = "Corner Bakery";
        // Amounts are cent strings: txnAmt 850 is shown as ¥8.50, and the coupon line matches
        // origTxnAmt minus txnAmt, 1000 − 850 = 150, shown as ¥1.50.
        detail.txnAmt = "850";
        detail.origTxnAmt = "1000";
        detail.orderNo = "ORD-7";
        Bundle extras = new Bundle();
        // The transaction identifier given here is the key the saved detail is read back by
        // further down.
        extras.putParcelable(ScannedResultActivity.INTENT_EXTRA_KEY_QR_TRANS, detail);
        extras.putString(ScannedResultActivity.INTENT_EXTRA_KEY_TOKEN_ID, "token-1");
        extras.putString(ScannedResultActivity.INTENT_EXTRA_KEY_TRANS_IDENTIFIER, "trans-41");

        // a signed-in user (the router's account gate lets the route through), the router on this app
        BaseLib.init(app, "nfcbaseapp.");
        AccountSdkReset.fresh();
        PayAccountUtils.resetAccountVersion();
        Bundle account = new Bundle();
        account.putString("openid", "open-7");
        AccountManager.get(app).addAccountExplicitly(new Account("dora", "BBKOnLineService"), null, account);
        AccountSdkReset.router(app);
        ARouter.getInstance().build("/swing/PayCodeResultActivity").with(extras).navigation(app);
        // Navigation can return before the activity starts, so the loop polls the application's
        // started-activity queue for up to 200 rounds; if nothing starts, started stays null and
        // the next line throws.
        Intent started = null;
        for (int i = 0; i < 200 && started == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            started = shadowOf(app).getNextStartedActivity();
            Thread.sleep(10);
        }
        assertEquals(ScannedResultActivity.class.getName(), started.getComponent().getClassName());

        // Replays the intent the router produced into a real activity; setup() takes it through
        // create, start and resume so its fragments get attached.
        ActivityController<ScannedResultActivity> controller = Robolectric.buildActivity(ScannedResultActivity.class, started).setup();
        Fragment success = waitForFragment(controller.get(), "PaymentSuccessFragment");
        assertTrue(success instanceof PayCodeSuccessFragment);
        View page = success.getView();
        assertEquals("Corner Bakery", ((TextView) page.findViewById(ResourceIds.merchantNameText)).getText().toString());
        assertEquals("¥8.50", ((TextView) page.findViewById(ResourceIds.amountText)).getText().toString());
        assertEquals("¥1.50", ((TextView) page.findViewById(ResourceIds.couponAmountText)).getText().toString());
        // The status view outside the fragment stays hidden on success; the refused test checks
        // that it is shown on failure.
        assertEquals(View.GONE, controller.get().findViewById(ResourceIds.pay_result_status).getVisibility());

        // The detail is saved under the transaction identifier extra, with the token from the
        // token extra and the amount in yuan, so 850 cents becomes "8.50".
        VivoTransactionDetail saved = AccountServiceProvider.getAccountService().getTransactionDetail("trans-41");
        assertNotNull(saved);
        assertEquals("token-1", saved.getTokenId());
        assertEquals("8.50", saved.getAmount());

        // the banners the backend answers for the pay page show under the result
        UltraViewPager banners = page.findViewById(ResourceIds.bannerPager);
        // Banners come from the backend after the page is shown, so this waits up to 200 rounds
        // for the pager adapter to fill before the count check.
        for (int i = 0; i < 200 && banners.getAdapter().getCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(View.VISIBLE, banners.getVisibility());
        assertEquals(2, banners.getAdapter().getCount());
        assertEquals(View.VISIBLE, ((View) banners.getIndicator()).getVisibility());

        // a tap on a banner opens its page, served by the backend, in the in-app web page
        ImageView banner = bannerView(banners);
        String link = ((CardsBannerRspInfosBean) banner.getTag()).picLink;
        // The message argument prints the real link if it does not start with the backend base URL
        // (from the system property) plus /banner/.
        assertTrue(link, link.startsWith(System.getProperty(server.BackendServer.URL_PROPERTY) + "/banner/"));
        Thread.sleep(900); // taps less than 800 ms apart are dropped
        banner.performClick();
        // The web page is started asynchronously too, so this polls the started-activity queue the
        // same way as for the route.
        Intent web = null;
        for (int i = 0; i < 200 && web == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            web = shadowOf(app).getNextStartedActivity();
            Thread.sleep(10);
        }
        assertEquals(BaseWebActivity.class.getName(), web.getComponent().getClassName());
        BaseWebActivity webPage = Robolectric.buildActivity(BaseWebActivity.class, web).setup().get();
        // The WebView must have loaded exactly the banner's picLink, so the link passes through to
        // the web page unchanged.
        assertEquals(link, shadowOf((WebView) webPage.findViewById(com.vivo.nfcbaseapp.R.id.web_view)).getLastLoadedUrl());

        // a refused result delivered to the open page shows the failure and hides the success
        controller.newIntent(new Intent(app, ScannedResultActivity.class).putExtra("MessageClickReceiver.content",
                "{\"pushTp\":\"0\",\"pushChnl\":\"02\",\"qrTransDetail\":{\"origRespCode\":\"12\",\"origRespMsg\":\"Card refused\"}}"));
        Fragment failure = waitForFragment(controller.get(), "PaymentFailFragment");
        assertTrue(failure.isVisible());
        assertTrue(success.isHidden());
    }

    /** The first banner's image in the pager. */
    private static ImageView bannerView(View view) {
        // Depth-first, in child order: the first ImageView whose tag is a banner bean is returned,
        // and null if the tree has none.
        if (view instanceof ImageView && view.getTag() instanceof CardsBannerRspInfosBean) {
            return (ImageView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ImageView found = bannerView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void refusedTransactionFromTheNotificationShowsTheFailureAndReturnsItsStatus() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Without the router, the token and transaction identifier travel inside the JSON payload
        // instead of as separate extras.
        String content = "{\"pushTp\":\"0\",\"pushChnl\":\"02\",\"tokenId\":\"token-2\",\"transactionIdentifier\":\"trans-42\","
                + "\"qrTransDetail\":{\"origRespCode\":\"12\",\"origRespMsg\":\"Card refused\",\"txnAmt\":\"100\"}}";
        Intent intent = new Intent(app, ScannedResultActivity.class).putExtra("MessageClickReceiver.content", content);

        ActivityController<ScannedResultActivity> controller = Robolectric.buildActivity(ScannedResultActivity.class, intent).setup();
        Fragment failure = waitForFragment(controller.get(), "PaymentFailFragment");
        assertTrue(failure instanceof PayCodeFailureFragment);
        assertTrue(failure.isVisible());
        // The failure page shows origRespMsg as its description text.
        assertEquals("Card refused", ((TextView) failure.getView().findViewById(ResourceIds.descriptionText)).getText().toString());
        assertEquals(View.VISIBLE, controller.get().findViewById(ResourceIds.pay_result_status).getVisibility());

        // Back press ends the activity with RESULT_OK and puts a status under KEY_RESULT_STATUS:
        // origRespCode "12" comes back as "0002".
        controller.get().onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(controller.get()).getResultCode());
        assertEquals("0002", shadowOf(controller.get()).getResultIntent().getStringExtra(ScannedResultActivity.KEY_RESULT_STATUS));
        assertTrue(controller.get().isFinishing());

        // a result without a response code is a failure too, handed back as unsupported
        intent = new Intent(app, ScannedResultActivity.class).putExtra("MessageClickReceiver.content",
                "{\"pushTp\":\"0\",\"pushChnl\":\"02\",\"qrTransDetail\":{\"origRespMsg\":\"No answer\"}}");
        // A fresh controller is built for the second case, because the first activity is already
        // finishing.
        controller = Robolectric.buildActivity(ScannedResultActivity.class, intent).setup();
        failure = waitForFragment(controller.get(), "PaymentFailFragment");
        assertEquals("No answer", ((TextView) failure.getView().findViewById(ResourceIds.descriptionText)).getText().toString());
        controller.get().onBackPressed();
        // With no origRespCode at all the status handed back is "0001".
        assertEquals("0001", shadowOf(controller.get()).getResultIntent().getStringExtra(ScannedResultActivity.KEY_RESULT_STATUS));
    }

    @Test
    public void paidTransactionIsSavedWithTheDateOfItsSettleKey() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, ScannedResultActivity.class).putExtra("MessageClickReceiver.content",
                "{\"pushTp\":\"0\",\"pushChnl\":\"02\",\"tokenId\":\"token-5\",\"transactionIdentifier\":\"trans-45\","
                + "\"qrTransDetail\":{\"origRespCode\":\"00\",\"merName\":\"Corner Bakery\",\"txnAmt\":\"300\",\"settleKey\":\"48120101093005\"}}");
        ActivityController<ScannedResultActivity> controller = Robolectric.buildActivity(ScannedResultActivity.class, intent).setup();
        assertTrue(waitForFragment(controller.get(), "PaymentSuccessFragment") instanceof PayCodeSuccessFragment);
        // the settleKey ends in MMddHHmmss: 1 January, 09:30:05, of this year or, before that time, the last
        int year = Calendar.getInstance().get(Calendar.YEAR);
        // Subtracts one from the year only when now is still before 1 January 09:30:05 of this
        // year; for example, run at 08:00 on 1 January the expectation uses last year.
        year -= System.currentTimeMillis() < new GregorianCalendar(year, Calendar.JANUARY, 1, 9, 30, 5).getTimeInMillis() ? 1 : 0;
        // The expected date is ISO text with a +08:00 offset, while the year choice above uses the
        // machine's default zone.
        assertEquals(year + "-01-01T09:30:05+08:00", AccountServiceProvider.getAccountService().getTransactionDetail("trans-45").getTransDate());
    }

    @Test
    public void aFailingBannerRequestLeavesThePaidResultShown() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String path = "/nfc/b/basic/base/bannerHasTime/list/v1";
        // Keeps the current route and the last request on the path so the route can be restored
        // later and a new request can be told apart by identity.
        BackendServer.Route banners = BackendServer.get().routeOf(path);
        BackendServer.Request earlier = BackendServer.get().lastRequest(path);
        // an error no one handles ends the app: it goes to the uncaught-exception handler
        List<Throwable> uncaught = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        // Errors no one handles are collected into the list instead of ending the run; the
        // previous handler comes back in finally.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> uncaught.add(e));
        // Every banner request now fails on the backend side, while the page itself still loads
        // from the payload.
        BackendServer.get().route(path, req -> {
            throw new IllegalStateException("banner service down");
        });
        try {
            Intent intent = new Intent(app, ScannedResultActivity.class).putExtra("MessageClickReceiver.content",
                    "{\"pushTp\":\"0\",\"pushChnl\":\"02\",\"tokenId\":\"token-4\",\"transactionIdentifier\":\"trans-44\","
                    + "\"qrTransDetail\":{\"origRespCode\":\"00\",\"merName\":\"Corner Bakery\",\"txnAmt\":\"300\"}}");
            ActivityController<ScannedResultActivity> controller = Robolectric.buildActivity(ScannedResultActivity.class, intent).setup();
            Fragment success = waitForFragment(controller.get(), "PaymentSuccessFragment");
            // Waits until the backend records a request object different from the earlier one,
            // which shows the page asked for banners during this test.
            for (int i = 0; i < 200 && BackendServer.get().lastRequest(path) == earlier; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            assertTrue(BackendServer.get().lastRequest(path) != earlier);
            // Gives the failed request time to come back, then runs what it posted to the main
            // thread, so an unhandled error would reach the handler before the check.
            Thread.sleep(500);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(List.of(), uncaught);
            assertEquals("Corner Bakery", ((TextView) success.getView().findViewById(ResourceIds.merchantNameText)).getText().toString());
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(handler);
            // Restores the saved route so later tests get working banners again.
            BackendServer.get().route(path, banners);
        }
    }

    @Test
    public void pushedResultOpensThePageOrOnAFlipPhoneTheDialog() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // WorkManager and the card content provider under its authority are registered before the
        // swipe screen is built.
        WorkManagerTestInitHelper.initializeTestWorkManager(app);
        Robolectric.setupContentProvider(NfcCardProvider.class, "com.nfc.baseapp.nfccard");
        ActivityController<NewSwipeActivity> swipe = Robolectric.buildActivity(NewSwipeActivity.class,
                new Intent("vivo.intent.action.NFC_BASEAPP_SWIPE_ACTIVITY").setPackage(app.getPackageName())).setup();
        try {
            NewSwipeActivity activity = swipe.get();
            TransparentMessageInfo message = new TransparentMessageInfo();
            message.setContent("{\"pushTp\":\"0\",\"pushChnl\":\"02\",\"tokenId\":\"token-3\",\"transactionIdentifier\":\"trans-43\","
                    + "\"qrTransDetail\":{\"origRespCode\":\"00\",\"merName\":\"Corner Bakery\",\"txnAmt\":\"1250\"}}");

            // On a phone the result opens ScannedResultActivity for a result with request code 1,
            // carrying the payload's transaction identifier as an extra.
            TransactionHelper.onMessageReceived(activity, message, "02");
            ShadowActivity.IntentForResult page = shadowOf(activity).getNextStartedActivityForResult();
            assertEquals(ScannedResultActivity.class.getName(), page.intent.getComponent().getClassName());
            assertEquals(1, page.requestCode);
            assertEquals("trans-43", page.intent.getStringExtra(ScannedResultActivity.INTENT_EXTRA_KEY_TRANS_IDENTIFIER));

            // With the device type set to "flip", the same message starts no activity; instead it
            // shows XflipPayResultDialog under its tag, and idling lets that dialog's transaction
            // commit.
            ShadowSystemProperties.override("ro.vivo.device.type", "flip");
            TransactionHelper.onMessageReceived(activity, message, "02");
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(shadowOf(activity).getNextStartedActivityForResult());
            XflipPayResultDialog dialog = (XflipPayResultDialog) activity.getSupportFragmentManager()
                    .findFragmentByTag("com.vivo.pay.swing.fragment.XFlipPayResultDialog");
            assertTrue(dialog.getDialog().isShowing());
            // 1250 cents is shown as ¥12.50 in the dialog.
            assertEquals("\u00a512.50", ((TextView) dialog.getView().findViewById(ResourceIds.dialogAmountText)).getText().toString());
            // Closing the dialog finishes the swipe screen behind it.
            dialog.getView().findViewById(ResourceIds.dialogCloseButton).performClick();
            assertTrue(activity.isFinishing());
        } finally {
            // Sets the device type back to "phone" and destroys the swipe screen even when an
            // assertion failed, so later tests run as on a phone.
            ShadowSystemProperties.override("ro.vivo.device.type", "phone");
            swipe.pause().stop().destroy();
        }
    }
}

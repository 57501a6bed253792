/*
 * Robolectric test of BBKAccountManager's account photo request. With the SDK reset and no account
 * logged in, the listener must receive exactly one call: an error carrying the not-logged-in code.
 * AccountSdkReset.fresh runs before the request and again after each test.
 */
package com.evmerel.account.base;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The account SDK's requests, as an app makes them through the account manager.
 */
@RunWith(RobolectricTestRunner.class)
public class BBKAccountManagerTest {

    @After
    public void dropTheSdk() {
        // Resets the SDK after each test so that its state does not carry over into the next one.
        AccountSdkReset.fresh();
    }

    @Test
    public void withNoAccountLoggedInTheAccountPhotoRequestReportsAnError() {
        AccountSdkReset.fresh();
        final List<String> heard = new ArrayList<>();
        BBKAccountManager.getInstance(RuntimeEnvironment.getApplication()).getAccountPhoto(new OnAccountPhotoDataListener() {
            @Override
            public void onPhotoLoad(int stat, String avatarUrl) {
                heard.add("load " + stat);
            }

            @Override
            public void onPhotoError(int stat, String msg) {
                heard.add("error " + stat);
            }
        });
        // Runs the tasks queued on the main looper, so a callback posted there is delivered before
        // the check.
        shadowOf(Looper.getMainLooper()).idle();

        // Any onPhotoLoad call would add a "load" entry and make the string comparison fail.
        assertEquals("[error " + AccountSDKRspCode.CODE_CLIENT_ACCOUNT_NOT_LOGIN + "]", heard.toString());
    }
}

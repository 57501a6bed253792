package com.vivo.pay.swipe.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;

import com.vivo.pay.application.AppApplication;
import com.vivo.pay.base.common.storage.SharedPrefsHelper;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import server.SdkEndpoints;

/**
 * The swing success event of the scene engine: each scene it reports is sent to the stats server,
 * and, for a verified user who lets the app read the location, reported to the backend five
 * seconds later, whose push decision is kept for the day.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AuthSwitchReceiverTest.CityGeocoder.class)
public class AuthSwitchReceiverTest {

    /** The phone's geocoder: the stand-in phone is in Shenzhen. */
    @Implements(Geocoder.class)
    public static class CityGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.CHINA);
            address.setAdminArea("Guangdong");
            address.setLocality("Shenzhen");
            address.setLatitude(latitude);
            address.setLongitude(longitude);
            return Collections.singletonList(address);
        }
    }

    @After
    public void forgetThePush() {
        SharedPrefsHelper prefs = SharedPrefsHelper.getInstance(RuntimeEnvironment.getApplication());
        prefs.remove("push_card_code");
        prefs.remove("push_card_code_time");
    }

    @Test
    public void swingSceneIsReportedToTheStatsServerAndToTheBackend() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SdkEndpoints stats = SdkEndpoints.get();
        stats.clear();
        // the user joined the experience plan, which the start reads for the reports
        Settings.System.putInt(app.getContentResolver(), "user_experience_improve_plan", 1);
        AppApplication.initUserExperienceSwitch();
        // the user passed the wallet's security check and lets the app read the location
        Settings.Secure.putInt(app.getContentResolver(), "vivo_wallet_start_security", 1);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(22.54);
        here.setLongitude(114.06);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);

        // scene 3: home
        app.sendBroadcast(new Intent("swing.event.success.action").setPackage(app.getPackageName())
                .putExtra("swingType", 3));
        ShadowLooper.idleMainLooper();

        List<JSONObject> events = stats.events(SdkEndpoints.SINGLE_IMMEDIATE);
        for (int i = 0; i < 300 && events.isEmpty(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
            events = stats.events(SdkEndpoints.SINGLE_IMMEDIATE);
        }
        assertTrue(!events.isEmpty());
        JSONObject event = events.get(events.size() - 1);
        assertEquals("swing_scene", event.getString("event_id"));
        assertEquals("3", event.getJSONObject("params").getString("scene_type"));

        // the backend's first answer of the day for this scene is a push, kept so that the scene
        // is not reported again today
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        SharedPrefsHelper prefs = SharedPrefsHelper.getInstance(app);
        for (int i = 0; i < 200 && !Integer.valueOf(3).equals(prefs.getValue("push_card_code", 0)); i++) {
            Thread.sleep(20);
        }
        assertEquals(3, prefs.getValue("push_card_code", 0));
    }
}

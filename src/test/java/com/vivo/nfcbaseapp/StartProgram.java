/*
 * Boots the Robolectric Application and creates every content provider the manifest declares. It
 * then resolves the screen that answers the main action inside the app's own package, builds and
 * lays it out, and walks its view tree to print the visible texts. Finally it draws the window's
 * decor view into a PNG. Providers are created before the activity, so a screen that queries them
 * while it starts finds them registered. If no activity resolves, it prints a note and returns
 * without building a screen or saving a screenshot.
 */
package com.vivo.nfcbaseapp;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The start command (README): boots the Application from the manifest with the stand-ins running, opens
 * the main screen from its intent, prints the texts it shows and saves a screenshot under target/.
 * Not part of the test run (its name doesn't end in Test); run it with -Dtest=StartProgram.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartProgram {

    /**
     * The main screen is looked up by this action. The intent also pins the app's package, so only
     * this app's activities can answer it.
     */
    private static final String MAIN_ACTION = "vivo.intent.action.NFC_BASEAPP_SWIPE_ACTIVITY";

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("Started " + app.getClass().getName() + ", backend at "
            + System.getProperty(server.BackendServer.URL_PROPERTY));
        // Runs before the screen is built, because an activity that reads a provider in onCreate
        // would otherwise find no provider for its authority.
        installProviders(app);
        Intent intent = new Intent(MAIN_ACTION).setPackage(app.getPackageName());
        // Flag 0 adds no extra matching rules. resolveActivity returns null when no activity in
        // the package declares the action.
        ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
        if (info == null) {
            System.out.println("No screen handles " + MAIN_ACTION + " yet");
            return;
        }
        // The class name comes from the resolved manifest entry, so the unchecked cast holds for
        // any activity the package manager returns.
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(info.activityInfo.name);
        // setup() drives the activity through create, start, resume and becoming visible, so its
        // views are attached and laid out.
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        // Runs work the screen posted to the main looper while starting, so texts set by posted
        // callbacks show up in the printout.
        ShadowLooper.idleMainLooper();
        View root = activity.getWindow().getDecorView();
        System.out.println("Screen " + screen.getName() + " shows:");
        printTexts(root);
        // Math.max(1, ...) keeps the bitmap at least 1x1, because createBitmap rejects a zero
        // width or height, as an unlaid-out root would give.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
            Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/start-screen.png");
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }

    /** Creates the manifest's content providers, as the host does when the process starts. */
    @SuppressWarnings("unchecked")
    private static void installProviders(Application app) throws Exception {
        // Without GET_PROVIDERS the returned PackageInfo leaves providers null. It is also null
        // when the manifest declares none, which the check below handles.
        PackageInfo pkg = app.getPackageManager().getPackageInfo(app.getPackageName(),
            PackageManager.GET_PROVIDERS);
        if (pkg.providers == null) {
            return;
        }
        for (ProviderInfo provider : pkg.providers) {
            // Each provider is instantiated, attached under its declared authority and created, as
            // the system would do at process start.
            Robolectric.setupContentProvider((Class<? extends ContentProvider>) Class.forName(provider.name),
                provider.authority);
        }
    }

    /**
     * Depth-first and pre-order, so a parent's text prints before its children's. An invisible or
     * gone view returns at once, so nothing below it prints, even a child that is itself visible.
     * TextViews with empty text are skipped.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}

/*
 * Robolectric tests for the launcher screen, plus static helpers that MainActivityTest imports.
 * start() resolves the launch intent from the package manager, so the manifest's launcher entry is
 * checked on every launch. nextStarted() pops started intents from the application shadow, and
 * declared() and field() open private fields. assertOpensFacebookPage, latestDialog and
 * assertDialog hold checks that both test classes share.
 */
package com.zalbetor.mm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.spy;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SelectionScreenTest {

    /** Starts the manifest's launcher activity as the system does. */
    static SelectionScreen start() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Fails early, before any screen is built, if the manifest's launcher is another activity.
        assertEquals(SelectionScreen.class.getName(), launch.getComponent().getClassName());
        return Robolectric.buildActivity(SelectionScreen.class, launch).setup().get();
    }

    static Intent nextStarted() {
        // Each call removes one intent from the queue of started activities and returns null once
        // the queue is empty, so callers must take intents in the order they were started.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** A private field of the activity, opened for the test to read or set. */
    static java.lang.reflect.Field declared(Object owner, String name) throws Exception {
        // getDeclaredField looks only at the runtime class, so a field declared in a superclass is
        // not found and NoSuchFieldException is thrown.
        java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    static Object field(Object owner, String name) throws Exception {
        return declared(owner, name).get(owner);
    }

    /** The Facebook page opens in its app, else, with no app for fb://, on the web. */
    static void assertOpensFacebookPage(Runnable tap) {
        tap.run();
        // With nothing resolving the intent and activity checks off, the app-link intent is simply
        // recorded as started.
        assertEquals(Uri.parse("fb://page/000000000000000"), nextStarted().getData());

        Application app = RuntimeEnvironment.getApplication();
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.facebook.com/SampleResults"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // Registers a browser for the web intent only, then turns on activity checks so that
        // starting an intent nothing resolves fails. The second tap must therefore fall back to
        // the web address.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, browser);
        shadowOf(app).checkActivities(true);
        tap.run();
        assertEquals(web.getData(), nextStarted().getData());
    }

    static AlertDialog latestDialog() {
        // A dialog show posted to the main looper runs only on idle, so this flushes it before the
        // latest dialog is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Throws ClassCastException if the latest dialog is not an androidx AlertDialog.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** The dialog shown last: its message begins with messageStart, under title, with the app's icon. */
    static AlertDialog assertDialog(String messageStart, String title) {
        AlertDialog dialog = latestDialog();
        assertTrue(dialog.isShowing());
        // Only the start of the message is compared, so text after it may change, while the title
        // must match exactly.
        assertTrue(((TextView) dialog.findViewById(android.R.id.message)).getText().toString().startsWith(messageStart));
        assertEquals(title, ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        ImageView icon = dialog.findViewById(android.R.id.icon);
        // Checks which resource the icon drawable was created from, not its pixels.
        assertEquals(R.drawable.asy_main_logo, shadowOf(icon.getDrawable()).getCreatedFromResId());
        return dialog;
    }

    @Test
    public void launchShowsLayoutWithoutActionBarAndLoadsAds() throws Exception {
        SelectionScreen screen = start();

        assertTrue(screen.findViewById(R.id.btn_asy).isShown());
        assertFalse(screen.getSupportActionBar().isShowing());
        // loadAd replaces the banner's children with one view, so one child shows that loadAd ran.
        assertEquals(1, ((AdView) screen.findViewById(R.id.asy_banner)).getChildCount());
        // The interstitial reports loaded only if its ad unit id was set before loadAd, so this
        // also checks that order.
        assertTrue(((InterstitialAd) field(screen, "asy_interstial")).isLoaded());
    }

    @Test
    public void storagePermissionIsRequestedOnlyWhenNotGranted() {
        SelectionScreen screen = start();
        // Without the storage permission, launch requests it with code 101 and shows a toast
        // beginning with "Permission".
        assertEquals(101, shadowOf(screen).getLastRequestedPermission().requestCode);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(screen).getLastRequestedPermission().requestedPermissions[0]);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Permission"));

        ShadowToast.reset();
        // After the grant, a second launch must neither request nor toast, and the new screen's
        // shadow records no request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        screen = start();
        assertNull(shadowOf(screen).getLastRequestedPermission());
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void offlineOpensNetCheckAndFinishes() {
        Context context = RuntimeEnvironment.getApplication();
        // A null active network is the offline case.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        SelectionScreen screen = start();

        Intent opened = nextStarted();
        // Offline, the launch starts NetCheck and finishes itself.
        assertEquals(NetCheck.class.getName(), opened.getComponent().getClassName());
        assertTrue(screen.isFinishing());

        NetCheck netCheck = Robolectric.buildActivity(NetCheck.class, opened).setup().get();
        // NetCheck's first content child is expected to be the message TextView.
        TextView message = (TextView) ((ViewGroup) netCheck.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(context.getString(R.string.no_connection), message.getText().toString());
        assertTrue(message.isShown());
        assertFalse(netCheck.getSupportActionBar().isShowing());
    }

    @Test
    public void resultsButtonOpensMainActivityAndShowsInterstitialEachTap() throws Exception {
        SelectionScreen screen = start();
        // A spy copies the real ad's state. Setting it back into the field routes the screen's
        // calls through it, so show() can be counted.
        InterstitialAd interstitial = spy((InterstitialAd) field(screen, "asy_interstial"));
        declared(screen, "asy_interstial").set(screen, interstitial);

        // Across two taps show() must run once per tap. After each tap the ad must be loaded again
        // even though show() clears the flag, so the screen reloads it after showing.
        for (int tap = 1; tap <= 2; tap++) {
            screen.findViewById(R.id.btn_asy).performClick();
            assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
            verify(interstitial, times(tap)).show();
            assertTrue(interstitial.isLoaded());
        }
    }

    @Test
    public void facebookButtonOpensPage() {
        final SelectionScreen screen = start();
        assertOpensFacebookPage(new Runnable() {
            @Override
            public void run() {
                screen.findViewById(R.id.btn_fb).performClick();
            }
        });
    }

    @Test
    public void backAsksBeforeExit() {
        SelectionScreen screen = start();
        // Back is consumed and opens a confirm dialog instead of closing the screen.
        assertTrue(screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        AlertDialog dialog = assertDialog("\u1042\u1040\u1042\u1040",
                "\u108f\u1088\u1010\u1039\u1001\u103c\u1014\u1039\u1038 \u1006\u1000\u1039\u101e\u1015\u102b\u1010\u101a\u1039");

        // The negative button dismisses and keeps the screen open. A second back followed by the
        // positive button finishes it, with idle letting the click's work run before the check.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertFalse(latestDialog().isShowing());
        assertFalse(screen.isFinishing());

        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
    }
}

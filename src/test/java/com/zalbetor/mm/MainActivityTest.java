/*
 * Robolectric tests drive MainActivity the way a user reaches it. open() starts the launcher
 * screen, taps its results button and builds MainActivity from the intent that tap started, so
 * each test gets whatever state the launch flow hands over. Tests then act through the options
 * menu, the WebView's shadow client and listeners, key events or lifecycle calls. They read
 * private ad fields by reflection through helpers in SelectionScreenTest. Ad behaviour follows the
 * ads classes shown alongside, where a load succeeds at once and show() clears the loaded flag.
 */
package com.zalbetor.mm;

import static com.zalbetor.mm.SelectionScreenTest.declared;
import static com.zalbetor.mm.SelectionScreenTest.field;
import static com.zalbetor.mm.SelectionScreenTest.assertDialog;
import static com.zalbetor.mm.SelectionScreenTest.latestDialog;
import static com.zalbetor.mm.SelectionScreenTest.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.inOrder;
import static org.mockito.Mockito.mock;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.menu.MenuBuilder;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.reward.RewardedVideoAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.InOrder;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** Opens the results screen from the launch screen's button, as a user does. */
    private static ActivityController<MainActivity> open() {
        SelectionScreen screen = SelectionScreenTest.start();
        screen.findViewById(R.id.btn_asy).performClick();
        // nextStarted() pops the intent the click queued. Building from it, rather than from a
        // bare intent, passes on whatever the click put in it, and setup() runs create, start and
        // resume.
        return Robolectric.buildActivity(MainActivity.class, nextStarted()).setup();
    }

    /**
     * Builds a fresh menu through the activity's own onCreateOptionsMenu and checks that it holds
     * three items. It then dispatches the chosen item as the options panel would, so repeated
     * selects never share a menu.
     */
    private static void select(MainActivity activity, int id) {
        Menu menu = new MenuBuilder(activity);
        assertTrue(activity.onCreateOptionsMenu(menu));
        assertEquals(3, menu.size());
        activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.findItem(id));
    }

    private static boolean interstitialLoaded(MainActivity activity) throws Exception {
        // Reads the private about_interstial field by name, so renaming that field breaks these
        // tests at run time with NoSuchFieldException rather than at compile time.
        return ((InterstitialAd) field(activity, "about_interstial")).isLoaded();
    }

    @Test
    public void resultsPageLoadsWithJavaScriptAndBanner() {
        MainActivity activity = open().get();

        assertEquals("https://sample-results.example/", shadowOf(activity.asyView).getLastLoadedUrl());
        assertTrue(activity.asyView.getSettings().getJavaScriptEnabled());
        // The banner's loadAd replaces its children with one view, so a count of 1 shows that
        // loadAd ran on it.
        assertEquals(1, ((AdView) activity.findViewById(R.id.asy_full_banner)).getChildCount());
    }

    @Test
    public void progressBarShowsWhileAPageLoads() {
        MainActivity activity = open().get();
        // This is the client the activity installed; calling its callbacks directly simulates a
        // page load with no network.
        WebViewClient client = shadowOf(activity.asyView).getWebViewClient();

        client.onPageStarted(activity.asyView, "https://sample-results.example/", null);
        assertEquals(View.VISIBLE, activity.pg_bar.getVisibility());
        client.onPageFinished(activity.asyView, "https://sample-results.example/");
        assertEquals(View.GONE, activity.pg_bar.getVisibility());
    }

    @Test
    public void downloadLinksAreSavedAsSampleResultsAndOpened() {
        MainActivity activity = open().get();
        ShadowDownloadManager downloads = shadowOf((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE));

        String[] links = {"https://sample-results.example/a.pdf", "https://sample-results.example/b.jpg"};
        for (String link : links) {
            // Both links are given the same arguments apart from the URL, and the destination
            // checked below is the same folder for the .pdf and the .jpg link.
            shadowOf(activity.asyView).getDownloadListener().onDownloadStart(link, "agent", "", "application/pdf", 10);

            // Each download must start one viewer intent at once. It is taken off the queue before
            // the next link so that each intent stays paired with its link.
            Intent viewer = nextStarted();
            assertEquals(Intent.ACTION_VIEW, viewer.getAction());
            assertEquals(Uri.parse(link), viewer.getData());
        }
        // Requests are indexed in enqueue order, so request i matches links[i].
        assertEquals(2, downloads.getRequestCount());
        for (int i = 0; i < links.length; i++) {
            ShadowDownloadManager.ShadowRequest request = shadowOf(downloads.getRequest(i));
            assertEquals(Uri.parse(links[i]), request.getUri());
            assertTrue(request.getDestination().getPath().endsWith("/Download/SampleResults"));
            assertEquals(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED, request.getNotificationVisibility());
        }
    }

    @Test
    public void facebookItemOpensPage() {
        final MainActivity activity = open().get();
        SelectionScreenTest.assertOpensFacebookPage(new Runnable() {
            @Override
            public void run() {
                // The helper taps twice, and each run builds and selects on a fresh menu.
                select(activity, R.id.fb_page);
            }
        });
    }

    @Test
    public void rewardedItemShowsTheAdOnceThenSaysNotLoaded() {
        MainActivity activity = open().get();
        // Opening the launcher screen can show a permission toast; reset so only toasts from the
        // menu count.
        ShadowToast.reset();

        // The rewarded ad loaded during setup, so the first select shows it with no toast. show()
        // clears loaded and nothing reloads it before the second select, which must therefore
        // report that the ad is not loaded.
        select(activity, R.id.btn_ads);
        assertNull(ShadowToast.getLatestToast());
        select(activity, R.id.btn_ads);
        assertEquals("Ad not loaded", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aboutItemShowsInterstitialAndDialog() throws Exception {
        MainActivity activity = open().get();
        select(activity, R.id.about);

        // Showing the interstitial clears its loaded flag, so false here means the About item
        // called show().
        assertFalse(interstitialLoaded(activity));
        // The message start and title are compared against these exact escapes, so any change to
        // that text in the app must be copied here.
        AlertDialog dialog = assertDialog("\u1012\u102e\u1031\u1006\u102c\u1037",
                "\u1021\u1031\u107e\u1000\u102c\u1004\u1039\u1038\u1021\u101b\u102c");

        // The positive button only dismisses the dialog; the activity stays open.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertFalse(latestDialog().isShowing());
    }

    @Test
    public void timerShowsInterstitialOrSaysNotLoadedEveryMinuteUntilDestroyed() throws Exception {
        // Three activities cover the timer's cases: usedUp has already shown its interstitial
        // through About, loaded still holds its first loaded ad, and destroyed is torn down before
        // the tick.
        MainActivity usedUp = open().get();
        select(usedUp, R.id.about);
        Object shownByAbout = field(usedUp, "about_interstial");
        MainActivity loaded = open().get();
        Object loadedAtStart = field(loaded, "about_interstial");
        ActivityController<MainActivity> destroyed = open();
        Object keptAfterDestroy = field(destroyed.get(), "about_interstial");
        destroyed.pause().stop().destroy();
        // Clears toasts from setup and the About selection so the assertion below sees only what
        // the tick produced.
        ShadowToast.reset();

        // A real sleep rather than advancing the looper clock, so the tick is expected to come
        // from wall-clock timing. idle() then runs whatever it posted to the main thread. This
        // adds a minute to the suite.
        Thread.sleep(61_000);
        shadowOf(Looper.getMainLooper()).idle();

        // At the tick only usedUp has an unloaded interstitial, so this toast is its.
        assertEquals("Ad not loaded", ShadowToast.getTextOfLatestToast());
        // The loaded ad was shown on the tick, which cleared its flag. Each live activity must
        // then hold a new instance that is loaded.
        assertFalse(((InterstitialAd) loadedAtStart).isLoaded());
        assertNotSame(shownByAbout, field(usedUp, "about_interstial"));
        assertTrue(interstitialLoaded(usedUp));
        assertNotSame(loadedAtStart, field(loaded, "about_interstial"));
        assertTrue(interstitialLoaded(loaded));
        // The destroyed activity still holds the same object, so no tick may act on it after
        // destroy.
        assertSame(keptAfterDestroy, field(destroyed.get(), "about_interstial"));
    }

    @Test
    public void backGoesBackInPageHistoryThenCloses() {
        MainActivity activity = open().get();
        shadowOf(activity.asyView).pushEntryToHistory("https://sample-results.example/");
        shadowOf(activity.asyView).pushEntryToHistory("https://sample-results.example/2");
        // Two history entries allow exactly one step back.
        assertTrue(activity.asyView.canGoBack());

        // A back press consumed by the page returns true, calls goBack once and leaves the
        // activity open.
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, shadowOf(activity.asyView).getGoBackInvocations());
        assertFalse(activity.isFinishing());

        // With no history left, the press falls through to default back handling. That handling
        // acts on the key-up that follows a tracked down, so both events are sent.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pauseAndResumeAreHandedToRewardedAd() throws Exception {
        ActivityController<MainActivity> controller = open();
        RewardedVideoAd rewarded = mock(RewardedVideoAd.class);
        // Replaces the private rewarded ad with a mock after setup, so only the later lifecycle
        // calls reach it.
        declared(controller.get(), "asy_rewardedAd").set(controller.get(), rewarded);

        controller.pause().resume();
        // inOrder checks that pause comes before resume, each given the activity as its context.
        InOrder order = inOrder(rewarded);
        order.verify(rewarded).pause(controller.get());
        order.verify(rewarded).resume(controller.get());
    }
}

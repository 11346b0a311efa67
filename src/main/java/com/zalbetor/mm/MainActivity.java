/*
 * Hosts a WebView that loads one fixed site with JavaScript enabled, surrounded by Mobile Ads
 * units: a banner loaded once, an interstitial that prepareAd rebuilds, and a rewarded video shown
 * from the menu. onCreate sets these up in order. A single-thread scheduler then posts to the UI
 * thread every 60 seconds to show the current interstitial if it has loaded, and calls prepareAd
 * to replace it, so the menu's about item always shows whichever instance is current. Downloads
 * started in the page are queued with the system DownloadManager and also handed to a viewer app.
 * The back key walks the WebView history before leaving the activity.
 */
package com.zalbetor.mm;

import android.app.DownloadManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Registered as the listener of asy_rewardedAd in onCreate; every callback body below is empty, so
 * rewards, closes and load failures trigger nothing in this class.
 */
public class MainActivity extends AppCompatActivity implements RewardedVideoAdListener {
    WebView asyView;
    AlertDialog.Builder builder;
    ProgressBar pg_bar;
    private AdView asy_full_banner;
    private InterstitialAd about_interstial;
    private RewardedVideoAd asy_rewardedAd;
    /**
     * asy_full_request and reward_request are built once in onCreate, while about_request is
     * rebuilt on every prepareAd call.
     */
    AdRequest about_request, asy_full_request, reward_request;
    /**
     * Created in onCreate and stopped in onDestroy; its task reads about_interstial, which
     * prepareAd has already set before the timer is scheduled.
     */
    private ScheduledExecutorService ad_timer;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The SDK is initialised before any ad view or request below is used.
        MobileAds.initialize(this, "YOUR_ADMOB_APP_ID");

        //About Full Banner AD Block
        asy_full_banner = findViewById(R.id.asy_full_banner);
        asy_full_request = new AdRequest.Builder().build();
        // The banner is loaded only here; nothing in this class reloads it.
        asy_full_banner.loadAd(asy_full_request);


        //About Interstial Ad Block
        prepareAd();


        //Admob Rewarded Code
        asy_rewardedAd = MobileAds.getRewardedVideoAdInstance(this);
        // The listener is attached before loadAd so the load callbacks reach this activity.
        asy_rewardedAd.setRewardedVideoAdListener(this);
        reward_request = new AdRequest.Builder().build();
        // This is the only loadAd call for the rewarded ad in this class.
        asy_rewardedAd.loadAd("YOUR_REWARDED_AD_UNIT_ID", reward_request);


        //Show the interstitial ad every 60 sec and load a new one
        ad_timer = Executors.newSingleThreadScheduledExecutor();
        ad_timer.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                // The scheduler thread is not the UI thread, so showing ads and toasts is posted
                // back to it. The first run comes 60 s after onCreate, then one every 60 s until
                // onDestroy shuts the timer down.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // show() is called only on a loaded ad; otherwise the toast below is all
                        // the user sees.
                        if (about_interstial.isLoaded()) {
                            about_interstial.show();
                        } else {
                            Toast.makeText(MainActivity.this.getApplicationContext(), "Ad not loaded", Toast.LENGTH_LONG).show();
                        }
                        // prepareAd runs in both branches, so every 60 s a new InterstitialAd
                        // replaces about_interstial, including one that was still loading.
                        prepareAd();
                    }
                });
            }
        }, 60, 60, TimeUnit.SECONDS);


        //Define asyView
        asyView = findViewById(R.id.asyView);


        //JavaScript Enable
        WebSettings webSettings = asyView.getSettings();
        // Enabled before loadUrl so scripts run on the first page.
        webSettings.setJavaScriptEnabled(true);

        //asyblock load
        asyView.loadUrl("https://sample-results.example/");

        //WebView client that toggles the progress bar
        asyView.setWebViewClient(new asyWebViewClient());

        //Download Link
        asyView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // The request is built from the URL the page asked to download.
                DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
                request.allowScanningByMediaScanner();
                // The system notification stays visible during the download and after it
                // completes.
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                // Every download is saved in the public Downloads folder under the same fixed
                // name, SampleResults.
                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "SampleResults");
                DownloadManager dm = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
                // The download is handed to the system service; the id returned by enqueue is not
                // kept.
                dm.enqueue(request);

                //Also open the link in a viewer app
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                // The same URL is also opened with ACTION_VIEW, so the user sees a viewer in
                // addition to the queued download.
                intent.setData(Uri.parse(url));
                startActivity(intent);
            }
        });

        //progressbar initialize
        pg_bar = findViewById(R.id.pg_bar);

        //AlertDialog Initialize
        builder = new AlertDialog.Builder(this);
    }

    //Ads Refresh / Show Code Block
    public void prepareAd() {
        // Each call creates a fresh InterstitialAd; the previous one is dropped whether or not it
        // was shown.
        about_interstial = new InterstitialAd(this);
        about_request = new AdRequest.Builder().build();

        // The ad unit id is set before loadAd, as a load needs it.
        about_interstial.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        about_interstial.loadAd(about_request);
    }


    //asy_main_menu options menu
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.asy_menu, menu);
        // Returning true makes the inflated menu show.
        return true;
    }

    //asy_main_menu items
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every case breaks out of the switch, so the return value always comes from super at the
        // end.
        switch (item.getItemId()) {


            case R.id.fb_page:
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/000000000000000")));
                } catch (Exception e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.facebook.com/SampleResults")));
                }
                break;


            case R.id.btn_ads:
                // The rewarded ad is shown only once it has loaded.
                if (asy_rewardedAd.isLoaded()) {
                    asy_rewardedAd.show();
                } else {
                    Toast.makeText(MainActivity.this.getApplicationContext(), "Ad not loaded", Toast.LENGTH_LONG).show();
                }
                break;


            // Shows the current interstitial, then fills the shared builder. Each tap sets the
            // same message, buttons and icon again, so repeated taps produce identical dialogs,
            // and setCancelable(false) leaves the buttons as the only way to close it.
            case R.id.about:

                //Show about interstial ad
                about_interstial.show();

                //Define Alert Dialog Operation Block
                builder.setMessage("\u1012\u102e\u1031\u1006\u102c\u1037\u101d\u1032\u1019\u103d \u1010\u1004\u1039\u1011\u102c\u1038\u1031\u1015\u1038\u1031\u101e\u102c data \u1019\u103a\u102c\u1038\u101e\u100a\u1039 \u1015\u100a\u102c\u1031\u101b\u1038\u101d\u1014\u1039\u1080\u1000\u102e\u1038\u100c\u102c\u1014 website \u1019\u103d\u101a\u1030\u107f\u1015\u102e\u1038 \u1021\u1019\u103a\u102c\u1038\u103b\u1015\u100a\u1039\u101e\u1030 \u107e\u1000\u100a\u1037\u1039\u101b\u1088\u101b\u101c\u103c\u101a\u1039\u1031\u1021\u102c\u1004\u1039 \u1031\u1006\u102c\u1037\u101d\u1032\u1011\u1032\u1019\u103d\u102c \u107e\u1000\u100a\u1037\u1039\u101b\u1088\u101b\u1031\u1021\u102c\u1004\u1039 \u1031\u101b\u1038\u101e\u102c\u1038\u1011\u102c\u1038\u103b\u1001\u1004\u1039\u1038 \u103b\u1016\u1005\u1039\u1015\u102b\u101e\u100a\u1039 \u104b")
                        .setCancelable(false)
                        .setPositiveButton("\u1021\u102d\u102f\u1031\u1000", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Cancelling only closes the dialog; the activity stays as it is.
                                dialog.cancel();
                            }
                        })
                        .setNegativeButton("", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        }).setIcon(R.drawable.asy_main_logo);

                //define alert dialog ans show
                AlertDialog alertDialog = builder.create();
                // The title is set on the created dialog rather than on the builder.
                alertDialog.setTitle("\u1021\u1031\u107e\u1000\u102c\u1004\u1039\u1038\u1021\u101b\u102c");
                alertDialog.show();
                break;
        }
        // Only the final return of this method depends on super.
        return super.onOptionsItemSelected(item);
    }


    //Reward Ads Resume
    @Override
    public void onResume() {
        // The rewarded ad is resumed and paused together with the activity, before the matching
        // super call.
        asy_rewardedAd.resume(this);
        super.onResume();
    }

    //Reward Ads Paused
    @Override
    public void onPause() {
        asy_rewardedAd.pause(this);
        super.onPause();
    }

    //Interstitial timer stopped with the activity
    @Override
    protected void onDestroy() {
        // shutdownNow stops further timer runs, so no more ad shows are posted after the activity
        // is gone; a run already posted to the UI thread is not removed by this.
        ad_timer.shutdownNow();
        super.onDestroy();
    }


    //Rewarded Required Method Would be place here code extra
    @Override
    public void onRewarded(RewardItem rewardItem) {

    }

    @Override
    public void onRewardedVideoAdLeftApplication() {

    }

    @Override
    public void onRewardedVideoAdLoaded() {

    }

    @Override
    public void onRewardedVideoAdOpened() {

    }

    @Override
    public void onRewardedVideoStarted() {

    }

    @Override
    public void onRewardedVideoAdClosed() {

    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {

    }

    @Override
    public void onRewardedVideoCompleted() {

    }


    //back action code
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back steps through the WebView's history while it has any; at the first page it falls
        // through to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && asyView.canGoBack()) {
            asyView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    //asyblock view client
    public class asyWebViewClient extends WebViewClient {
        /**
         * pg_bar is assigned later in onCreate than this client is set, but page callbacks arrive
         * on the UI thread after onCreate returns.
         */
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // The bar stays visible from the start of each page load until onPageFinished hides
            // it.
            pg_bar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            pg_bar.setVisibility(View.GONE);
        }

    }

}

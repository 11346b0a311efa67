package com.zalbetor.mm;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

/**
 * The activity is itself the click listener of both buttons, and onClick tells them apart by view
 * id.
 */
public class SelectionScreen extends AppCompatActivity implements View.OnClickListener {
    AlertDialog.Builder builder;
    Button btn_asy, btn_fb;
    AdRequest asy_banner_request, asy_interstial_request;
    private InterstitialAd asy_interstial;
    private AdView asy_banner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selection_screen);

        //  Hide ActionBar from startup Window
        getSupportActionBar().hide();


        //Permission Call
        final String WRITE_PERMISSIONS = "android.permission.WRITE_EXTERNAL_STORAGE";
        // This code is passed to requestPermissions to identify this request in the result
        // callback.
        final int STORAGE_PERMISSION_CODE = 101;
        // This runs before the network check, so the permission may be requested even when the
        // activity then hands over to NetCheck.
        checkPermission(WRITE_PERMISSIONS, STORAGE_PERMISSION_CODE);


        //AlertDialog Initialize
        builder = new AlertDialog.Builder(SelectionScreen.this);


        //Admob Initialize
        MobileAds.initialize(SelectionScreen.this, "YOUR_ADMOB_APP_ID");


        //Admob banner Code Block
        asy_banner = findViewById(R.id.asy_banner);
        asy_banner_request = new AdRequest.Builder().build();
        // The banner is loaded only here.
        asy_banner.loadAd(asy_banner_request);


        //Admob Interstial code Block
        asy_interstial = new InterstitialAd(SelectionScreen.this);
        // The ad unit id is set before the first loadAd.
        asy_interstial.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        asy_interstial_request = new AdRequest.Builder().build();
        // Loaded here, shown each time the main screen is opened and loaded again after each show.
        asy_interstial.loadAd(asy_interstial_request);


        //NetTest Call
        if (!NetTest()) {
            // finish() does not end onCreate, so the buttons below are still bound even after
            // handing over to NetCheck.
            startActivity(new Intent(this, NetCheck.class));
            finish();
        }


        //Button Binding
        btn_asy = findViewById(R.id.btn_asy);
        btn_fb = findViewById(R.id.btn_fb);

        //Button OnClickListenerCall
        btn_asy.setOnClickListener(this);
        btn_fb.setOnClickListener(this);
    }

    //check permission code
    public void checkPermission(String permission, int requestCode) {


        // The request and the toast only happen while the permission is denied; once granted, this
        // does nothing.
        if (ContextCompat.checkSelfPermission(SelectionScreen.this, permission) == PackageManager.PERMISSION_DENIED) {


            // requestPermissions returns at once, so the toast appears alongside the system
            // prompt, not after the answer.
            ActivityCompat.requestPermissions(SelectionScreen.this, new String[]{permission}, requestCode);
            Toast.makeText(SelectionScreen.this, "Permission \u1000\u102d\u102f Allow \u1031\u1015\u1038\u1016\u102d\u102f\u1094 \u101c\u102d\u102f\u1015\u102b\u1010\u101a\u1039 Allow \u1000\u102d\u102f \u1014\u102d\u1015\u1039\u101c\u102d\u102f\u1000\u1039\u1015\u102b\u1031\u1014\u102c\u1039", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btn_fb:
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/000000000000000")));
                } catch (Exception e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.facebook.com/SampleResults")));
                }
                break;

            case R.id.btn_asy:
                // MainActivity is started first, and the interstitial is then shown over it.
                startActivity(new Intent(SelectionScreen.this, MainActivity.class));
                // The interstitial is used up by show(), so the next one is loaded for the next tap.
                asy_interstial.show();
                // The same AdRequest object is reused for every reload.
                asy_interstial.loadAd(asy_interstial_request);
                break;
        }
    }

    //Network Connection Check
    private boolean NetTest() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // Returns false only when there is no active network, e.g. airplane mode. Any non-null
        // NetworkInfo counts as online, whatever its state.
        if (networkInfo == null)
            return false;
        else
            return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled on key down, and true is returned, so the default back action never runs
        // here. Only the dialog's positive button finishes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            builder.setMessage("\u1042\u1040\u1042\u1040\u1001\u102f\u108f\u103d\u1005\u1039 \u1010\u1000\u1060\u101e\u102d\u102f\u101c\u1039\u101d\u1004\u1039\u1010\u1014\u1039\u1038 \u1031\u1021\u102c\u1004\u1039\u1005\u102c\u101b\u1004\u1039\u1038 \u1031\u1006\u102c\u1037\u101d\u1032\u101c\u1039\u1011\u1032\u1019\u103d \u1011\u103c\u1000\u1039\u1019\u103d\u102c \u1031\u101e\u1001\u103a\u102c\u101c\u102c\u1038 ?")
                    .setCancelable(false)
                    .setPositiveButton("\u1011\u103c\u1000\u1039\u1019\u101a\u1039", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // Confirming closes this screen.
                            finish();
                        }
                    })
                    .setNegativeButton("\u1019\u1011\u103c\u1000\u1039\u1018\u1030\u1038", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // Declining only closes the dialog.
                            dialog.cancel();
                        }
                    }).setIcon(R.drawable.asy_main_logo);

            //define alert dialog ans show
            AlertDialog alertDialog = builder.create();
            // The title is set on the created dialog, not on the builder.
            alertDialog.setTitle("\u108f\u1088\u1010\u1039\u1001\u103c\u1014\u1039\u1038 \u1006\u1000\u1039\u101e\u1015\u102b\u1010\u101a\u1039");
            alertDialog.show();
            return true;

        }

        // All other keys keep their default handling.
        return super.onKeyDown(keyCode, event);
    }
}

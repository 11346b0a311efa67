/*
 * Shows the activity_net_check layout with the action bar hidden; SelectionScreen opens it when no
 * active network is found.
 */
package com.zalbetor.mm;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class NetCheck extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_net_check);

        //  Hide ActionBar from startup Window
        getSupportActionBar().hide();
    }
}

/*
 * Inflates the activity_status layout and puts the transStatus string extra into textView1.
 */
package com.galmero.payments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.galmero.R;

/**
 * Displays the payment status passed in the launching intent.
 */

public class StatusActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_status);
        Intent mainIntent = getIntent();
        TextView label = (TextView) findViewById(R.id.textView1);
        // If the intent lacks transStatus, getStringExtra returns null and the label shows no
        // text.
        label.setText(mainIntent.getStringExtra("transStatus"));
    }
}

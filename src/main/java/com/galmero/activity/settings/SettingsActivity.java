/*
 * Works as the settings menu: three text rows open the notification, privacy and account screens,
 * and the up arrow goes back. Each screen is a separate activity started on top of this one with a
 * plain intent and no extras, so Back returns here.
 */
package com.galmero.activity.settings;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.galmero.R;

public class SettingsActivity extends AppCompatActivity implements View.OnClickListener {
    TextView txt_account;
    TextView txt_notification;
    TextView txt_privacy;
    RadioButton radio_listview;
    RadioButton radio_gridview;
    RadioGroup radio_group_view;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        initview();
    }
    private void initview() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.title_activity_settings));
        txt_notification = (TextView) findViewById(R.id.txt_notification);
        txt_privacy = (TextView) findViewById(R.id.txt_privacy);
        txt_account = (TextView) findViewById(R.id.txt_account);
        radio_group_view = (RadioGroup) findViewById(R.id.radio_group_view);
        radio_listview = (RadioButton) findViewById(R.id.radio_listview);
        radio_gridview = (RadioButton) findViewById(R.id.radio_gridview);
        txt_notification.setOnClickListener(this);
        txt_privacy.setOnClickListener(this);
        // Only the three text rows get this class as their click listener; the radio buttons are
        // looked up but given no listener here.
        txt_account.setOnClickListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // android.R.id.home is the up arrow enabled in initview; it acts like Back and the event
        // is reported as handled.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id){
            case R.id.txt_notification:
                // NotificationActivity posts its values when it is destroyed, which happens when
                // the user comes back here.
                startActivity(new Intent(SettingsActivity.this,NotificationActivity.class));
                break;

            case R.id.txt_privacy:
                startActivity(new Intent(SettingsActivity.this,PrivacyActivity.class));
                break;

            case R.id.txt_account:
                // The account row opens NotificationAccountActivity, the screen that holds logout
                // and deactivation.
                startActivity(new Intent(SettingsActivity.this,NotificationAccountActivity.class));
                break;
        }
    }
    public void onRadioButtonClicked(View view) {
        // Is the button now checked?
        boolean checked = ((RadioButton) view).isChecked();

        // Check which radio button was clicked
        switch(view.getId()) {
            case R.id.radio_listview:
                if (checked);
                break;
            case R.id.radio_gridview:
                if (checked);

                break;
        }
    }
}

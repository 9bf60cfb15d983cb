/*
 * Offers two account actions, logout and deactivation. Logout sends request 18 with the stored
 * people id and token, and only a success response blanks the stored id and password and opens
 * LoginActivity in a fresh task. Deactivation is left wholly to DeactivateProfileDialog, which
 * this activity only shows.
 */
package com.galmero.activity.settings;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;

import com.galmero.R;
import com.galmero.activity.LoginActivity;
import com.galmero.dialogs.DeactivateProfileDialog;
import com.galmero.storage.SharedData;
import com.galmero.webservice.CommonNetworkManager;
import com.galmero.webservice.PrepareServiceCall;
import com.galmero.webservice.ResponseListener;
import com.rengwuxian.materialedittext.MaterialEditText;

public class NotificationAccountActivity extends AppCompatActivity implements View.OnClickListener, ResponseListener {
    MaterialEditText txt_logout;
    MaterialEditText txt_deactivate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_settings);
        initview();
    }

    private void initview() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.title_activity_account_settings));
        txt_logout = (MaterialEditText) findViewById(R.id.txt_logout);
        txt_deactivate = (MaterialEditText) findViewById(R.id.txt_deactivate);
        txt_logout.setOnClickListener(this);
        txt_deactivate.setOnClickListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.txt_deactivate:
                DeactivateProfileDialog deactivateUserDialog = DeactivateProfileDialog.newInstance(1234);
                deactivateUserDialog.show(getSupportFragmentManager(), "dialog");

                break;

            case R.id.txt_logout:
                doNetworkCall();
                break;
        }
    }

    private void doLogout() {
        Intent intent = new Intent(NotificationAccountActivity.this, LoginActivity.class);
        // NEW_TASK together with CLEAR_TASK removes every activity in the current task, so Back
        // from the login screen cannot return to the signed-in screens.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Only the id and password are blanked here; PEOPLE_TOKEN stays stored.
        SharedData.savePref("PEOPLE_ID", "");
        SharedData.savePref("PEOPLE_USERPASSWORD", "");
        startActivity(intent);
    }

    private void doNetworkCall() {
        // A missing id is sent as the text "null". Here the id and token go to prepareServiceAPI
        // rather than into a parameter map, so startAPIcall gets null for its map.
        String user_id = String.valueOf(SharedData.getPref("PEOPLE_ID", "null"));
        String token = String.valueOf(SharedData.getPref("PEOPLE_TOKEN", ""));
        PrepareServiceCall.prepareServiceAPI(18, user_id, "", token);
        CommonNetworkManager.startAPIcall(getApplicationContext(), 18, NotificationAccountActivity.this, null, null, null, null);
    }
    @Override
    public void OnSuccessResponseListener(int requestCode, String result) {
        // Logout runs only after the server confirms; the empty error callback leaves the user on
        // this screen with the stored id and password unchanged.
        doLogout();

    }

    @Override
    public void OnErrorResponseListener(int requestCode) {

    }
}

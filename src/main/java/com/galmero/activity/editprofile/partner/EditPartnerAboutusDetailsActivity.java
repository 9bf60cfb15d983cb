/*
 * Edits the "what we are looking for" text of the logged-in user's partner preferences. The
 * current text comes from the static EditProfileActivity.globalEditProfileParser, which must
 * already be filled in before this screen opens. When Update is pressed, the text is checked for
 * at least 50 characters and sent as request 13 through PrepareServiceCall and
 * CommonNetworkManager. A successful reply sets the updated and defaultPreference flags on that
 * shared parser. A dialog then reports either success or failure.
 */
package com.galmero.activity.editprofile.partner;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.galmero.R;
import com.galmero.activity.EditProfileActivity;
import com.galmero.common.Constants;
import com.galmero.dialogs.UpdateSuccessDialog;
import com.galmero.storage.SharedData;
import com.galmero.utillities.flycoroundview.RoundTextView;
import com.galmero.webservice.CommonNetworkManager;
import com.galmero.webservice.PrepareServiceCall;
import com.galmero.webservice.ResponseListener;
import com.galmero.webservice.parser.EditProfileParser;
import com.galmero.webservice.parser.UserDataCollect;
import com.rengwuxian.materialedittext.MaterialEditText;

import dmax.dialog.SpotsDialog;

import java.util.HashMap;
import java.util.Map;

public class EditPartnerAboutusDetailsActivity extends AppCompatActivity implements View.OnClickListener, ResponseListener {
    MaterialEditText ed_about_us, txt_username, txt_password;
    RoundTextView update;
    Map<String, String> editMap;
    TextView ed_about_title;
    private UserDataCollect mUserData;
    private AlertDialog spotsDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_personal_aboutus_details);
        // Must be set before initview, which reads its preferences to fill the field.
        mUserData = EditProfileActivity.globalEditProfileParser.login_user;
        initview();
        editMap = new HashMap<>();
    }

    private void initview() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.looking_for));
        getSupportActionBar().setHomeAsUpIndicator(getResources().getDrawable(R.drawable.icn_close));
        update = (RoundTextView) findViewById(R.id.update);
        update.setOnClickListener(this);

        ed_about_title = (TextView) findViewById(R.id.ed_about_title);
        ed_about_title.setText(getString(R.string.what_we_are_looking_for));
        ed_about_us = (MaterialEditText) findViewById(R.id.ed_about_us);
        // A missing value or the literal text "null" both leave the field empty.
        if(mUserData.preferences != null  && mUserData.preferences.getAbout_partner()!=null && !mUserData.preferences.getAbout_partner().equals("null")) {
            ed_about_us.setText(""+mUserData.preferences.getAbout_partner());
        }
        else {
            ed_about_us.setText("");
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.update:
                // The error is cleared first, so a message from an earlier attempt disappears once
                // the input passes.
                ed_about_us.setError(null);
                String aboutus = ed_about_us.getText().toString();
                ed_about_us.setError(null);
                // The text is checked after trimming: 49 non-space characters are rejected and 50
                // are accepted. Surrounding spaces do not count toward the length.
                if (aboutus.trim().length() < 50 || aboutus.trim().equals("") || aboutus.trim().equals("null")) {
                    ed_about_us.setError(getString(R.string.ed_partner_minimum_characters));
                }
                else {

                    spotsDialog = new SpotsDialog(this, "Updating...");
                    // The spinner can be dismissed by the user while the request is still running.
                    spotsDialog.setCancelable(true);
                    spotsDialog.show();
                    String people_id = String.valueOf(SharedData.getPref("PEOPLE_ID", "null"));
                    String people_token = String.valueOf(SharedData.getPref("PEOPLE_TOKEN", ""));

                    // The map is never cleared, but each update writes the same four keys, so
                    // older values are overwritten.
                    editMap.put("token", "" + people_token);
                    // The untrimmed text is sent, even though only the trimmed text was measured.
                    editMap.put("about", ed_about_us.getText().toString());
                    editMap.put("block", "about");
                    editMap.put("id", people_id);
                    // The people id is passed to prepareServiceAPI and is also placed in the body
                    // under "id".
                    PrepareServiceCall.prepareServiceAPI(13, people_id, "", "");
                    CommonNetworkManager.startAPIcall(getApplicationContext(), 13, this, editMap, null, null, null);
                }
                break;
        }
    }

    @Override
    public void OnSuccessResponseListener(int requestCode, String response) {
        switch (requestCode) {
            case 13:
                spotsDialog.dismiss();
                // An empty or "null" reply only closes the spinner, and no dialog is shown.
                if (response != null && !response.equals("") && !response.equals("null")) {
                    EditProfileParser mEditProfileParser = new Gson().fromJson(response, EditProfileParser.class);
                    String mStringMessage = "";
                    if (mEditProfileParser.code == Constants.RESPONSE_CODE_SUCCESS) {
                        // These flags live on the shared static parser, so they outlast this
                        // activity and other screens can read them.
                        EditProfileActivity.globalEditProfileParser.updated = true;
                        EditProfileActivity.globalEditProfileParser.defaultPreference = true;
                        mStringMessage = getString(R.string.edit_preference_success_popup);
                    } else {
                        mStringMessage = getString(R.string.edit_failure_popup);
                    }
                    // The same dialog is used for success and failure, and only the message
                    // differs.
                    UpdateSuccessDialog.newInstance(mStringMessage, true).show(getSupportFragmentManager(), "popup");
                }
                break;
        }

    }

    @Override
    public void OnErrorResponseListener(int requestCode) {
        // A network error closes the spinner without telling the user anything.
        spotsDialog.dismiss();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case android.R.id.home:
                // The up button shows a close icon and acts like the back button.
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);

        }

    }
}

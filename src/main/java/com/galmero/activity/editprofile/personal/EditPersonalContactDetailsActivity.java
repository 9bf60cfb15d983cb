/*
 * Shows three contact fields and an update button; tapping the button opens RegistrationActivity
 * instead of sending the fields. The response callbacks handle request id 7. On the success code
 * they set the shared EditProfileActivity parser's updated flag and show a popup with the
 * contact-details message.
 */
package com.galmero.activity.editprofile.personal;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;

import com.google.gson.Gson;
import com.galmero.R;
import com.galmero.activity.EditProfileActivity;
import com.galmero.activity.RegistrationActivity;
import com.galmero.common.Constants;
import com.galmero.dialogs.UpdateSuccessDialog;
import com.galmero.utillities.flycoroundview.RoundTextView;
import com.galmero.webservice.ResponseListener;
import com.galmero.webservice.parser.EditProfileParser;
import com.rengwuxian.materialedittext.MaterialEditText;

import java.util.HashMap;
import java.util.Map;

public class EditPersonalContactDetailsActivity extends AppCompatActivity implements View.OnClickListener, ResponseListener {

    /**
     * Of these fields, initview binds only the three contact views.
     */
    MaterialEditText txt_username,
            txt_password, ed_contact_num, ed_parent_contact, ed_sendmail;
    RoundTextView update;
    private AlertDialog spotsDialog;
    Map<String, String> loginMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_personal_contact_details);
        // loginMap is created after initview, which does not use it.
        initview();

        loginMap = new HashMap<>();
    }


    private void initview() {

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        getSupportActionBar().setTitle("Contact Details");
        getSupportActionBar().setHomeAsUpIndicator(getResources().getDrawable(R.drawable.icn_close));

        update = (RoundTextView) findViewById(R.id.update);
        update.setOnClickListener(this);

        ed_contact_num = (MaterialEditText) findViewById(R.id.ed_contact_num);
        ed_parent_contact = (MaterialEditText) findViewById(R.id.ed_parent_contact);
        ed_sendmail = (MaterialEditText) findViewById(R.id.ed_sendmail);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.update:
                // The new screen is started on top of this one, and this activity stays on the
                // back stack.
                Intent intent = new Intent(EditPersonalContactDetailsActivity.this, RegistrationActivity.class);
                startActivity(intent);


                break;
        }
    }

    @Override
    public void OnSuccessResponseListener(int request_id, String response) {

        if (request_id == 7) {
            spotsDialog.dismiss();
            Gson gson = new Gson();

            if (response != null && !response.equals("") && !response.equals("null")) {

                EditProfileParser edtProfParser = gson.fromJson(response, EditProfileParser.class);
                String msg = "";
                if (edtProfParser.code == Constants.RESPONSE_CODE_SUCCESS) {
                    EditProfileActivity.globalEditProfileParser.updated = true;

                    msg = getString(R.string.edit_personal_contact_success_popup);
                } else {
                    msg = getString(R.string.edit_failure_popup);
                }

                UpdateSuccessDialog dialog = UpdateSuccessDialog.newInstance(msg, true);
                dialog.show(getSupportFragmentManager(), "popup");
            }
        }
    }

    @Override
    public void OnErrorResponseListener(int request_id) {
        spotsDialog.dismiss();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {


            case android.R.id.home:

                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

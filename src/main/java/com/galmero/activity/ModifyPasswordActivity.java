/*
 * Shows a password form whose old-password field is visible only when the intent's
 * Constants.COMMON_KEY extra equals "CHANGE_PASSWORD", ignoring case. The save button starts
 * LoginActivity in a new, cleared task. The response callbacks have empty bodies.
 */
package com.galmero.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.galmero.R;
import com.galmero.common.Constants;
import com.galmero.utillities.flycoroundview.RoundTextView;
import com.galmero.webservice.ResponseListener;
import com.rengwuxian.materialedittext.MaterialEditText;

public class ModifyPasswordActivity extends AppCompatActivity implements View.OnClickListener,ResponseListener {
    RoundTextView btn_save;
    MaterialEditText txt_old_password,txt_new_password,txt_confirm_new_password;

    String show_old_password = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_password);
        txt_old_password = (MaterialEditText) findViewById(R.id.txt_old_password);
        txt_new_password = (MaterialEditText) findViewById(R.id.txt_new_password);
        txt_confirm_new_password = (MaterialEditText) findViewById(R.id.txt_confirm_new_password);
        btn_save = (RoundTextView) findViewById(R.id.btn_save);

        btn_save.setOnClickListener(this);

        Intent intent = getIntent();

        // If the extra is absent, show_old_password keeps its empty default, so the old-password
        // field is hidden.
        if(intent.getExtras().getString(Constants.COMMON_KEY) != null) {
            show_old_password = intent.getExtras().getString(Constants.COMMON_KEY);
        }

        if(show_old_password != null) {
            if(show_old_password.equalsIgnoreCase("CHANGE_PASSWORD")) {
                txt_old_password.setVisibility(View.VISIBLE);
            } else {
                txt_old_password.setVisibility(View.GONE);
            }
        } else {
            txt_old_password.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.btn_save) {
            Intent customIntent = new Intent(this, LoginActivity.class);
            // CLEAR_TASK together with NEW_TASK removes every activity in the task, including this
            // one, so Back does not return to this form.
            customIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(customIntent);
        }
    }

    @Override
    public void OnSuccessResponseListener(int requestId, String response) {

    }

    @Override
    public void OnErrorResponseListener(int requestId) {

    }
}

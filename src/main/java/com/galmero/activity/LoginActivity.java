/*
 * Validates the typed id and password, then sends them form-encoded through PrepareServiceCall and
 * CommonNetworkManager under service id 7 while a progress dialog runs. The server reply comes
 * back through OnSuccessResponseListener or OnErrorResponseListener, and either one closes that
 * dialog. A success code stores the returned people id, name, token and image, together with the
 * typed password, in SharedData, then replaces this screen with HomeScreenActivity. Every other
 * outcome shows a toast and leaves the user on this screen.
 */
package com.galmero.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.galmero.R;
import com.galmero.common.Constants;
import com.galmero.storage.SharedData;
import com.galmero.utillities.flycoroundview.RoundTextView;
import com.galmero.webservice.CommonNetworkManager;
import com.galmero.webservice.PrepareServiceCall;
import com.galmero.webservice.ResponseListener;
import com.galmero.webservice.parser.UserCommonParser;
import com.rengwuxian.materialedittext.MaterialEditText;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import dmax.dialog.SpotsDialog;

/**
 * Logs in with the matrimony id and password (request 7, as SplashScreenActivity does on start),
 * and leads to registration and to the forgotten-password screen.
 */
public class LoginActivity extends AppCompatActivity implements ResponseListener, View.OnClickListener {
    private MaterialEditText txt_login_id, txt_login_password;
    private RoundTextView btn_login;
    private TextView tv_register, tv_forgot_password;
    private AlertDialog spotsDialog;
    /**
     * Kept as a field because doLogin sets it before the call and the success callback saves it
     * once the reply arrives.
     */
    private String password = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        txt_login_id = (MaterialEditText) findViewById(R.id.txt_login_id);
        txt_login_password = (MaterialEditText) findViewById(R.id.txt_login_password);
        btn_login = (RoundTextView) findViewById(R.id.btn_login);
        tv_register = (TextView) findViewById(R.id.tv_register);
        tv_forgot_password = (TextView) findViewById(R.id.tv_forgot_password);

        // One listener serves all three views, and onClick tells them apart by view id.
        btn_login.setOnClickListener(this);
        tv_register.setOnClickListener(this);
        tv_forgot_password.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                try {
                    doLogin();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.tv_register:
                startActivity(new Intent(LoginActivity.this, RegistrationActivity.class));
                break;
            case R.id.tv_forgot_password:
                startActivity(new Intent(LoginActivity.this, ForgotPasswordActivity.class));
                break;
        }
    }

    private void doLogin() throws UnsupportedEncodingException {
        // Clears the errors from the previous attempt so that only the field failing now shows
        // one.
        txt_login_id.setError(null);
        txt_login_password.setError(null);
        // Only the id is trimmed, so an id of only spaces counts as empty, while the password is
        // sent exactly as typed.
        String id = txt_login_id.getText().toString().trim();
        password = txt_login_password.getText().toString();

        // The checks run in order: the first empty field gets the error and the focus, and no
        // request goes out.
        if (id.equals("")) {
            txt_login_id.setError(getString(R.string.login_error_matrimony_id));
            txt_login_id.requestFocus();
            return;
        }
        if (password.equals("")) {
            txt_login_password.setError(getString(R.string.login_error_password));
            txt_login_password.requestFocus();
            return;
        }

        spotsDialog = new SpotsDialog(this, getString(R.string.login_progress));
        // Cancelling only hides the dialog; nothing in this class stops the call, so a callback
        // can still arrive later.
        spotsDialog.setCancelable(true);
        spotsDialog.show();
        // Both values are form-encoded before they are joined, so an id of "ab c" is sent as
        // "ab+c" and an "&" inside the password can't split the body.
        PrepareServiceCall.prepareServiceAPI(7, "username=" + URLEncoder.encode(id, "UTF-8") + "&password=" + URLEncoder.encode(password, "UTF-8"), "", "");
        // The 7 must match the id passed to prepareServiceAPI, and this activity is the listener
        // that receives the reply.
        CommonNetworkManager.startAPIcall(getApplicationContext(), 7, this, null, null, null, null);
    }

    @Override
    public void OnSuccessResponseListener(int serviceID, String responseData) {
        // The dialog is closed before the id check so that it also goes away for a reply to
        // another service.
        if (spotsDialog != null)
            spotsDialog.dismiss();
        if (serviceID != 7)
            return;
        try {
            // A null body, an empty body or the literal text "null" is treated as a failed login.
            if ((responseData != null) && (!responseData.equals("")) && (!responseData.equals("null"))) {
                UserCommonParser commonParser = new Gson().fromJson(responseData, UserCommonParser.class);
                if (commonParser.code == Constants.RESPONSE_CODE_SUCCESS) {
                    SharedData.savePref("PEOPLE_ID", commonParser.id_people);
                    SharedData.savePref("PEOPLE_NAME", commonParser.name);
                    SharedData.savePref("PEOPLE_TOKEN", commonParser.access_token);
                    SharedData.savePref("IMAGE_LOGIN", commonParser.image);
                    // Read by SplashScreenActivity to log in again on the next start.
                    SharedData.savePref("PEOPLE_USERPASSWORD", password);
                    startActivity(new Intent(LoginActivity.this, HomeScreenActivity.class));
                    // Finishing removes the login screen, so back on the home screen doesn't
                    // return to it.
                    finish();
                } else if (commonParser.message != null) {
                    Toast.makeText(getApplicationContext(), commonParser.message, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getApplicationContext(), R.string.login_failed, Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(getApplicationContext(), R.string.login_failed, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception ex) {
            // Any exception while parsing or saving, such as malformed JSON, ends in the same
            // generic failure toast.
            ex.printStackTrace();
            Toast.makeText(getApplicationContext(), R.string.login_failed, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void OnErrorResponseListener(int serviceID) {
        // spotsDialog is only assigned after validation has passed, so the null check guards a
        // callback that arrives before any dialog exists.
        if (spotsDialog != null)
            spotsDialog.dismiss();
        // Unlike the success path, this shows the toast for any service id.
        Toast.makeText(getApplicationContext(), R.string.login_failed, Toast.LENGTH_SHORT).show();
    }
}

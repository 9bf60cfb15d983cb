package com.galmero.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.galmero.R;
import com.galmero.common.Constants;
import com.galmero.storage.SharedData;
import com.galmero.utillities.flycoroundview.RoundTextView;
import com.galmero.webservice.CommonNetworkManager;
import com.galmero.webservice.PrepareServiceCall;
import com.galmero.webservice.ResponseListener;
import com.galmero.webservice.parser.UserCommonParser;

import java.net.URLEncoder;

import dmax.dialog.SpotsDialog;

@SuppressWarnings("all")
public class SplashScreenActivity extends AppCompatActivity implements
        ResponseListener, View.OnClickListener {
    private static final String TAG = "SPLASHSCREEN_ACTIVITY";
    private AlertDialog spotsDialog;
    RoundTextView btn_try_again;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);

        //Init Static Values
        setURL();

        btn_try_again=(RoundTextView) findViewById(R.id.btn_try_again);
        btn_try_again.setVisibility(View.GONE);
        btn_try_again.setOnClickListener(this);
        onNewIntent(getIntent());
        initNotification();
        doPopulateAPI();
    }

    private void doPopulateAPI() {
        btn_try_again.setVisibility(View.GONE);
        spotsDialog = new SpotsDialog(this, "Welcome...");
        spotsDialog.setCancelable(true);
        spotsDialog.show();
        PrepareServiceCall.prepareServiceAPI(1, "", "", "");
        CommonNetworkManager.startAPIcall(getApplicationContext(), 1, this, null, null, null, null);
    }

    private void initNotification() {
        String token = FirebaseInstanceId.getInstance().getToken();
    }

    private void initSubscribe() {
        FirebaseMessaging.getInstance().subscribeToTopic("news");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        try {
            if (getIntent()
                    .getExtras() != null) {
                for (String key : getIntent()
                        .getExtras()
                        .keySet()) {
                    Object message = getIntent()
                            .getExtras()
                            .get(key);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void OnSuccessResponseListener(int serviceID, String responseData) {
        try {
            if (spotsDialog != null)
                spotsDialog.dismiss();
            switch (serviceID) {
                case 1:
                    if ((responseData != null) && (!responseData.equals("")) && (!responseData.equals("null"))) {
                        SharedData.savePref("POPULATE_DATA", responseData);
                        //If User Id is not empty, make a API call to login and load profile, set as default
                        if ((SharedData.getPref("PEOPLE_ID") != null)
                                && (!(SharedData.getPref("PEOPLE_ID", null).equals("null")))
                                && !(SharedData.getPref("PEOPLE_ID", null).equals("")))
                            donetworkcall("username=" + URLEncoder.encode(String.valueOf(SharedData.getPref("PEOPLE_ID")), "UTF-8") + "&password=" + URLEncoder.encode(String.valueOf(SharedData.getPref("PEOPLE_USERPASSWORD")), "UTF-8"));
                        else
                            doLoginView();
                    } else {
                        btn_try_again.setVisibility(View.VISIBLE);
                    }
                    break;
                case 7:
                    /*
                     * Login Action
                     */
                    try {
                        if ((responseData != null) && (!responseData.equals("")) && (!responseData.equals("null"))) {
                            UserCommonParser commonParser = new Gson().fromJson(responseData, UserCommonParser.class);
                            if (commonParser.code == Constants.RESPONSE_CODE_SUCCESS) {
                                //If success response, store in SharedPrefenreces
                                SharedData.savePref("PEOPLE_ID", commonParser.id_people);
                                SharedData.savePref("PEOPLE_NAME", commonParser.name);
                                SharedData.savePref("PEOPLE_TOKEN", commonParser.access_token);
                                SharedData.savePref("IMAGE_LOGIN", commonParser.image);
                                //Load Home Screen
                                Intent intent = new Intent(SplashScreenActivity.this, HomeScreenActivity.class);
                                startActivity(intent);
                                finish();
                            } else {
                                doLoginView();
                            }
                        } else
                            doLoginView();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        btn_try_again.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            btn_try_again.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void OnErrorResponseListener(int serviceID) {
        if (spotsDialog != null)
            spotsDialog.dismiss();
        btn_try_again.setVisibility(View.VISIBLE);
    }

    private void donetworkcall(String params) {
        spotsDialog = new SpotsDialog(this, "Logging in...");
        spotsDialog.setCancelable(true);
        spotsDialog.show();
        PrepareServiceCall.prepareServiceAPI(7, params, "", "");
        CommonNetworkManager.startAPIcall(getApplicationContext(), 7, this, null, null, null, null);
    }

    private void doLoginView() {
        Intent intent = new Intent(SplashScreenActivity.this, LoginActivity.class);
        startActivity(intent);

        SharedData.savePref("PEOPLE_ID", "");
        SharedData.savePref("PEOPLE_USERPASSWORD", "");
        SharedData.savePref("PEOPLE_NAME", "");
        SharedData.savePref("PEOPLE_TOKEN", "");
        SharedData.savePref("IMAGE_LOGIN", "");
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_try_again)
            doPopulateAPI();
    }

    @SuppressWarnings("all")
    public native String getProdURL();

    private void setURL() {
        Constants.HOST_BASE_URL = getProdURL();
    }

    static {
        System.loadLibrary("resources");
    }
}

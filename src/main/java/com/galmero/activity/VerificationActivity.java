/*
 * Verifies the user's mobile number with a one-time PIN, using the number, people id and token
 * stored in SharedData. A 60-second countdown keeps the resend link disabled. Three server
 * requests share one callback and are told apart by request code: 6 submits the PIN, 30 changes
 * the number and 31 resends the SMS. Each request is started with PrepareServiceCall and then
 * CommonNetworkManager, with this activity as listener. The requests reuse verifyMap and
 * spotsDialog, so each new request replaces the earlier dialog and map contents. A successful
 * verification promotes the temporary password preference and moves on to PhotoUploadActivity.
 */
package com.galmero.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.galmero.R;
import com.galmero.common.Constants;
import com.galmero.dialogs.NewMobileNumerDialog;
import com.galmero.listener.CommonFieldsListener;
import com.galmero.storage.SharedData;
import com.galmero.webservice.CommonNetworkManager;
import com.galmero.webservice.PrepareServiceCall;
import com.galmero.webservice.ResponseListener;
import com.galmero.webservice.parser.CommonParser;

import dmax.dialog.SpotsDialog;

import java.util.HashMap;
import java.util.Map;

public class VerificationActivity extends AppCompatActivity implements View.OnClickListener, ResponseListener, CommonFieldsListener {

    TextView tv_show_number, tv_wrong_number, tv_mobile_number, tv_matri_id, tv_seconds, tv_resend_sms;
    Button btn_verify;
    EditText txt_verify;
    /**
     * Null until startTimer first runs, which is why cancelTimer checks for null.
     */
    CountDownTimer cTimer = null;
    private AlertDialog spotsDialog;
    /**
     * Keeps the number sent with request 30 until its reply arrives, so it is saved only once the
     * server accepts it.
     */
    String temp_mobile_number;
    private BroadcastReceiver mIntentReceiver;
    /**
     * Reused for request 6 and request 30 and cleared before each one, so no keys carry over
     * between them.
     */
    Map<String, String> verifyMap;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_verification);
        initview();
        // Only the click handlers use the map, and they can run only after onCreate has finished,
        // so creating it after initview is enough.
        verifyMap = new HashMap<>();
    }

    private void initview() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        txt_verify = (EditText) findViewById(R.id.txt_verify);
        tv_show_number = (TextView) findViewById(R.id.tv_show_number);
        tv_resend_sms = (TextView) findViewById(R.id.tv_resend_sms);
        tv_resend_sms.setOnClickListener(this);
        tv_seconds = (TextView) findViewById(R.id.tv_seconds);
        tv_wrong_number = (TextView) findViewById(R.id.tv_wrong_number);
        tv_mobile_number = (TextView) findViewById(R.id.tv_mobile_number);
        tv_matri_id = (TextView) findViewById(R.id.tv_matri_id);
        btn_verify = (Button) findViewById(R.id.btn_verify);
        btn_verify.setOnClickListener(this);
        tv_wrong_number.setOnClickListener(this);

        tv_show_number.setText(getResources().getString(R.string.tv_waiting_to_detect)+" ");
        tv_mobile_number.setText(""+String.valueOf(SharedData.getPref("MOBILE_NUMBER", "")));
        tv_matri_id.setText(getResources().getString(R.string.your_matrimony_id)+" " + String.valueOf(SharedData.getPref("PEOPLE_ID", "")));
        // The countdown begins as soon as the screen is built, so resending is blocked for the
        // first minute.
        startTimer();
    }

    void startTimer() {
        tv_resend_sms.setEnabled(false);
        tv_seconds.setVisibility(View.VISIBLE);
        // Runs for 60000 ms and ticks every 1000 ms. For example, 59500 ms left shows "00:59", and
        // 9000 ms shows "00:9", with no padding.
        cTimer = new CountDownTimer(60000, 1000) {
            public void onTick(long millisUntilFinished) {
                tv_seconds.setText(("00:"+millisUntilFinished/1000));
            }
            public void onFinish() {
                // Only when the countdown ends is the resend link enabled again and the seconds
                // label hidden.
                tv_seconds.setVisibility(View.GONE);
                tv_resend_sms.setEnabled(true);
            }
        };
        cTimer.start();
    }

    void cancelTimer() {
        if (cTimer != null)
            cTimer.cancel();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case android.R.id.home:
                onBackPressed();
                return  true;

            default:
                return super.onOptionsItemSelected(item);

        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_resend_sms:
                doResendSMS();
                break;
            case R.id.btn_verify:
                        // Rejects input with fewer than 4 characters after trimming. Any longer
                        // input passes, whether or not it is digits.
                        if (txt_verify.getText().toString().trim().length() < 4) {
                            txt_verify.setError("Enter Valid OTP");
                        } else {
                            String token = String.valueOf(SharedData.getPref("PEOPLE_TOKEN", ""));
                            spotsDialog = new SpotsDialog(this, "Verifing Profile");
                            spotsDialog.show();
                                verifyMap.clear();
                                // The untrimmed text is sent, so surrounding spaces reach the
                                // server.
                                verifyMap.put("user_pin", String.valueOf(txt_verify.getText()));
                                verifyMap.put("id_people", String.valueOf(SharedData.getPref("PEOPLE_ID", "null")));
                                verifyMap.put("source", "222");
                                verifyMap.put("step", "3");
                                verifyMap.put("token", token);
                            // The same request code 6 is given to prepareServiceAPI first and then
                            // to startAPIcall. The reply comes back through
                            // OnSuccessResponseListener or OnErrorResponseListener.
                            PrepareServiceCall.prepareServiceAPI(6, "", "", "");
                            CommonNetworkManager.startAPIcall(getApplicationContext(), 6, this, verifyMap, null, null, null);
                        }
                break;
            case R.id.tv_wrong_number:
                // The number entered in the dialog comes back through OnNewDataEntered, which
                // starts request 30.
                NewMobileNumerDialog mNewMobileDialog = NewMobileNumerDialog.newInstance(1234);
                mNewMobileDialog.setCommonFieldsListener(this);
                mNewMobileDialog.show(getSupportFragmentManager(), "dialog");
                break;
        }
    }
    private void doResendSMS(){
        spotsDialog = new SpotsDialog(this, "Resend SMS");
        spotsDialog.show();
        // Unlike requests 6 and 30, the people id and token are passed here as arguments and no
        // body map is sent.
        PrepareServiceCall.prepareServiceAPI(31, String.valueOf(SharedData.getPref("PEOPLE_ID", "")), "", String.valueOf(SharedData.getPref("PEOPLE_TOKEN", "")));
        CommonNetworkManager.startAPIcall(getApplicationContext(), 31, this, null, null, null, null);
    }
    private void doChangeContactDetails(String mobile_number){
        temp_mobile_number = mobile_number;
        String token = String.valueOf(SharedData.getPref("PEOPLE_TOKEN", ""));
        spotsDialog = new SpotsDialog(this, "Modifying Mobile Number");
        spotsDialog.show();
        verifyMap.clear();

        verifyMap.put("id_people", String.valueOf(SharedData.getPref("PEOPLE_ID", "null")));
        verifyMap.put("source", "222");
        verifyMap.put("mobile", mobile_number);
        verifyMap.put("type", "mobile");
        verifyMap.put("token", token);
        PrepareServiceCall.prepareServiceAPI(30, "", "", "");
        CommonNetworkManager.startAPIcall(getApplicationContext(), 30, this, verifyMap, null, null, null);
    }

    @Override
    public void OnSuccessResponseListener(int requestCode, String result) {
        switch (requestCode) {
            case 6:
                spotsDialog.dismiss();
                // An empty or "null" reply only closes the spinner and leaves the user on this
                // screen.
                if(result!=null && !result.equals("") && !result.equals("null")) {
                    CommonParser mCommonParser = new Gson().fromJson(result, CommonParser.class);
                    if (mCommonParser.code == Constants.RESPONSE_CODE_SUCCESS) {
                        try {
                            // A failure here is caught, so the user still moves on to photo
                            // upload.
                            SharedData.savePref("PEOPLE_USERPASSWORD", SharedData.getPref("PEOPLE_USERPASSWORD_TEMP", ""));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        startActivity(new Intent(VerificationActivity.this,PhotoUploadActivity.class));
                        finish();
                    } else {
                        // This default is shown only when the server's message is empty.
                        String mMessage = "Invalid PIN Number";
                        if(!mCommonParser.message.equalsIgnoreCase("")){
                            mMessage = mCommonParser.message;
                        }
                        Toast.makeText(getApplicationContext(), ""+mMessage, Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case 30:
                // A refused number is neither reported as changed nor saved.
                if (refused(result))
                    break;
                // The old countdown is cancelled before a new one starts, so only one timer
                // updates the views.
                cancelTimer();
                startTimer();
                Toast.makeText(getApplicationContext(), "Contact info modified", Toast.LENGTH_SHORT).show();
                // An empty number is never saved, and the label is then refreshed from whatever
                // number is stored.
                if(temp_mobile_number.length()>0) {
                    SharedData.savePref("MOBILE_NUMBER", temp_mobile_number);
                }
                tv_mobile_number.setText(""+String.valueOf(SharedData.getPref("MOBILE_NUMBER", "")));
                spotsDialog.dismiss();
                break;
            case 31:
                if (refused(result))
                    break;
                // A successful resend restarts the full 60 seconds during which resending is
                // blocked.
                cancelTimer();
                startTimer();
                Toast.makeText(getApplicationContext(), "New PIN was sent.Check your device", Toast.LENGTH_SHORT).show();
                spotsDialog.dismiss();
                break;
        }
    }

    /**
     * A reply of 30 or 31 without code 200 shows the server's message, if any, and closes the
     * spinner.
     */
    private boolean refused(String result) {
        // If Gson yields null, for example from a null reply, no message is shown but the spinner
        // is still closed and true is returned. On success the caller closes the spinner.
        CommonParser mCommonParser = new Gson().fromJson(result, CommonParser.class);
        if (mCommonParser != null && mCommonParser.code == Constants.RESPONSE_CODE_SUCCESS)
            return false;
        if (mCommonParser != null)
            Toast.makeText(getApplicationContext(), ""+mCommonParser.message, Toast.LENGTH_SHORT).show();
        spotsDialog.dismiss();
        return true;
    }

    @Override
    public void OnErrorResponseListener(int requestCode) {
        // Every failure gets the same generic toast, whichever request failed.
        spotsDialog.dismiss();
        Toast.makeText(getApplicationContext(), "VerifiedErrorResponse", Toast.LENGTH_SHORT).show();
    }


    @Override
    public void OnNewDataEntered(String result, String dialog_flag) {
        doChangeContactDetails(result);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

}

/*
 * Runs the forgot-password screen. The user picks a country code from a searchable bottom sheet
 * and enters a mobile number, and the continue button sends service call 28. A successful reply
 * shows a toast saying the password was mailed and restarts the app at the login screen with the
 * task cleared. The same layout also holds an OTP field and button: showForgotScreen and
 * showOTPScreen swap which set is visible and keep isOTP in step, and onBackPressed uses isOTP to
 * return from the OTP view to the number view. Bottom-sheet choices come back through OnSetText.
 */
package com.galmero.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.galmero.R;
import com.galmero.adapter.singleselect.RegistrationBottomSheetAdapter;
import com.galmero.adapter.singleselect.RegistrationBottomSheetHeadingAdapter;
import com.galmero.common.CommonUtillities;
import com.galmero.common.Constants;
import com.galmero.common.Utillities;
import com.galmero.listener.CommonBottomsheetClickListener;
import com.galmero.utillities.flycoroundview.RoundTextView;
import com.galmero.webservice.CommonNetworkManager;
import com.galmero.webservice.PrepareServiceCall;
import com.galmero.webservice.ResponseListener;
import com.galmero.webservice.parser.DynamicDataParser;
import com.galmero.webservice.parser.UserCommonParser;
import com.rengwuxian.materialedittext.MaterialEditText;

import dmax.dialog.SpotsDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ForgotPasswordActivity extends AppCompatActivity implements View.OnClickListener, CommonBottomsheetClickListener, ResponseListener {
    MaterialEditText txt_mobile_code, txt_mobile, txt_enter_otp;
    RoundTextView btn_continue_pwd, btn_continue_otp;
    TextSwitcher tv_fpwd_title, tv_fpwd_desc;
    LinearLayout linea_resend_otp;
    /**
     * Created empty in onCreate and passed as the map argument of the service call for code 28.
     */
    Map<String, String> verifyMap;
    Dialog mBottomSheetDialog;
    /**
     * True only while the OTP view is shown; onBackPressed reads it to decide between switching
     * views and leaving.
     */
    boolean isOTP = false;
    private AlertDialog spotsDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        // initview must run first because it finds the views used below; it also calls
        // showForgotScreen, so the screen always opens on the mobile-number view.
        initview();
        verifyMap = new HashMap<>();
        // +91 is the default country code. Text and tag are set together, as OnSetText also does,
        // so the tag always matches the visible code.
        txt_mobile_code.setText("+91");
        txt_mobile_code.setTag("+91");
    }

    private void initview() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        txt_mobile_code = (MaterialEditText) findViewById(R.id.txt_mobile_code);
        txt_mobile = (MaterialEditText) findViewById(R.id.txt_mobile);
        btn_continue_pwd = (RoundTextView) findViewById(R.id.btn_continue_pwd);
        txt_enter_otp = (MaterialEditText) findViewById(R.id.txt_enter_otp);
        btn_continue_otp = (RoundTextView) findViewById(R.id.btn_continue_otp);
        tv_fpwd_title = (TextSwitcher) findViewById(R.id.tv_fpwd_title);
        tv_fpwd_desc = (TextSwitcher) findViewById(R.id.tv_fpwd_desc);
        txt_mobile_code.setOnClickListener(this);
        btn_continue_pwd.setOnClickListener(this);
        btn_continue_otp.setOnClickListener(this);
        showForgotScreen();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_mobile_code:
                // Mode 1 is the value OnSetText checks for when it writes the chosen code back
                // into this field.
                openBottomSheetHeadings(1, "COUNTRY CODE", Utillities.frequentCountryCodeData(0), true);
                break;
            case R.id.btn_continue_otp:
                txt_enter_otp.setError(null);
                String sOTP = txt_enter_otp.getText().toString().trim();
                // The trimmed OTP needs at least 4 characters, so "123" is rejected and "1234"
                // accepted; the characters themselves are not checked.
                if (sOTP.length() < 4) {
                    txt_enter_otp.setError("Enter Valid OTP");
                    return;
                }
                spotsDialog = new SpotsDialog(this, "Loading...");
                spotsDialog.show();
                // The entered OTP is not sent anywhere here; ModifyPasswordActivity is started
                // directly in reset mode.
                Intent intent = new Intent(this, ModifyPasswordActivity.class);
                intent.putExtra(Constants.COMMON_KEY, "RESET_PASSWORD");
                startActivity(intent);
                break;
            case R.id.btn_continue_pwd:
                txt_mobile.setError(null);
                txt_mobile_code.setError(null);

                String sMob = txt_mobile.getText().toString().trim();

                // The trimmed number needs at least 10 characters, so "98765" fails. The code
                // field gets a blank error so both fields are marked while only the number field
                // shows the message.
                if (sMob.length() < 10) {
                    txt_mobile.setError("Enter Valid Mobile Number");
                    txt_mobile_code.setError(" ");
                    return;
                }


                spotsDialog = new SpotsDialog(this, "Loading...");
                spotsDialog.show();
                // Only the trimmed number goes into call 28; the other two arguments are empty
                // strings.
                PrepareServiceCall.prepareServiceAPI(28, sMob, "", "");
                CommonNetworkManager.startAPIcall(getApplicationContext(), 28, this, verifyMap, null, null, null);
                break;
        }
    }

    @Override
    public void OnSuccessResponseListener(int wsCode, String result) {
        // The dialog is dismissed first for every reply code.
        spotsDialog.dismiss();
        switch (wsCode) {
            // Code 29 opens the same reset screen as the OTP button.
            case 29:
                Intent intent = new Intent(this, ModifyPasswordActivity.class);
                intent.putExtra(Constants.COMMON_KEY, "RESET_PASSWORD");
                startActivity(intent);
                break;
            case 28:
                // A null, empty or "null" result falls through to the generic failure toast.
                if (result != null && !result.equals("") && !result.equals("null")) {
                    UserCommonParser userData = new Gson().fromJson(result, UserCommonParser.class);
                    if (userData.code == Constants.RESPONSE_CODE_SUCCESS) {
                        Toast.makeText(getApplicationContext(), "Password sent to your mail", Toast.LENGTH_SHORT).show();
                        Intent intentLogout = new Intent(this, LoginActivity.class);
                        // NEW_TASK with CLEAR_TASK removes this screen from the back stack, so
                        // pressing back on the login screen does not return here.
                        intentLogout.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intentLogout);
                    } else {
                        Toast.makeText(getApplicationContext(), "Message : " + userData.message, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    public void OnErrorResponseListener(int wsCode) {
        spotsDialog.dismiss();
        Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_SHORT).show();
    }

    /**
     * Builds a full-width dialog anchored to the bottom of the screen with a plain single-select
     * list. It shares mBottomSheetDialog with the headings variant, so that field always refers to
     * the most recently opened sheet, which OnSetText dismisses.
     */
    public void openBottomSheet(int type, String title, List<DynamicDataParser> dynamicData) {
        View view = getLayoutInflater().inflate(R.layout.bottom_sheet, null);
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar_btmsheet);
        RecyclerView mBottomList = (RecyclerView) view.findViewById(R.id.rv_btm_sheet);
        mBottomSheetDialog = new Dialog(this, R.style.MaterialDialogSheet);
        mBottomSheetDialog.setContentView(view);
        mBottomSheetDialog.setCancelable(true);
        // Window layout is set after setContentView: full width, height wrapped to content,
        // gravity bottom, and resizing when the soft keyboard opens.
        mBottomSheetDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mBottomSheetDialog.getWindow().setGravity(Gravity.BOTTOM);
        mBottomSheetDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mBottomSheetDialog.show();
        mBottomList.setHasFixedSize(true);
        mBottomList.setLayoutManager(new LinearLayoutManager(this));
        RegistrationBottomSheetAdapter adapter = new RegistrationBottomSheetAdapter(dynamicData, this, type);
        mBottomList.setAdapter(adapter);
        toolbar.setTitle(title);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mBottomSheetDialog.dismiss();

            }
        });
        // The keyboard is hidden after the sheet is shown.
        CommonUtillities.hideSoftKeyboard(this);
    }

    /**
     * Same bottom sheet as openBottomSheet, but with the headings adapter, a search box and a
     * no-result label that is handed to the filter.
     */
    public void openBottomSheetHeadings(int type, String title, List<DynamicDataParser> listOfString, boolean bShowSearchView) {
        View view = getLayoutInflater().inflate(R.layout.bottom_sheet, null);
        TextView tv_no_result = (TextView) view.findViewById(R.id.tv_no_result);
        final EditText ed_search = (EditText) view.findViewById(R.id.ed_search);
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar_btmsheet);
        RecyclerView mBottomList = (RecyclerView) view.findViewById(R.id.rv_btm_sheet);
        mBottomSheetDialog = new Dialog(this, R.style.MaterialDialogSheet);
        mBottomSheetDialog.setContentView(view);
        mBottomSheetDialog.setCancelable(true);
        mBottomSheetDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mBottomSheetDialog.getWindow().setGravity(Gravity.BOTTOM);
        mBottomSheetDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mBottomSheetDialog.show();
        mBottomList.setHasFixedSize(true);
        mBottomList.setLayoutManager(new LinearLayoutManager(this));

        final RegistrationBottomSheetHeadingAdapter adapter = new RegistrationBottomSheetHeadingAdapter(this, listOfString, this, type);
        mBottomList.setAdapter(adapter);
        toolbar.setTitle(title);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mBottomSheetDialog.dismiss();

            }
        });

        ed_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Each keystroke reads the adapter's current list. With more than one character,
                // the list is filtered by the typed text and the no-result label is passed along.
                // With zero or one character, that same list is passed back to updateList. For
                // example, typing "9" leaves the list alone, while "91" filters it.
                List<DynamicDataParser> dataList = adapter.getListOfData();
                if (s.length() > 1) {

                    Utillities.filtertextHeadings(adapter, tv_no_result, dataList, s.toString());
                } else {
                    adapter.updateList(dataList);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The search box is hidden only when the caller passes false; the country-code click
        // passes true.
        if (!bShowSearchView) {
            ed_search.setVisibility(View.GONE);
        }
        CommonUtillities.hideSoftKeyboard(this);
    }

    @Override
    public void OnSetText(int mode, String mText, String extraText) {
        if (mode == 1) {
            txt_mobile_code.setText(mText);
            txt_mobile_code.setTag(mText);
            mBottomSheetDialog.dismiss();
        }
    }
    @Override
    public void onBackPressed() {
        // On the OTP view, back returns to the mobile-number view instead of closing the activity.
        if (isOTP) {
            showForgotScreen();
        } else {
            super.onBackPressed();

        }
    }

    /**
     * Shows the mobile-number inputs, hides the OTP inputs, clears isOTP and sets the matching
     * title and description.
     */
    private void showForgotScreen() {
        txt_mobile_code.setVisibility(View.VISIBLE);
        txt_mobile.setVisibility(View.VISIBLE);
        btn_continue_pwd.setVisibility(View.VISIBLE);
        txt_enter_otp.setVisibility(View.GONE);
        btn_continue_otp.setVisibility(View.GONE);
        isOTP = false;
        tv_fpwd_title.setText(getResources().getString(R.string.title_activity_forgot_pwd));
        tv_fpwd_desc.setText(getResources().getString(R.string.title_forgot_pwd));
    }

    /**
     * The reverse of showForgotScreen: it sets isOTP, shows only the OTP inputs and switches the
     * texts.
     */
    private void showOTPScreen() {
        isOTP = true;
        txt_enter_otp.setVisibility(View.VISIBLE);
        btn_continue_otp.setVisibility(View.VISIBLE);
        txt_mobile_code.setVisibility(View.GONE);
        txt_mobile.setVisibility(View.GONE);
        btn_continue_pwd.setVisibility(View.GONE);
        tv_fpwd_title.setText(getResources().getString(R.string.action_enter_otp));
        tv_fpwd_desc.setText(getResources().getString(R.string.action_enter_otp_desc));
    }
}

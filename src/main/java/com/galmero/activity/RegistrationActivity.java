/*
 * Runs a sign-up form: pickers, a date dialog and text inputs fill the fields, and a check in a
 * fixed order either marks the first bad field or posts all values as request type 4. Bottom
 * sheets report a choice back through OnSetText with the same type code the opener passed, and
 * OnSetText writes the shown text plus a tag into the field. Religion and mother tongue are later
 * read from tags, other fields from their text. Google or Facebook sign-in prefills fields and
 * sets is_social and temp_social_id, which validateText adds to the request. On a success code the
 * token and id are saved and RegistrationFinalActivity starts with the chosen gender.
 */
package com.galmero.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.OptionalPendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.gson.Gson;
import com.liuguangqiang.permissionhelper.PermissionHelper;
import com.liuguangqiang.permissionhelper.annotations.PermissionDenied;
import com.liuguangqiang.permissionhelper.annotations.PermissionGranted;
import com.galmero.R;
import com.galmero.adapter.singleselect.RegistrationBottomSheetAdapter;
import com.galmero.adapter.singleselect.RegistrationBottomSheetHeadingAdapter;
import com.galmero.common.CommonUtillities;
import com.galmero.common.Constants;
import com.galmero.common.Utillities;
import com.galmero.dialogs.SuggestionsDialog;
import com.galmero.listener.CommonBottomsheetClickListener;
import com.galmero.listener.CommonFieldsListener;
import com.galmero.storage.SharedData;
import com.galmero.utillities.flycoroundview.RoundFrameLayout;
import com.galmero.utillities.flycoroundview.RoundTextView;
import com.galmero.webservice.CommonNetworkManager;
import com.galmero.webservice.PrepareServiceCall;
import com.galmero.webservice.ResponseListener;
import com.galmero.webservice.parser.DynamicDataParser;
import com.galmero.webservice.parser.UserCommonParser;
import com.rengwuxian.materialedittext.MaterialEditText;

import dmax.dialog.SpotsDialog;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RegistrationActivity extends AppCompatActivity implements ResponseListener,CommonFieldsListener,
        View.OnClickListener, CommonBottomsheetClickListener, GoogleApiClient.OnConnectionFailedListener {

    private static final String TAG = "RegistrationActivity";
    /**
     * Request code for the Google sign-in intent; onActivityResult sends results with this code to
     * handleSignInResult and every other code to the Facebook callbackManager.
     */
    private static final int RC_SIGN_IN = 9001;
    /**
     * Shared by openBottomSheet and openBottomSheetHeadings; each call replaces it, so OnSetText
     * always dismisses the sheet opened most recently.
     */
    Dialog mBottomSheetDialog;
    private MaterialEditText txt_profilefor,txt_name,txt_dob,txt_email,txt_mobile_code,txt_mobile,txt_password,
    txt_mothertongue,txt_religion,txt_gender;
    private EditText txt_profilefor_invisible;
    private RoundTextView btn_register;
    private ScrollView scroll_view;
    private GoogleApiClient mGoogleApiClient;
    private ProgressDialog mProgressDialog;
    /**
     * Social source flag: 0 for a plain sign-up, 1 after a Google sign-in, 2 after a Facebook
     * login; validateText reads it to pick which id key to send.
     */
    public int is_social=0;

    //***************************//Facebook Registration call
    private LoginButton fb_loginButton;
    /**
     * Receives every activity result that is not RC_SIGN_IN, so the LoginButton callback
     * registered in initFBOptions can fire.
     */
    private CallbackManager callbackManager;

    private DatePickerDialog datePickerDialog;
    /**
     * Format of the date of birth both as shown and as sent to the server; also used to rewrite
     * the Facebook birthday into the same form.
     */
    private SimpleDateFormat dateFormatter;
    /**
     * Progress dialog shown while the register request runs; dismissed in case 4 of the success
     * listener or in the error listener.
     */
    private AlertDialog spotsDialog;
    /**
     * Request body for type 4; cleared at the start of each validateText so keys from an earlier
     * attempt are not resent.
     */
    Map<String, String> registerMap;
    /**
     * Holds the Google account id or the Facebook user id, matching whichever value is_social
     * holds.
     */
    String temp_social_id;
    RoundFrameLayout fb_login,google_login;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The SDK is started before setContentView so the LoginButton in the layout is built with
        // an initialised SDK.
        FacebookSdk.sdkInitialize(getApplicationContext());
        setContentView(R.layout.activity_registration);
        // init_view must run before initFBOptions, which registers its callback on fb_loginButton
        // found here.
        init_view();
        initGoogleOptions();
        initFBOptions();
        registerMap = new HashMap<>();
        // The formatter is created here, before any date picker or Facebook callback can use it,
        // since both only run after user action.
        dateFormatter = new SimpleDateFormat("dd-MM-yyyy", Locale.US);

        doPopulateCall();
    }

    /**
     * Starts request type 1 only when no cached populate data exists, i.e. the pref still returns
     * its "null" default; the reply is stored in case 1 of OnSuccessResponseListener.
     */
    private void doPopulateCall() {
        if (SharedData.getPref("POPULATE_DATA", "null").equals("null")) {
            // The call is prepared with the same type number before being started, and the two
            // numbers must match.
            PrepareServiceCall.prepareServiceAPI(1, "", "", "");
            CommonNetworkManager.startAPIcall(getApplicationContext(), 1, this,
                    null, null, null,null);
        }
    }

    @Override
    public void OnSuccessResponseListener(int requestType, String JsonStr) {
        Log.e("OnSuccessResponseListe",requestType+"");

        try {

            switch (requestType) {

                case 1:
                    // An empty or "null" reply is not cached, so doPopulateCall requests the data
                    // again on the next launch.
                    if (JsonStr != null && !JsonStr.equals("") && !JsonStr.equals("null")) {
                        SharedData.savePref("POPULATE_DATA", JsonStr);
                    }
                    break;

                case 4:
                    // Dismissed before parsing so the dialog closes on every reply, even an empty
                    // one that leads to no other feedback.
                    if (spotsDialog != null) {
                        spotsDialog.dismiss();
                    }
                    if (JsonStr != null && !JsonStr.equals("") && !JsonStr.equals("null")) {
                        UserCommonParser registerParser = new Gson().fromJson(JsonStr, UserCommonParser.class);
                        // On success the token and id are saved for later screens; the gender text
                        // is passed on and finish() removes this screen from the back stack.
                        if(registerParser.code == Constants.RESPONSE_CODE_SUCCESS) {
                            SharedData.savePref("PEOPLE_TOKEN", registerParser.access_token);
                            SharedData.savePref("PEOPLE_ID", registerParser.id_people);

                            String value = String.valueOf(txt_gender.getText());
                            Intent intent = new Intent(RegistrationActivity.this, RegistrationFinalActivity.class);
                            intent.putExtra("KEY_GENDER", value);
                            startActivity(intent);
                            finish();
                        }
                        else if(registerParser.code == Constants.RESPONSE_CODE_FAILURE_400){
                            // A 400 code shows the server's own message; any other code shows the
                            // generic failure string.
                            Toast.makeText(getApplicationContext()," "+registerParser.message,Toast.LENGTH_SHORT).show();
                        }
                        else{
                            Toast.makeText(getApplicationContext(),getString(R.string.edit_failure_popup),Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
            }
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "Internal Server Error", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }


    @Override
    public void OnErrorResponseListener(int requestType) {
        Toast.makeText(getApplicationContext(),"ERROR : Internal Server Error",Toast.LENGTH_SHORT).show();
        if (spotsDialog != null) {
            spotsDialog.dismiss();
        }
    }

    private void init_view() {
        // The Up arrow is handled in onOptionsItemSelected, which calls onBackPressed.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setLogo(getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel));

          /**
         * Manual Google login
         * */
        google_login = (RoundFrameLayout)findViewById(R.id.google_login);
        google_login.setOnClickListener(this);

         /**
         * Facebook login
         * */

        fb_login = (RoundFrameLayout)findViewById(R.id.fb_login);
        // The styled fb_login frame does not log in itself; onClick forwards its click to the
        // LoginButton found next.
        fb_login.setOnClickListener(this);
        fb_loginButton = (LoginButton)findViewById(R.id.fblogin_button);

        scroll_view = (ScrollView)findViewById(R.id.scroll_view);
        txt_profilefor_invisible = (EditText)findViewById(R.id.txt_profilefor_invisible);
        txt_profilefor = (MaterialEditText)findViewById(R.id.txt_profilefor);
        txt_name = (MaterialEditText)findViewById(R.id.txt_name);
        txt_gender = (MaterialEditText)findViewById(R.id.txt_gender);
        txt_mobile_code = (MaterialEditText)findViewById(R.id.txt_mobile_code);
        txt_dob = (MaterialEditText)findViewById(R.id.txt_dob);
        txt_religion = (MaterialEditText)findViewById(R.id.txt_religion);
        txt_mothertongue = (MaterialEditText)findViewById(R.id.txt_mothertongue);
        txt_email = (MaterialEditText)findViewById(R.id.txt_email);
        txt_mobile = (MaterialEditText)findViewById(R.id.txt_mobile);
        txt_password = (MaterialEditText)findViewById(R.id.txt_password);
        btn_register = (RoundTextView) findViewById(R.id.btn_register);

        // All fields send clicks to onClick, but only profile for, gender, date of birth,
        // religion, mother tongue and country code have a case there; the rest are typed into.
        txt_profilefor.setOnClickListener(this);
        txt_name.setOnClickListener(this);
        txt_gender.setOnClickListener(this);
        txt_mobile_code.setOnClickListener(this);
        txt_dob.setOnClickListener(this);
        txt_religion.setOnClickListener(this);
        txt_mothertongue.setOnClickListener(this);
        txt_email.setOnClickListener(this);
        txt_mobile.setOnClickListener(this);
        txt_password.setOnClickListener(this);
        btn_register.setOnClickListener(this);

        // Default country code, set as both text and tag; validateText reads the text, and
        // OnSetText case 5 overwrites both.
        txt_mobile_code.setText("+91");
        txt_mobile_code.setTag("+91");

        txt_email.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke whose full text matches the suggestion pattern opens a
                // SuggestionsDialog; its choice comes back through OnNewDataEntered, which appends
                // it to this field.
                if (s.toString().matches(Utillities.EMAIL_PATTERN_SUGGESTIONS)) {
                    SuggestionsDialog fr = SuggestionsDialog.newInstance(1234);
                    fr.setCommonFieldsListener(RegistrationActivity.this);
                    fr.show(getSupportFragmentManager(),"dialog");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){

            case R.id.txt_profilefor:
                // Profile for, gender and religion use the flat list adapter; mother tongue and
                // country code use the heading adapter.
                openBottomSheet(1,"PROFILE FOR", Utillities.profileForArray(),false);
                break;

            case R.id.txt_dob:
                showDatePicker();
                break;

            case R.id.txt_gender:
                openBottomSheet(2,"GENDER",Utillities.profileGender(),false);
                break;
            case R.id.txt_religion:
                openBottomSheet(3,"RELIGION", Utillities.relegionData(false,""),true);
                break;
            case R.id.txt_mothertongue:
                openBottomSheetHeadings(4,"MOTHER TONGUE", Utillities.frequentMothertongueData(false,""),true);
                break;
            case R.id.txt_mobile_code:
                openBottomSheetHeadings(5,"COUNTRY CODE", Utillities.frequentCountryCodeData(0),true);
                break;

            case R.id.btn_register:
                validateText();
                break;

            case R.id.fb_login:
                fb_loginButton.callOnClick();
                break;

            case R.id.google_login:
               // On API 23 and up the GET_ACCOUNTS permission is requested first and the sign-in
               // starts from getAccountsGranted; older versions start it at once.
               if(Build.VERSION.SDK_INT >= 23)
                {
                    requiredPermissions();
                }
                else
                    googleSignIn();

                break;
        }
    }

    /**
     * Shows a list in a full-width dialog at the screen bottom; the adapter gets type and this as
     * listener, so a tap on a row calls OnSetText with that type.
     */
    public void openBottomSheet(final int type, String strHeading, List<DynamicDataParser> list,boolean showSearch) {

        View view = getLayoutInflater().inflate(R.layout.bottom_sheet, null);

        TextView tv_no_result = (TextView)view.findViewById(R.id.tv_no_result);
        final EditText searchText = (EditText)view.findViewById(R.id.ed_search);
        Toolbar toolbar = (Toolbar)view.findViewById(R.id.toolbar_btmsheet);
        RecyclerView recyclerView = (RecyclerView)view.findViewById(R.id.rv_btm_sheet);

        mBottomSheetDialog = new Dialog (RegistrationActivity.this, R.style.MaterialDialogSheet);
        mBottomSheetDialog.setContentView (view);
        mBottomSheetDialog.setCancelable (true);
        mBottomSheetDialog.getWindow ().setLayout (AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
        mBottomSheetDialog.getWindow ().setGravity (Gravity.BOTTOM);
        // Resize mode lets the keyboard opened by the search box shrink the sheet instead of
        // covering the list.
        mBottomSheetDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mBottomSheetDialog.show ();

        recyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        final RegistrationBottomSheetAdapter mAdapter = new RegistrationBottomSheetAdapter(list,this,type);
        recyclerView.setAdapter(mAdapter);

        toolbar.setTitle(strHeading);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomSheetDialog.dismiss();
            }
        });

        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                List<DynamicDataParser> filterList = mAdapter.getListOfData();
                // Filtering starts from two characters; with fewer the adapter is reset to the
                // list its getListOfData returns, so clearing the search shows that list again.
                if (s.length() > 1) {
                    Utillities.filtertext(mAdapter,tv_no_result,filterList,s.toString());
                }else {
                    mAdapter.updateList(filterList);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Without search the box is hidden, but its listener stays attached and is harmless since
        // it cannot receive text.
        if(!showSearch) {
            searchText.setVisibility(View.GONE);
        }
        // Closes any keyboard left open by the field that was tapped, so it does not cover the
        // sheet.
        CommonUtillities.hideSoftKeyboard(RegistrationActivity.this);
    }

    @Override
    public void OnSetText(int type, String id, String text) {
        switch(type){

            case 1:
                txt_profilefor.setText(text);
                txt_profilefor.setTag(id);

                // A profile-for value that implies a gender fills the gender field and removes its
                // click listener so it cannot be changed; an empty result restores the picker.
                String gender = Utillities.getGender(text);
                if(!gender.equals("")){
                    txt_gender.setText(gender);
                    txt_gender.setTag(gender);
                    txt_gender.setOnClickListener(null);
                    // Focus is turned off in both branches so gender can only be set by the
                    // picker, never typed.
                    txt_gender.setFocusable(false);
                }
                else{
                    txt_gender.setOnClickListener(this);
                    txt_gender.setFocusable(false);
                }

                mBottomSheetDialog.dismiss();
                break;

            case 2:
                txt_gender.setText(text);
                txt_gender.setTag(id);
                mBottomSheetDialog.dismiss();
                break;

            case 3:
                txt_religion.setText(text);
                txt_religion.setTag(id);
                mBottomSheetDialog.dismiss();
                break;

            case 4:
                txt_mothertongue.setText(text);
                txt_mothertongue.setTag(id);
                mBottomSheetDialog.dismiss();
                break;

            case 5:
                // For country code the id is shown as text as well, so the field displays the code
                // itself and validateText sends that code.
                txt_mobile_code.setText(id);
                txt_mobile_code.setTag(id);
                mBottomSheetDialog.dismiss();
                break;

            default:
                // Any unknown type falls back to the profile-for field.
                txt_profilefor.setText(text);
                txt_profilefor.setTag(id);
                mBottomSheetDialog.dismiss();
                break;
        }
    }

    /**
     * The date of birth needs a gender first, because the age limit depends on it; without one
     * only a toast appears.
     */
    private void showDatePicker() {
        if(!txt_gender.getText().toString().trim().equals("")){
        Calendar newCalendar = Calendar.getInstance();
        datePickerDialog = new DatePickerDialog(this, AlertDialog.THEME_HOLO_LIGHT, new DatePickerDialog.OnDateSetListener() {

            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                // Calendar months are zero-based like DatePicker's monthOfYear, so the value is
                // passed straight through; the time of day stays at the current time.
                newDate.set(year, monthOfYear, dayOfMonth);
                txt_dob.setText(dateFormatter.format(newDate.getTime()));
            }
        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));

        Calendar maxDate = Calendar.getInstance();
        Calendar minDate = Calendar.getInstance();
        // Only an exact case-insensitive "Male" gets the 21-year limit; "Female", and "FeMale"
        // from Facebook, get 18. The earliest allowed date is 70 years before today.
        if(txt_gender.getText().toString().equalsIgnoreCase("Male")){
            maxDate.set(maxDate.get(Calendar.YEAR)-21, maxDate.get(Calendar.MONTH), maxDate.get(Calendar.DAY_OF_MONTH));
        }
        else {
            maxDate.set(maxDate.get(Calendar.YEAR)-18, maxDate.get(Calendar.MONTH), maxDate.get(Calendar.DAY_OF_MONTH));
        }

        minDate.set(minDate.get(Calendar.YEAR)-70, minDate.get(Calendar.MONTH), minDate.get(Calendar.DAY_OF_MONTH));

        // The picker opens on today's date, while the range set here stops at least 18 years
        // earlier.
        datePickerDialog.getDatePicker().setMaxDate(maxDate.getTimeInMillis());
        datePickerDialog.getDatePicker().setMinDate(minDate.getTimeInMillis());
            datePickerDialog.show();
        }else{ Toast.makeText(getApplicationContext(),R.string.error_choose_gender,Toast.LENGTH_SHORT).show();}
    }

    /**
     * Checks fields in form order in an else-if chain, so only the first failing field gets an
     * error per press; the request is sent only when all pass.
     */
    private void validateText(){
        registerMap.clear();
        boolean cancel = false; String mobile = "";
        View focusView = null;
        String profileFor = String.valueOf(txt_profilefor.getText());
        String name = String.valueOf(txt_name.getText()); String gender = String.valueOf(txt_gender.getText());
        // Religion and mother tongue come from tags; an untouched tag is null, String.valueOf
        // turns it into "null", and the checks below treat that as empty.
        String dob = String.valueOf(txt_dob.getText()); String religion = String.valueOf(txt_religion.getTag());
        String motherTongue = String.valueOf(txt_mothertongue.getTag()); String email = String.valueOf(txt_email.getText());
        String mobileCode = String.valueOf(txt_mobile_code.getText());
        mobile = String.valueOf(txt_mobile.getText()); String password = String.valueOf(txt_password.getText());

        if(profileFor.equals("") || profileFor.equals("null")){
            cancel = true;
            focusView = txt_profilefor;
            txt_profilefor.setError("Select Profile for");
            // Only the first five checks scroll the form, toward its top; later fields are
            // expected to be in view.
            scroll_view.smoothScrollTo(10,10);
        }
        else if(name.equals("") || name.equals("null")){
            cancel = true;
            focusView = txt_name;
            txt_name.setError("Enter your name");
            scroll_view.smoothScrollTo(10,10);
        }
        else if(gender.equals("") || gender.equals("null")){
            cancel = true;
            focusView = txt_gender;
            txt_gender.setError("Select Gender");
            scroll_view.smoothScrollTo(20,20);
        }
        else if(dob.equals("") || dob.equals("null")){
            cancel = true;
            focusView = txt_dob;
            txt_dob.setError("Select date of birth of Bride / Groom");
            scroll_view.smoothScrollTo(20,20);
        }
        else if(religion.equals("") || religion.equals("null")){
            cancel = true;
            focusView = txt_religion;
            txt_religion.setError("Select religion of Bride / Groom");
            scroll_view.smoothScrollTo(0,20);
        }
        else if(motherTongue.equals("") || motherTongue.equals("null")){
            cancel = true;
            focusView = txt_mothertongue;
            txt_mothertongue.setError("Select mother tongue of Bride / Groom");
        }
        else if(email.equals("") || email.equals("null")){
            cancel = true;
            focusView = txt_email;
            // The second message shows when the text is the literal "null".
            if(email.equals("")) {
                txt_email.setError("Enter e-mail ID");
            } else {
                txt_email.setError("Enter valid e-mail ID");
            }
        }
        else if(!email.matches(Utillities.EMAIL_PATTERN)){
            cancel = true;
            focusView = txt_email;
            txt_email.setError("Enter valid e-mail ID");
        }
        else if(mobileCode.equals("") || mobileCode.equals("null")){
            cancel = true;
            focusView = txt_mobile_code;
            txt_mobile_code.setError("Choose Country Code");
        }
        else if(mobile.equals("") || mobile.equals("null")){
            cancel = true;
            focusView = txt_mobile;
            txt_mobile.setError("Enter 10 digit mobile number");
        }
        else if(mobile.length() < 8 || !mobile.matches(Utillities.MOBILE_PATTERN)){
            cancel = true;
            focusView = txt_mobile;
            txt_mobile.setError("Enter 10 digit mobile number");
        }
        else if(password.equals("") || password.equals("null")){
            cancel = true;
            focusView = txt_password;
            txt_password.setError("Enter password between 5 to 20 characters");
        }
        else if(password.length() < 5 || password.length() > 20){
            cancel = true;
            focusView = txt_password;
            txt_password.setError("Enter password between 5 to 20 characters");
        }

        if (cancel) {
            // Focus moves to the one field that failed, and it is made focusable and clickable so
            // the user can fix it.
            focusView.requestFocus();
            focusView.setFocusable(true);
            focusView.setClickable(true);
        } else {
            // Shown before the request starts; closed in the response listeners.
            spotsDialog = new SpotsDialog(this, "Registering user data");
            spotsDialog.show();

            // Profile for and gender are sent lower-cased, so "FeMale" goes as "female"; other
            // values are sent as entered.
            registerMap.put("profile_for",profileFor.toLowerCase());
            txt_profilefor.setError(null);
            registerMap.put("name",name);
            txt_name.setError(null);

            // Name, religion, mobile, password and mother tongue are also written to SharedData
            // under fixed keys.
            SharedData.savePref("PEOPLE_NAME", name);

            registerMap.put("gender",gender.toLowerCase());
            txt_gender.setError(null);
            registerMap.put("dob",dob);
            txt_dob.setError(null);
            registerMap.put("religion",religion);
            txt_religion.setError(null);
            SharedData.savePref("REGISTRATION_RELIGION", religion);
            registerMap.put("email",email);
            txt_email.setError(null);
            registerMap.put("country_code",mobileCode);
            txt_mobile_code.setError(null);
            registerMap.put("mobile",mobile);
            txt_mobile.setError(null);

            SharedData.savePref("MOBILE_NUMBER", mobile);

            registerMap.put("password",password);
            txt_password.setError(null);

            SharedData.savePref("PEOPLE_USERPASSWORD_TEMP", password);

            registerMap.put("mothertongue",motherTongue);
            txt_mothertongue.setError(null);

            SharedData.savePref("REGISTRATION_MOTHER_TONGUE", motherTongue);
            // Constant source and step values are sent with every register request.
            registerMap.put("source","222");
            registerMap.put("step","1");

            // Only a social sign-in adds src and the matching id key; plain sign-ups send neither.
            if(is_social == 1){ //1 - google, 2 - facebook
                registerMap.put("src","google");
                registerMap.put("google_id",temp_social_id);
            }
            else if(is_social == 2){
                registerMap.put("src","fb");
                registerMap.put("fb_id",temp_social_id);
            }

            // Same prepare-then-start order as doPopulateCall; the reply arrives in case 4 of
            // OnSuccessResponseListener.
            PrepareServiceCall.prepareServiceAPI(4,"","","");
            CommonNetworkManager.startAPIcall(getApplicationContext(), 4,this,registerMap,null,
                    null,null);

        }

    }

    /**
     * Same sheet as openBottomSheet, but with the heading adapter (which also takes this activity
     * as context) and filtertextHeadings for search.
     */
    public void openBottomSheetHeadings(final int type, String strHeading, List<DynamicDataParser> list,boolean showSearch) {

        View view = getLayoutInflater().inflate(R.layout.bottom_sheet, null);

        TextView tv_no_result = (TextView)view.findViewById(R.id.tv_no_result);
        final EditText searchText = (EditText)view.findViewById(R.id.ed_search);
        Toolbar toolbar = (Toolbar)view.findViewById(R.id.toolbar_btmsheet);
        RecyclerView recyclerView = (RecyclerView)view.findViewById(R.id.rv_btm_sheet);

        mBottomSheetDialog = new Dialog (RegistrationActivity.this, R.style.MaterialDialogSheet);
        mBottomSheetDialog.setContentView (view);
        mBottomSheetDialog.setCancelable (true);
        mBottomSheetDialog.getWindow ().setLayout (AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
        mBottomSheetDialog.getWindow ().setGravity (Gravity.BOTTOM);
        mBottomSheetDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mBottomSheetDialog.show ();

        recyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        final RegistrationBottomSheetHeadingAdapter mAdapter = new RegistrationBottomSheetHeadingAdapter(this,list,this,type);
        recyclerView.setAdapter(mAdapter);

        toolbar.setTitle(strHeading);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomSheetDialog.dismiss();
            }
        });
        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                List<DynamicDataParser> filterList = mAdapter.getListOfData();
                if (s.length() > 1) {
                    Utillities.filtertextHeadings(mAdapter,tv_no_result,filterList,s.toString());
                }else {
                    mAdapter.updateList(filterList);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        if(!showSearch) {
            searchText.setVisibility(View.GONE);
        }
        CommonUtillities.hideSoftKeyboard(RegistrationActivity.this);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow from init_view acts like the back key.
        if(item.getItemId() == android.R.id.home)
        {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void requiredPermissions() {

        PermissionHelper.getInstance().requestPermission(this, android.Manifest.permission.GET_ACCOUNTS,
                "You need to allow access for GetAccounts");
    }

    /**
     * Asks for the account email on top of default sign-in. enableAutoManage ties the client's
     * connection to this activity's lifecycle and sends failures to onConnectionFailed.
     */
    private void initGoogleOptions(){
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();

        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding is needed, or the annotated granted and denied methods never run.
        PermissionHelper.getInstance().onRequestPermissionsResult(this, permissions, grantResults);
    }

    @PermissionGranted(permission = android.Manifest.permission.GET_ACCOUNTS)
    public void getAccountsGranted() {
        // The sign-in screen starts first, then the toast shows over it.
        googleSignIn();
        toast("Permission GET_ACCOUNTS has been granted.");
    }

    @PermissionDenied(permission = android.Manifest.permission.GET_ACCOUNTS)
    public void getAccountsDenied() {
        toast("Permission GET_ACCOUNTS has been denied.");
    }

    private void toast(String s) {
        Toast.makeText(getApplicationContext(), s, Toast.LENGTH_LONG).show();
    }

    /**
     * Google results go to handleSignInResult; every other code goes to the Facebook
     * callbackManager, so its LoginButton callback runs.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Log.e("requestCode",requestCode+" :requestCode"+resultCode+" :resultCode");

        // Result returned from launching the Intent from GoogleSignInApi.getSignInIntent(...);
        if (requestCode == RC_SIGN_IN) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            handleSignInResult(result);
        } else {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Prefills email and name only on success; a failed or cancelled sign-in changes nothing.
     */
    private void handleSignInResult(GoogleSignInResult result) {
        Log.d(TAG, "handleSignInResult:" + result.isSuccess());
        if (result.isSuccess()) {

            GoogleSignInAccount acct = result.getSignInAccount();
            Log.e("GoogleSignin"," acct "+acct.getEmail()+" :: "+acct.getId()+" :: "+acct.getDisplayName()+" :: "+acct.getPhotoUrl());
            is_social = 1;
            // The Google account id is kept with is_social 1 and sent as google_id by
            // validateText.
            temp_social_id = acct.getId();

            // Appending "" makes a null email or name appear as the text "null", which
            // validateText treats as empty.
            txt_email.setText(acct.getEmail()+"");
            txt_name.setText(acct.getDisplayName()+"");
        }
    }

    /**
     * Tries a silent sign-in: a cached result is handled at once, otherwise a progress dialog
     * stays up until the callback brings the result.
     */
    private void myOnStart() {
        OptionalPendingResult<GoogleSignInResult> opr = Auth.GoogleSignInApi.silentSignIn(mGoogleApiClient);
        if (opr.isDone()) {
            Log.d(TAG, "Got cached sign-in");
            GoogleSignInResult result = opr.get();
            handleSignInResult(result);
        } else {
            showProgressDialog();
            opr.setResultCallback(new ResultCallback<GoogleSignInResult>() {
                @Override
                public void onResult(@NonNull GoogleSignInResult googleSignInResult) {
                    hideProgressDialog();
                    handleSignInResult(googleSignInResult);
                }
            });
        }
    }

    /**
     * The result comes back in onActivityResult with RC_SIGN_IN.
     */
    private void googleSignIn() {
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    /**
     * Signs out with an empty callback, so the outcome is ignored.
     */
    private void googleSignOut() {
        Auth.GoogleSignInApi.signOut(mGoogleApiClient).setResultCallback(new ResultCallback<Status>() {
            @Override
            public void onResult(@NonNull Status status) {
            }
        });
    }

    /**
     * Revokes access with an empty callback; nothing is done with the status.
     */
    private void googleRevokeAccess() {
        Auth.GoogleSignInApi.revokeAccess(mGoogleApiClient).setResultCallback(new ResultCallback<Status>() {
            @Override
            public void onResult(@NonNull Status status) {
            }
        });
    }


    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        // Failures are only logged; the sign-in buttons stay active.
        Log.d(TAG, "onConnectionFailed:" + connectionResult);
    }


    private void showProgressDialog() {
        // Created once on first use and reused by later calls.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setMessage(getString(R.string.loading));
            mProgressDialog.setIndeterminate(true);
        }
        mProgressDialog.show();
    }

    private void hideProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            // hide() rather than dismiss() keeps the instance for the next showProgressDialog
            // call.
            mProgressDialog.hide();
        }
    }

    //************* Facebook integration ****************** //
    private void initFBOptions(){
        // The manager must exist before registerCallback below; onActivityResult also feeds it.
        callbackManager = CallbackManager.Factory.create();

        // Asks for location, email and birthday, which the Graph request in
        // getUserFacebookProfileDetails then reads.
        fb_loginButton.setReadPermissions(Arrays.asList("user_location", "email", "user_birthday"));
        fb_loginButton.registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        Log.e("FacebookCallback", "User ID: " + loginResult.getAccessToken().getUserId());

                        // A login leads to a profile fetch; cancel and error are only logged.
                        getUserFacebookProfileDetails(loginResult.getAccessToken());
                    }

                    @Override
                    public void onCancel() {
                        Log.e("FacebookCallback", "Cancelled");
                    }

                    @Override
                    public void onError(FacebookException exception) {
                        Log.e("FacebookCallback", "ERROR");
                    }
                });
    }

    // Get Facebook Basic details...
    private void getUserFacebookProfileDetails(AccessToken accessToken) {
        // Flag and id are set before the async profile fetch, so the Facebook id is sent even if
        // that fetch returns nothing.
        is_social = 2;
        temp_social_id = accessToken.getUserId();

        // The callback fills name, gender, email and date of birth from whichever fields the
        // response holds.
        GraphRequest data_request = GraphRequest.newMeRequest(
                accessToken,
                new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject json_object, GraphResponse response) {
                        Log.d(TAG, "JSON Object : " + json_object);
                        Log.d(TAG, "Graph Response : " + response);
                        if (json_object != null) {
                            try {

                                // A missing field leaves its input as it was; a missing name keeps
                                // anything typed or set by Google.
                                if (json_object.has("name")) {
                                    final String fb_Name = json_object.getString("name");
                                    txt_name.setText(fb_Name);
                                }
                                if( json_object.has("gender")){
                                    if(json_object.getString("gender").equalsIgnoreCase("male")){
                                        txt_gender.setText("Male");
                                        txt_gender.setTag("Male");
                                        // Gender is locked like in OnSetText case 1, so it cannot
                                        // be changed after Facebook sets it.
                                        txt_gender.setOnClickListener(null);
                                        txt_gender.setFocusable(false);
                                    }
                                    else if(json_object.getString("gender").equalsIgnoreCase("female")){
                                        // The "FeMale" text misses the "Male" test in
                                        // showDatePicker, so the 18-year limit applies, and it is
                                        // sent as "female".
                                        txt_gender.setText("FeMale");
                                        txt_gender.setTag("FeMale");
                                        txt_gender.setOnClickListener(null);
                                        txt_gender.setFocusable(false);
                                    }
                                }
                                if(json_object.has("email") && !json_object.getString("email").equalsIgnoreCase("")){
                                    Log.e("email",json_object.has("email")+"");
                                    final String fb_email = json_object.getString("email");
                                    txt_email.setText(String.valueOf(fb_email+""));
                                }
                                if(json_object.has("birthday") && !json_object.getString("birthday").equalsIgnoreCase("")){
                                    Log.e("birthday",json_object.has("birthday")+"");

                                    final String fb_birthday = json_object.getString("birthday");

                                    // The birthday arrives as month/day/year and is rewritten as
                                    // day-month-year; a parse error skips it and any later fields.
                                    txt_dob.setText(dateFormatter.format(new SimpleDateFormat("MM/dd/yyyy", Locale.US).parse(fb_birthday)));
                                }

                                // The picture URL is read only to be logged.
                                if(json_object.has("picture") && !json_object.getString("picture").equalsIgnoreCase("")){
                                    final String profile_pic = json_object.getJSONObject("picture").getJSONObject("data").getString("url");
                                    Log.i(TAG,"Profile Pic:"+profile_pic);
                                }

                            } catch (JSONException | java.text.ParseException e) {
                                Log.d(TAG, "JSON Exception : " + e.getMessage());
                            }
                        }
                    }
                });
        Bundle permission_param = new Bundle();
        // Lists the fields the me request returns; location is requested but not read.
        permission_param.putString("fields", "id,name,email,gender,birthday,location,picture.type(large)");
        data_request.setParameters(permission_param);
        data_request.executeAsync();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Signs out of Google only while the client is still connected.
        if (mGoogleApiClient!= null && mGoogleApiClient.isConnected()) {
            googleSignOut();
        }
    }

    @Override
    public void OnNewDataEntered(String selectedData, String field) {
        String data = txt_email.getText().toString();
        data = data+selectedData;
        txt_email.setText(data);
        txt_mobile.requestFocus();
    }
}

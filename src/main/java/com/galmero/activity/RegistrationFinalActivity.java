/*
 * Collects the second stage of registration: marital status, caste, country, state, city, height,
 * education and occupation, each picked from a bottom-sheet list rather than typed. A field click
 * either opens a sheet from local lists in Utillities or first starts a network call, and
 * OnSuccessResponseListener routes each reply by request code; the state and city replies open
 * their sheet when they arrive. A pick comes back through OnSetText, which writes the label as the
 * field's text and the id as its tag, keyed by the same code the sheet was opened with.
 * validateText reads those tags, stops at the first empty one, and otherwise posts them; a success
 * reply stores the returned id and moves on to VerificationActivity. The spotsDialog field is
 * shared by every call and is dismissed in both the success and the error callback.
 */
package com.galmero.activity;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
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
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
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
import com.galmero.storage.SharedData;
import com.galmero.webservice.CommonNetworkManager;
import com.galmero.webservice.PrepareServiceCall;
import com.galmero.webservice.ResponseListener;
import com.galmero.webservice.parser.DynamicDataParser;
import com.galmero.webservice.parser.PopulateParser;
import com.galmero.webservice.parser.UserCommonParser;
import com.rengwuxian.materialedittext.MaterialEditText;

import dmax.dialog.SpotsDialog;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Acts as its own click listener, network callback and bottom-sheet pick callback, so all three
 * paths meet on the fields declared below.
 */
public class RegistrationFinalActivity extends AppCompatActivity implements ResponseListener, View.OnClickListener, CommonBottomsheetClickListener {


    private static final String TAG = "RegistrationFinalActivity";
    private MaterialEditText txt_maritalstatus;
    private MaterialEditText txt_caste;
    private MaterialEditText txt_country;
    private MaterialEditText txt_state;
    private MaterialEditText txt_city;
    private MaterialEditText txt_height;
    private MaterialEditText txt_education;
    private MaterialEditText txt_occupation;
    private Button btn_register_final;
    /**
     * Holds the parsed caste reply. onClick checks its caste member before opening the caste
     * sheet, so the sheet only opens once the reply has been parsed.
     */
    private PopulateParser tempPopulateParser;
    private ScrollView scroll_view;

    /**
     * The sheet most recently opened. Each open replaces it, and OnSetText dismisses whichever one
     * is current.
     */
    Dialog mBottomSheetDialog;

    /**
     * Request body for the register call, cleared at the start of each validateText so no values
     * from an earlier attempt remain.
     */
    Map<String, String> registerMap;

    /**
     * Compared case-insensitively to "male" to choose the marital-status list and the error
     * wording; any other value takes the bride branch.
     */
    String mGender = "";

    //date picker variables
    private DatePickerDialog datePickerDialog;
    private SimpleDateFormat dateFormatter;

    /**
     * Progress dialog shared by all network calls; each call builds a new one and overwrites this
     * field before showing it.
     */
    private AlertDialog spotsDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration_final);

        // Read before any click handler or validateText can run, since both branch on it.
        mGender = getIntent().getStringExtra("KEY_GENDER");

        //Initializing the view
        init_view();

        // Starts empty, so until the caste reply arrives the caste click sees a null caste member
        // and retries the call instead of opening an empty sheet.
        tempPopulateParser = new PopulateParser();

        registerMap = new HashMap<>();

        dateFormatter = new SimpleDateFormat("dd-MM-yyyy", Locale.US);

        //load caste data
        doCasteCall();
    }


    /**
     * initialize all the view objects
     */
    private void init_view() {
        // Shows the up arrow, which onOptionsItemSelected turns into a back press.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setLogo(getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel));

        scroll_view = (ScrollView) findViewById(R.id.scroll_view);

        txt_maritalstatus = (MaterialEditText) findViewById(R.id.txt_maritalstatus);
        txt_caste = (MaterialEditText) findViewById(R.id.txt_caste);
        txt_country = (MaterialEditText) findViewById(R.id.txt_country);
        txt_state = (MaterialEditText) findViewById(R.id.txt_state);
        txt_city = (MaterialEditText) findViewById(R.id.txt_city);
        txt_height = (MaterialEditText) findViewById(R.id.txt_height);
        txt_education = (MaterialEditText) findViewById(R.id.txt_education);
        txt_occupation = (MaterialEditText) findViewById(R.id.txt_occupation);
        btn_register_final = (Button) findViewById(R.id.btn_register_final);


        //enabled click listeners..
        txt_maritalstatus.setOnClickListener(this);
        txt_caste.setOnClickListener(this);
        txt_country.setOnClickListener(this);
        txt_state.setOnClickListener(this);
        txt_city.setOnClickListener(this);
        txt_height.setOnClickListener(this);
        txt_education.setOnClickListener(this);
        txt_occupation.setOnClickListener(this);
        btn_register_final.setOnClickListener(this);
    }

    /**
     * common on click listener
     *
     * @param view
     */
    @Override
    public void onClick(View view) {
        // The first argument to each sheet open is the request code that OnSetText later switches
        // on, so a pick lands in the field that opened the sheet.
        switch (view.getId()) {
            case R.id.btn_register_final:
                validateText();
                break;
            case R.id.txt_caste:
                // Caste data loads once in onCreate. If that reply has not arrived or failed to
                // parse, a tap retries the call; case 10 of the reply handler only stores the
                // data, so the user taps again to see the sheet.
                if (tempPopulateParser == null || tempPopulateParser.caste == null) {
                    doCasteCall();
                } else
                    openBottomSheet(2, getString(R.string.reg_select_caste), Utillities.getCaste(tempPopulateParser, ""), true);
                break;
            case R.id.txt_country:
                // Country, education and occupation use the heading sheet, which shows grouped
                // lists with a search box.
                openBottomSheetHeadings(3, getString(R.string.reg_select_country), Utillities.frequentCountryData(false, ""), true);
                break;
            case R.id.txt_state:
                // State and city lists depend on the previous pick, so they come from the server
                // and their sheets open from the reply handler, not here.
                doStateCall();
                break;
            case R.id.txt_city:
                doCityCall();
                break;
            case R.id.txt_maritalstatus:
                // The marital-status list differs by gender and has no search box.
                if (mGender.equalsIgnoreCase("male"))
                    openBottomSheet(1, getString(R.string.reg_select_marital_status), Utillities.maritalStatusDataMale(false, ""), false);
                else
                    openBottomSheet(1, getString(R.string.reg_select_marital_status), Utillities.maritalStatusDataFemale(false, ""), false);
                break;
            case R.id.txt_height:
                // Height opens with code 8 and no search box.
                openBottomSheet(8, getString(R.string.reg_select_from_height), Utillities.getHeights(""), false);
                break;
            case R.id.txt_education:
                openBottomSheetHeadings(6, getString(R.string.reg_select_education), Utillities.educationData(""), true);
                break;
            case R.id.txt_occupation:
                openBottomSheetHeadings(7, getString(R.string.reg_select_occupation), Utillities.occupationData(""), true);
                break;
            default:
                break;
        }
    }

    /**
     * call the caste api
     */
    private void doCasteCall() {
        // Reads mother tongue and religion saved earlier in registration, each defaulting to "1",
        // and sends both as parameters of the caste call.
        String mothertongue = String.valueOf(SharedData.getPref("REGISTRATION_MOTHER_TONGUE", "1"));
        String religion = String.valueOf(SharedData.getPref("REGISTRATION_RELIGION", "1"));
        // A religion of "3" or "Christian" relabels the field as division; the call is made either
        // way.
        if (religion.equals("3") || religion.equalsIgnoreCase("Christian")) {
            txt_caste.setFloatingLabelText(getString(R.string.division));
            txt_caste.setHint(getString(R.string.division));
        } else {
            txt_caste.setFloatingLabelText(getString(R.string.vp_cast_data));
            txt_caste.setHint(getString(R.string.vp_cast_data));
        }
        // Shown before the call and dismissed by case 10 of OnSuccessResponseListener or by
        // OnErrorResponseListener.
        spotsDialog = new SpotsDialog(RegistrationFinalActivity.this, "Getting Caste");
        spotsDialog.show();
        // prepareServiceAPI must run before startAPIcall with the same code 10; the reply returns
        // through OnSuccessResponseListener under that code.
        PrepareServiceCall.prepareServiceAPI(10, mothertongue, religion, "");
        CommonNetworkManager.startAPIcall(getApplicationContext(), 10, RegistrationFinalActivity.this, null, null, null, null);

    }

    /**
     * call the state api
     */

    private void doStateCall() {
        // String.valueOf turns a tag never set into the text "null", which is why that string
        // counts as unpicked. OnSetText also resets this tag to "" when a new country is chosen.
        String tag = String.valueOf(txt_country.getTag());
        if (tag != null && !tag.equals("") && !tag.equals("null")) {
            spotsDialog = new SpotsDialog(RegistrationFinalActivity.this, "Getting State");
            spotsDialog.show();
            //get State  API call
            PrepareServiceCall.prepareServiceAPI(2, tag, "", "");
            CommonNetworkManager.startAPIcall(getApplicationContext(), 2, RegistrationFinalActivity.this, null, null, null, null);
        } else Toast.makeText(getApplicationContext(), "Select Country", Toast.LENGTH_SHORT).show();
    }

    /**
     * call the city api
     */

    private void doCityCall() {
        // The state tag is cleared to "" whenever the country changes, so a new country forces a
        // new state pick before cities can load.
        String tag = String.valueOf(txt_state.getTag());
        if (tag != null && !tag.equals("") && !tag.equals("null")) {
            spotsDialog = new SpotsDialog(RegistrationFinalActivity.this, "Getting City");
            spotsDialog.show();
            // get city data API
            PrepareServiceCall.prepareServiceAPI(3, tag, "", "");
            // The reply under code 3 opens the city sheet with code 5.
            CommonNetworkManager.startAPIcall(getApplicationContext(), 3, RegistrationFinalActivity.this, null, null, null, null);
        } else Toast.makeText(getApplicationContext(), "Select State", Toast.LENGTH_SHORT).show();
    }

    /**
     * our own custom bottom sheet
     *
     * @param requestCode
     * @param headerText
     * @param dataList
     */


    public void openBottomSheet(final int requestCode, final String headerText, final List<DynamicDataParser> dataList, boolean isSearchVisible) {

        // The layout is inflated fresh on each open, so search text and list state never carry
        // over between sheets.
        View view = getLayoutInflater().inflate(R.layout.bottom_sheet, null);

        TextView tv_no_result = (TextView) view.findViewById(R.id.tv_no_result);
        final EditText searchInput = (EditText) view.findViewById(R.id.ed_search);
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar_btmsheet);
        RecyclerView rv_btm_sheet = (RecyclerView) view.findViewById(R.id.rv_btm_sheet);

        // Full width, pinned to the bottom, and resized when the keyboard opens so the list stays
        // above it.
        mBottomSheetDialog = new Dialog(RegistrationFinalActivity.this, R.style.MaterialDialogSheet);
        mBottomSheetDialog.setContentView(view);
        mBottomSheetDialog.setCancelable(true);
        mBottomSheetDialog.getWindow().setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
        mBottomSheetDialog.getWindow().setGravity(Gravity.BOTTOM);
        mBottomSheetDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mBottomSheetDialog.show();

        rv_btm_sheet.setHasFixedSize(true);
        rv_btm_sheet.setLayoutManager(new LinearLayoutManager(this));
        // The adapter gets the activity as pick listener and the request code, so a tap calls
        // OnSetText with that code.
        final RegistrationBottomSheetAdapter mAdapter = new RegistrationBottomSheetAdapter(dataList, RegistrationFinalActivity.this, requestCode);
        rv_btm_sheet.setAdapter(mAdapter);
        toolbar.setTitle(headerText);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mBottomSheetDialog.dismiss();
            }
        });
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Under two characters the full list is restored; from two up
                // Utillities.filtertext narrows it. Typing "k" keeps every row, "ke" filters.
                List<DynamicDataParser> tempDataList = mAdapter.getListOfData();
                if (s.length() > 1) {
                    Utillities.filtertext(mAdapter, tv_no_result, tempDataList, s.toString());
                } else {
                    mAdapter.updateList(tempDataList);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Only hides the box; the text watcher stays attached.
        if (!isSearchVisible) searchInput.setVisibility(View.GONE);

        // HIDE KEYBOARD
        CommonUtillities.hideSoftKeyboard(RegistrationFinalActivity.this);

    }

    /**
     * common bottom sheet to display the headings and child data
     *
     * @param requestCode
     * @param headerText
     * @param dataList
     */

    public void openBottomSheetHeadings(int requestCode, final String headerText, final List<DynamicDataParser> dataList, boolean isSearchVisible) {

        // Same set-up as openBottomSheet, but with the adapter that shows headings above their
        // child rows.
        final View view = getLayoutInflater().inflate(R.layout.bottom_sheet, null);

        final TextView tv_no_result = (TextView) view.findViewById(R.id.tv_no_result);
        final EditText searchInput = (EditText) view.findViewById(R.id.ed_search);
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar_btmsheet);
        RecyclerView rv_btm_sheet = (RecyclerView) view.findViewById(R.id.rv_btm_sheet);

        mBottomSheetDialog = new Dialog(RegistrationFinalActivity.this, R.style.MaterialDialogSheet);
        mBottomSheetDialog.setContentView(view);
        mBottomSheetDialog.setCancelable(true);
        mBottomSheetDialog.getWindow().setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
        mBottomSheetDialog.getWindow().setGravity(Gravity.BOTTOM);
        mBottomSheetDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mBottomSheetDialog.show();

        rv_btm_sheet.setHasFixedSize(true);
        rv_btm_sheet.setLayoutManager(new LinearLayoutManager(this));
        // The activity is passed twice: once as context and once as the pick listener.
        final RegistrationBottomSheetHeadingAdapter mAdapter = new RegistrationBottomSheetHeadingAdapter(RegistrationFinalActivity.this, dataList, RegistrationFinalActivity.this, requestCode);
        rv_btm_sheet.setAdapter(mAdapter);
        toolbar.setTitle(headerText);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mBottomSheetDialog.dismiss();
            }
        });
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Unlike the flat sheet, dropping below two characters here also hides the
                // no-result label left by an earlier filter.
                List<DynamicDataParser> tempDataList = mAdapter.getListOfData();
                if (s.length() > 1) {
                    Utillities.filtertextHeadings(mAdapter, tv_no_result, tempDataList, s.toString());
                } else {
                    tv_no_result.setVisibility(View.GONE);
                    mAdapter.updateList(tempDataList);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        if (!isSearchVisible) searchInput.setVisibility(View.GONE);

        // HIDE KEYBOARD
        CommonUtillities.hideSoftKeyboard(RegistrationFinalActivity.this);
    }

    /**
     * set text on bottom sheet click in textfield based on tag
     *
     * @param tag
     * @param id
     * @param TextValue
     */
    @Override
    public void OnSetText(int tag, String id, String TextValue) {
        // tag is the request code the sheet was opened with; id goes into the field's tag and is
        // what validateText sends, while TextValue is only shown. An unknown code leaves the sheet
        // open.
        switch (tag) {
            case 2:
                txt_caste.setText(TextValue);
                txt_caste.setTag(id);
                mBottomSheetDialog.dismiss();
                break;

            // A new country clears the text and tag of state and city, so validateText and
            // doCityCall treat them as unpicked and an old state id can't pair with the new
            // country.
            case 3:
                txt_country.setText(TextValue);
                txt_country.setTag(id);

                txt_state.setText("");
                txt_state.setTag("");

                txt_city.setText("");
                txt_city.setTag("");
                mBottomSheetDialog.dismiss();
                break;

            // A new state clears the city the same way.
            case 4:
                txt_state.setText(TextValue);
                txt_state.setTag(id);

                txt_city.setText("");
                txt_city.setTag("");

                mBottomSheetDialog.dismiss();
                break;

            case 5:
                txt_city.setText(TextValue);
                txt_city.setTag(id);
                mBottomSheetDialog.dismiss();
                break;

            case 6:
                txt_education.setText(TextValue);
                txt_education.setTag(id);
                mBottomSheetDialog.dismiss();
                break;

            case 7:
                txt_occupation.setText(TextValue);
                txt_occupation.setTag(id);
                mBottomSheetDialog.dismiss();
                break;

            case 8:
                txt_height.setText(TextValue);
                txt_height.setTag(id);

                mBottomSheetDialog.dismiss();
                break;

            case 1:
                txt_maritalstatus.setText(TextValue);
                txt_maritalstatus.setTag(id);
                mBottomSheetDialog.dismiss();
                break;

            default:
                break;
        }
    }

    /**
     * check the validation.
     * if any issue revert back to that textfield.. and move to that textfield
     */

    private void validateText() {
        registerMap.clear();
        String maritalstatus = String.valueOf(txt_maritalstatus.getText());
        // Every field except marital status is read from its tag, which holds the id passed
        // to OnSetText. The visible text is only the label. Marital status is read from its
        // text and sent lower-cased.
        String caste = String.valueOf(txt_caste.getTag());
        String country = String.valueOf(txt_country.getTag());
        String state = String.valueOf(txt_state.getTag());
        String city = String.valueOf(txt_city.getTag());
        String height = String.valueOf(txt_height.getTag());
        String education = String.valueOf(txt_education.getTag());
        String occupation = String.valueOf(txt_occupation.getTag());

        // Checks run in form order and only the first empty field gets an error and focus; if
        // caste and city are both empty, only caste is flagged.
        Boolean validation = false;
        View focusView = null;

        if (maritalstatus.equals("") || maritalstatus.equals("null")) {
            if (mGender.equalsIgnoreCase("male"))
                txt_maritalstatus.setError("Select marital status of Groom");
            else
                txt_maritalstatus.setError("Select marital status of Bride");
            focusView = txt_maritalstatus;
            // The first four fields also scroll the form back to its top; the later ones rely on
            // requestFocus alone.
            scroll_view.smoothScrollTo(10, 0);
        } else if (caste.equals("") || caste.equals("null")) {
            if (mGender.equalsIgnoreCase("male"))
                txt_caste.setError("Select caste of Groom");
            else
                txt_caste.setError("Select caste of Bride");
            focusView = txt_caste;
            scroll_view.smoothScrollTo(10, 0);
        } else if (country.equals("") || country.equals("null")) {
            txt_country.setError("Select your country");
            focusView = txt_country;
            scroll_view.smoothScrollTo(10, 0);
        } else if (state.equals("") || state.equals("null")) {
            txt_state.setError("Select your state");
            focusView = txt_state;
            scroll_view.smoothScrollTo(10, 0);
        } else if (city.equals("") || city.equals("null")) {
            txt_city.setError("Select your city");
            focusView = txt_city;
        } else if (height.equals("") || height.equals("null")) {
            if (mGender.equalsIgnoreCase("male"))
                txt_height.setError("Select height of Bride");
            else
                txt_height.setError("Select height of Groom");
            focusView = txt_height;
        } else if (education.equals("") || education.equals("null")) {
            txt_education.setError("Education not be empty");
            focusView = txt_education;
        } else if (occupation.equals("") || occupation.equals("null")) {
            if (mGender.equalsIgnoreCase("male"))
                txt_occupation.setError("Select occupation of Bride");
            else
                txt_occupation.setError("Select occupation of Groom");
            focusView = txt_occupation;
        } else validation = true;

        // Every failing branch sets focusView, so it has a target whenever validation is false.
        if (!validation) {
            focusView.requestFocus();
        } else {
            // Errors set on an earlier attempt are cleared only here, once every field passes.
            spotsDialog = new SpotsDialog(RegistrationFinalActivity.this, "Registering. Please Wait...");
            spotsDialog.show();

            registerMap.put("marital_status", maritalstatus.toLowerCase());
            txt_maritalstatus.setError(null);

            registerMap.put("caste", caste);
            txt_caste.setError(null);

            registerMap.put("country", country);
            txt_country.setError(null);

            registerMap.put("state", state);
            txt_state.setError(null);

            registerMap.put("city", city);
            txt_city.setError(null);

            registerMap.put("height", height);
            txt_height.setError(null);

            registerMap.put("education", education);
            txt_education.setError(null);

            registerMap.put("occupation", occupation);
            txt_occupation.setError(null);

            // The people id saved earlier in registration, sent as "null" text if none was saved.
            registerMap.put("id_people", String.valueOf(SharedData.getPref("PEOPLE_ID", "null")));
            // source and step are fixed values sent with every submission.
            registerMap.put("source", "222");
            registerMap.put("step", "2");

            // Code 5 with registerMap as the body; the reply is handled in case 5 below.
            PrepareServiceCall.prepareServiceAPI(5, "", "", "");
            CommonNetworkManager.startAPIcall(getApplicationContext(), 5, RegistrationFinalActivity.this, registerMap, null, null, null);


        }

    }

    @Override
    public void OnSuccessResponseListener(int requestCode, String response) {

        // Each case matches a code passed to startAPIcall. Every case dismisses the progress
        // dialog first and catches parse failures with a toast.
        switch (requestCode) {
            case 2:
                try {
                    if (spotsDialog != null)
                        spotsDialog.dismiss();
                    // An empty or "null" reply dismisses the progress dialog and opens nothing,
                    // with no message.
                    if (response != null && !response.equals("") && !response.equals("null"))
                        openBottomSheet(4, "SELECT STATE", Utillities.stateData(response, ""), true);
                } catch (Exception e) {
                    if (spotsDialog != null)
                        spotsDialog.dismiss();
                    Toast.makeText(getApplicationContext(), "Internal Server Error", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
                break;

            case 3:
                try {
                    if (spotsDialog != null)
                        spotsDialog.dismiss();
                    // Same pattern as the state reply, opening the city sheet with code 5.
                    if (response != null && !response.equals("") && !response.equals("null"))
                        openBottomSheet(5, "SELECT CITY", Utillities.cityData(response, ""), true);
                } catch (Exception e) {
                    if (spotsDialog != null)
                        spotsDialog.dismiss();
                    Toast.makeText(getApplicationContext(), "Internal Server Error", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
                break;


            case 10:
                try {
                    if (spotsDialog != null)
                        spotsDialog.dismiss();
                    // Stores the caste data only; the sheet opens on the next caste tap.
                    if (response != null && !response.equals("") && !response.equals("null"))
                        tempPopulateParser = new Gson().fromJson(response, PopulateParser.class);
                } catch (Exception e) {
                    if (spotsDialog != null)
                        spotsDialog.dismiss();
                    Toast.makeText(getApplicationContext(), "Internal Server Error", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
                break;

            case 5:
                try {
                    if (spotsDialog != null)
                        spotsDialog.dismiss();
                    if (response != null && !response.equals("") && !response.equals("null")) {
                        UserCommonParser mUser = new Gson().fromJson(response, UserCommonParser.class);
                        // Success saves the id from the reply over the one sent, opens
                        // VerificationActivity and finishes, so back does not return to this form.
                        // A 400 code shows the server's message; any other code shows a generic
                        // failure string.
                        if (mUser.code == Constants.RESPONSE_CODE_SUCCESS) {
                            SharedData.savePref("PEOPLE_ID", mUser.id);
                            Intent intent = new Intent(RegistrationFinalActivity.this, VerificationActivity.class);
                            startActivity(intent);
                            finish();
                        } else if (mUser.code == Constants.RESPONSE_CODE_FAILURE_400) {
                            Toast.makeText(getApplicationContext(), " " + mUser.message, Toast.LENGTH_SHORT).show();
                        } else
                            Toast.makeText(getApplicationContext(), getString(R.string.edit_failure_popup), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    if (spotsDialog != null)
                        spotsDialog.dismiss();
                    Toast.makeText(getApplicationContext(), "Internal Server Error", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
                break;

            default:
                break;
        }

    }

    @Override
    public void OnErrorResponseListener(int requestCode) {
        // Shared by every request code, so it can only show a generic toast and dismiss whatever
        // progress dialog is current.
        Toast.makeText(getApplicationContext(), "ERROR : Internal Server Error", Toast.LENGTH_SHORT).show();
        if (spotsDialog != null)
            spotsDialog.dismiss();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home item is the up arrow enabled in init_view, handled as a back press.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

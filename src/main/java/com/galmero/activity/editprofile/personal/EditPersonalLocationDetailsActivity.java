/*
 * Lets the user edit the country, citizenship, state and city of the profile held in
 * EditProfileActivity.globalEditProfileParser and send them to the server. Each field shows a name
 * as its text and keeps the matching id in its view tag, and only the tags are submitted. Country
 * and citizenship are picked from a local list in a heading-style bottom sheet. State and city
 * lists are fetched by network request types 2 and 3, keyed on the tag of the parent field, and
 * the sheet opens when the response arrives. Picks come back through OnSetText, which also clears
 * dependent fields, and the update button posts all four tags as request 12.
 */
package com.galmero.activity.editprofile.personal;

import android.app.AlertDialog;
import android.app.Dialog;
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
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.galmero.R;
import com.galmero.activity.EditProfileActivity;
import com.galmero.adapter.singleselect.RegistrationBottomSheetAdapter;
import com.galmero.adapter.singleselect.RegistrationBottomSheetHeadingAdapter;
import com.galmero.common.CommonUtillities;
import com.galmero.common.Constants;
import com.galmero.common.Utillities;
import com.galmero.dialogs.UpdateSuccessDialog;
import com.galmero.listener.CommonBottomsheetClickListener;
import com.galmero.storage.SharedData;
import com.galmero.utillities.flycoroundview.RoundTextView;
import com.galmero.webservice.CommonNetworkManager;
import com.galmero.webservice.PrepareServiceCall;
import com.galmero.webservice.ResponseListener;
import com.galmero.webservice.parser.DynamicDataParser;
import com.galmero.webservice.parser.EditProfileParser;
import com.galmero.webservice.parser.UserDataCollect;
import com.rengwuxian.materialedittext.MaterialEditText;

import dmax.dialog.SpotsDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own click handler for the button and fields, as the receiver of network results
 * (dispatched by request type), and as the listener the bottom-sheet adapters report picks to.
 */
public class EditPersonalLocationDetailsActivity extends AppCompatActivity implements View.OnClickListener, ResponseListener, CommonBottomsheetClickListener {
    RoundTextView update;
    MaterialEditText ed_country;
    MaterialEditText ed_citizenship;
    MaterialEditText ed_state;
    MaterialEditText ed_city;
    /**
     * Profile loaded by EditProfileActivity; only read here, to prefill the fields.
     */
    private UserDataCollect mUserData;
    /**
     * Reused for every request; each call replaces it, and every response path dismisses the
     * current one.
     */
    private AlertDialog spotsDialog;
    /**
     * Created once, so repeated updates overwrite the same keys rather than adding new ones.
     */
    Map<String, String> editMap;
    /**
     * Holds only the most recently opened sheet; OnSetText and the toolbar close it through this
     * field.
     */
    Dialog mBottomSheetDialog;
    MaterialEditText txt_username;
    MaterialEditText txt_password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_personal_location_details);
        // Assumes EditProfileActivity has already filled its static parser and login_user; if not,
        // setServerData fails on the first getter call.
        mUserData = EditProfileActivity.globalEditProfileParser.login_user;
        editMap = new HashMap<String, String>();
        initview();
    }

    private void initview() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Location Details");

       // Swaps the back arrow for a close icon; the tap still reaches onOptionsItemSelected as
       // android.R.id.home.
       getSupportActionBar().setHomeAsUpIndicator(getResources().getDrawable(R.drawable.icn_close));

        update = (RoundTextView) findViewById(R.id.update);
        update.setOnClickListener(this);

        ed_country = (MaterialEditText) findViewById(R.id.ed_country);
        ed_citizenship = (MaterialEditText) findViewById(R.id.ed_citizenship);
        ed_state = (MaterialEditText) findViewById(R.id.ed_state);
        ed_city = (MaterialEditText) findViewById(R.id.ed_city);

        // Field taps open pickers or fetch lists in onClick.
        ed_country.setOnClickListener(this);
        ed_citizenship.setOnClickListener(this);
        ed_state.setOnClickListener(this);
        ed_city.setOnClickListener(this);

        setServerData();

    }


    /**
     * A literal "null" string from the server is treated like a missing value. The tag is set only
     * when a name exists, so for a new view an absent country leaves its tag null, which later
     * becomes the text "null" in onClick and doStateCall.
     */
    private void setServerData() {

        if (mUserData.getCountry_name() != null && !mUserData.getCountry_name().equals("null")) {
            // The "" + concatenation turns the name and id into strings; the id goes into the tag,
            // which is what gets submitted.
            ed_country.setText("" + mUserData.getCountry_name());
            ed_country.setTag("" + mUserData.getId_country());
        } else {
            ed_country.setText("");
        }
        if (mUserData.getNationality_txt() != null && !mUserData.getNationality_txt().equals("null")) {
            ed_citizenship.setText("" + mUserData.getNationality_txt());
            ed_citizenship.setTag("" + mUserData.getNationality());
        } else {
            ed_citizenship.setText("");
        }
        if (mUserData.getState_name() != null && !mUserData.getState_name().equals("null")) {
            ed_state.setText("" + mUserData.getState_name());
            ed_state.setTag("" + mUserData.getId_state());
        } else {
            ed_state.setText("");
        }
        if (mUserData.getCity_name() != null && !mUserData.getCity_name().equals("null")) {
            ed_city.setText("" + mUserData.getCity_name());
            ed_city.setTag("" + mUserData.getId_city());
        } else {
            ed_city.setText("");
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.update:
                // Cancelable, so the user can dismiss the spinner; the response is still handled
                // when it arrives.
                spotsDialog = new SpotsDialog(this, "Updating...");
                spotsDialog.setCancelable(true);
                spotsDialog.show();

                // Falls back to the string "null" when no user id is stored.
                String id = String.valueOf(SharedData.getPref("PEOPLE_ID", "null"));
                String token = String.valueOf(SharedData.getPref("PEOPLE_TOKEN", ""));
                editMap.put("token", token);

                editMap.put("block", "location");
                editMap.put("id", id);
                // String.valueOf turns a never-set tag into "null", while a field cleared by
                // OnSetText sends "".
                editMap.put("country", String.valueOf(ed_country.getTag()));
                editMap.put("state", String.valueOf(ed_state.getTag()));
                editMap.put("city", String.valueOf(ed_city.getTag()));
                editMap.put("nationality", String.valueOf(ed_citizenship.getTag()));

                // The same type, 12, must be used both to prepare the API and to start the call,
                // because it is also the key OnSuccessResponseListener switches on.
                PrepareServiceCall.prepareServiceAPI(12, id, "", "");
                CommonNetworkManager.startAPIcall(getApplicationContext(), 12, this, editMap, null, null, null);
                break;

            case R.id.ed_country:
                // Country and citizenship share one list, but picker types 1 and 2 tell OnSetText
                // which field to fill. These picker types are separate from network request types,
                // which arrive in OnSuccessResponseListener.
                openBottomSheetHeadings(1, "SELECT COUNTRY", Utillities.frequentCountryData(false, ""), true);
                break;


            case R.id.ed_citizenship:
                openBottomSheetHeadings(2, "SELECT CITIZENSHIP", Utillities.frequentCountryData(false, ""), true);
                break;
            case R.id.ed_state:
                doStateCall();
                break;
            case R.id.ed_city:
                doCityCall();
                break;


        }

    }

    @Override
    public void OnSuccessResponseListener(int type, String response) {
        switch (type) {
            case 12:
                spotsDialog.dismiss();
                // For a null, empty or "null" response, the dialog is dismissed and no popup is
                // shown.
                if (response != null && !response.equals("") && !response.equals("null")) {
                    Gson gson = new Gson();
                    EditProfileParser mEditProfileParser = gson.fromJson(response, EditProfileParser.class);
                    String message = "";
                    // The updated flag on the shared parser is set only when the server reports
                    // success.
                    if (mEditProfileParser.code == Constants.RESPONSE_CODE_SUCCESS) {
                        EditProfileActivity.globalEditProfileParser.updated = true;
                        message = getString(R.string.edit_personal_location_success_popup);
                    } else {
                        message = getString(R.string.edit_failure_popup);
                    }
                    UpdateSuccessDialog.newInstance(message,true).show(getSupportFragmentManager(), "popup");
                }
                break;
            case 2:
                spotsDialog.dismiss();
                if (response != null && !response.equals("") && !response.equals("null")) {
                    // The state list opens with picker type 3, so a pick fills ed_state and clears
                    // the city.
                    openBottomSheet(3, "SELECT STATE", Utillities.stateData(response, ""), true);
                }
                // Shown even when the response was empty and no sheet opened.
                Toast.makeText(getApplicationContext(), "state populated", Toast.LENGTH_SHORT).show();

                break;
            case 3:
                spotsDialog.dismiss();
                if (response != null && !response.equals("") && !response.equals("null")) {
                    openBottomSheet(4, "SELECT CITY", Utillities.cityData(response, ""), true);
                }

                Toast.makeText(getApplicationContext(), "city populated", Toast.LENGTH_SHORT).show();

                break;
        }
    }

    @Override
    public void OnErrorResponseListener(int type) {
        // An error for any request type only hides the spinner; the user gets no message.
        spotsDialog.dismiss();

    }

    private void doStateCall() {
        // An unset tag becomes "null" and a tag cleared after a country change is "", so either
        // one stops the fetch and asks for a country first.
        String id = String.valueOf(ed_country.getTag());
        if (id != null && !id.equals("") && !id.equals("null")) {

            spotsDialog = new SpotsDialog(this, "Getting State");
            spotsDialog.show();
            PrepareServiceCall.prepareServiceAPI(2, id, "", "");
            CommonNetworkManager.startAPIcall(getApplicationContext(), 2, this, null, null, null, null);

        } else {
            Toast.makeText(getApplicationContext(), "Select Country", Toast.LENGTH_SHORT).show();

        }
    }

    private void doCityCall() {
        // After a new state or country is picked, the state or city tag is "", so this shows
        // "Select State" until a state is picked again.
        String id = String.valueOf(ed_state.getTag());
        if (id != null && !id.equals("") && !id.equals("null")) {

            spotsDialog = new SpotsDialog(this, "Getting City");
            spotsDialog.show();
            PrepareServiceCall.prepareServiceAPI(3, id, "", "");
            CommonNetworkManager.startAPIcall(getApplicationContext(), 3, this, null, null, null, null);

        } else {
            Toast.makeText(getApplicationContext(), "Select State", Toast.LENGTH_SHORT).show();

        }

    }


    /**
     * Flat-list picker used for states and cities. It shares its layout and setup with
     * openBottomSheetHeadings and differs only in the adapter and filter helper, and the adapter
     * reports the chosen row through OnSetText with request_type.
     */
    public void openBottomSheet(int request_type, String toolbarTitle, List<DynamicDataParser> data, boolean showSearch) {

        View view = getLayoutInflater().inflate(R.layout.bottom_sheet, null);
        TextView tv_no_result = view.findViewById(R.id.tv_no_result);
        final EditText searchInput = view.findViewById(R.id.ed_search);
        Toolbar toolbar = view.findViewById(R.id.toolbar_btmsheet);
        final RecyclerView recyclerView = view.findViewById(R.id.rv_btm_sheet);

        // A new dialog is built on each call, and the field is repointed to it.
        mBottomSheetDialog = new Dialog(this, R.style.MaterialDialogSheet);
        mBottomSheetDialog.setContentView(view);
        mBottomSheetDialog.setCancelable(true);
        mBottomSheetDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        mBottomSheetDialog.getWindow().setGravity(Gravity.BOTTOM);
        mBottomSheetDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mBottomSheetDialog.show();

        recyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        final RegistrationBottomSheetAdapter mAdapter = new RegistrationBottomSheetAdapter(data, this, request_type);
        recyclerView.setAdapter(mAdapter);
        toolbar.setTitle(toolbarTitle);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mBottomSheetDialog.dismiss();
            }
        });
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                List<DynamicDataParser> dataList = mAdapter.getListOfData();

                // Filtering starts at two characters; with zero or one character, the adapter's
                // getListOfData result is passed back to updateList. For example, typing "ka"
                // filters, and deleting back to "k" resets the adapter.
                if (charSequence.length() > 1)
                    Utillities.filtertext(mAdapter, tv_no_result, dataList, charSequence.toString());
                else {
                    mAdapter.updateList(dataList);
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        if (!showSearch) {
            searchInput.setVisibility(View.GONE);
        }

        // Called after the sheet is shown, so the keyboard does not open over the list straight
        // away.
        CommonUtillities.hideSoftKeyboard(this);

    }

    @Override
    public void OnSetText(int type, String id, String text) {

        switch (type) {
            case 1:
                ed_country.setText(text);
                ed_country.setTag(id);
                ed_state.setText("");
                ed_state.setTag("");
                ed_city.setText("");
                ed_city.setTag("");
                mBottomSheetDialog.dismiss();
                break;
            // Citizenship does not depend on any other field, so nothing else is cleared.
            case 2:

                ed_citizenship.setText(text);
                ed_citizenship.setTag(id);
                mBottomSheetDialog.dismiss();

                break;
            case 3:
                ed_state.setText(text);
                ed_state.setTag(id);
                ed_city.setText("");
                ed_city.setTag("");
                mBottomSheetDialog.dismiss();

                break;
            case 4:
                ed_city.setText(text);
                ed_city.setTag(id);
                mBottomSheetDialog.dismiss();

                break;
        }


    }

    /**
     * Same sheet as openBottomSheet but with the heading adapter, used for the country lists from
     * Utillities.frequentCountryData; picks still come back through OnSetText with request_type.
     */
    public void openBottomSheetHeadings(int request_type, String toolbarTitle, List<DynamicDataParser> data, boolean showSearch) {

        View view = getLayoutInflater().inflate(R.layout.bottom_sheet, null);
        TextView tv_no_result = view.findViewById(R.id.tv_no_result);
        final EditText searchInput = view.findViewById(R.id.ed_search);
        Toolbar toolbar = view.findViewById(R.id.toolbar_btmsheet);
        final RecyclerView recyclerView = view.findViewById(R.id.rv_btm_sheet);

        mBottomSheetDialog = new Dialog(this, R.style.MaterialDialogSheet);
        mBottomSheetDialog.setContentView(view);
        mBottomSheetDialog.setCancelable(true);
        mBottomSheetDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        mBottomSheetDialog.getWindow().setGravity(Gravity.BOTTOM);
        mBottomSheetDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mBottomSheetDialog.show();

        recyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        final RegistrationBottomSheetHeadingAdapter mAdapter = new RegistrationBottomSheetHeadingAdapter(this, data, this, request_type);
        recyclerView.setAdapter(mAdapter);
        toolbar.setTitle(toolbarTitle);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mBottomSheetDialog.dismiss();
            }
        });
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                List<DynamicDataParser> dataList = mAdapter.getListOfData();

                // Uses the same two-character threshold as openBottomSheet, but filters through
                // the headings helper.
                if (charSequence.length() > 1)
                    Utillities.filtertextHeadings(mAdapter, tv_no_result, dataList, charSequence.toString());
                else {
                    mAdapter.updateList(dataList);
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        if (!showSearch) {
            searchInput.setVisibility(View.GONE);
        }

        CommonUtillities.hideSoftKeyboard(this);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The close icon goes to onBackPressed, so leaving sends nothing; edits reach the
            // server only through the update button.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

}

/*
 * Lets the user edit a partner's location preference (country, citizenship, state and city),
 * starting from the shared edit-profile data, and sends it to the server. Each field shows
 * readable text and keeps the chosen server id(s) in its view tag. Picker sheets write both back
 * through OnSetText, keyed by result codes 1 to 4. State and city lists are fetched with request
 * codes 2 and 3, using the tag of the parent field, so country must be set before state and state
 * before city. The update button posts all four tags as request 13, and OnSuccessResponseListener
 * routes each reply by its request code.
 */
package com.galmero.activity.editprofile.partner;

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
import com.galmero.adapter.multiselect.MultiselectBottomSheetAdapter;
import com.galmero.adapter.multiselect.MultiselectBottomSheetHeadingAdapter;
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

public class EditPartnerlocationDetailsActivity extends AppCompatActivity implements View.OnClickListener, ResponseListener, CommonBottomsheetClickListener {
    RoundTextView update;
    /**
     * Each field's text is what the user sees, while its tag holds the selected id or "~"-joined
     * ids that are sent to the server and used to fetch child lists.
     */
    MaterialEditText ed_citizenship, txt_username, txt_password, ed_country, ed_state, ed_city;
    /**
     * Holds the picker sheet opened last; both open methods overwrite it, and OnSetText dismisses
     * it once a selection arrives.
     */
    Dialog mBottomSheetDialog;
    /**
     * Comes from the static parser owned by EditProfileActivity; its preferences seed the four
     * fields.
     */
    private UserDataCollect mUserData;
    /**
     * Progress dialog replaced on every network call and dismissed in the success and error
     * callbacks.
     */
    private AlertDialog spotsDialog;
    /**
     * Request parameters for the update call; created once, with the same keys overwritten on each
     * update tap.
     */
    Map<String, String> editMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_personal_location_details);
        // Reads EditProfileActivity's static parser directly, so that parser and its login_user
        // must already be populated before this activity is created.
        mUserData = EditProfileActivity.globalEditProfileParser.login_user;
        editMap = new HashMap<String, String>();
        initview();
    }

    private void initview() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Location Preference");
        // Shows a close icon in place of the Up arrow; onOptionsItemSelected maps it to back
        // navigation.
        getSupportActionBar().setHomeAsUpIndicator(getResources().getDrawable(R.drawable.icn_close));

        update = (RoundTextView) findViewById(R.id.update);
        update.setOnClickListener(this);
        ed_country = (MaterialEditText) findViewById(R.id.ed_country);
        ed_citizenship = (MaterialEditText) findViewById(R.id.ed_citizenship);
        ed_state = (MaterialEditText) findViewById(R.id.ed_state);
        ed_city = (MaterialEditText) findViewById(R.id.ed_city);
        ed_country.setOnClickListener(this);
        ed_citizenship.setOnClickListener(this);
        ed_state.setOnClickListener(this);
        ed_city.setOnClickListener(this);
        // Runs last because it writes into the views looked up above.
        setServerData();
    }

    /**
     * For each field, the text is shown and its id stored in the tag only when the text is
     * non-null and not the literal string "null". Otherwise the text is cleared and the tag is
     * left unset, so a later String.valueOf(getTag()) yields "null". doStateCall and doCityCall
     * treat "null" as nothing chosen.
     */
    private void setServerData() {
        if (mUserData.preferences.getCountry_txt() != null && !mUserData.preferences.getCountry_txt().equals("null")) {
            // Concatenating with "" turns the preference value into a String before it is shown or
            // stored.
            ed_country.setText("" + mUserData.preferences.getCountry_txt());
            ed_country.setTag("" + mUserData.preferences.getCountry());
        } else {
            ed_country.setText("");
        }

        if (mUserData.preferences.getNationality_txt() != null && !mUserData.preferences.getNationality_txt().equals("null")) {
            ed_citizenship.setText("" + mUserData.preferences.getNationality_txt());
            ed_citizenship.setTag("" + mUserData.preferences.getNationality());
        } else {
            ed_citizenship.setText("");
        }


        if (mUserData.preferences.getState_txt() != null && !mUserData.preferences.getState_txt().equals("null")) {
            ed_state.setText("" + mUserData.preferences.getState_txt());
            ed_state.setTag("" + mUserData.preferences.getState());
        } else {
            ed_state.setText("");
        }

        if (mUserData.preferences.getCity_txt() != null && !mUserData.preferences.getCity_txt().equals("null")) {
            ed_city.setText("" + mUserData.preferences.getCity_txt());
            ed_city.setTag("" + mUserData.preferences.getCity());
        } else {
            ed_city.setText("");
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.update:
                spotsDialog = new SpotsDialog(EditPartnerlocationDetailsActivity.this, "Updating...");
                spotsDialog.setCancelable(true);
                spotsDialog.show();
                // A missing people id falls back to the string "null", and a missing token to an
                // empty string.
                String peopleId = String.valueOf(SharedData.getPref("PEOPLE_ID", "null"));
                String token = String.valueOf(SharedData.getPref("PEOPLE_TOKEN", ""));
                editMap.put("token", token);
                editMap.put("block", "location");
                editMap.put("id", peopleId);
                // String.valueOf turns a tag that was never set into "null", so unset fields are
                // sent as that text rather than omitted.
                editMap.put("country", String.valueOf(ed_country.getTag()));
                editMap.put("state", String.valueOf(ed_state.getTag()));
                editMap.put("city", String.valueOf(ed_city.getTag()));
                editMap.put("nationality", String.valueOf(ed_citizenship.getTag()));

                // The service is prepared and then started with the same code 13, which comes back
                // as requestCode in OnSuccessResponseListener.
                PrepareServiceCall.prepareServiceAPI(13, peopleId, "", "");
                CommonNetworkManager.startAPIcall(getApplicationContext(), 13, EditPartnerlocationDetailsActivity.this, editMap, null, null, null);
                break;

            case R.id.ed_country: {
                String currentId = "";
                String data = ed_country.getText().toString();
                // The existing id is read only when visible text is present, so a field cleared to
                // "" or showing "null" opens the picker with no current id. The try block absorbs
                // a tag that is still null.
                if (data != null && !data.equalsIgnoreCase("null") && !data.equalsIgnoreCase("")) {
                    try {
                        currentId = ed_country.getTag().toString();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Result code 1 makes OnSetText write the choice into the country field and reset
                // state and city.
                openMultiselectBottomSheetHeadings(1, "SELECT COUNRY", Utillities.frequentCountryData(true, currentId), true);
                break;
            }
            case R.id.ed_citizenship: {
                String currentId = "";
                String data = ed_citizenship.getText().toString();
                if (data != null && !data.equalsIgnoreCase("null") && !data.equalsIgnoreCase("")) {
                    try {
                        currentId = ed_citizenship.getTag().toString();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Result code 2 routes the choice to citizenship, which has no dependent fields.
                openMultiselectBottomSheetHeadings(2, "SELECT CITIZENSHIP", Utillities.frequentCountryData(true, currentId), true);
                break;
            }
            case R.id.ed_state:
                doStateCall();
                break;
            case R.id.ed_city:
                doCityCall();
                break;
        }
    }

    /**
     * Needs a country id in the country tag before states can be fetched. For example, if
     * preferences had no country text, the tag stays unset, String.valueOf gives "null", and only
     * the toast appears. After a country is picked, its id is sent as request 2 and the reply
     * opens the state sheet.
     */
    private void doStateCall() {
        String countryId = String.valueOf(ed_country.getTag());
        if (countryId == null || countryId.equals("") || countryId.equals("null")) {
            Toast.makeText(getApplicationContext(), "Select Country", Toast.LENGTH_SHORT).show();
        } else {
            spotsDialog = new SpotsDialog(EditPartnerlocationDetailsActivity.this, "Getting State");
            spotsDialog.show();
            PrepareServiceCall.prepareServiceAPI(2, countryId, "", "");
            CommonNetworkManager.startAPIcall(getApplicationContext(), 2, EditPartnerlocationDetailsActivity.this, null, null, null, null);
        }
    }

    /**
     * Same rule one level down: OnSetText clears the state tag to "" whenever a new country is
     * chosen, so a city list can be requested only after a state has been picked again.
     */
    private void doCityCall() {
        String stateId = String.valueOf(ed_state.getTag());
        if (stateId == null || stateId.equals("") || stateId.equals("null")) {
            Toast.makeText(getApplicationContext(), "Select State", Toast.LENGTH_SHORT).show();
        } else {
            spotsDialog = new SpotsDialog(EditPartnerlocationDetailsActivity.this, "Getting City");
            spotsDialog.show();
            PrepareServiceCall.prepareServiceAPI(3, stateId, "", "");
            CommonNetworkManager.startAPIcall(getApplicationContext(), 3, EditPartnerlocationDetailsActivity.this, null, null, null, null);
        }
    }

    /**
     * Dispatches on the code passed when each call was started: 13 is the profile update, 2 the
     * state list and 3 the city list. An empty or "null" reply dismisses the progress dialog
     * without showing anything else.
     */
    @Override
    public void OnSuccessResponseListener(int requestCode, String response) {
        switch (requestCode) {
            case 13:
                spotsDialog.dismiss();
                if (response != null && !response.equals("") && !response.equals("null")) {
                    Gson gson = new Gson();
                    EditProfileParser mUpdateProfile = gson.fromJson(response, EditProfileParser.class);
                    String message = "";
                    // On success, two flags are set on the shared parser owned by
                    // EditProfileActivity so that activity can see the preference changed; this
                    // activity itself stays open.
                    if (mUpdateProfile.code == Constants.RESPONSE_CODE_SUCCESS) {
                        EditProfileActivity.globalEditProfileParser.updated = true;
                        EditProfileActivity.globalEditProfileParser.defaultPreference = true;
                        message = getString(R.string.edit_preference_success_popup);
                    } else {
                        message = getString(R.string.edit_failure_popup);
                    }
                    // The popup is shown for both outcomes, with only the message differing.
                    UpdateSuccessDialog.newInstance(message, true).show(getSupportFragmentManager(), "popup");
                }
                break;
            case 2:
                spotsDialog.dismiss();
                if (response != null && !response.equals("") && !response.equals("null") ) {
                    String currentId = "";
                    // The current state id is taken only when the field shows text, then passed
                    // with the raw response to Utillities.stateData to build the picker list.
                    String state = ed_state.getText().toString();
                    if (state != null && !state.equalsIgnoreCase("null") && !state.equalsIgnoreCase("")) {
                        try {
                            currentId = ed_state.getTag().toString();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Result code 3 sends the chosen state back to OnSetText, which also clears
                    // the city.
                    openMultiselectBottomSheet(3, "SELECT STATE", Utillities.stateData(response, currentId), true);
                }
                break;
            case 3:
                spotsDialog.dismiss();
                if (response != null && !response.equals("") && !response.equals("null")) {
                    String currentId = "";
                    String city = ed_city.getText().toString();
                    if (city != null && !city.equalsIgnoreCase("null") && !city.equalsIgnoreCase("")) {
                        try {
                            currentId = ed_city.getTag().toString();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Result code 4 fills the city field only.
                    openMultiselectBottomSheet(4, "SELECT CITY", Utillities.cityData(response, currentId), true);
                }
                break;
        }
    }

    @Override
    public void OnErrorResponseListener(int requestCode) {
        // Every failed request only dismisses the progress dialog; no message is shown and the
        // fields keep their values.
        spotsDialog.dismiss();
    }

    /**
     * Builds a full-width dialog pinned to the bottom of the screen that resizes for the keyboard,
     * with a flat list adapter. The adapter is given this activity and the result code, and the OK
     * button hands the combined selection back with that code.
     */
    public void openMultiselectBottomSheet(int resultcode, String title, List<DynamicDataParser> dynamicList, boolean bottomSearch) {
        final View view = getLayoutInflater().inflate(R.layout.bottom_sheet_multiselect, null);
        final TextView tv_no_result = (TextView) view.findViewById(R.id.tv_no_result);
        final EditText edittext = (EditText) view.findViewById(R.id.ed_search);
        final RoundTextView btn_Ok = (RoundTextView) view.findViewById(R.id.btn_multiselct_ok);
        Toolbar mToolbar = view.findViewById(R.id.toolbar_btmsheet);
        RecyclerView mBottomSheetRv = view.findViewById(R.id.rv_btm_sheet);
        mBottomSheetDialog = new Dialog(EditPartnerlocationDetailsActivity.this, R.style.MaterialDialogSheet);
        mBottomSheetDialog.setContentView(view);
        mBottomSheetDialog.setCancelable(true);
        mBottomSheetDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        mBottomSheetDialog.getWindow().setGravity(Gravity.BOTTOM);
        mBottomSheetDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mBottomSheetDialog.show();
        mBottomSheetRv.setHasFixedSize(true);
        mBottomSheetRv.setLayoutManager(new LinearLayoutManager(EditPartnerlocationDetailsActivity.this));
        final MultiselectBottomSheetAdapter mAdapter = new MultiselectBottomSheetAdapter(dynamicList, EditPartnerlocationDetailsActivity.this, resultcode);
        mBottomSheetRv.setAdapter(mAdapter);
        mToolbar.setTitle(title);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mBottomSheetDialog.dismiss();
            }
        });
        btn_Ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selected keys joined by "~", display values by ", "
                List<DynamicDataParser> dataList = mAdapter.getListOfData();
                String id = "";
                String value = "";
                boolean hasValue = false;
                // The separator is added only before the second and later matches. For example,
                // selected entries keyed 5 and 9 with values "A" and "B" give id "5~9" and value
                // "A, B". With nothing selected, both stay empty, and OnSetText still runs,
                // blanking the field and setting an empty tag.
                for (int i = 0; i < dataList.size(); i++) {
                    if (dataList.get(i).isSelected) {
                        if (hasValue) {
                            id = id + "~";
                            value = value + ", ";
                        }
                        id = id + dataList.get(i).data_key;
                        value = value + dataList.get(i).data_value;
                        hasValue = true;
                    }
                }
                // The adapter was constructed with this activity as its listener argument and with
                // resultcode, so the selection is delivered to OnSetText, which chooses the target
                // field.
                mAdapter.getClickListener().OnSetText(mAdapter.getResultcode(), id, "" + value);
            }
        });
        edittext.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                List<DynamicDataParser> lisofData = mAdapter.getListOfData();
                // Filtering starts only from the second typed character; with zero or one
                // character, the adapter is handed its current list again.
                if (s.length() > 1) {
                    Utillities.filtertextMultiselect(mAdapter, tv_no_result, lisofData, s.toString());
                } else {
                    mAdapter.updateList(lisofData);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Every caller in this class passes true, so the search box stays visible here.
        if (!bottomSearch) {
            edittext.setVisibility(View.GONE);
        }

    }

    /**
     * Same sheet layout, but with a heading adapter whose entries may carry sub categories; used
     * for country and citizenship.
     */
    public void openMultiselectBottomSheetHeadings(int resultcode, String title, List<DynamicDataParser> dynamicList, boolean bottomSearch) {
        final View view = getLayoutInflater().inflate(R.layout.bottom_sheet_multiselect, null);
        final TextView tv_no_result = (TextView) view.findViewById(R.id.tv_no_result);
        final EditText edittext = (EditText) view.findViewById(R.id.ed_search);
        RecyclerView mBottomSheetRv = view.findViewById(R.id.rv_btm_sheet);
        final RoundTextView btn_Ok = (RoundTextView) view.findViewById(R.id.btn_multiselct_ok);
        Toolbar mToolbar = view.findViewById(R.id.toolbar_btmsheet);
        mBottomSheetDialog = new Dialog(EditPartnerlocationDetailsActivity.this, R.style.MaterialDialogSheet);
        mBottomSheetDialog.setContentView(view);
        mBottomSheetDialog.setCancelable(true);
        mBottomSheetDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        mBottomSheetDialog.getWindow().setGravity(Gravity.BOTTOM);
        mBottomSheetDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mBottomSheetDialog.show();
        mBottomSheetRv.setHasFixedSize(true);
        mBottomSheetRv.setLayoutManager(new LinearLayoutManager(this));
        final MultiselectBottomSheetHeadingAdapter mAdapter = new MultiselectBottomSheetHeadingAdapter(EditPartnerlocationDetailsActivity.this, dynamicList, EditPartnerlocationDetailsActivity.this, resultcode);
        mBottomSheetRv.setAdapter(mAdapter);
        mToolbar.setTitle(title);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mBottomSheetDialog.dismiss();
            }
        });
        btn_Ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Entries with sub categories contribute their selected sub categories instead of themselves
                List<DynamicDataParser> dataList = mAdapter.getListOfData();
                String id = "";
                String value = "";
                boolean hasValue = false;
                for (int i = 0; i < dataList.size(); i++) {
                    // Requires subCategories to be non-null on every entry, since its size is read
                    // directly. An entry with an empty list is treated as a plain selectable item.
                    if (dataList.get(i).subCategories.size() > 0) {
                        for (int j = 0; j < dataList.get(i).subCategories.size(); j++) {
                            if (dataList.get(i).subCategories.get(j).isSelected) {
                                // Ids keep list order across headings and plain entries. For
                                // example, a heading whose sub categories 11 and 12 have only 12
                                // selected, followed by a selected plain entry keyed 7, produces
                                // "12~7".
                                if (hasValue) {
                                    id = id + "~";
                                    value = value + ", ";
                                }
                                id = id + dataList.get(i).subCategories.get(j).subcategory_id;
                                value = value + dataList.get(i).subCategories.get(j).subcategory_value;
                                hasValue = true;
                            }
                        }
                    } else {
                        if (dataList.get(i).isSelected) {
                            if (hasValue) {
                                id = id + "~";
                                value = value + ", ";
                            }
                            id = id + dataList.get(i).data_key;
                            value = value + dataList.get(i).data_value;
                            hasValue = true;
                        }
                    }

                }
                mAdapter.getClickListener().OnSetText(mAdapter.getResultcode(), id, "" + value);
            }
        });
        edittext.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                List<DynamicDataParser> lisofData = mAdapter.getListOfData();
                if (s.length() > 1) {
                    // Uses the heading-aware filter, so searches can cover sub category entries as
                    // well as plain ones.
                    Utillities.filtertextHeadingsMultiselect(mAdapter, tv_no_result, lisofData, s.toString());
                } else {
                    mAdapter.updateList(lisofData);
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        if (!bottomSearch) {
            edittext.setVisibility(View.GONE);
        }
    }

    /**
     * Receives every picker result. Choosing a country clears state and city text and tags to "",
     * and choosing a state clears city, so no child id can remain from a different parent. Each
     * handled code then dismisses the sheet; any other code leaves it open.
     */
    @Override
    public void OnSetText(int resultCode, String id, String value) {
        switch (resultCode) {
            case 1:
                ed_country.setText(value);
                ed_country.setTag(id);
                ed_state.setText("");
                ed_state.setTag("");
                ed_city.setText("");
                ed_city.setTag("");
                mBottomSheetDialog.dismiss();
                break;
            case 2:
                ed_citizenship.setText(value);
                ed_citizenship.setTag(id);
                mBottomSheetDialog.dismiss();
                break;
            case 3:
                ed_state.setText(value);
                ed_state.setTag(id);
                ed_city.setText("");
                ed_city.setTag("");
                mBottomSheetDialog.dismiss();
                break;
            case 4:
                ed_city.setText(value);
                ed_city.setTag(id);
                mBottomSheetDialog.dismiss();
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            // The close icon leaves through normal back handling without sending the update
            // request.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }
}

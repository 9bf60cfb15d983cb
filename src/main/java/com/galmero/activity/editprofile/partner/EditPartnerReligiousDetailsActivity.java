/*
 * Lets the user edit a partner's religious preferences (religion, caste or division, gothra, stars
 * and dosham) and send them to the server as the "religious" block. Each field shows a readable
 * label as its text and keeps the server code in its view tag. setServerData fills both from the
 * user data held by EditProfileActivity, bottom sheets replace them through OnSetText, and the
 * update button reads the tags back into editMap. Caste choices are fetched over the network as
 * request 10, using the stored mother tongue and the chosen religion, while the save goes out as
 * request 13. Both answers arrive in OnSuccessResponseListener, which dismisses the shared
 * progress dialog.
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
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.galmero.R;
import com.galmero.activity.EditProfileActivity;
import com.galmero.adapter.multiselect.MultiselectBottomSheetAdapter;
import com.galmero.adapter.singleselect.RegistrationBottomSheetAdapter;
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
import com.galmero.webservice.parser.PopulateParser;
import com.galmero.webservice.parser.UserDataCollect;
import com.rengwuxian.materialedittext.MaterialEditText;

import dmax.dialog.SpotsDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EditPartnerReligiousDetailsActivity extends AppCompatActivity implements View.OnClickListener, ResponseListener, CommonBottomsheetClickListener {

    /**
     * Progress dialog shared by the caste fetch and the update call; the success and error
     * callbacks dismiss whichever one was created last.
     */
    private AlertDialog spotsDialog;
    /**
     * Bottom sheet currently on screen; each open replaces this reference, and OnSetText dismisses
     * it once a choice is applied.
     */
    Dialog mBottomSheetDialog;

    MaterialEditText txt_username, txt_password;

    /**
     * editMap collects the form parameters posted by the update request.
     */
    Map<String, String> editMap, loginMap;
    /**
     * Holds the last caste response; it is reset to an empty parser whenever the religion changes,
     * because the caste list depends on the religion.
     */
    private PopulateParser tempPopulateParser;
    private UserDataCollect mUserData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_personal_religious_details);


        // Must be set before initview, since initview calls setServerData, which reads the
        // preferences from this object.
        mUserData = EditProfileActivity.globalEditProfileParser.login_user;
        editMap =  new HashMap<>();
        initview();
        tempPopulateParser = new PopulateParser();
        loginMap = new HashMap<>();
    }

    RoundTextView update;

    private void initview() {
        // The up button shows a close icon and is handled by onOptionsItemSelected, which leaves
        // through onBackPressed without sending anything.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Religious Preference");
        getSupportActionBar().setHomeAsUpIndicator(getResources().getDrawable(R.drawable.icn_close));

        update = findViewById(R.id.update);
        update.setOnClickListener(this);

        ed_personal_religion = findViewById(R.id.ed_personal_religion);
        ed_personal_cast = findViewById(R.id.ed_personal_cast);
        ed_personal_gothram = findViewById(R.id.ed_personal_gothram);
        ed_personal_star_rasi = findViewById(R.id.ed_personal_star_rasi);
        ed_personal_chevvai_dosham = findViewById(R.id.ed_personal_chevvai_dosham);


        // Every field is tappable; onClick dispatches on the view id to a bottom sheet, a network
        // call or, for gothra, free typing.
        ed_personal_religion.setOnClickListener(this);
        ed_personal_cast.setOnClickListener(this);
        ed_personal_gothram.setOnClickListener(this);
        ed_personal_star_rasi.setOnClickListener(this);
        ed_personal_chevvai_dosham.setOnClickListener(this);
        setServerData();
    }

    MaterialEditText ed_personal_religion, ed_personal_cast, ed_personal_gothram, ed_personal_star_rasi, ed_personal_chevvai_dosham;


    /**
     * Copies saved preferences into the fields: the text gets the readable label and the tag gets
     * the code later sent to the server. A value that is null or the literal string "null" clears
     * both text and tag to "", so after this method every tag is a non-null string.
     */
    private void setServerData() {

        if (mUserData.preferences.getReligion_txt() != null && !mUserData.preferences.getReligion_txt().equals("null")) {
            ed_personal_religion.setText("" + mUserData.preferences.getReligion_txt());
            ed_personal_religion.setTag("" + mUserData.preferences.getReligion());

            // When the saved religion label is "Christian", the caste field is relabelled with the
            // division string; OnSetText applies the same switch when the religion is changed.
            if (mUserData.preferences.getReligion_txt().equalsIgnoreCase("Christian")){
                ed_personal_cast.setFloatingLabelText(getString(R.string.division));
                ed_personal_cast.setHint(getString(R.string.division));

            }else {
                ed_personal_cast.setFloatingLabelText(getString(R.string.vp_cast_data));
                ed_personal_cast.setHint(getString(R.string.vp_cast_data));

            }
        } else {
            ed_personal_religion.setText("");
            ed_personal_religion.setTag("");
        }
        if (mUserData.preferences.getCaste_txt() != null && !mUserData.preferences.getCaste_txt().equals("null")) {
            ed_personal_cast.setText("" + mUserData.preferences.getCaste_txt());
            ed_personal_cast.setTag("" + mUserData.preferences.getCaste());

        } else {
            ed_personal_cast.setText("");
            ed_personal_cast.setTag("");
        }
        // Gothra has no code list, so text and tag both hold the same raw value.
        if (mUserData.preferences.getGothra() != null && !mUserData.preferences.getGothra().equals("null")) {
            ed_personal_gothram.setText("" + mUserData.preferences.getGothra());
            ed_personal_gothram.setTag("" + mUserData.preferences.getGothra());
        } else {
            ed_personal_gothram.setText("");
            ed_personal_gothram.setTag("");
        }
        // Presence is tested on the star code, while the shown text comes from getStar_txt.
        if (mUserData.preferences.getStar() != null && !mUserData.preferences.getStar().equals("null")) {
            ed_personal_star_rasi.setText("" + mUserData.preferences.getStar_txt());
            ed_personal_star_rasi.setTag("" + mUserData.preferences.getStar());
        } else {
            ed_personal_star_rasi.setText("");
            ed_personal_star_rasi.setTag("");
        }


        // The dosham label is derived from the code through Utillities.get_dosham_data rather than
        // read from a text field.
        if (mUserData.preferences.getDosham() != null && !mUserData.preferences.getDosham().equals("null")) {
            ed_personal_chevvai_dosham.setText("" + Utillities.get_dosham_data(true, mUserData.preferences.getDosham()));
            ed_personal_chevvai_dosham.setTag("" + mUserData.preferences.getDosham());
        } else {
            ed_personal_chevvai_dosham.setText("");
            ed_personal_chevvai_dosham.setTag("");
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            // Religion opens a searchable single-select sheet whose choice comes back to OnSetText
            // with result code 1.
            case R.id.ed_personal_religion:
                openBottomSheet(1, "SELECT RELIGION", Utillities.relegionData(true, ""), true);
                break;
            case R.id.ed_personal_cast:
                doCasteCall();
                break;
            case R.id.ed_personal_chevvai_dosham:
                // The current code is passed for preselection only when the field shows a label;
                // an empty or "null" label sends "", and a failed tag read also falls back to "".
                // The sheet uses result code 3 and hides its search box.
                String dosham = ed_personal_chevvai_dosham.getText().toString();
                String dosham_code = "";
                if (dosham == null || dosham.equalsIgnoreCase("null") || dosham.equalsIgnoreCase("")) {
                } else {
                    try {
                        dosham_code = ed_personal_chevvai_dosham.getTag().toString();
                    } catch (Exception e) {
                        e.printStackTrace();
                        dosham_code = "";
                    }
                }
                openBottomSheet(3, "SELECT DOSHAM", Utillities.doshamData(true, dosham_code), false);
                break;

            // Gothra has no list: tapping makes the field focusable so the user can type it, and
            // the update reads its text rather than its tag.
            case R.id.ed_personal_gothram:
                v.setEnabled(true);
                v.setFocusableInTouchMode(true);
                v.setFocusable(true);
                break;
            case R.id.ed_personal_star_rasi:
                // Same preselection rule as dosham, but stars use the multiselect sheet with
                // result code 4, so several stars can be stored as one "~"-joined tag.
                String star = ed_personal_star_rasi.getText().toString();
                String star_code = "";
                if (star == null || star.equalsIgnoreCase("null") || star.equalsIgnoreCase("")) {

                } else {
                    try {
                        star_code = ed_personal_star_rasi.getTag().toString();
                    } catch (Exception e) {
                        e.printStackTrace();
                        star_code = "";
                    }
                }
                openMultiselectBottomSheet(4, "SELECT STARS", Utillities.getStarData(star_code), true);
                break;
            case R.id.update:
                // Cancellable, so the user can close it while waiting; the response callbacks also
                // dismiss it.
                spotsDialog = new SpotsDialog(EditPartnerReligiousDetailsActivity.this, "Updating...");
                spotsDialog.setCancelable(true);
                spotsDialog.show();

                // Missing preferences give "null" for the id and "" for the token; String.valueOf
                // turns whatever is stored into a string.
                String people_id = String.valueOf(SharedData.getPref("PEOPLE_ID", "null"));
                String token = String.valueOf(SharedData.getPref("PEOPLE_TOKEN", ""));
                editMap.put("token", token);
                editMap.put("block", "religious");
                editMap.put("id", people_id);
                // Codes come from the tags, which setServerData and OnSetText always set, so an
                // untouched field sends its saved code and a cleared one sends "". After a
                // religion change the caste sends "0" until a caste is picked.
                editMap.put("religion", String.valueOf(ed_personal_religion.getTag()));
                editMap.put("caste", String.valueOf(ed_personal_cast.getTag()));
                editMap.put("gothra", ed_personal_gothram.getText().toString());
                editMap.put("star", ed_personal_star_rasi.getTag().toString());
                editMap.put("dosham", String.valueOf(ed_personal_chevvai_dosham.getTag()));
                // Request code 13 selects the API here and is also the key
                // OnSuccessResponseListener switches on to handle the save result.
                PrepareServiceCall.prepareServiceAPI(13, people_id, "", "");
                CommonNetworkManager.startAPIcall(getApplicationContext(), 13, this, editMap, null, null, null);
                break;
        }
    }


    /**
     * Fetches the caste list for the stored mother tongue and the religion code held in the
     * religion field's tag; the sheet itself opens later in OnSuccessResponseListener case 10.
     * Without a mother tongue only a toast is shown and nothing is requested.
     */
    private void doCasteCall() {
        if (mUserData.preferences.getMothertongue() != null && mUserData.preferences.getMothertongue().length() > 0) {
            String mothertongue = mUserData.preferences.getMothertongue();
            String religion = "";
            try {
                religion = String.valueOf(ed_personal_religion.getTag());
                // A religion tag of "9999" stops the call with a prompt to pick a religion, so no
                // request is sent.
                if (religion.equalsIgnoreCase("9999")) {
                    Toast.makeText(getApplicationContext(), "SELECT PREFERED RELIGION", Toast.LENGTH_SHORT).show();
                    return;
                }
            } catch (Exception e) {
                // On any exception while reading the tag, the religion saved at registration is
                // used, or "1" if none is stored.
                religion = String.valueOf(SharedData.getPref("REGISTRATION_RELIGION", "1"));
                e.printStackTrace();
            }

            spotsDialog = new SpotsDialog(EditPartnerReligiousDetailsActivity.this, "Getting Caste...");
            spotsDialog.show();
            PrepareServiceCall.prepareServiceAPI(10, mothertongue, religion, "");
            CommonNetworkManager.startAPIcall(getApplicationContext(), 10, this, null, null, null, null);

        } else {
            Toast.makeText(getApplicationContext(), "SELECT PREFERED MOTHER TONGUE", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void OnSuccessResponseListener(int requestCode, String responseData) {
        switch (requestCode) {
            case 10:
                if (spotsDialog != null) {
                    spotsDialog.dismiss();
                }
                // A null, empty or "null" response is ignored after the dialog is dismissed, so no
                // sheet opens.
                if ((responseData != null) && !responseData.equals("") && !responseData.equals("null")) {
                    tempPopulateParser = new Gson().fromJson(responseData, PopulateParser.class);

                    // The caste sheet opens only when the response carries a caste list. The
                    // current caste tag is passed for preselection when a caste label is shown;
                    // for example, a field showing two castes with tag "12~15" hands "12~15" to
                    // Utillities.getCaste.
                    if (tempPopulateParser != null && tempPopulateParser.caste != null) {
                        String caste = ed_personal_cast.getText().toString();
                        String caste_code = "";
                        if (caste == null || caste.equalsIgnoreCase("null") || caste.equalsIgnoreCase("")) {
                        } else {
                            try {
                                caste_code = ed_personal_cast.getTag().toString();
                            } catch (Exception e) {
                                e.printStackTrace();
                                caste_code = "";
                            }
                        }
                        openMultiselectBottomSheet(2, "SELECT CASTE", Utillities.getCaste(tempPopulateParser, caste_code), true);
                    }
                }
                break;
            case 13:
                if (spotsDialog != null) {
                    spotsDialog.dismiss();
                }
                if ((responseData != null) && !responseData.equals("") && !responseData.equals("null")) {
                    EditProfileParser parser = new Gson().fromJson(responseData, EditProfileParser.class);
                    String popup_msg = null;

                    // On success the shared EditProfileActivity parser is flagged as updated with
                    // its default preference set, for that screen to read afterwards; either
                    // outcome shows UpdateSuccessDialog with the matching message.
                    if (parser.code == Constants.RESPONSE_CODE_SUCCESS) {
                        EditProfileActivity.globalEditProfileParser.updated = true;
                        EditProfileActivity.globalEditProfileParser.defaultPreference = true;
                        popup_msg = getString(R.string.edit_preference_success_popup);
                    } else {
                        popup_msg = getString(R.string.edit_failure_popup);
                    }

                    UpdateSuccessDialog.newInstance(popup_msg, true).show(getSupportFragmentManager(), "popup");
                }
                break;
        }
    }

    @Override
    public void OnErrorResponseListener(int requestCode) {
        if (spotsDialog != null) {
            spotsDialog.dismiss();
        }
    }


    /**
     * Builds a single-select sheet as a full-width dialog pinned to the bottom, resizing for the
     * keyboard so the search box stays visible. The adapter receives this activity and the result
     * code, which OnSetText later switches on.
     */
    public void openBottomSheet(final int resultcode, String hint, List<DynamicDataParser> dynamicList, boolean isEditTextEnable){
        View view = getLayoutInflater().inflate(R.layout.bottom_sheet, null);
        final TextView tv_no_result = view.findViewById(R.id.tv_no_result);
        final EditText searchView = view.findViewById(R.id.ed_search);
        Toolbar btm_sheet_toolbar = view.findViewById(R.id.toolbar_btmsheet);

        RecyclerView btm_sheet_recycler = view.findViewById(R.id.rv_btm_sheet);
        mBottomSheetDialog = new Dialog(this, R.style.MaterialDialogSheet);
        mBottomSheetDialog.setContentView(view);
        mBottomSheetDialog.setCancelable(true);
        mBottomSheetDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mBottomSheetDialog.getWindow().setGravity(Gravity.BOTTOM);
        mBottomSheetDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mBottomSheetDialog.show();

        btm_sheet_recycler.setHasFixedSize(true);
        btm_sheet_recycler.setLayoutManager(new LinearLayoutManager(this));
        final RegistrationBottomSheetAdapter mAdapter = new RegistrationBottomSheetAdapter(dynamicList, this, resultcode);
        btm_sheet_recycler.setAdapter(mAdapter);


        btm_sheet_toolbar.setTitle(hint);
        btm_sheet_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomSheetDialog.dismiss();
            }
        });




        // Filtering starts at two characters; with zero or one the adapter is refilled from its
        // own getListOfData, restoring the list.
        searchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                List<DynamicDataParser> filteredList= mAdapter.getListOfData();
                if (s.length()>1){
                     Utillities.filtertext(mAdapter,tv_no_result,filteredList,s.toString());
                }else {
                    mAdapter.updateList(filteredList);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Sheets opened with isEditTextEnable false, such as dosham, show no search box.
        if (!isEditTextEnable){
            searchView.setVisibility(View.GONE);
        }

        // Called after the sheet is shown so the keyboard is not left open over the list.
        CommonUtillities.hideSoftKeyboard(this);

    }


    /**
     * Multiselect counterpart of openBottomSheet with the same window setup and search rules, but
     * choices are confirmed with the OK button rather than by tapping an item.
     */
    public void openMultiselectBottomSheet(final int resultcode, String hint, List<DynamicDataParser> dynamicList, boolean isEditTextEnable){
        View view = getLayoutInflater().inflate(R.layout.bottom_sheet_multiselect, null);
        final TextView tv_no_result = view.findViewById(R.id.tv_no_result);

        final EditText searchView = view.findViewById(R.id.ed_search);
        RoundTextView btn_multiselct_ok = view.findViewById(R.id.btn_multiselct_ok);
        Toolbar btm_sheet_toolbar = view.findViewById(R.id.toolbar_btmsheet);

        RecyclerView btm_sheet_recycler = view.findViewById(R.id.rv_btm_sheet);
        mBottomSheetDialog = new Dialog(this, R.style.MaterialDialogSheet);
        mBottomSheetDialog.setContentView(view);
        mBottomSheetDialog.setCancelable(true);
        mBottomSheetDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mBottomSheetDialog.getWindow().setGravity(Gravity.BOTTOM);
        mBottomSheetDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mBottomSheetDialog.show();

        btm_sheet_recycler.setHasFixedSize(true);
        btm_sheet_recycler.setLayoutManager(new LinearLayoutManager(this));
        final MultiselectBottomSheetAdapter mAdapter = new MultiselectBottomSheetAdapter(dynamicList, this, resultcode);
        btm_sheet_recycler.setAdapter(mAdapter);


        btm_sheet_toolbar.setTitle(hint);
        btm_sheet_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomSheetDialog.dismiss();
            }
        });

        btn_multiselct_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Join selected keys with "~" and their labels with ", "
                List<DynamicDataParser> mListData = mAdapter.getListOfData();
                // is_avalable records whether an item was already appended, so separators go only
                // between items. Example: items (1, "A") selected, (2, "B") not, (5, "C") selected
                // give key "1~5" and value "A, C"; with nothing selected both stay "".
                boolean is_avalable = false;
                String key = "";
                String value = "";
                for (int i = 0; i < mListData.size(); i++) {
                    if (mListData.get(i).isSelected) {
                        if (is_avalable) {
                            key = key + "~";
                            value = value + ", ";
                        }
                        key = key + mListData.get(i).data_key;
                        value = value + mListData.get(i).data_value;
                        is_avalable = true;
                    }
                }
                // The joined result goes back through the adapter's click listener with the
                // adapter's result code, 2 for caste or 4 for stars on this screen.
                mAdapter.getClickListener().OnSetText(mAdapter.getResultcode(), key, value);

            }
        });
        searchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                List<DynamicDataParser> filteredList= mAdapter.getListOfData();
                // Same two-character threshold as the single-select sheet, using the multiselect
                // filter.
                if (s.length()>1){
                    Utillities.filtertextMultiselect(mAdapter,tv_no_result,filteredList,s.toString());
                }else {
                    mAdapter.updateList(filteredList);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        if (!isEditTextEnable){
            searchView.setVisibility(View.GONE);
        }
    }

    @Override
    public void OnSetText(int resultCode, String key, String value) {
        switch (resultCode) {
            case 1:
                ed_personal_religion.setText(value);
                ed_personal_religion.setTag(key);
                // A new religion invalidates the caste, so the caste is cleared with tag "0" and
                // the cached caste response reset; the next caste tap fetches again for the new
                // religion.
                ed_personal_cast.setText("");
                ed_personal_cast.setTag("0");

                // A religion key of "3" or the label "Christian" switches the caste field to the
                // division label; any other choice restores the caste label.
                if (key.equals("3") || value.equalsIgnoreCase("Christian")){
                    ed_personal_cast.setFloatingLabelText(getString(R.string.division));
                    ed_personal_cast.setHint(getString(R.string.division));

                }else {
                    ed_personal_cast.setFloatingLabelText(getString(R.string.vp_cast_data));
                    ed_personal_cast.setHint(getString(R.string.vp_cast_data));

                }
                tempPopulateParser = new PopulateParser();
                mBottomSheetDialog.dismiss();

                break;
            // For caste and stars the key may be a "~"-joined list built by the multiselect OK
            // button, and the update sends it unchanged.
            case 2:
                ed_personal_cast.setText(value);
                ed_personal_cast.setTag(key);
                mBottomSheetDialog.dismiss();
                break;
            case 3:
                ed_personal_chevvai_dosham.setText(value);
                ed_personal_chevvai_dosham.setTag(key);
                mBottomSheetDialog.dismiss();
                break;
            case 4:
                ed_personal_star_rasi.setText(value);
                ed_personal_star_rasi.setTag(key);
                mBottomSheetDialog.dismiss();
                break;
        }

    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's home button closes the screen like the back key, discarding edits that
            // were not sent.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

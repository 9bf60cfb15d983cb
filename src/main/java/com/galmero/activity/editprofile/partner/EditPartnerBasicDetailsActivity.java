/*
 * Shows the signed-in user's partner preferences, taken from the profile parser held statically by
 * EditProfileActivity, and lets each one be changed through a bottom-sheet picker before all of
 * them are posted to the server as request 13. Every field keeps its display label in its text and
 * the server code in its view tag. setServerData fills both at start, OnSetText rewrites both when
 * a sheet returns, and the Update click reads only the tags. Pickers are opened from onClick with
 * a result code from 1 to 12, and OnSetText uses that code to choose the field, then dismisses the
 * sheet held in mBottomSheetDialog. A successful save sets flags on the shared parser before a
 * result dialog is shown.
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
import com.galmero.webservice.parser.UserDataCollect;
import com.rengwuxian.materialedittext.MaterialEditText;

import dmax.dialog.SpotsDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as click handler for every field and the Update button, as the network callback for the
 * save, and as the listener the sheet adapters report picks to through OnSetText.
 */
public class EditPartnerBasicDetailsActivity extends AppCompatActivity implements View.OnClickListener, ResponseListener, CommonBottomsheetClickListener {

    Map<String, String> loginMap;
    /**
     * Created anew on each Update click and dismissed by both network callbacks, which assume it
     * exists because only the Update click starts a request.
     */
    private AlertDialog spotsDialog;
    RoundTextView update;
    /**
     * Taken from EditProfileActivity at creation; its preferences object supplies the starting
     * value of every field.
     */
    private UserDataCollect mUserData;
    /**
     * Holds only the most recently opened sheet; each open method overwrites it, and OnSetText and
     * the toolbar close buttons dismiss whatever it holds at that moment.
     */
    Dialog mBottomSheetDialog;
    /**
     * Text holds the label shown to the user and the tag holds the code that gets sent; body type
     * and complexion are hidden in initview and never opened from onClick.
     */
    MaterialEditText ed_partner_age_from, ed_partner_age_to,
            ed_partner_height_from, ed_partner_height_to, ed_partner_body_type, ed_partner_complexion,
            ed_partner_physical_type, ed_partner_mother_tongue, ed_partner_marital_status, ed_drinking,
            ed_eating_habits, ed_smoking_habits;
    /**
     * Created once in onCreate and refilled on every Update click, so repeated saves overwrite the
     * same keys instead of adding new ones.
     */
    Map<String, String> editMap;
    MaterialEditText txt_username, txt_password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_partner_basic_details);

        // Reads the static parser directly, so EditProfileActivity must have loaded it before this
        // screen starts, because setServerData reads its preferences with no null check.
        mUserData = EditProfileActivity.globalEditProfileParser.login_user;
        editMap = new HashMap<>();
        initview();
    }


    /**
     * Finds every field and routes its clicks to onClick, then hides body type and complexion
     * before values are filled in.
     */
    private void initview() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Partner Basic Details");
        getSupportActionBar().setHomeAsUpIndicator(getResources().getDrawable(R.drawable.icn_close));
        update = (RoundTextView) findViewById(R.id.update);
        update.setOnClickListener(this);
        ed_partner_age_from = (MaterialEditText) findViewById(R.id.ed_partner_age_from);
        ed_partner_age_to = (MaterialEditText) findViewById(R.id.ed_partner_age_to);
        ed_partner_height_from = (MaterialEditText) findViewById(R.id.ed_partner_height_from);
        ed_partner_height_to = (MaterialEditText) findViewById(R.id.ed_partner_height_to);
        ed_partner_body_type = (MaterialEditText) findViewById(R.id.ed_partner_body_type);
        ed_partner_complexion = (MaterialEditText) findViewById(R.id.ed_partner_complexion);
        ed_partner_physical_type = (MaterialEditText) findViewById(R.id.ed_partner_physical_type);
        ed_partner_mother_tongue = (MaterialEditText) findViewById(R.id.ed_partner_mother_tongue);
        ed_partner_marital_status = (MaterialEditText) findViewById(R.id.ed_partner_marital_status);
        ed_eating_habits = (MaterialEditText) findViewById(R.id.ed_eating_habits);
        ed_drinking = (MaterialEditText) findViewById(R.id.ed_drinking);
        ed_smoking_habits = (MaterialEditText) findViewById(R.id.ed_smoking_habits);

        ed_partner_age_from.setOnClickListener(this);
        ed_partner_age_to.setOnClickListener(this);
        ed_partner_height_from.setOnClickListener(this);
        ed_partner_height_to.setOnClickListener(this);
        ed_partner_body_type.setOnClickListener(this);
        ed_partner_complexion.setOnClickListener(this);
        ed_partner_physical_type.setOnClickListener(this);
        ed_partner_mother_tongue.setOnClickListener(this);
        ed_partner_marital_status.setOnClickListener(this);
        ed_eating_habits.setOnClickListener(this);
        ed_drinking.setOnClickListener(this);
        ed_smoking_habits.setOnClickListener(this);


        ed_partner_body_type.setVisibility(View.GONE);
        ed_partner_complexion.setVisibility(View.GONE);

        // Runs last so that every view is found before values are written into it.
        setServerData();
    }


    /**
     * A preference is shown only when it is neither null nor the literal text "null". In that case
     * the raw server value becomes the tag, and the text is either that same value or a label
     * built from it by a Utillities helper. When a value is missing the text is cleared and,
     * except for the two height fields, the tag stays unset, which the Update click later sends as
     * the string "null".
     */
    private void setServerData(){

        if (mUserData.preferences.getAge_start() != null && !mUserData.preferences.getAge_start().equals("null")) {
            // Age text and tag are the same raw value, so the to-age click can parse the tag as a
            // whole number.
            ed_partner_age_from.setText("" + mUserData.preferences.getAge_start());
            ed_partner_age_from.setTag("" + mUserData.preferences.getAge_start());
        } else {
            ed_partner_age_from.setText("");
        }

        if (mUserData.preferences.getAge_end() != null && !mUserData.preferences.getAge_end().equals("null")) {
            ed_partner_age_to.setText("" + mUserData.preferences.getAge_end());
            ed_partner_age_to.setTag("" + mUserData.preferences.getAge_end());
        } else {
            ed_partner_age_to.setText("");
        }

        // Height tags are always set, to the server value or to "0", because the to-height click
        // calls getTag().toString() on the from-height field and treats "0" as nothing chosen.
        if (mUserData.preferences.getHeight_start() != null && !mUserData.preferences.getHeight_start().equals("null")) {
            ed_partner_height_from.setTag("" + mUserData.preferences.getHeight_start());
            // The tag is already set before the conversion, so if getHeightsValue throws, the code
            // is still kept and sent while the text keeps whatever the layout gave it.
            try {
                String _heightval = Utillities.getHeightsValue(mUserData.preferences.getHeight_start());
                ed_partner_height_from.setText("" + _heightval);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            ed_partner_height_from.setText("");
            ed_partner_height_from.setTag("0");
        }

        if (mUserData.preferences.getHeight_end() != null && !mUserData.preferences.getHeight_end().equals("null")) {
            ed_partner_height_to.setTag("" + mUserData.preferences.getHeight_end());
            try {
                String _heightval = Utillities.getHeightsValue(mUserData.preferences.getHeight_end());
                ed_partner_height_to.setText("" + _heightval);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            ed_partner_height_to.setText("");
            ed_partner_height_to.setTag("0");
        }

        ed_partner_body_type.setVisibility(View.GONE);
        ed_partner_complexion.setVisibility(View.GONE);

        if (mUserData.preferences.getPhysical_status() != null && !mUserData.preferences.getPhysical_status().equals("null")) {
            ed_partner_physical_type.setText("" + Utillities.get_physicalType(true, mUserData.preferences.getPhysical_status()));
            ed_partner_physical_type.setTag("" + mUserData.preferences.getPhysical_status());
        } else {
            ed_partner_physical_type.setText("");
        }

        if (mUserData.preferences.getMothertongue() != null && !mUserData.preferences.getMothertongue().equals("null")) {
            // The text comes from the separate getMothertongue_txt label, while the tag keeps the
            // getMothertongue code.
            ed_partner_mother_tongue.setText("" + mUserData.preferences.getMothertongue_txt());
            ed_partner_mother_tongue.setTag("" + mUserData.preferences.getMothertongue());
        } else {
            ed_partner_mother_tongue.setText("");
        }

        if (mUserData.preferences.getMarital_status() != null && !mUserData.preferences.getMarital_status().equals("null")) {
            // Marital status shows the raw server value as its text, unlike the other coded
            // fields, which go through a label helper.
            ed_partner_marital_status.setText("" + mUserData.preferences.getMarital_status());
            ed_partner_marital_status.setTag("" + mUserData.preferences.getMarital_status());
        } else {
            ed_partner_marital_status.setText("");
        }

        if (mUserData.preferences.getEating_habits() != null && !mUserData.preferences.getEating_habits().equals("null")) {
            ed_eating_habits.setText("" + Utillities.get_eating_habbits(true, mUserData.preferences.getEating_habits()));
            ed_eating_habits.setTag("" + mUserData.preferences.getEating_habits());
        } else {
            ed_eating_habits.setText("");
        }

        if (mUserData.preferences.getDrinking_habits() != null && !mUserData.preferences.getDrinking_habits().equals("null")) {
            // Drinking and smoking share one label helper, called with false when loading, while
            // onClick builds their pick lists with true.
            ed_drinking.setText("" + Utillities.get_drinking_smoking_habbits(false, mUserData.preferences.getDrinking_habits()));
            ed_drinking.setTag("" + mUserData.preferences.getDrinking_habits());
        } else {
            ed_drinking.setText("");
        }

        if (mUserData.preferences.getSmoking_habits() != null && !mUserData.preferences.getSmoking_habits().equals("null")) {
            ed_smoking_habits.setText("" + Utillities.get_drinking_smoking_habbits(false, mUserData.preferences.getSmoking_habits()));
            ed_smoking_habits.setTag("" + mUserData.preferences.getSmoking_habits());
        } else {
            ed_smoking_habits.setText("");
        }

    }


    @Override
    public void onClick(View v) {
        // Each picker case opens a sheet whose result code matches the OnSetText case that writes
        // the pick back into the same field; the update case sends the form instead.
        switch (v.getId()) {
            //via bottomsheet select age
            case R.id.ed_partner_age_from:
                // The single-select list comes from Utillities.setAge with bounds 18 and 70 and
                // returns under result code 1.
                openBottomSheet(1, "SELECT FROM AGE", Utillities.setAge(18, 70), false);
                break;

            case R.id.ed_partner_age_to:
                // String.valueOf turns an unset tag into "null", which the check below treats the
                // same as an empty choice.
                String from_age = String.valueOf(ed_partner_age_from.getTag());
                if (from_age != null && !from_age.equals("null") && !from_age.equals("")) {
                    // The to-age list starts three years above the chosen from-age, so a from-age
                    // of 25 gives a list built with 28 and 70. The tag must hold a plain integer
                    // here because parseInt throws on anything else.
                    int age_to = Integer.parseInt(from_age) + 3;
                    openBottomSheet(2, "SELECT TO AGE", Utillities.setAge(age_to, 70), false);
                } else {
                    Toast.makeText(EditPartnerBasicDetailsActivity.this, "Select From Age", Toast.LENGTH_SHORT).show();
                }
                break;

            //via bottomsheet.. height
            case R.id.ed_partner_height_from:
                // An empty argument asks for the full height list; the to-height case passes the
                // from-height code instead.
                openBottomSheet(3, "SELECT FROM HEIGHT", Utillities.getHeights(""), false);
                break;

            case R.id.ed_partner_height_to:
                String fromheight = "";
                if (ed_partner_height_from.getTag().toString() != null) {
                    fromheight = ed_partner_height_from.getTag().toString();
                }
                // With no from-height chosen, the user gets a toast and is sent straight to the
                // from-height sheet under code 3, instead of seeing an unbounded to-height list.
                if (fromheight != null && !fromheight.equals("null") && !fromheight.equals("") && !fromheight.equals("0")) {
                    openBottomSheet(4, "SELECT TO HEIGHT", Utillities.getHeights(fromheight), false);
                } else {
                    Toast.makeText(EditPartnerBasicDetailsActivity.this, "Select From Height", Toast.LENGTH_SHORT).show();
                    openBottomSheet(3, "SELECT FROM HEIGHT", Utillities.getHeights(""), false);
                }
                break;

            case R.id.ed_partner_physical_type:
                // The tag is read only when the text shows a value, so a field that setServerData
                // cleared passes an empty code to the list builder.
                String physical_status = ed_partner_physical_type.getText().toString();
                String get_code = "";
                if (physical_status != null && !physical_status.equalsIgnoreCase("null") && !physical_status.equalsIgnoreCase("")) {
                    try {
                        get_code = ed_partner_physical_type.getTag().toString();
                    } catch (Exception e) {
                        e.printStackTrace();
                        get_code = "";
                    }
                }
                // Physical type uses the plain multiselect sheet under code 7, and its title comes
                // from a string resource rather than a literal.
                openMultiselectBottomSheet(7, EditPartnerBasicDetailsActivity.this.getString(R.string.ed_partner_physical_type), Utillities.physicalType(true, get_code), false);
                break;

            //via bottomsheet select mother tounge
            case R.id.ed_partner_mother_tongue:
                String mothertounge = ed_partner_mother_tongue.getText().toString();
                // code is declared here but its scope covers the whole switch block, so each later
                // case must assign it before use, since a given click runs only one case.
                String code = "";
                if (mothertounge != null && !mothertounge.equalsIgnoreCase("null") && !mothertounge.equalsIgnoreCase("")) {
                    try {
                        code = ed_partner_mother_tongue.getTag().toString();
                    } catch (Exception e) {
                        e.printStackTrace();
                        code = "";
                    }
                }
                // Mother tongue is the only sheet with grouped heading rows and the only one that
                // shows its search box.
                openMultiselectBottomSheetHeadings(8, "MOTHER TONGUE", Utillities.frequentMothertongueData(true, code), true);
                break;

            //via bottomsheet select Marriage Status
            case R.id.ed_partner_marital_status:
                String marriage_st = ed_partner_marital_status.getText().toString();
                code = "";
                if (marriage_st != null && !marriage_st.equalsIgnoreCase("null") && !marriage_st.equalsIgnoreCase("")) {
                    try {
                        code = ed_partner_marital_status.getTag().toString();
                    } catch (Exception e) {
                        e.printStackTrace();
                        code = "";
                    }
                }

                // A user whose gender is "male" gets the list from maritalStatusDataFemale; any
                // other gender, or a missing parser or user, gets maritalStatusDataMale.
                if (EditProfileActivity.globalEditProfileParser != null && EditProfileActivity.globalEditProfileParser.login_user != null &&
                        EditProfileActivity.globalEditProfileParser.login_user.getGender().equalsIgnoreCase("male")) {
                    openMultiselectBottomSheet(9, "MARITAL STATUS", Utillities.maritalStatusDataFemale(true, code), false);
                } else {
                    openMultiselectBottomSheet(9, "MARITAL STATUS", Utillities.maritalStatusDataMale(true, code), false);
                }

                break;

            //via bottomsheet select Eating habits
            case R.id.ed_eating_habits:
                String eating = ed_eating_habits.getText().toString();
                code = "";
                if (eating != null && !eating.equalsIgnoreCase("null") && !eating.equalsIgnoreCase("")) {
                    try {
                        code = ed_eating_habits.getTag().toString();
                    } catch (Exception e) {
                        e.printStackTrace();
                        code = "";
                    }
                }
                // Eating habits return under code 10; the same code string reaches
                // get_eating_habbits when the screen loads.
                openMultiselectBottomSheet(10, "EATING HABITS", Utillities.eatingHabits(true, code), false);
                break;

            //via bottomsheet select Drinking Habbits
            case R.id.ed_drinking:
                String drinking = ed_drinking.getText().toString();
                code = "";
                if (drinking != null && !drinking.equalsIgnoreCase("null") && !drinking.equalsIgnoreCase("")) {
                    try {
                        code = ed_drinking.getTag().toString();
                    } catch (Exception e) {
                        e.printStackTrace();
                        code = "";
                    }
                }
                // Drinking and smoking build their lists from the same helper and differ only in
                // result code, 11 here and 12 below.
                openMultiselectBottomSheet(11, "DRINKING HABITS", Utillities.drinkingsmokingHabits(true, code), false);
                break;

            //via bottomsheet select Smoking habits
            case R.id.ed_smoking_habits:
                String smoking = ed_smoking_habits.getText().toString();
                code = "";
                if (smoking != null && !smoking.equalsIgnoreCase("null") && !smoking.equalsIgnoreCase("")) {
                    try {
                        code = ed_smoking_habits.getTag().toString();
                    } catch (Exception e) {
                        e.printStackTrace();
                        code = "";
                    }
                }
                openMultiselectBottomSheet(12, "SMOKING HABITS", Utillities.drinkingsmokingHabits(true, code), false);
                break;

            case R.id.update:
                // setCancelable(true) lets the back key close the progress dialog; both network
                // callbacks dismiss it again.
                spotsDialog = new SpotsDialog(EditPartnerBasicDetailsActivity.this, "Updating...");
                spotsDialog.setCancelable(true);
                spotsDialog.show();

                // Missing preferences fall back to "null" for the id and an empty string for the
                // token.
                String people_id = String.valueOf(SharedData.getPref("PEOPLE_ID", "null"));
               String token = String.valueOf(SharedData.getPref("PEOPLE_TOKEN", ""));
               editMap.put("token", token);
               editMap.put("block", "basic");
              editMap.put("id", people_id);
               // Only tags are sent, never the display text. An unset tag becomes "null" through
               // String.valueOf, and multiselect tags arrive as codes joined with "~", for example
               // "2~5".
               editMap.put("age_start", String.valueOf(ed_partner_age_from.getTag()));
               editMap.put("age_end", String.valueOf(ed_partner_age_to.getTag()));
               editMap.put("height_start", String.valueOf(ed_partner_height_from.getTag()));
              editMap.put("height_end", String.valueOf(ed_partner_height_to.getTag()));
               editMap.put("physical_status", String.valueOf(ed_partner_physical_type.getTag()));
               editMap.put("mothertongue", String.valueOf(ed_partner_mother_tongue.getTag()));
                editMap.put("marital_status", String.valueOf(ed_partner_marital_status.getTag()));
               editMap.put("eating_habits", String.valueOf(ed_eating_habits.getTag()));
               editMap.put("drinking_habits", String.valueOf(ed_drinking.getTag()));
                editMap.put("smoking_habits", String.valueOf(ed_smoking_habits.getTag()));

                // The same request code 13 is used to prepare and to start the call, and 13 is the
                // only code OnSuccessResponseListener handles.
                PrepareServiceCall.prepareServiceAPI(13, people_id, "", "");
                CommonNetworkManager.startAPIcall(getApplicationContext(), 13, this, editMap, null, null, null);
                break;
        }
    }




    @Override
    public void OnSuccessResponseListener(int requestCode, String response) {
        switch (requestCode) {
            case 13:
                spotsDialog.dismiss();
                if (response != null && !response.equals("") && !response.equals("null")) {
                    String msg_text = getString(R.string.edit_failure_popup);
                    EditProfileParser entity = new Gson().fromJson(response, EditProfileParser.class);
                    if (entity.code == Constants.RESPONSE_CODE_SUCCESS) {
                        // These flags sit on the static parser shared with EditProfileActivity, so
                        // they outlast this screen.
                        EditProfileActivity.globalEditProfileParser.updated = true;
                        EditProfileActivity.globalEditProfileParser.defaultPreference = true;
                        msg_text = getString(R.string.edit_preference_success_popup);
                    }
                    // The same dialog appears for a parsed success and a parsed failure; only its
                    // message differs.
                    UpdateSuccessDialog.newInstance(msg_text, true).show(getSupportFragmentManager(), "popup");
                }
                break;
        }
    }

    @Override
    public void OnErrorResponseListener(int requestCode) {
        // A failed request only closes the progress dialog; the user sees no message and the form
        // keeps its values.
        spotsDialog.dismiss();

    }




    // using for single select(not multiselect) from bottom sheet
    public void openBottomSheet(int code, String title, List<DynamicDataParser> mdata, boolean isSearch) {

        /**@Using VIA BOTTOMSHEET*/
        View view = getLayoutInflater().inflate(R.layout.bottom_sheet, null);
        TextView tv_no_result = (TextView) view.findViewById(R.id.tv_no_result);
        EditText ed_bottomsheet_search = (EditText) view.findViewById(R.id.ed_search);
        Toolbar toolbar_btmsheet = (Toolbar) view.findViewById(R.id.toolbar_btmsheet);
        RecyclerView rv_bottom_sheet = (RecyclerView) view.findViewById(R.id.rv_btm_sheet);
        // Each call builds a new dialog and stores it in mBottomSheetDialog, replacing any earlier
        // reference, and OnSetText later dismisses it through that field.
        mBottomSheetDialog = new Dialog(this, R.style.MaterialDialogSheet);
        mBottomSheetDialog.setContentView(view);
        mBottomSheetDialog.setCancelable(true);
        // Together with the bottom gravity, the dialog is full width and only as tall as its
        // content, so it acts as a bottom sheet.
        mBottomSheetDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        mBottomSheetDialog.getWindow().setGravity(Gravity.BOTTOM);
        // The window shrinks when the keyboard opens, so the list and search box stay above it.
        mBottomSheetDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mBottomSheetDialog.show();

        /**@Set RECYCERVIEW LINEARLAYOUT and ADAPTER  HERE*/
        rv_bottom_sheet.setHasFixedSize(true);
        rv_bottom_sheet.setLayoutManager(new LinearLayoutManager(this));
        // The adapter receives this activity and the result code; OnSetText's switch is where that
        // code selects the field written.
        final RegistrationBottomSheetAdapter mAdapter = new RegistrationBottomSheetAdapter(mdata, this, code);
        rv_bottom_sheet.setAdapter(mAdapter);

        toolbar_btmsheet.setTitle(title);

        //close bottom sheet.
        toolbar_btmsheet.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mBottomSheetDialog.dismiss();
            }
        });

        //search bar code.
        ed_bottomsheet_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filtering starts at two typed characters; with zero or one, the list from
                // getListOfData is put back unfiltered.
                List<DynamicDataParser> OriginalList = mAdapter.getListOfData();
                if (s.length() > 1) {
                    Utillities.filtertext(mAdapter, tv_no_result, OriginalList, s.toString());
                } else {
                    mAdapter.updateList(OriginalList);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The search box is hidden after its watcher is attached, so the watcher stays in place
        // but nothing can be typed.
        if (!isSearch) {
            ed_bottomsheet_search.setVisibility(View.GONE);
        }

        CommonUtillities.hideSoftKeyboard(this);

    }


    //multiselect bottomsheet code.
    public void openMultiselectBottomSheet(int code, String title, List<DynamicDataParser> mdata, boolean isSearch) {

        /**@Using VIA BOTTOMSHEET*/
        View view = getLayoutInflater().inflate(R.layout.bottom_sheet_multiselect, null);
        final TextView tv_no_result = (TextView) view.findViewById(R.id.tv_no_result);
        EditText ed_bottomsheet_search = (EditText) view.findViewById(R.id.ed_search);
        RoundTextView btn_multiselct_ok = (RoundTextView) view.findViewById(R.id.btn_multiselct_ok);
        Toolbar toolbar_btmsheet = (Toolbar) view.findViewById(R.id.toolbar_btmsheet);
        RecyclerView rv_bottom_sheet = (RecyclerView) view.findViewById(R.id.rv_btm_sheet);
        mBottomSheetDialog = new Dialog(this, R.style.MaterialDialogSheet);
        mBottomSheetDialog.setContentView(view);
        mBottomSheetDialog.setCancelable(true);
        mBottomSheetDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        mBottomSheetDialog.getWindow().setGravity(Gravity.BOTTOM);
        mBottomSheetDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mBottomSheetDialog.show();

        /**@Set RECYCERVIEW LINEARLAYOUT and ADAPTER  HERE*/
        rv_bottom_sheet.setHasFixedSize(true);
        rv_bottom_sheet.setLayoutManager(new LinearLayoutManager(this));
        // Same setup as the single-select sheet, but OnSetText is called only when OK is pressed,
        // using each row's isSelected flag.
        final MultiselectBottomSheetAdapter mAdapter = new MultiselectBottomSheetAdapter(mdata, this, code);
        rv_bottom_sheet.setAdapter(mAdapter);

        toolbar_btmsheet.setTitle(title);

        //close bottom sheet.
        toolbar_btmsheet.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mBottomSheetDialog.dismiss();
            }
        });

        //MultiSelect OK button
        btn_multiselct_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The whole list is read when OK is pressed, rows a search hides included, so the
                // selections made in the sheet are already in isSelected.
                List<DynamicDataParser> values = mAdapter.getListOfData();
                String key = "";
                String value = "";
                boolean flag = false;
                // flag records that something has already been appended, so separators go only
                // between items: keys 2 and 5 with values A and B give key "2~5" and value "A, B".
                // With nothing selected, both stay empty and the field gets empty text and tag.
                for (int i = 0; i < values.size(); i++) {
                    /** here we create key(id) and key value name */
                    if (values.get(i).isSelected) {
                        if (flag) {
                            key = key + "~";
                            value = value + ", ";
                        }
                        key = key + values.get(i).data_key;
                        value = value + values.get(i).data_value;
                        flag = true;
                    }
                }
                // Calls back through the adapter's stored listener and result code, so the code
                // passed when the sheet opened decides which field is written.
                mAdapter.getClickListener().OnSetText(mAdapter.getResultcode(), key, value);
            }
        });

        //search bar code.
        ed_bottomsheet_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                List<DynamicDataParser> originalList = mAdapter.getListOfData();
                if (s.length() > 1) {
                    // Uses the multiselect filter variant, which takes the multiselect adapter
                    // type; the same two-character threshold applies.
                    Utillities.filtertextMultiselect(mAdapter, tv_no_result, originalList, s.toString());
                } else {
                    mAdapter.updateList(originalList);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        if (!isSearch) {
            ed_bottomsheet_search.setVisibility(View.GONE);
        }
    }


    //multiselect bottomsheet code.
    public void openMultiselectBottomSheetHeadings(int code, String title, List<DynamicDataParser> mdata, boolean isSearch) {
        /**@Using VIA BOTTOMSHEET*/
        View view = getLayoutInflater().inflate(R.layout.bottom_sheet_multiselect, null);
        final TextView tv_no_result = (TextView) view.findViewById(R.id.tv_no_result);
        EditText ed_bottomsheet_search = (EditText) view.findViewById(R.id.ed_search);
        RecyclerView rv_bottom_sheet = (RecyclerView) view.findViewById(R.id.rv_btm_sheet);
        RoundTextView btn_multiselct_ok = (RoundTextView) view.findViewById(R.id.btn_multiselct_ok);
        Toolbar toolbar_btmsheet = (Toolbar) view.findViewById(R.id.toolbar_btmsheet);
        mBottomSheetDialog = new Dialog(this, R.style.MaterialDialogSheet);
        mBottomSheetDialog.setContentView(view);
        mBottomSheetDialog.setCancelable(true);
        mBottomSheetDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        mBottomSheetDialog.getWindow().setGravity(Gravity.BOTTOM);
        mBottomSheetDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mBottomSheetDialog.show();

        /**@Set RECYCERVIEW LINEARLAYOUT and ADAPTER  HERE*/
        rv_bottom_sheet.setHasFixedSize(true);
        rv_bottom_sheet.setLayoutManager(new LinearLayoutManager(this));
        // This adapter also takes the activity as its first argument, alongside the listener and
        // the result code.
        final MultiselectBottomSheetHeadingAdapter mAdapter = new MultiselectBottomSheetHeadingAdapter(this, mdata, this, code);
        rv_bottom_sheet.setAdapter(mAdapter);

        toolbar_btmsheet.setTitle(title);

        //close bottom sheet.
        toolbar_btmsheet.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mBottomSheetDialog.dismiss();
            }
        });

        //MultiSelect OK button
        btn_multiselct_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<DynamicDataParser> values = mAdapter.getListOfData();
                String key = "";
                String value = "";
                boolean flag = false;
                for (int i = 0; i < values.size(); i++) {
                    /** here we create key(id) and key value name */
                    if (values.get(i).subCategories.size() > 0) {
                        for (int j = 0; j < values.get(i).subCategories.size(); j++) {
                            if (values.get(i).subCategories.get(j).isSelected) {
                                // One flag spans both kinds of row, so picks under different
                                // headings join into a single list, such as ids 3 and 7 giving
                                // "3~7".
                                if (flag) {
                                    key = key + "~";
                                    value = value + ", ";
                                }
                                key = key + values.get(i).subCategories.get(j).subcategory_id;
                                value = value + values.get(i).subCategories.get(j).subcategory_value;
                                flag = true;
                            }
                        }
                    } else if (values.get(i).isSelected) {
                        if (flag) {
                            key = key + "~";
                            value = value + ", ";
                        }
                        key = key + values.get(i).data_key;
                        value = value + values.get(i).data_value;
                        flag = true;
                    }
                }
                mAdapter.getClickListener().OnSetText(mAdapter.getResultcode(), key, value);
            }
        });

        //search bar code.
        ed_bottomsheet_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                List<DynamicDataParser> originalList = mAdapter.getListOfData();
                if (s.length() > 1) {
                    // Uses the heading-aware filter variant to match the grouped adapter; the same
                    // two-character threshold applies.
                    Utillities.filtertextHeadingsMultiselect(mAdapter, tv_no_result, originalList, s.toString());
                } else {
                    mAdapter.updateList(originalList);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        if (!isSearch) {
            ed_bottomsheet_search.setVisibility(View.GONE);
        }
    }



    @Override
    public void OnSetText(int resultcode, String data_key, String data_value) {
        // Single-select and multiselect sheets both land here: data_value becomes the text and
        // data_key the tag that the Update click sends. Each case also dismisses the current
        // sheet, so pressing OK with no picks still closes it and clears the field. Codes outside
        // 1 to 12 change nothing and leave the sheet open.
        switch (resultcode) {
            case 1:
                ed_partner_age_from.setText(data_value);
                ed_partner_age_from.setTag(data_key);
                mBottomSheetDialog.dismiss();
                break;

            case 2:
                ed_partner_age_to.setText(data_value);
                ed_partner_age_to.setTag(data_key);
                mBottomSheetDialog.dismiss();
                break;

            case 3:
                ed_partner_height_from.setText(data_value);
                ed_partner_height_from.setTag(data_key);
                mBottomSheetDialog.dismiss();
                break;

            case 4:
                ed_partner_height_to.setText(data_value);
                ed_partner_height_to.setTag(data_key);
                mBottomSheetDialog.dismiss();
                break;

            // Body type and complexion are hidden and onClick opens no sheet with codes 5 or 6, so
            // these two cases run only if another caller passes those codes.
            case 5:
                ed_partner_body_type.setText(data_value);
                ed_partner_body_type.setTag(data_key);
                mBottomSheetDialog.dismiss();
                break;

            case 6:
                ed_partner_complexion.setText(data_value);
                ed_partner_complexion.setTag(data_key);
                mBottomSheetDialog.dismiss();
                break;

            case 7:
                ed_partner_physical_type.setText(data_value);
                ed_partner_physical_type.setTag(data_key);
                mBottomSheetDialog.dismiss();
                break;

            case 8:
                ed_partner_mother_tongue.setText(data_value);
                ed_partner_mother_tongue.setTag(data_key);
                mBottomSheetDialog.dismiss();
                break;

            case 9:
                ed_partner_marital_status.setText(data_value);
                ed_partner_marital_status.setTag(data_key);
                mBottomSheetDialog.dismiss();
                break;

            case 10:
                ed_eating_habits.setText(data_value);
                ed_eating_habits.setTag(data_key);
                mBottomSheetDialog.dismiss();
                break;

            case 11:
                ed_drinking.setText(data_value);
                ed_drinking.setTag(data_key);
                mBottomSheetDialog.dismiss();
                break;

            case 12:
                ed_smoking_habits.setText(data_value);
                ed_smoking_habits.setTag(data_key);
                mBottomSheetDialog.dismiss();
                break;
        }
    }




    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button, shown with the close icon set in initview, acts as back; other items go
        // to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

}

/*
 * Lets the user change the basic physical and lifestyle attributes of the logged-in profile and
 * send them to the server. onCreate takes the user record from EditProfileActivity's static
 * parser, and setServerData puts a readable label in each field's text and the raw server code in
 * its view tag. Tapping a field opens a bottom-sheet list tagged with a number from 1 to 10. The
 * sheet's adapter reports the choice back through OnSetText with that same number, which rewrites
 * the label and tag. The update button sends every tag as request 12, and
 * OnSuccessResponseListener reads the reply, sets the shared parser's updated flag on success and
 * shows a popup.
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

public class EditPersonalBasicDetailsActivity extends AppCompatActivity implements View.OnClickListener, ResponseListener, CommonBottomsheetClickListener {

    /**
     * Each edit field keeps two values: the text the user sees and, in its tag, the code that is
     * sent on update. Only the tags reach the request, so the text and tag of a field must be
     * changed together.
     */
    MaterialEditText txt_username, txt_password, ed_age, ed_height, ed_weight, ed_body_type, ed_complexion, ed_physical_type, ed_mother_tongue, ed_marital_status,
            ed_eating_habits, ed_drinking, ed_smoking_habits;
    /**
     * Created once in onCreate and filled again on each update tap, so each key is overwritten
     * with the current value rather than duplicated.
     */
    Map<String, String> editMap;
    RoundTextView update;
    /**
     * Holds only the sheet opened last; OnSetText and the sheet's toolbar close whatever this
     * points at, and opening another sheet replaces the reference.
     */
    Dialog mBottomSheetDialog;
    private UserDataCollect mUserData;
    /**
     * Created on the update tap and dismissed by whichever response callback arrives for the
     * request.
     */
    private AlertDialog spotsDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_personal_basic_details);
        // The static parser and its login_user must already be filled before this activity starts,
        // because setServerData reads mUserData without a null check.
        mUserData = EditProfileActivity.globalEditProfileParser.login_user;
        editMap = new HashMap<>();
        // Runs after setContentView because it looks up the views of that layout.
        initview();

    }


    /**
     * Sets up the toolbar with a close icon, binds the eleven fields and the update button, makes
     * this activity their click listener, then loads the stored values.
     */
    private void initview() {

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        getSupportActionBar().setTitle("Basic Details");
        getSupportActionBar().setHomeAsUpIndicator(getResources().getDrawable(R.drawable.icn_close));

        update = (RoundTextView) findViewById(R.id.update);
        update.setOnClickListener(this);


        ed_age = (MaterialEditText) findViewById(R.id.ed_age);
        ed_height = (MaterialEditText) findViewById(R.id.ed_height);
        ed_weight = (MaterialEditText) findViewById(R.id.ed_weight);
        ed_body_type = (MaterialEditText) findViewById(R.id.ed_body_type);
        ed_complexion = (MaterialEditText) findViewById(R.id.ed_complexion);
        ed_physical_type = (MaterialEditText) findViewById(R.id.ed_physical_type);
        ed_mother_tongue = (MaterialEditText) findViewById(R.id.ed_mother_tongue);
        ed_marital_status = (MaterialEditText) findViewById(R.id.ed_marital_status);
        ed_eating_habits = (MaterialEditText) findViewById(R.id.ed_eating_habits);
        ed_drinking = (MaterialEditText) findViewById(R.id.ed_drinking);
        ed_smoking_habits = (MaterialEditText) findViewById(R.id.ed_smoking_habits);


        ed_age.setOnClickListener(this);
        ed_height.setOnClickListener(this);
        ed_weight.setOnClickListener(this);
        ed_body_type.setOnClickListener(this);
        ed_complexion.setOnClickListener(this);
        ed_physical_type.setOnClickListener(this);
        ed_mother_tongue.setOnClickListener(this);
        ed_marital_status.setOnClickListener(this);
        ed_eating_habits.setOnClickListener(this);
        ed_drinking.setOnClickListener(this);
        ed_smoking_habits.setOnClickListener(this);

        // Comes last because it writes into the views bound above.
        setServerData();


    }

    /**
     * For every field except age, a value that is null or the literal string "null" counts as
     * missing: the text is cleared and the tag set to "0". Otherwise the text is the label
     * returned by a Utillities lookup called with false and the raw value, and the tag is the raw
     * value. Age is shown as text only and gets no tag.
     */
    private void setServerData() {


        //for age
        if (mUserData.getAge() >= 0) {
            ed_age.setText(mUserData.getAge() + " Yrs");
        } else {
            ed_age.setText("");
        }


        //height
        if (!(mUserData.getHeight() == null) && !mUserData.getHeight().equals("null")) {
            // A failed conversion is only printed and leaves the label unchanged. The tag below is
            // outside the try, so the stored height is still sent on update even when no label
            // could be made.
            try {
                String height = Utillities.getHeightsValue(mUserData.getHeight());
                ed_height.setText("" + height);
            } catch (Exception e) {
                e.printStackTrace();
            }

            ed_height.setTag("" + mUserData.getHeight());
        } else {
            ed_height.setText("");
            ed_height.setTag("0");
        }

        //  weight

        if (!(mUserData.getWeight() == null) && !mUserData.getWeight().equals("null")) {
            // A weight of "60" shows as "60 Kgs" with tag "60"; the unit is only added to the
            // text, never to the value sent.
            ed_weight.setText(mUserData.getWeight() + " Kgs");
            ed_weight.setTag("" + mUserData.getWeight());
        } else {
            ed_weight.setText("");
            ed_weight.setTag("0");
        }

        // for body type

        if (!(mUserData.getBody_type() == null) && !mUserData.getBody_type().equals("null")) {
            ed_body_type.setText("" + Utillities.get_bodyType(false, mUserData.getBody_type()));
            ed_body_type.setTag("" + mUserData.getBody_type());
        } else {
            ed_body_type.setText("");
            ed_body_type.setTag("0");
        }


        //complexion

        if (!(mUserData.getComplexion() == null) && !mUserData.getComplexion().equals("null")) {
            ed_complexion.setText("" + Utillities.get_complexionType(false, mUserData.getComplexion()));
            ed_complexion.setTag("" + mUserData.getComplexion());
        } else {
            ed_complexion.setText("");
            ed_complexion.setTag("0");
        }

        //physical type


        if (!(mUserData.getPhysical_status() == null) && !mUserData.getPhysical_status().equals("null")) {

            ed_physical_type.setText("" + Utillities.get_physicalType(false, mUserData.getPhysical_status()));
            ed_physical_type.setTag("" + mUserData.getPhysical_status());

        } else {
            ed_physical_type.setText("");
            ed_physical_type.setTag("0");
        }


        //mother tounge


        if (!(mUserData.getMothertongue() == null) && !mUserData.getMothertongue().equals("null")) {
            // Unlike the other fields, the text comes straight from the mother-tongue name and the
            // tag from a separate id getter, so the two values are read from different members.
            ed_mother_tongue.setText("" + mUserData.getMothertongue());
            ed_mother_tongue.setTag("" + mUserData.getId_mothertongue());

        } else {
            ed_mother_tongue.setText("");
            ed_mother_tongue.setTag("0");
        }


        //marital status


        if (!(mUserData.getMarital_status() == null) && !mUserData.getMarital_status().equals("null") && !mUserData.getMarital_status().trim().equals("")) {
            // Marital status alone also treats an empty or whitespace-only value as missing,
            // giving an empty text and tag "0".
            ed_marital_status.setText("" + Utillities.get_MaritalStatus(false, mUserData.getMarital_status()));
            ed_marital_status.setTag("" + mUserData.getMarital_status());

        } else {
            ed_marital_status.setText("");
            ed_marital_status.setTag("0");
        }


//eating

        if (!(mUserData.getEating_habit() == null) && !mUserData.getEating_habit().equals("null")) {
            ed_eating_habits.setText("" + Utillities.get_eating_habbits(false, mUserData.getEating_habit()));
            ed_eating_habits.setTag("" + mUserData.getEating_habit());

        } else {
            ed_eating_habits.setText("");
            ed_eating_habits.setTag("0");
        }


//drinking

        if (!(mUserData.getDrinking_habit() == null) && !mUserData.getDrinking_habit().equals("null")) {
            // Drinking and smoking use the same label lookup here and the same option list in
            // onClick.
            ed_drinking.setText("" + Utillities.get_drinking_smoking_habbits(false, mUserData.getDrinking_habit()));
            ed_drinking.setTag("" + mUserData.getDrinking_habit());

        } else {
            ed_drinking.setText("");
            ed_drinking.setTag("0");
        }

//smoking

        if (!(mUserData.getSmoking_habit() == null) && !mUserData.getSmoking_habit().equals("null")) {
            ed_smoking_habits.setText("" + Utillities.get_drinking_smoking_habbits(false, mUserData.getSmoking_habit()));
            ed_smoking_habits.setTag("" + mUserData.getSmoking_habit());

        } else {
            ed_smoking_habits.setText("");
            ed_smoking_habits.setTag("0");
        }


    }

    @Override
    public void onClick(View v) {


        // The first argument passed to each sheet opener is the field's number, and it must match
        // the case in OnSetText that writes the choice back. Age opens no sheet.
        switch (v.getId()) {
            case R.id.ed_age:


                // age can't be edited here, contact customer service
                Toast.makeText(this, "Age Can't edit - contact customer service", Toast.LENGTH_SHORT).show();


                break;
            case R.id.ed_height:
                // Height, weight, body type, complexion and physical type open plain lists with
                // the search box hidden.
                openBottomSheet(1, "HEIGHT", Utillities.getHeights(""), false);
                break;
            case R.id.ed_weight:
                openBottomSheet(2, "WEIGHT", Utillities.weights(), false);
                break;
            case R.id.ed_body_type:
                openBottomSheet(3, "BODY TYPE", Utillities.bodyType(), false);
                break;
            case R.id.ed_complexion:
                openBottomSheet(4, "COMPLEXION", Utillities.complexionType(), false);
                break;
            case R.id.ed_physical_type:
                openBottomSheet(5, "PHYSICAL TYPE", Utillities.physicalType(false, ""), false);
                break;
            case R.id.ed_mother_tongue:
                // Mother tongue is the only field that uses the heading adapter and shows the
                // search box.
                openBottomSheetHeadings(6, "MOTHER TONGUE", Utillities.frequentMothertongueData(false, ""), true);
                break;
            case R.id.ed_marital_status:
                // A gender of "male", in any letter case, selects the male list. When the parser
                // or login user is null, or the gender is anything else, the female list is used.
                // Both lists report back as field 7.
                if (EditProfileActivity.globalEditProfileParser != null && EditProfileActivity.globalEditProfileParser.login_user != null
                        && EditProfileActivity.globalEditProfileParser.login_user.getGender().equalsIgnoreCase("male")) {
                    openBottomSheet(7, "MARITAL STATUS", Utillities.maritalStatusDataMale(false, ""), false);
                } else
                    openBottomSheet(7, "MARITAL STATUS", Utillities.maritalStatusDataFemale(false, ""), false);

                break;
            case R.id.ed_eating_habits:
                openBottomSheet(8, "EATING HABITS", Utillities.eatingHabits(false, ""), false);
                break;
            case R.id.ed_drinking:
                openBottomSheet(9, "DRINKING HABITS", Utillities.drinkingsmokingHabits(false, ""), false);
                break;
            case R.id.ed_smoking_habits:
                openBottomSheet(10, "SMOKING HABITS", Utillities.drinkingsmokingHabits(false, ""), false);
                break;


            case R.id.update:

                // Cancelable, so the user can close the spinner while the request keeps running.
                spotsDialog = new SpotsDialog(this, "Updating...");
                spotsDialog.setCancelable(true);
                spotsDialog.show();

                // A missing id pref gives the string "null" and a missing token gives "", and both
                // are still sent.
                String people_id = String.valueOf(SharedData.getPref("PEOPLE_ID", "null"));
                String token = String.valueOf(SharedData.getPref("PEOPLE_TOKEN", ""));


                // The token, the block name "basic" and the user id go with every update, together
                // with the ten field codes below.
                editMap.put("token", token);
                editMap.put("block", "basic");
                editMap.put("id", people_id);


                // Each tag was set by setServerData or OnSetText, so it holds either a code or "0"
                // for unset. Age is not sent.
                editMap.put("height", ed_height.getTag().toString());
                editMap.put("weight",  ed_weight.getTag().toString());

                editMap.put("complexion", String.valueOf(ed_complexion.getTag()));
                editMap.put("body_type", String.valueOf(ed_body_type.getTag()));
                editMap.put("physical_type", String.valueOf(ed_physical_type.getTag()));
                editMap.put("mothertongue",String.valueOf(ed_mother_tongue.getTag()));

                editMap.put("marital_status", String.valueOf(ed_marital_status.getTag()));
                editMap.put("eating_habits", String.valueOf(ed_eating_habits.getTag()));
                editMap.put("drinking_habits",  String.valueOf(ed_drinking.getTag()));
                editMap.put("smoking_habits", String.valueOf(ed_smoking_habits.getTag()));

                // The endpoint is prepared and the call started with the same id, 12; the network
                // layer later reports to this activity's callbacks using that id.
                PrepareServiceCall.prepareServiceAPI(12, people_id, "", "");
                CommonNetworkManager.startAPIcall(this.getApplicationContext(), 12, this, editMap, null, null, null);

                break;
            default:
                break;
        }
    }

    @Override
    public void OnSuccessResponseListener(int request_id, String response) {

        if (request_id == 12) {
            spotsDialog.dismiss();
            Gson gson = new Gson();

            if (response != null && !response.equals("") && !response.equals("null")) {

                EditProfileParser edtProfParser = gson.fromJson(response, EditProfileParser.class);
                String msg = "";
                // On the success code, the shared static parser is marked updated, so code that
                // reads that parser can tell the profile changed.
                if (edtProfParser.code == Constants.RESPONSE_CODE_SUCCESS) {
                    EditProfileActivity.globalEditProfileParser.updated = true;

                    msg = getString(R.string.edit_personal_basic_success_popup);
                } else {
                    msg = getString(R.string.edit_failure_popup);
                }

                // The same dialog type is shown for success and failure; only the message differs.
                UpdateSuccessDialog dialog = UpdateSuccessDialog.newInstance(msg, true);
                dialog.show(getSupportFragmentManager(), "popup");
            }
        }
    }

    @Override
    public void OnErrorResponseListener(int request_id) {
        // Closes the spinner for any request id, with no message shown to the user.
        spotsDialog.dismiss();
    }

    /**
     * Builds a full-width dialog pinned to the bottom of the screen with a list of options. The
     * adapter receives this activity as its CommonBottomsheetClickListener together with
     * from_where, the number OnSetText uses to choose which field to fill.
     */
    public void openBottomSheet(final int from_where, String header, List<DynamicDataParser> contect, boolean search) {
        View view = getLayoutInflater().inflate(R.layout.bottom_sheet, null);
        TextView tv_no_result = (TextView) view.findViewById(R.id.tv_no_result);
        final EditText searchEdit = (EditText) view.findViewById(R.id.ed_search);

        Toolbar mToolbar = (Toolbar) view.findViewById(R.id.toolbar_btmsheet);

        RecyclerView rv_bottom_sheet = (RecyclerView) view.findViewById(R.id.rv_btm_sheet);
        mBottomSheetDialog = new Dialog(this,
                R.style.MaterialDialogSheet);
        mBottomSheetDialog.setContentView(view);
        mBottomSheetDialog.setCancelable(true);
        mBottomSheetDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        mBottomSheetDialog.getWindow().setGravity(Gravity.BOTTOM);
        // ADJUST_RESIZE shrinks the window when the keyboard opens, so the search box and list
        // stay above it.
        mBottomSheetDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        );
        mBottomSheetDialog.show();

        rv_bottom_sheet.setHasFixedSize(true);
        rv_bottom_sheet.setLayoutManager(new LinearLayoutManager(this));
        final RegistrationBottomSheetAdapter mAdapter = new RegistrationBottomSheetAdapter(contect, this, from_where);

        rv_bottom_sheet.setAdapter(mAdapter);


        mToolbar.setTitle(header);

        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mBottomSheetDialog.dismiss();
            }
        });
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Typing two or more characters, for example "ta", filters the adapter's list; one
                // or zero characters reload the full list. This lets a deleted query restore every
                // option.
                List<DynamicDataParser> list_filter = mAdapter.getListOfData();
                if (charSequence.length() > 1)
                    Utillities.filtertext(mAdapter, tv_no_result, list_filter, charSequence.toString());
                else mAdapter.updateList(list_filter);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // Without search the box is hidden but the watcher stays attached; it simply never fires.
        if (!search) {
            searchEdit.setVisibility(View.GONE);
        }


        // Closes any open keyboard after the sheet is shown.
        CommonUtillities.hideSoftKeyboard(this);

    }

    /**
     * Same sheet as openBottomSheet, but with the heading adapter, which takes the activity twice,
     * and the heading version of the filter. It is used only for mother tongue.
     */
    public void openBottomSheetHeadings(final int from_where, String header, List<DynamicDataParser> contect, boolean search) {
        View view = getLayoutInflater().inflate(R.layout.bottom_sheet, null);
        TextView tv_no_result = (TextView) view.findViewById(R.id.tv_no_result);
        final EditText searchEdit = (EditText) view.findViewById(R.id.ed_search);

        Toolbar mToolbar = (Toolbar) view.findViewById(R.id.toolbar_btmsheet);

        RecyclerView rv_bottom_sheet = (RecyclerView) view.findViewById(R.id.rv_btm_sheet);
        mBottomSheetDialog = new Dialog(this,
                R.style.MaterialDialogSheet);
        mBottomSheetDialog.setContentView(view);
        mBottomSheetDialog.setCancelable(true);
        mBottomSheetDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        mBottomSheetDialog.getWindow().setGravity(Gravity.BOTTOM);
        mBottomSheetDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        );
        mBottomSheetDialog.show();

        rv_bottom_sheet.setHasFixedSize(true);
        rv_bottom_sheet.setLayoutManager(new LinearLayoutManager(this));
        final RegistrationBottomSheetHeadingAdapter mAdapter = new RegistrationBottomSheetHeadingAdapter(this,contect, this, from_where);

        rv_bottom_sheet.setAdapter(mAdapter);

        mToolbar.setTitle(header);

        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mBottomSheetDialog.dismiss();
            }
        });
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                List<DynamicDataParser> list_filter = mAdapter.getListOfData();
                if (charSequence.length() > 1)
                    Utillities.filtertextHeadings(mAdapter, tv_no_result, list_filter, charSequence.toString());
                else mAdapter.updateList(list_filter);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        if (!search) {
            searchEdit.setVisibility(View.GONE);
        }


        CommonUtillities.hideSoftKeyboard(this);

    }


    @Override
    public void OnSetText(int where, String tag, String value) {
        switch (where) {
            case 1:
                ed_height.setText(value);
                ed_height.setTag(tag);
                mBottomSheetDialog.dismiss();
                break;
            case 2:
                ed_weight.setText(value);
                ed_weight.setTag(tag);
                mBottomSheetDialog.dismiss();
                break;
            case 3:
                ed_body_type.setText(value);
                ed_body_type.setTag(tag);
                mBottomSheetDialog.dismiss();
                break;
            case 4:
                ed_complexion.setText(value);
                ed_complexion.setTag(tag);
                mBottomSheetDialog.dismiss();
                break;
            case 5:
                ed_physical_type.setText(value);
                ed_physical_type.setTag(tag);
                mBottomSheetDialog.dismiss();
                break;
            case 6:
                ed_mother_tongue.setText(value);
                ed_mother_tongue.setTag(tag);
                mBottomSheetDialog.dismiss();
                break;
            case 7:
                ed_marital_status.setText(value);
                ed_marital_status.setTag(tag);
                mBottomSheetDialog.dismiss();
                break;
            case 8:
                ed_eating_habits.setText(value);
                ed_eating_habits.setTag(tag);
                mBottomSheetDialog.dismiss();
                break;
            case 9:
                ed_drinking.setText(value);
                ed_drinking.setTag(tag);
                mBottomSheetDialog.dismiss();
                break;
            case 10:
                ed_smoking_habits.setText(value);
                ed_smoking_habits.setTag(tag);
                mBottomSheetDialog.dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {


            case android.R.id.home:

                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

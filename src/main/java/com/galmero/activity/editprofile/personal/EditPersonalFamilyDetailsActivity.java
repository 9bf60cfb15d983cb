/*
 * Lets the user review and change the family section of their profile, then sends it to the
 * server. Values load from the shared login user on EditProfileActivity into the form. Each picker
 * field keeps its display text in the view and its server value in the view's tag. Tapping a
 * picker opens a bottom sheet whose choice comes back through OnSetText, keyed by an integer code.
 * Update checks the about text, then posts two requests under service number 12: one for the
 * "family" block built from the tags, one for the "fdetail" about text. Responses arrive in
 * OnSuccessResponseListener or OnErrorResponseListener.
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
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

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
 * Acts as the click listener for the update button and the picker fields, the network callback for
 * both requests, and the selection listener for every bottom sheet it opens.
 */
public class EditPersonalFamilyDetailsActivity extends AppCompatActivity implements View.OnClickListener, ResponseListener, CommonBottomsheetClickListener {
    /**
     * Button that starts validation and both update requests.
     */
    RoundTextView update;
    private UserDataCollect mUserData;
    /**
     * For the picker fields the tag holds the value sent to the server and the text holds what the
     * user sees; the update reads tags, not text, except for father and mother status.
     */
    MaterialEditText ed_family_status,ed_family_values, txt_username, txt_password, ed_ancestral, ed_family_type, ed_num_brother, ed_num_sister, ed_father_status, ed_mother_status, ed_num_brother_married, ed_num_sister_married,ed_about_family_desc;
    private AlertDialog spotsDialog;
    /**
     * Request bodies for the "family" and "fdetail" blocks. They are created once in onCreate and
     * refilled on each update tap, so a key's old value is overwritten.
     */
    Map<String, String> editMap, editFDetailMap;
    /**
     * The bottom sheet opened last; OnSetText dismisses it once a row is chosen, so opening a new
     * sheet replaces this reference.
     */
    Dialog mBottomSheetDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initview looks up views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_personal_family_details);
        // Reads the static parser on EditProfileActivity. It must already hold a login user,
        // because setServerData dereferences this object for every field.
        mUserData = EditProfileActivity.globalEditProfileParser.login_user;
        editMap = new HashMap<>();
        editFDetailMap = new HashMap<>();

        // initview also fills the form from mUserData, so both maps and the user data are in place
        // before it runs.
        initview();
    }

    private void initview() {


        // Assumes the theme supplies an action bar; the close icon stands in as the home button,
        // which onOptionsItemSelected turns into a back press.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Family Details");
        getSupportActionBar().setHomeAsUpIndicator(getResources().getDrawable(R.drawable.icn_close));

        update = findViewById(R.id.update);
        update.setOnClickListener(this);
        ed_about_family_desc = findViewById(R.id.ed_about_family_desc);
        ed_family_values = findViewById(R.id.ed_family_values);
        ed_ancestral = findViewById(R.id.ed_ancestral);
        ed_family_type = findViewById(R.id.ed_family_type);
        ed_num_brother = findViewById(R.id.ed_num_brother);
        ed_family_status = findViewById(R.id.ed_family_status);
        ed_num_sister = findViewById(R.id.ed_num_sister);
        ed_father_status = findViewById(R.id.ed_father_status);
        ed_mother_status = findViewById(R.id.ed_mother_status);
        ed_num_brother_married = findViewById(R.id.ed_num_brother_married);
        ed_num_sister_married = findViewById(R.id.ed_num_sister_married);

        // Only the picker fields and the two status fields get click handlers; the about field is
        // typed into directly.
        ed_family_values.setOnClickListener(this);
        ed_ancestral.setOnClickListener(this);
        ed_family_type.setOnClickListener(this);
        ed_num_brother.setOnClickListener(this);
        ed_family_status.setOnClickListener(this);
        ed_num_sister.setOnClickListener(this);
        ed_father_status.setOnClickListener(this);
        ed_mother_status.setOnClickListener(this);
        ed_num_brother_married.setOnClickListener(this);
        ed_num_sister_married.setOnClickListener(this);
        // Loading runs after every view is found and wired, because it writes text, tags and
        // visibility on them.
        setServerData();
    }




    /**
     * A value that is null or the literal string "null" leaves its field empty and untagged. An
     * untagged field is sent as "null" on update, since String.valueOf of a null tag gives that
     * string.
     */
    private void setServerData() {
        if (mUserData.getFamily_values() == null || mUserData.getFamily_values().equals("null")) {
            ed_family_values.setText("");
        } else {
            // The display text comes from a Utillities lookup on the stored value, while the tag
            // keeps the stored value itself for the request.
            ed_family_values.setText("" + Utillities.get_family_Values(mUserData.getFamily_values()));
            ed_family_values.setTag("" + (mUserData.getFamily_values()));
        }



        if (mUserData.getAncestral_origin() == null || mUserData.getAncestral_origin().equals("null")) {
            ed_ancestral.setText("");
        } else {
            // Ancestral origin is shown as stored, with no lookup, and the tag holds the same
            // value.
            ed_ancestral.setText("" + mUserData.getAncestral_origin());
            ed_ancestral.setTag("" + (mUserData.getAncestral_origin()));
        }


        if (mUserData.getFamily_type() == null || mUserData.getFamily_type().equals("null")) {
            ed_family_type.setText("");
        } else {
            ed_family_type.setText("" + Utillities.get_family_Types(mUserData.getFamily_type()));
            ed_family_type.setTag("" + (mUserData.getFamily_type()));
        }


        // With no brother count stored, the married field starts hidden.
        if (mUserData.getBrother() == null || mUserData.getBrother().equals("null")) {
            ed_num_brother.setText("");
            ed_num_brother_married.setVisibility(View.GONE);
        } else {


            // The generic label is set first and overwritten below for a zero count. For example
            // "2" shows "2 Brother" with tag "2" and the married field shown, while "0" or "none"
            // shows "None", keeps the raw tag and hides it.
            ed_num_brother.setText(mUserData.getBrother() + " Brother");
            ed_num_brother.setTag("" + mUserData.getBrother());
            if (mUserData.getBrother().equalsIgnoreCase("none") || mUserData.getBrother().equalsIgnoreCase("0")) {
                ed_num_brother.setText("None");
                ed_num_brother.setTag("" + mUserData.getBrother());
                ed_num_brother_married.setVisibility(View.GONE);
            } else {
                ed_num_brother_married.setVisibility(View.VISIBLE);
            }

        }
        // This block runs whatever the brother block decided. A stored married count other than
        // none or 0 makes the field visible again even when the brother count was empty.
        if (mUserData.getBrother_married() == null || mUserData.getBrother_married().equals("null")) {
            ed_num_brother_married.setText("");
        } else {
            if (mUserData.getBrother_married().equalsIgnoreCase("none") || mUserData.getBrother_married().equalsIgnoreCase("0")) {
                ed_num_brother_married.setText("None");
                // A stored "none" or "0" is sent back as tag "0".
                ed_num_brother_married.setTag("0");
            } else {
                ed_num_brother_married.setText(mUserData.getBrother_married() + " Brother Married");
                ed_num_brother_married.setTag("" + mUserData.getBrother_married());
                ed_num_brother_married.setVisibility(View.VISIBLE);
            }

        }
        // Sister fields follow the same steps as the brother fields, e.g. "1" shows "1 Sister" and
        // shows the married field.
        if (mUserData.getSister() == null || mUserData.getSister().equals("null")) {
            ed_num_sister.setText("");
            ed_num_sister_married.setVisibility(View.GONE);
        } else {
            ed_num_sister.setText(mUserData.getSister() + " Sister");
            ed_num_sister.setTag("" + mUserData.getSister());
            if (mUserData.getSister().equalsIgnoreCase("none") || mUserData.getSister().equalsIgnoreCase("0")) {
                ed_num_sister.setText("None");
                ed_num_sister.setTag("" + mUserData.getSister());
                ed_num_sister_married.setVisibility(View.GONE);
            } else {
                ed_num_sister_married.setVisibility(View.VISIBLE);
            }

        }
        // As for brothers, a non-zero married count here sets the field visible regardless of the
        // sister count.
        if (mUserData.getSister_married() == null || mUserData.getSister_married().equals("null")) {
            ed_num_sister_married.setText("");
        } else {
            if (mUserData.getSister_married().equalsIgnoreCase("none") || mUserData.getSister_married().equalsIgnoreCase("0")) {
                ed_num_sister_married.setText("None");
                ed_num_sister_married.setTag("0");
            } else {
                ed_num_sister_married.setText(mUserData.getSister_married() + " Sister Married");
                ed_num_sister_married.setTag("" + mUserData.getSister_married());
                ed_num_sister_married.setVisibility(View.VISIBLE);
            }

        }
        if (mUserData.getFamily_status() == null || mUserData.getFamily_status().equals("null")) {
            ed_family_status.setText("");
        } else {
            // Family status text comes from a Utillities lookup, and the tag keeps the stored
            // value.
            ed_family_status.setText(Utillities.get_family_status("" + mUserData.getFamily_status()));
            ed_family_status.setTag("" + (mUserData.getFamily_status()));
        }
        // Father and mother status are shown and tagged as stored, but the update sends their
        // text.
        if (mUserData.getFather_status() == null || mUserData.getFather_status().equals("null")) {
            ed_father_status.setText("");
        } else {
            ed_father_status.setText("" + mUserData.getFather_status());
            ed_father_status.setTag("" + (mUserData.getFather_status()));
        }
        if (mUserData.getMother_status() == null || mUserData.getMother_status().equals("null")) {
            ed_mother_status.setText("");
        } else {
            ed_mother_status.setText("" + mUserData.getMother_status());
            ed_mother_status.setTag("" + (mUserData.getMother_status()));
        }
        // The about text has no tag; the update reads it straight from the field.
        if (mUserData.getAbout_family() == null || mUserData.getAbout_family().equals("null")) {
            ed_about_family_desc.setText("");
        } else {
            ed_about_family_desc.setText("" + mUserData.getAbout_family());
        }

    }

    @Override
    public void onClick(View view) {
        // Picker ids open a bottom sheet with a callfrom code from 1 to 8, which OnSetText uses to
        // find the field to fill.
        switch (view.getId()) {
            case R.id.update:
                // Clears an old error so a now valid entry is not still flagged.
                ed_about_family_desc.setError(null);
                String about = ed_about_family_desc.getText().toString();
                // The check uses the trimmed text, so any entry shorter than 50 characters after
                // trimming is rejected. For example "Close family" (12 characters) sets the error
                // and returns before any request is built or the progress dialog is shown.
                if(about.trim().length() < 50 || about.trim().equals("") || about.trim().equals("null")){
                    ed_about_family_desc.setError("Enter minimuum 50 characters");
                    return;
                }
                // The progress dialog is cancelable, and the response handlers dismiss it.
                spotsDialog = new SpotsDialog(this, "Updating...");
                spotsDialog.setCancelable(true);
                spotsDialog.show();
                // Missing preferences fall back to "null" for the id and an empty token.
                String PEOPLE_ID = String.valueOf(SharedData.getPref("PEOPLE_ID", "null"));
                String PEOPLE_TOKEN = String.valueOf(SharedData.getPref("PEOPLE_TOKEN", ""));

                editMap.put("token", PEOPLE_TOKEN);
                editMap.put("block", "family");
                editMap.put("id", PEOPLE_ID);
                // Each picker value comes from the view's tag through String.valueOf, so a field
                // the user never set and that had no stored value is sent as "null".
                editMap.put("values", String.valueOf(ed_family_values.getTag()));
                editMap.put("origin", String.valueOf(ed_ancestral.getTag()));
                editMap.put("type", String.valueOf(ed_family_type.getTag()));
                editMap.put("brother", String.valueOf(ed_num_brother.getTag()));
                editMap.put("brother_married", String.valueOf(ed_num_brother_married.getTag()));
                editMap.put("sister", String.valueOf(ed_num_sister.getTag()));
                editMap.put("sister_married", String.valueOf(ed_num_sister_married.getTag()));
                editMap.put("family_status", String.valueOf(ed_family_status.getTag()));
                // These two are read from the text, since they are typed into rather than picked.
                editMap.put("father_status", ed_father_status.getText().toString());
                editMap.put("mother_status", ed_mother_status.getText().toString());


                // Each request is prepared with service number 12 and the user id right before it
                // starts; the same number comes back as the callback in both response handlers.
                PrepareServiceCall.prepareServiceAPI(12, PEOPLE_ID, "", "");
                CommonNetworkManager.startAPIcall(getApplicationContext(), 12, this, editMap, null, null, null);
                // About
                editFDetailMap.put("token", PEOPLE_TOKEN);
                // The second request carries only the token, the "fdetail" block and the full
                // untrimmed about text.
                editFDetailMap.put("block", "fdetail");
                editFDetailMap.put("about", ed_about_family_desc.getText().toString());

                PrepareServiceCall.prepareServiceAPI(12, PEOPLE_ID, "", "");
                // Both requests use callback 12, so the success handler runs once per response.
                CommonNetworkManager.startAPIcall(getApplicationContext(), 12, this, editFDetailMap, null, null, null);
                break;


            case R.id.ed_family_values: {
                openBottomSheet(1, "FAMILY VALUES", Utillities.familyValues(),false);
                break;
            }

            case R.id.ed_ancestral: {
                // Only the ancestral origin sheet uses the headings adapter and shows the search
                // box.
                openBottomSheetHeadings(2, "ANCESTRAL ORIGIN", Utillities.frequentCountryData(false,""),true);
                break;
            }
            case R.id.ed_family_type: {
                openBottomSheet(3, "FAMILY TYPES", Utillities.familyType(),false);
                break;
            }

            case R.id.ed_num_brother: {
                openBottomSheet(4, "NUMBER OF BROTHERS", Utillities.NumberOfBrother(),false);
                break;
            }
            case R.id.ed_num_sister: {
                openBottomSheet(5, "NUMBER OF SISTERS", Utillities.NumberOfSisters(),false);
                break;
            }
            case R.id.ed_family_status: {
                openBottomSheet(6, "FAMILY STATUS", Utillities.family_status(),false);
                break;
            }
            case R.id.ed_father_status: {
                // Tapping a status field turns on editing and touch focus so the user can type in
                // it.
                ed_father_status.setEnabled(true);
                ed_father_status.setFocusableInTouchMode(true);
                break;
            }
            case R.id.ed_mother_status: {
                ed_mother_status.setEnabled(true);
                ed_mother_status.setFocusableInTouchMode(true);
                break;
            }
            // The existing comment explains the count source. For example a tag of "3" gives
            // NumberOfBrotherMarried(3), while "none" or an absent tag (seen as "null") gives 0.
            case R.id.ed_num_brother_married: {
                // The married list is built from the brother count tag. A tag with no count in it
                // ("none", or none stored) gives the None row alone.
                String brothers = String.valueOf(ed_num_brother.getTag());
                openBottomSheet(7, "NUMBER OF BROTHERS MARRIED",
                        Utillities.NumberOfBrotherMarried(brothers.matches("\\d+") ? Integer.parseInt(brothers) : 0),false);
                break;
            }
            case R.id.ed_num_sister_married: {
                // Same rule as for brothers: only an all-digit tag is parsed, anything else counts
                // as 0.
                String sisters = String.valueOf(ed_num_sister.getTag());
                openBottomSheet(8, "NUMBER OF SISTERS MARRIED",
                        Utillities.NumberOfSisterMarried(sisters.matches("\\d+") ? Integer.parseInt(sisters) : 0),false);
                break;
            }
        }
    }


    @Override
    public void OnSuccessResponseListener(int callback, String response) {

        // Responses for other callback numbers are ignored.
        if (callback == 12) {
            // Dismissed before parsing, so an empty or "null" body still clears the dialog but
            // shows no popup.
            spotsDialog.dismiss();
            if (response != null && !response.equals("") && !response.equals("null")) {
                Gson gson = new Gson();
                // Gson maps the body onto EditProfileParser, and its code field decides which
                // message to show.
                EditProfileParser edtProfParser = gson.fromJson(response, EditProfileParser.class);
                String editMsg = "";
                if (edtProfParser.code == Constants.RESPONSE_CODE_SUCCESS) {
                    // Sets the updated flag on the shared parser object that EditProfileActivity
                    // holds.
                    EditProfileActivity.globalEditProfileParser.updated = true;
                    editMsg = getString(R.string.edit_personal_family_success_popup);
                } else {
                    editMsg = getString(R.string.edit_failure_popup);
                }
                // The same dialog shows both success and failure, and only the message text
                // differs.
                UpdateSuccessDialog.newInstance(editMsg, true).show(getSupportFragmentManager(), "popup");
            }
        }
    }

    @Override
    public void OnErrorResponseListener(int callback) {
        // A failed request only clears the progress dialog; no message is shown and the form keeps
        // its values.
        spotsDialog.dismiss();
    }


    /**
     * Builds a full-width dialog at the bottom from the bottom_sheet layout, listing dataList. The
     * adapter gets this activity and callfrom, so a tapped row comes back to OnSetText with the
     * same code.
     */
    public void openBottomSheet(final int callfrom, String title, List<DynamicDataParser> dataList, boolean isShowSearch) {
        View view = getLayoutInflater().inflate(R.layout.bottom_sheet, null);
        final TextView tv_no_result = view.findViewById(R.id.tv_no_result);
        final EditText ed_search = view.findViewById(R.id.ed_search);
        final Toolbar toolbar = view.findViewById(R.id.toolbar_btmsheet);
        RecyclerView rv_btm_sh = view.findViewById(R.id.rv_btm_sheet);
        mBottomSheetDialog = new Dialog(this, R.style.MaterialDialogSheet);
        mBottomSheetDialog.setContentView(view);
        mBottomSheetDialog.setCancelable(true);
        // Window size, gravity and soft input mode are set through the dialog's window after its
        // content view is set.
        mBottomSheetDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mBottomSheetDialog.getWindow().setGravity(Gravity.BOTTOM);
        mBottomSheetDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mBottomSheetDialog.show();
        rv_btm_sh.setHasFixedSize(true);
        rv_btm_sh.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is final so the search watcher below can reach it.
        final RegistrationBottomSheetAdapter mAdapter = new RegistrationBottomSheetAdapter(dataList, this, callfrom);
        rv_btm_sh.setAdapter(mAdapter);
        toolbar.setTitle(title);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomSheetDialog.dismiss();
            }
        });
        ed_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int count) {
                List<DynamicDataParser> tmpList = mAdapter.getListOfData();
                // From two typed characters on, filtering goes to Utillities.filtertext together
                // with the no-result view. With zero or one character, the list is reset to what
                // getListOfData returns.
                if (charSequence.length() > 1) {
                    Utillities.filtertext(mAdapter, tv_no_result, tmpList, charSequence.toString());
                } else {
                    mAdapter.updateList(tmpList);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Search is shown only when asked for; every caller of this method passes false.
        if (!isShowSearch) {
            ed_search.setVisibility(View.GONE);
        }


        // Hide keyboard
        CommonUtillities.hideSoftKeyboard(EditPersonalFamilyDetailsActivity.this);
    }

    /**
     * Same steps as openBottomSheet, but it uses the heading adapter, which also takes this
     * activity as its first argument, and filters with filtertextHeadings. It serves the ancestral
     * origin list.
     */
    public void openBottomSheetHeadings(final int callfrom, String title, List<DynamicDataParser> dataList, boolean isShowSearch) {
        View view = getLayoutInflater().inflate(R.layout.bottom_sheet, null);
        final TextView tv_no_result = view.findViewById(R.id.tv_no_result);
        final EditText ed_search = view.findViewById(R.id.ed_search);
        final Toolbar toolbar = view.findViewById(R.id.toolbar_btmsheet);
        RecyclerView rv_btm_sh = view.findViewById(R.id.rv_btm_sheet);
        mBottomSheetDialog = new Dialog(this, R.style.MaterialDialogSheet);
        mBottomSheetDialog.setContentView(view);
        mBottomSheetDialog.setCancelable(true);
        mBottomSheetDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mBottomSheetDialog.getWindow().setGravity(Gravity.BOTTOM);
        mBottomSheetDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mBottomSheetDialog.show();
        rv_btm_sh.setHasFixedSize(true);
        rv_btm_sh.setLayoutManager(new LinearLayoutManager(this));
        final RegistrationBottomSheetHeadingAdapter mAdapter = new RegistrationBottomSheetHeadingAdapter(this, dataList, this, callfrom);
        rv_btm_sh.setAdapter(mAdapter);
        toolbar.setTitle(title);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomSheetDialog.dismiss();
            }
        });
        ed_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int count) {
                List<DynamicDataParser> tmpList = mAdapter.getListOfData();
                // Two or more characters filter through the headings variant; fewer reset the list
                // to what getListOfData returns.
                if (charSequence.length() > 1) {
                    Utillities.filtertextHeadings(mAdapter, tv_no_result, tmpList, charSequence.toString());
                } else {
                    mAdapter.updateList(tmpList);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        if (!isShowSearch) {
            ed_search.setVisibility(View.GONE);
        }


        // Hide keyboard
        CommonUtillities.hideSoftKeyboard(EditPersonalFamilyDetailsActivity.this);
    }

    @Override
    public void OnSetText(int callfrom, String id, String name) {
        switch (callfrom) {

            case 1:
                ed_family_values.setText(name);
                ed_family_values.setTag(id);
                mBottomSheetDialog.dismiss();
                break;
            case 2:

                ed_ancestral.setText(name);
                ed_ancestral.setTag(id);
                mBottomSheetDialog.dismiss();
                break;
            case 3:
                ed_family_type.setText(name);
                ed_family_type.setTag(id);
                mBottomSheetDialog.dismiss();
                break;
            case 4:
                ed_num_brother.setText(name);
                ed_num_brother.setTag(id);
                // The check uses the display name, so only a label of "none" in any case hides the
                // married field, whose count goes back to "0" with it.
                if (name.equalsIgnoreCase("none")) {
                    ed_num_brother_married.setTag("0");
                    ed_num_brother_married.setVisibility(View.GONE);
                } else {
                    // Any other brother count resets the married field to None and "0". A married
                    // count picked for an earlier, larger brother count therefore does not carry
                    // over.
                    ed_num_brother_married.setText("None");
                    ed_num_brother_married.setTag("0");
                    ed_num_brother_married.setVisibility(View.VISIBLE);
                }
                mBottomSheetDialog.dismiss();
                break;
            case 5:
                ed_num_sister.setText(name);
                ed_num_sister.setTag(id);
                // Same rule as for brothers, based on the sister label.
                if (name.equalsIgnoreCase("none")) {
                    ed_num_sister_married.setTag("0");
                    ed_num_sister_married.setVisibility(View.GONE);
                } else {
                    ed_num_sister_married.setVisibility(View.VISIBLE);
                    ed_num_sister_married.setText("None");
                    ed_num_sister_married.setTag("0");
                }
                mBottomSheetDialog.dismiss();
                break;
            case 6:
                ed_family_status.setText(name);
                ed_family_status.setTag(id);
                mBottomSheetDialog.dismiss();
                break;
            case 7:
                // Stores the chosen married count; the list offered was bounded by the brother tag
                // when the sheet opened.
                ed_num_brother_married.setText(name);
                ed_num_brother_married.setTag(id);
                mBottomSheetDialog.dismiss();
                break;
            case 8:
                ed_num_sister_married.setText(name);
                ed_num_sister_married.setTag(id);
                mBottomSheetDialog.dismiss();
                break;

        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The home button shows the close icon, and a tap on it runs the normal back behaviour.
        if (id== android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

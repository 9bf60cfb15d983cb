/*
 * Starts with its fields filled from EditProfileActivity's shared parser: each picked field shows
 * a label and keeps the server id in its tag. Education and occupation are picked from searchable
 * heading sheets, and employed in from a plain sheet. Each pick comes back through OnSetText with
 * the case number the sheet was opened with, which sets the label and tag and closes the sheet.
 * Update sends the token, the block name, the people id, the tags of the picked fields and the
 * trimmed typed text as service 12. The reply marks the shared parser as updated on a success code
 * and shows UpdateSuccessDialog with a success or a failure message.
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
 * Edits the personal professional block: education, education detail, occupation, employed in
 * and annual income. Picked fields show the label and keep the server id in their tag; education
 * detail and income are typed.
 */
public class EditPersonalProfessionalDetailsActivity extends AppCompatActivity implements View.OnClickListener, ResponseListener, CommonBottomsheetClickListener {

    MaterialEditText ed_edu, ed_edu_detail, ed_occupation, ed_employed_in, ed_annual_income;
    /**
     * Reused on every update tap; each tap overwrites the same keys.
     */
    Map<String, String> editMap;
    RoundTextView update;
    /**
     * Holds the sheet opened last; OnSetText and the sheet's close icon dismiss whichever one this
     * field points to at that moment.
     */
    Dialog mBottomSheetDialog;
    private UserDataCollect mUserData;
    private AlertDialog spotsDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_personal_professional_details);
        // EditProfileActivity.globalEditProfileParser and its login_user must already be set
        // before this screen starts, since setServerData reads mUserData without a null check.
        mUserData = EditProfileActivity.globalEditProfileParser.login_user;
        editMap = new HashMap<>();
        initview();
    }

    private void initview() {
        // Needs an action bar from the activity theme, because getSupportActionBar returns null
        // when there is none.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Professional Details");
        getSupportActionBar().setHomeAsUpIndicator(getResources().getDrawable(R.drawable.icn_close));

        update = (RoundTextView) findViewById(R.id.update);
        update.setOnClickListener(this);
        ed_edu = (MaterialEditText) findViewById(R.id.ed_edu);
        ed_edu_detail = (MaterialEditText) findViewById(R.id.ed_edu_detail);
        ed_occupation = (MaterialEditText) findViewById(R.id.ed_occupation);
        ed_employed_in = (MaterialEditText) findViewById(R.id.ed_employed_in);
        ed_annual_income = (MaterialEditText) findViewById(R.id.ed_annual_income);
        ed_edu.setOnClickListener(this);
        ed_occupation.setOnClickListener(this);
        ed_employed_in.setOnClickListener(this);
        // The typed fields are registered too, so that a tap reaches onClick and makes them
        // focusable.
        ed_edu_detail.setOnClickListener(this);
        ed_annual_income.setOnClickListener(this);

        setServerData();
    }

    /**
     * Fills the fields as the personal profile tab shows them: education detail and employed in
     * come from the parser's user, the others from login_user.
     */
    private void setServerData() {
        // Only this user object is null-checked; mUserData is used as it is.
        UserDataCollect user = EditProfileActivity.globalEditProfileParser.user;
        // The literal text "null" counts as absent, and the "" + turns the value into a String.
        if (mUserData.getEducation() != null && !mUserData.getEducation().equals("null")) {
            ed_edu.setText("" + mUserData.getEducation());
            // The tag holds the id that update sends; a field whose tag was never set is sent as
            // the text "null", because String.valueOf(null) gives "null".
            ed_edu.setTag("" + mUserData.getId_education());
        }
        if (user != null && user.getEducation_detail() != null && !user.getEducation_detail().equals("null")) {
            ed_edu_detail.setText("" + user.getEducation_detail());
        }
        if (mUserData.getOccupation() != null && !mUserData.getOccupation().equals("null")) {
            ed_occupation.setText("" + mUserData.getOccupation());
            ed_occupation.setTag("" + mUserData.getId_occupation());
        }
        // The check is on the category id, but the field shows the category name.
        if (user != null && user.getId_occucategory() != null && !user.getId_occucategory().equals("null")) {
            ed_employed_in.setText("" + user.getOccupation_category());
            ed_employed_in.setTag("" + user.getId_occucategory());
        }
        if (mUserData.getIncome() != null && !mUserData.getIncome().equals("null")) {
            // Income is typed, so it gets text only and no tag.
            ed_annual_income.setText("" + mUserData.getIncome());
        }
    }

    @Override
    public void onClick(View v) {
        // The first argument of each sheet is the case that OnSetText fills.
        switch (v.getId()) {
            case R.id.ed_edu:
                // true turns on the sheet's search box.
                openBottomSheetHeadings(1, "SELECT EDUCATION", Utillities.educationData(""), true);
                break;
            case R.id.ed_occupation:
                openBottomSheetHeadings(2, "SELECT OCCUPATION", Utillities.occupationData(""), true);
                break;
            case R.id.ed_employed_in:
                // The current tag goes in as a String, which is "null" while nothing has been
                // picked yet.
                openBottomSheet(3, "EMPLOYED IN", Utillities.employedIn(false, String.valueOf(ed_employed_in.getTag())));
                break;
            case R.id.ed_edu_detail:
            case R.id.ed_annual_income:
                // Typed fields: a tap makes them take focus for text input.
                v.setEnabled(true);
                v.setFocusableInTouchMode(true);
                v.setFocusable(true);
                break;
            case R.id.update:
                // Created anew on each tap, so spotsDialog refers to the latest one.
                spotsDialog = new SpotsDialog(this, "Updating...");
                spotsDialog.setCancelable(true);
                spotsDialog.show();

                // Defaults to "null" for the id and "" for the token when they are missing from
                // SharedData.
                String people_id = String.valueOf(SharedData.getPref("PEOPLE_ID", "null"));
                String token = String.valueOf(SharedData.getPref("PEOPLE_TOKEN", ""));
                editMap.put("token", token);
                editMap.put("block", "profession");
                editMap.put("id", people_id);
                // Picked fields send their tag, meaning the id, and typed fields send their
                // trimmed text.
                editMap.put("education", String.valueOf(ed_edu.getTag()));
                editMap.put("education_detail", ed_edu_detail.getText().toString().trim());
                editMap.put("occupation", String.valueOf(ed_occupation.getTag()));
                editMap.put("employed_in", String.valueOf(ed_employed_in.getTag()));
                editMap.put("income", ed_annual_income.getText().toString().trim());

                // The people id goes into the request setup, and the map built above is passed
                // with the call under the same service id, 12.
                PrepareServiceCall.prepareServiceAPI(12, people_id, "", "");
                CommonNetworkManager.startAPIcall(this.getApplicationContext(), 12, this, editMap, null, null, null);
                break;
            default:
                break;
        }
    }

    @Override
    public void OnSuccessResponseListener(int request_id, String response) {
        // Replies to other service ids are ignored and leave the progress dialog open.
        if (request_id == 12) {
            spotsDialog.dismiss();
            // An empty reply or the text "null" closes the dialog but shows no popup.
            if (response != null && !response.equals("") && !response.equals("null")) {
                EditProfileParser edtProfParser = new Gson().fromJson(response, EditProfileParser.class);
                String msg;
                if (edtProfParser.code == Constants.RESPONSE_CODE_SUCCESS) {
                    // Marks the shared parser as changed after a success code.
                    EditProfileActivity.globalEditProfileParser.updated = true;
                    msg = getString(R.string.edit_personal_professional_success_popup);
                } else {
                    msg = getString(R.string.edit_failure_popup);
                }
                UpdateSuccessDialog.newInstance(msg, true).show(getSupportFragmentManager(), "popup");
            }
        }
    }

    @Override
    public void OnErrorResponseListener(int request_id) {
        // Unlike the success path, this closes the dialog for any service id.
        spotsDialog.dismiss();
    }

    public void openBottomSheet(int from_where, String header, List<DynamicDataParser> contect) {
        View view = getLayoutInflater().inflate(R.layout.bottom_sheet, null);
        // The plain adapter gets no search box; false hides it.
        showBottomSheet(view, header, new RegistrationBottomSheetAdapter(contect, this, from_where), false);
    }

    public void openBottomSheetHeadings(int from_where, String header, List<DynamicDataParser> contect, boolean search) {
        View view = getLayoutInflater().inflate(R.layout.bottom_sheet, null);
        final TextView tv_no_result = (TextView) view.findViewById(R.id.tv_no_result);
        // The activity is passed twice: once as the context and once as the listener that receives
        // OnSetText.
        final RegistrationBottomSheetHeadingAdapter mAdapter = new RegistrationBottomSheetHeadingAdapter(this, contect, this, from_where);
        EditText searchEdit = showBottomSheet(view, header, mAdapter, search);
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Filtering starts at two characters: typing "B" hands the adapter's list back to
                // updateList, while "BE" filters it through filtertextHeadings, which also gets
                // tv_no_result.
                List<DynamicDataParser> list_filter = mAdapter.getListOfData();
                if (charSequence.length() > 1)
                    Utillities.filtertextHeadings(mAdapter, tv_no_result, list_filter, charSequence.toString());
                else mAdapter.updateList(list_filter);
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    /**
     * Shows the sheet view as a full-width dialog at the bottom and returns its search box.
     */
    private EditText showBottomSheet(View view, String header, RecyclerView.Adapter adapter, boolean search) {
        // The search box is found even when it will be hidden, so the caller can always attach its
        // watcher to it.
        EditText searchEdit = (EditText) view.findViewById(R.id.ed_search);
        Toolbar mToolbar = (Toolbar) view.findViewById(R.id.toolbar_btmsheet);
        RecyclerView rv_bottom_sheet = (RecyclerView) view.findViewById(R.id.rv_btm_sheet);
        // A new dialog is made on every call, and mBottomSheetDialog is pointed at it.
        mBottomSheetDialog = new Dialog(this, R.style.MaterialDialogSheet);
        mBottomSheetDialog.setContentView(view);
        mBottomSheetDialog.setCancelable(true);
        // The sheet is full width, as tall as its content and placed at the bottom; ADJUST_RESIZE
        // lets the keyboard shrink it while the user searches.
        mBottomSheetDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        mBottomSheetDialog.getWindow().setGravity(Gravity.BOTTOM);
        mBottomSheetDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mBottomSheetDialog.show();

        rv_bottom_sheet.setHasFixedSize(true);
        rv_bottom_sheet.setLayoutManager(new LinearLayoutManager(this));
        rv_bottom_sheet.setAdapter(adapter);
        mToolbar.setTitle(header);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mBottomSheetDialog.dismiss();
            }
        });
        if (!search) {
            searchEdit.setVisibility(View.GONE);
        }
        // Hides any keyboard left open from a typed field.
        CommonUtillities.hideSoftKeyboard(this);
        return searchEdit;
    }

    @Override
    public void OnSetText(int where, String tag, String value) {
        // The case numbers match the first argument used in onClick; any other number does nothing
        // and leaves the sheet open.
        switch (where) {
            case 1:
                ed_edu.setText(value);
                ed_edu.setTag(tag);
                mBottomSheetDialog.dismiss();
                break;
            case 2:
                ed_occupation.setText(value);
                ed_occupation.setTag(tag);
                mBottomSheetDialog.dismiss();
                break;
            case 3:
                ed_employed_in.setText(value);
                ed_employed_in.setTag(tag);
                mBottomSheetDialog.dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The close icon in the toolbar behaves like back and leaves without sending anything.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

/*
 * Edits the religious block of a user's profile: religion, caste, gothra, star and dosham. Each
 * field starts from the user record held by EditProfileActivity's global parser; the text shows
 * the label and the view tag holds the value sent to the server. Religion, star and dosham open a
 * bottom-sheet list directly, while caste first fetches its list from the server with request 10.
 * A pick comes back through OnSetText, keyed by sheet types 1 to 4. Update posts editMap as
 * request 12, and both requests share one progress dialog that the response callbacks dismiss.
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
import android.widget.Toast;

import com.google.gson.Gson;
import com.galmero.R;
import com.galmero.activity.EditProfileActivity;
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

public class EditPersonalReligiousDetailsActivity extends AppCompatActivity implements View.OnClickListener, ResponseListener, CommonBottomsheetClickListener {
    MaterialEditText ed_personal_religion, ed_personal_cast, ed_personal_gothram, ed_personal_star_rasi, ed_personal_chevvai_dosham;
    android.app.Dialog mBottomSheetDialog;
    private AlertDialog spotsDialog;
    private UserDataCollect mUserData;
    private PopulateParser tempPopulateParser;
    Map<String, String> loginMap;
    Map<String, String> editMap;
    MaterialEditText txt_username, txt_password;
    RoundTextView update;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_personal_religious_details);
        // Must be assigned before initview, because initview ends in setServerData, which reads
        // every field from mUserData.
        mUserData = EditProfileActivity.globalEditProfileParser.login_user;
        editMap = new HashMap<>();
        initview();
        tempPopulateParser = new PopulateParser();
        loginMap = new HashMap<>();


    }

    private void initview() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Religious Details");
        getSupportActionBar().setHomeAsUpIndicator(getResources().getDrawable(R.drawable.icn_close));
        update = (RoundTextView) findViewById(R.id.update);
        update.setOnClickListener(this);
        ed_personal_religion = (MaterialEditText) findViewById(R.id.ed_personal_religion);
        ed_personal_cast = (MaterialEditText) findViewById(R.id.ed_personal_cast);
        ed_personal_gothram = (MaterialEditText) findViewById(R.id.ed_personal_gothram);
        ed_personal_star_rasi = (MaterialEditText) findViewById(R.id.ed_personal_star_rasi);
        ed_personal_chevvai_dosham = (MaterialEditText) findViewById(R.id.ed_personal_chevvai_dosham);

        ed_personal_religion.setOnClickListener(this);
        ed_personal_cast.setOnClickListener(this);
        ed_personal_gothram.setOnClickListener(this);
        ed_personal_star_rasi.setOnClickListener(this);
        ed_personal_chevvai_dosham.setOnClickListener(this);
        setServerData();
    }

    /**
     * Copies the stored profile into the five fields. A value that is null or the literal string
     * "null" leaves the text empty. In that case religion, caste, gothra and dosham get no tag, so
     * String.valueOf in the update sends "null" for them.
     */
    private void setServerData() {

        if (mUserData.getReligion() != null && !mUserData.getReligion().equals("null")) {
            ed_personal_religion.setText("" + mUserData.getReligion());
            ed_personal_religion.setTag("" + mUserData.getId_religion());
            // religion id 3 or "Christian" labels the caste field as division
            if (mUserData.getId_religion() == 3 || mUserData.getReligion().equalsIgnoreCase("Christian")) {
                ed_personal_cast.setFloatingLabelText(getString(R.string.division));
                ed_personal_cast.setHint(getString(R.string.division));
            } else {
                ed_personal_cast.setFloatingLabelText(getString(R.string.vp_cast_data));
                ed_personal_cast.setHint(getString(R.string.vp_cast_data));
            }
        } else {
            ed_personal_religion.setText("");
        }

        if (mUserData.getCaste() != null && !mUserData.getCaste().equals("null")) {
            ed_personal_cast.setText("" + mUserData.getCaste());
            ed_personal_cast.setTag("" + mUserData.getId_caste());
        } else {
            ed_personal_cast.setText("");
        }
        if (mUserData.getGothra() != null && !mUserData.getGothra().equals("null")) {
            ed_personal_gothram.setText("" + mUserData.getGothra());
            // Unlike the other fields, the gothra tag holds the text itself, not an id. The update
            // reads the field's text anyway, so typed edits are what get sent.
            ed_personal_gothram.setTag("" + mUserData.getGothra());
        } else {
            ed_personal_gothram.setText("");
        }
        // Star also treats an empty string as missing. Its tag falls back to "0" because the
        // update calls getTag().toString() on it, which would throw on a null tag.
        if (mUserData.getStar() != null && !mUserData.getStar().equals("null") && !mUserData.getStar().equals("")) {
            ed_personal_star_rasi.setText("" + mUserData.getStar());
            ed_personal_star_rasi.setTag("" + mUserData.getId_star());
        } else {
            ed_personal_star_rasi.setText("");
            ed_personal_star_rasi.setTag("0");
        }
        if (mUserData.getDosham() != null && !mUserData.getDosham().equals("null")) {
            // The raw dosham value stays in the tag, while the text shows the label that
            // Utillities.get_dosham_data gives for it.
            ed_personal_chevvai_dosham.setText("" + Utillities.get_dosham_data(false, mUserData.getDosham()));
            ed_personal_chevvai_dosham.setTag("" + mUserData.getDosham());
        } else {
            ed_personal_chevvai_dosham.setText("");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.update:
                try {
                    // The progress dialog is cancelable, so the user can dismiss it while the
                    // request is still running.
                    spotsDialog = new SpotsDialog(this, "Updating...");
                    spotsDialog.setCancelable(true);
                    spotsDialog.show();
                    // peopleId falls back to the string "null" and the token to an empty string
                    // when nothing is stored. Both go into the request as they are.
                    String peopleId = String.valueOf(SharedData.getPref("PEOPLE_ID", "null"));
                    String peopleToken = String.valueOf(SharedData.getPref("PEOPLE_TOKEN", ""));
                    editMap.put("token", peopleToken);
                    editMap.put("block", "religious");
                    editMap.put("id", peopleId);
                    editMap.put("religion", String.valueOf(ed_personal_religion.getTag()));
                    editMap.put("caste", String.valueOf(ed_personal_cast.getTag()));
                    editMap.put("gothra", ed_personal_gothram.getText().toString());
                    editMap.put("star", ed_personal_star_rasi.getTag().toString());
                    editMap.put("dosham", String.valueOf(ed_personal_chevvai_dosham.getTag()));
                    // Request code 12 is passed to both calls, and the same code routes the reply
                    // to case 12 in OnSuccessResponseListener.
                    PrepareServiceCall.prepareServiceAPI(12, peopleId, "", "");
                    CommonNetworkManager.startAPIcall(getApplicationContext(), 12, this, editMap, null, null, null);
                } catch (Exception e) {
                    // Any exception while building the request closes the progress dialog so it
                    // does not stay on screen.
                    if (spotsDialog != null) {
                        spotsDialog.dismiss();
                    }
                    e.printStackTrace();
                }
                break;
            case R.id.ed_personal_religion:
                openBottomSheet(1, "SELECT RELIGION", Utillities.relegionData(false, ""), true);
                break;
            case R.id.ed_personal_cast:
                doCasteCall();
                break;
            case R.id.ed_personal_gothram:
                // Gothra has no list to pick from. A click only makes the field editable so the
                // user can type.
                v.setEnabled(true);
                v.setFocusableInTouchMode(true);
                break;
            case R.id.ed_personal_star_rasi:
                // The type codes passed to openBottomSheet are 1 religion, 3 dosham and 4 star,
                // plus 2 caste in the response handler. They must match the cases in OnSetText, or
                // a pick would land in the wrong field. Dosham is the only list opened without a
                // search box.
                openBottomSheet(4, "SELECT STARS", Utillities.getStarData(""), true);
                break;
            case R.id.ed_personal_chevvai_dosham:
                openBottomSheet(3, "SELECT DOSHAM", Utillities.doshamData(false, ""), false);
                break;
        }
    }

    /**
     * Fetches the caste list for the current mother tongue and religion. The selected religion tag
     * overrides the stored registration religion, but a record that had no religion leaves the tag
     * null, so the stored preference or its default is used. The progress dialog here is not
     * cancelable.
     */
    private void doCasteCall() {
        String mother_tongue = String.valueOf(SharedData.getPref("REGISTRATION_MOTHER_TONGUE", "47"));
        String religion = String.valueOf(SharedData.getPref("REGISTRATION_RELIGION", "1"));
        try {
            if (ed_personal_religion.getTag() != null) {
                religion = String.valueOf(ed_personal_religion.getTag());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        spotsDialog = new SpotsDialog(this, "Getting Caste");
        spotsDialog.show();
        PrepareServiceCall.prepareServiceAPI(10, mother_tongue, religion, "");
        CommonNetworkManager.startAPIcall(getApplicationContext(), 10, this, null, null, null, null);

    }



    /**
     * Dispatches on the request code given to startAPIcall, with 12 for the profile update and 10
     * for the caste list.
     */
    @Override
    public void OnSuccessResponseListener(int requestCode, String serverData) {
        switch (requestCode) {
            case 12:
                // Each request reassigns the shared spotsDialog before it starts, so this
                // dismisses the dialog of the latest request.
                spotsDialog.dismiss();
                // An empty, null or "null" reply closes the progress dialog without showing any
                // popup.
                if (serverData != null && !serverData.equals("") && !serverData.equals("null")) {
                    EditProfileParser mResponseParser = new Gson().fromJson(serverData, EditProfileParser.class);
                    String popup_msg;
                    if (mResponseParser.code == Constants.RESPONSE_CODE_SUCCESS) {
                        // Marks the global edit-profile parser as changed only when the response
                        // code equals Constants.RESPONSE_CODE_SUCCESS. Any other code shows the
                        // failure text in the same dialog.
                        EditProfileActivity.globalEditProfileParser.updated = true;
                        popup_msg = getString(R.string.edit_personal_religious_success_popup);
                    } else {
                        popup_msg = getString(R.string.edit_failure_popup);
                    }


                    UpdateSuccessDialog.newInstance(popup_msg, true).show(getSupportFragmentManager(), "popup");
                }
                break;
            case 10:
                spotsDialog.dismiss();
                if (serverData != null && !serverData.equals("") && !serverData.equals("null")) {
                    // The parsed caste list replaces tempPopulateParser, and the caste sheet is
                    // then opened with sheet type 2.
                    tempPopulateParser = new Gson().fromJson(serverData, PopulateParser.class);
                    openBottomSheet(2, "SELECT CASTE", Utillities.getCaste(tempPopulateParser, ""), true);
                }
                // This toast appears even when the reply was empty and no sheet was opened.
                Toast.makeText(getApplicationContext(), "caste populated", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @Override
    public void OnErrorResponseListener(int requestCode) {
        // Errors for both request codes only close the progress dialog, and no message is shown.
        spotsDialog.dismiss();
    }


    /**
     * Builds a full-width dialog pinned to the bottom of the window, listing data through
     * RegistrationBottomSheetAdapter. The adapter gets this activity as its listener, along with
     * dynamic_type, which is echoed back to OnSetText. Each call replaces mBottomSheetDialog, so
     * OnSetText dismisses the most recently opened sheet.
     */
    public void openBottomSheet(final int dynamic_type, final String btmSheetTitle, final List<DynamicDataParser> data, final boolean showSearchText) {

        View view = getLayoutInflater().inflate(R.layout.bottom_sheet, null);
        TextView tv_no_result = (TextView) view.findViewById(R.id.tv_no_result);
        final EditText ed_search = (EditText) view.findViewById(R.id.ed_search);
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar_btmsheet);

        RecyclerView rv_btm_sheet = (RecyclerView) view.findViewById(R.id.rv_btm_sheet);

        mBottomSheetDialog = new android.app.Dialog(this, R.style.MaterialDialogSheet);
        mBottomSheetDialog.setContentView(view);
        mBottomSheetDialog.setCancelable(true);
        mBottomSheetDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mBottomSheetDialog.getWindow().setGravity(Gravity.BOTTOM);
        // With adjust-resize, the window shrinks when the keyboard appears, so the search box and
        // list stay visible while typing.
        mBottomSheetDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mBottomSheetDialog.show();

        rv_btm_sheet.setHasFixedSize(true);
        rv_btm_sheet.setLayoutManager(new LinearLayoutManager(this));

        RegistrationBottomSheetAdapter mAdapter = new RegistrationBottomSheetAdapter(data, this, dynamic_type);

        rv_btm_sheet.setAdapter(mAdapter);

        toolbar.setTitle(btmSheetTitle);
        // The toolbar's navigation button closes the sheet without making a selection.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomSheetDialog.dismiss();
            }
        });
        ed_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                List<DynamicDataParser> mCopyList = mAdapter.getListOfData();
                // Filtering starts at two characters. For example, "Hi" calls
                // Utillities.filtertext, while "H" or an empty box passes the adapter's
                // getListOfData result back to updateList.
                if (s.length() > 1) {
                    Utillities.filtertext(mAdapter, tv_no_result, mCopyList, s.toString());
                } else {
                    mAdapter.updateList(mCopyList);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // When showSearchText is false, the search box is hidden, so the whole list is always
        // shown.
        if (!showSearchText) {
            ed_search.setVisibility(View.GONE);
        }

        // The keyboard is hidden after the sheet opens, so it does not cover the list at first.
        CommonUtillities.hideSoftKeyboard(this);
    }


    /**
     * Writes a picked item into the field chosen by bottom_sheet_for, with the label as text and
     * the id as tag, then closes the sheet.
     */
    @Override
    public void OnSetText(int bottom_sheet_for, String id, String value) {
        switch (bottom_sheet_for) {
            case 1:
                ed_personal_religion.setText(value);
                ed_personal_religion.setTag(id);
                // A new religion clears caste and sets its tag to "0", because the caste list
                // depends on the religion passed in doCasteCall. For example, picking id "3" or
                // "Christian" relabels caste as division, and any other pick restores the caste
                // label.
                ed_personal_cast.setText("");
                ed_personal_cast.setTag("0");
                if (id.equals("3") || value.equalsIgnoreCase("Christian")) {
                    ed_personal_cast.setFloatingLabelText(getString(R.string.division));
                    ed_personal_cast.setHint(getString(R.string.division));
                } else {
                    ed_personal_cast.setFloatingLabelText(getString(R.string.vp_cast_data));
                    ed_personal_cast.setHint(getString(R.string.vp_cast_data));
                }
                mBottomSheetDialog.dismiss();
                break;
            case 2:
                ed_personal_cast.setText(value);
                ed_personal_cast.setTag(id);
                mBottomSheetDialog.dismiss();
                break;
            case 3:
                ed_personal_chevvai_dosham.setText(value);
                ed_personal_chevvai_dosham.setTag(id);
                mBottomSheetDialog.dismiss();
                break;
            case 4:
                ed_personal_star_rasi.setText(value);
                ed_personal_star_rasi.setTag(id);
                mBottomSheetDialog.dismiss();
                break;

        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button, shown with the close icon, acts like Back and leaves without sending
        // changes.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

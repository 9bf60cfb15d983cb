/*
 * Lets the user edit their partner's professional preferences (education, occupation and an annual
 * income range) and send them to the server. onCreate takes the preference data from the static
 * EditProfileActivity.globalEditProfileParser, so that object must already be filled before this
 * screen starts. setServerData then fills the fields: each field shows the label as text and keeps
 * the server key as its tag. Education and occupation are chosen in bottom-sheet dialogs that
 * report back through OnSetText with a request code naming the field. The update button checks the
 * income range, sends the fields with request code 13, and OnSuccessResponseListener parses the
 * reply and marks the shared parser as updated.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.galmero.R;
import com.galmero.activity.EditProfileActivity;
import com.galmero.adapter.multiselect.MultiselectBottomSheetAdapter;
import com.galmero.adapter.multiselect.MultiselectBottomSheetHeadingAdapter;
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
 * Professional Detalis Edit Screen.
 */
public class EditPartnerProfessionalDetailsActivity extends AppCompatActivity implements View.OnClickListener, ResponseListener, CommonBottomsheetClickListener {

    /**
     * Tapping this starts the income check and, if it passes, the update request in onClick.
     */
    RoundTextView update;
    /**
     * ed_edu_detail and ed_employed_in are hidden by setServerData. The other fields are shown,
     * and their tags carry the server keys that the update sends.
     */
    MaterialEditText ed_edu, ed_edu_detail, ed_occupation, ed_employed_in,
            ed_annual_income, ed_annual_income_to;
    MaterialEditText txt_password, txt_username;
    /**
     * Shared with EditProfileActivity through its static parser. It is only read here, in
     * setServerData.
     */
    private UserDataCollect mUserData;
    /**
     * Progress dialog for the update request. It is dismissed on success, on error, and in the
     * update's catch block.
     */
    private AlertDialog spotsDialog;
    /**
     * Holds the bottom sheet opened most recently. OnSetText dismisses whatever this field points
     * at, so it relies on only one sheet being open at a time.
     */
    Dialog mBottomSheetDialog;
    /**
     * editMap is created once in onCreate and reused. Each update overwrites the same keys, so no
     * values from an earlier attempt are left behind.
     */
    Map<String, String> loginMap, editMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_personal_professional_details);
        // This must run before initview, because setServerData reads mUserData.preferences. A null
        // static parser would fail here.
        mUserData = EditProfileActivity.globalEditProfileParser.login_user;
        editMap = new HashMap<>();
        initview();
    }


    /**
     * getSupportActionBar is used without a null check, so the activity theme has to provide an
     * action bar.
     */
    private void initview() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        getSupportActionBar().setTitle("Professional Preference");
        // The close icon replaces the up arrow. onOptionsItemSelected turns a tap on it into a
        // back press.
        getSupportActionBar().setHomeAsUpIndicator(getResources().getDrawable(R.drawable.icn_close));
        update = (RoundTextView) findViewById(R.id.update);
        update.setOnClickListener(this);
        ed_edu = (MaterialEditText) findViewById(R.id.ed_edu);
        ed_edu_detail = (MaterialEditText) findViewById(R.id.ed_edu_detail);
        ed_occupation = (MaterialEditText) findViewById(R.id.ed_occupation);
        ed_employed_in = (MaterialEditText) findViewById(R.id.ed_employed_in);
        ed_annual_income = (MaterialEditText) findViewById(R.id.ed_annual_income);
        ed_annual_income_to = (MaterialEditText) findViewById(R.id.ed_annual_income_to);
        // ed_edu_detail gets no click listener. The income fields are listened to only so that
        // onClick can make them editable.
        ed_edu.setOnClickListener(this);
        ed_occupation.setOnClickListener(this);
        ed_employed_in.setOnClickListener(this);
        ed_annual_income.setOnClickListener(this);
        ed_annual_income_to.setOnClickListener(this);


        // Makes the upper income bound visible whatever the layout's default is.
        ed_annual_income_to.setVisibility(View.VISIBLE);


        // Runs last, because it writes into the views found above.
        setServerData();

    }

    /**
     * For each preference, both Java null and the literal string "null" mean "not set" and leave
     * the field empty.
     */
    private void setServerData() {
        if (mUserData.preferences.getEducation() != null && !mUserData.preferences.getEducation().equals("null")) {
            ed_edu.setText("" + mUserData.preferences.getEducation_txt());
            // The tag holds the key. onClick passes it back to preselect items in the sheet, and
            // the update sends it to the server.
            ed_edu.setTag("" + mUserData.preferences.getEducation());
        } else {
            ed_edu.setText("");
        }

        ed_edu_detail.setVisibility(View.GONE);

        ed_employed_in.setVisibility(View.GONE);

        if (mUserData.preferences.getOccupation() != null && !mUserData.preferences.getOccupation().equals("null")) {
            ed_occupation.setText("" + mUserData.preferences.getOccupation_txt());
            ed_occupation.setTag("" + mUserData.preferences.getOccupation());
        } else {
            ed_occupation.setText("");
        }
        // The occupation category goes into both text and tag of the hidden field. The update
        // never sends it.
        if (mUserData.preferences.getOccu_category() != null && !mUserData.preferences.getOccu_category().equals("null")) {
            ed_employed_in.setText("" + mUserData.preferences.getOccu_category());
            ed_employed_in.setTag("" + mUserData.preferences.getOccu_category());
        } else {
            ed_employed_in.setText("");
        }
        // Income is stored as "from~to", so "~" alone means both bounds are empty. For example,
        // the update writes "300000~500000". If splitting yields two parts, the second part
        // becomes the upper bound; otherwise the upper bound stays empty.
        if (mUserData.preferences.getIncome() != null && !mUserData.preferences.getIncome().equals("null") &&
                !mUserData.preferences.getIncome().equals("") && !mUserData.preferences.getIncome().equals("~")) {
            try {

                String[] income = CommonUtillities.splitByTild(mUserData.preferences.getIncome());
                ed_annual_income.setText("" + income[0]);
                if (income.length == 2) {
                    ed_annual_income_to.setText("" + income[1]);
                } else {
                    ed_annual_income_to.setText("");
                }

            } catch (Exception e) {
                // Any failure while splitting or indexing leaves both income fields blank instead
                // of crashing the screen.
                ed_annual_income.setText("");
                ed_annual_income_to.setText("");
                e.printStackTrace();
            }
        } else {
            ed_annual_income.setText("");
            ed_annual_income_to.setText("");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ed_edu:
                String eduTextHeadings = ed_edu.getText().toString();
                String edu_cat_full;
                // An empty or "null" label counts as no prior selection. In that case any tag is
                // ignored and an empty key is passed.
                if (eduTextHeadings == null || eduTextHeadings.equalsIgnoreCase("null") || eduTextHeadings.equalsIgnoreCase("")) {
                    edu_cat_full = "";
                } else {
                    try {
                        // getTag can be null when nothing was loaded or picked. The resulting
                        // exception falls back to an empty key.
                        edu_cat_full = ed_edu.getTag().toString();
                    } catch (Exception e) {
                        edu_cat_full = "";
                        e.printStackTrace();
                    }
                }


                // Request code 1 tells OnSetText to write the result into ed_edu. The headings
                // sheet is used so that sub categories can be picked.
                openMultiselectBottomSheetHeadings(1, "SELECT EDUCATION", Utillities.educationData(edu_cat_full), true);

                break;

            case R.id.ed_occupation:
                String occuText = ed_occupation.getText().toString();
                String occupation_full;
                if (occuText == null || occuText.equalsIgnoreCase("null") || occuText.equalsIgnoreCase("")) {
                    occupation_full = "";
                } else {
                    try {
                        occupation_full = ed_occupation.getTag().toString();
                    } catch (Exception e) {
                        occupation_full = "";
                        e.printStackTrace();
                    }
                }
                // Request code 2 sends the result to ed_occupation, with search enabled.
                openMultiselectBottomSheetHeadings(2, "SELECT OCCUPATION", Utillities.occupationData(occupation_full), true);

                break;

            case R.id.ed_employed_in:
                String employedInText = ed_employed_in.getText().toString();
                String employedIn_full;
                if (employedInText == null || employedInText.equalsIgnoreCase("null") || employedInText.equalsIgnoreCase("")) {
                    employedIn_full = "";
                } else {
                    try {
                        employedIn_full = ed_employed_in.getTag().toString();
                    } catch (Exception e) {
                        employedIn_full = "";
                        e.printStackTrace();
                    }
                }
                // Opens a flat list with the search box hidden, under code 3. setServerData hides
                // this field, so this branch runs only if the field is made visible again.
                openMultiselectBottomSheet(3, "EMPLOYED IN", Utillities.employedIn(true, employedIn_full), false);

                break;
            case R.id.update:
                try {
                    // Clears errors left by an earlier attempt, so only the current problem is
                    // shown.
                    ed_annual_income.setError(null);
                    ed_annual_income_to.setError(null);
                    // The income range is validated only when either bound is filled in
                    if (ed_annual_income.getText().toString().trim().length() > 0||ed_annual_income_to.getText().toString().trim().length() > 0)
                    {
                    if (ed_annual_income.getText().toString().trim().length() <= 0) {
                        ed_annual_income.setError("From Annual income necessary");
                        return;
                    } else if (ed_annual_income_to.getText().toString().trim().length() <= 0) {
                        ed_annual_income_to.setError("To Annual income necessary");
                        return;
                    }
                    if (ed_annual_income_to.getText().toString().trim().length() <= 0) {
                        ed_annual_income_to.setError("To Annual income necessary");
                        return;
                    } else if (ed_annual_income.getText().toString().trim().length() <= 0) {
                        ed_annual_income.setError("From Annual income necessary");
                        return;
                    } else {
                        // parseDouble throws on non-numeric text. The outer catch then dismisses
                        // nothing and sends nothing, and no error is shown on the field.
                        Double fromAnn = Double.parseDouble(ed_annual_income.getText().toString().trim());
                        Double toAnn = Double.parseDouble(ed_annual_income_to.getText().toString().trim());
                        // The comparison is strict. For example, from 200000 to 200000 is
                        // rejected, and so is 250000 to 150000; 150000 to 250000 passes.
                        if (toAnn <= fromAnn) {
                            ed_annual_income_to.setError("Annual income should higger than From Annual income");
                            return;
                        }
                    }
                    }

                    // Created only after validation passes, so a failed check never shows the
                    // progress dialog.
                    spotsDialog = new SpotsDialog(this, "Updating Preferences...");
                    spotsDialog.setCancelable(true);
                    spotsDialog.show();
                    // The stored id defaults to the string "null", and that string is what gets
                    // sent if no id is stored.
                    String people_id = String.valueOf(SharedData.getPref("PEOPLE_ID", "null"));
                    String people_token = String.valueOf(SharedData.getPref("PEOPLE_TOKEN", ""));
                    editMap.put("token",people_token);
                    editMap.put("block","profession");
                    editMap.put("id",people_id);
                    // String.valueOf turns a missing tag into the text "null". So a field never
                    // loaded or picked sends "null", not an empty value.
                    editMap.put("education", String.valueOf(ed_edu.getTag()));
                    editMap.put("occupation",String.valueOf(ed_occupation.getTag()));
                    // Uses the same "~" format that setServerData reads back. If both fields are
                    // empty, this sends "~", which setServerData treats as no income.
                    editMap.put("income",ed_annual_income.getText().toString() + "~" + ed_annual_income_to.getText().toString());
                    // Code 13 is the request code that OnSuccessResponseListener matches for this
                    // reply.
                    PrepareServiceCall.prepareServiceAPI(13,people_id, "", "");
                    CommonNetworkManager.startAPIcall(getApplicationContext(), 13, this, editMap, null, null, null);

                } catch (Exception e) {
                    // The dialog is null if the exception came before it was created, for example
                    // from parseDouble.
                    if (spotsDialog != null)
                        spotsDialog.dismiss();

                    e.printStackTrace();
                }
                break;
            case R.id.ed_annual_income:
            case R.id.ed_annual_income_to:
                // A tap makes the tapped income field editable and focusable.
                view.setEnabled(true);
                view.setFocusableInTouchMode(true);
                view.setFocusable(true);

                break;


        }
    }

    @Override
    public void OnSuccessResponseListener(int requestCode, String response) {
        switch (requestCode) {
            case 13:
                String message = "";
                if (spotsDialog != null)
                    spotsDialog.dismiss();
                if (response != null && !response.equals("") && !response.equals("null")) {
                    Gson gson = new Gson();
                    EditProfileParser editResponse = gson.fromJson(response, EditProfileParser.class);
                    if (editResponse.code == Constants.RESPONSE_CODE_SUCCESS) {
                        // Only a success code sets these two flags on the shared parser. A failure
                        // shows the failure popup and leaves the flags unchanged.
                        EditProfileActivity.globalEditProfileParser.updated = true;
                        EditProfileActivity.globalEditProfileParser.defaultPreference = true;
                        message = getString(R.string.edit_preference_success_popup);

                    } else {
                        message = getString(R.string.edit_failure_popup);
                    }
                    UpdateSuccessDialog.newInstance(message, true).show(getSupportFragmentManager(), "popup");
                }

                break;
        }
    }


    /**
     * Builds a new dialog each time and stores it in mBottomSheetDialog. The adapter gets this
     * activity as its listener, along with resultcode, and the OK button reports the selection
     * through that listener back to OnSetText here.
     */
    public void openMultiselectBottomSheet(int resultcode, final String headingName, List<DynamicDataParser> listData, boolean searchVisible) {
        View view = getLayoutInflater().inflate(R.layout.bottom_sheet_multiselect, null);
        final TextView tv_no_result = (TextView) view.findViewById(R.id.tv_no_result);
        final EditText ed_search = (EditText) view.findViewById(R.id.ed_search);
        RoundTextView btn_multiselct_ok = (RoundTextView) view.findViewById(R.id.btn_multiselct_ok);
        final Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar_btmsheet);
        final RecyclerView rv_btm_sheet = (RecyclerView) view.findViewById(R.id.rv_btm_sheet);
        mBottomSheetDialog = new Dialog(this, R.style.MaterialDialogSheet);
        mBottomSheetDialog.setContentView(view);
        mBottomSheetDialog.setCancelable(true);

        // The sheet spans the full width at the bottom and resizes when the keyboard opens, so the
        // search box stays visible.
        mBottomSheetDialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mBottomSheetDialog.getWindow().setGravity(Gravity.BOTTOM);
        mBottomSheetDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mBottomSheetDialog.show();
        rv_btm_sheet.setHasFixedSize(true);
        rv_btm_sheet.setLayoutManager(new LinearLayoutManager(this));
        final MultiselectBottomSheetAdapter mAdapter = new MultiselectBottomSheetAdapter(listData, this, resultcode);
        rv_btm_sheet.setAdapter(mAdapter);
        toolbar.setTitle(headingName);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomSheetDialog.dismiss();
            }
        });
        btn_multiselct_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selected keys are joined with "~", their labels with ", "
                List<DynamicDataParser> mList = mAdapter.getListOfData();
                StringBuffer sb_key = new StringBuffer();
                StringBuffer sb_txt = new StringBuffer();
                // flag records that one item is already written, so separators go only between
                // items. For example, keys 3 and 7 give "3~7" for the keys and "A, B" for their
                // labels. With nothing selected, both strings are empty and OnSetText clears the
                // field.
                boolean flag = false;
                for (int i = 0; i < mList.size(); i++) {
                    if (mList.get(i).isSelected) {
                        if (flag) {
                            sb_key.append("~");
                            sb_txt.append(", ");
                        }
                        flag = true;
                        sb_key.append(mList.get(i).data_key + "");
                        sb_txt.append(mList.get(i).data_value + "");

                    }
                }
                // The adapter was built with this activity as listener, so this call reaches this
                // activity's OnSetText. That method also closes the sheet.
                mAdapter.getClickListener().OnSetText(mAdapter.getResultcode(), sb_key.toString(), sb_txt.toString());

            }
        });
        ed_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int count) {
                List<DynamicDataParser> listData = mAdapter.getListOfData();
                // Filtering starts at two characters. Anything shorter restores the list the
                // adapter currently holds.
                if (charSequence.length() > 1) {
                    Utillities.filtertextMultiselect(mAdapter, tv_no_result, listData, charSequence.toString());

                } else {
                    mAdapter.updateList(listData);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        // The listener stays attached, but the box is hidden, so no search text can be typed.
        if (!searchVisible) {
            ed_search.setVisibility(View.GONE);
        }
    }

    /**
     * Works like openMultiselectBottomSheet, except that its adapter shows items that can have sub
     * categories. The key string it produces mixes sub category ids and plain item keys.
     */
    public void openMultiselectBottomSheetHeadings(int resultcode, final String headingName, List<DynamicDataParser> listData, boolean searchVisible) {
        View view = getLayoutInflater().inflate(R.layout.bottom_sheet_multiselect, null);
        final TextView tv_no_result = (TextView) view.findViewById(R.id.tv_no_result);
        final EditText ed_search = (EditText) view.findViewById(R.id.ed_search);
        final RecyclerView rv_btm_sheet = (RecyclerView) view.findViewById(R.id.rv_btm_sheet);
        RoundTextView btn_multiselct_ok = (RoundTextView) view.findViewById(R.id.btn_multiselct_ok);
        final Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar_btmsheet);
        mBottomSheetDialog = new Dialog(this, R.style.MaterialDialogSheet);
        mBottomSheetDialog.setContentView(view);
        mBottomSheetDialog.setCancelable(true);

        mBottomSheetDialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mBottomSheetDialog.getWindow().setGravity(Gravity.BOTTOM);
        mBottomSheetDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mBottomSheetDialog.show();
        rv_btm_sheet.setHasFixedSize(true);
        rv_btm_sheet.setLayoutManager(new LinearLayoutManager(this));
        final MultiselectBottomSheetHeadingAdapter mAdapter = new MultiselectBottomSheetHeadingAdapter(this, listData, this, resultcode);
        rv_btm_sheet.setAdapter(mAdapter);
        toolbar.setTitle(headingName);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomSheetDialog.dismiss();
            }
        });
        btn_multiselct_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Items with sub categories contribute their selected sub categories instead of themselves
                List<DynamicDataParser> mList = mAdapter.getListOfData();
                StringBuffer sb_key = new StringBuffer();
                StringBuffer sb_txt = new StringBuffer();
                boolean flag = false;
                for (int i = 0; i < mList.size(); i++) {
                    // When an item has sub categories, its own isSelected is ignored and only its
                    // selected sub categories are added. For example, an item with sub ids 11 and
                    // 12, where only 12 is ticked, adds just "12".
                    if (mList.get(i).subCategories.size() > 0) {
                        for (int j = 0; j < mList.get(i).subCategories.size(); j++) {
                            if (mList.get(i).subCategories.get(j).isSelected) {
                                if (flag) {
                                    sb_key.append("~");
                                    sb_txt.append(", ");
                                }
                                flag = true;
                                sb_key.append(mList.get(i).subCategories.get(j).subcategory_id + "");
                                sb_txt.append(mList.get(i).subCategories.get(j).subcategory_value + "");

                            }
                        }
                    } else {
                        if (mList.get(i).isSelected) {
                            if (flag) {
                                sb_key.append("~");
                                sb_txt.append(", ");
                            }
                            flag = true;
                            sb_key.append(mList.get(i).data_key + "");
                            sb_txt.append(mList.get(i).data_value + "");

                        }
                    }
                }
                mAdapter.getClickListener().OnSetText(mAdapter.getResultcode(), sb_key.toString(), sb_txt.toString());

            }
        });
        ed_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int count) {
                List<DynamicDataParser> listData = mAdapter.getListOfData();
                if (charSequence.length() > 1) {
                    Utillities.filtertextHeadingsMultiselect(mAdapter, tv_no_result, listData, charSequence.toString());

                } else {
                    mAdapter.updateList(listData);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        if (!searchVisible) {
            ed_search.setVisibility(View.GONE);
        }
    }

    @Override
    public void OnErrorResponseListener(int requestCode) {
        // spotsDialog is set before the only request this screen starts, so it is assumed to be
        // non-null here.
        spotsDialog.dismiss();
    }

    @Override
    public void OnSetText(int resultcode, String key, String value) {
        switch (resultcode) {
            case 1:
                ed_edu.setText(value);
                ed_edu.setTag(key);
                mBottomSheetDialog.dismiss();

                break;
            case 2:
                ed_occupation.setText(value);
                ed_occupation.setTag(key);
                mBottomSheetDialog.dismiss();
                break;
            case 3:
                ed_employed_in.setText(value);
                ed_employed_in.setTag(key);
                mBottomSheetDialog.dismiss();
                break;


        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home/up item is handled here. Every other item goes to the superclass.
        if (item.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        onBackPressed();
        return true;
    }


}

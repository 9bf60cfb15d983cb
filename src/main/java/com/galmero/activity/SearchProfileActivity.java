/*
 * Runs a profile search form in which every picker field holds two values: the text the user sees
 * and, in the view's tag, the id string the server search uses, with multi-select ids joined by
 * "~". Tapping a field opens a bottom-sheet list under a numeric result code. The chosen ids and
 * text come back through OnSetText, which uses that code to pick the field to fill. State, city
 * and caste lists are first fetched from the network under request codes 2, 3 and 10, and
 * OnSuccessResponseListener opens their sheets when the reply arrives. Search now copies each
 * non-empty field's tag into a key map and shows a results fragment over the form, which Back
 * hides before leaving the screen.
 */
package com.galmero.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.OvershootInterpolator;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.gson.Gson;
import com.galmero.R;
import com.galmero.adapter.multiselect.MultiselectBottomSheetAdapter;
import com.galmero.adapter.multiselect.MultiselectBottomSheetHeadingAdapter;
import com.galmero.adapter.singleselect.RegistrationBottomSheetAdapter;
import com.galmero.common.CommonUtillities;
import com.galmero.common.Utillities;
import com.galmero.fragment.MatchesListFragment;
import com.galmero.listener.CommonBottomsheetClickListener;
import com.galmero.storage.SharedData;
import com.galmero.utillities.flycoroundview.RoundTextView;
import com.galmero.webservice.CommonNetworkManager;
import com.galmero.webservice.PrepareServiceCall;
import com.galmero.webservice.ResponseListener;
import com.galmero.webservice.parser.DynamicDataParser;
import com.galmero.webservice.parser.PopulateParser;
import com.galmero.webservice.parser.UserDataCollect;
import com.rengwuxian.materialedittext.MaterialEditText;

import dmax.dialog.SpotsDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One instance handles three kinds of callback: clicks on its own views, server replies, and
 * bottom-sheet selections. They share state only through the field views' text and tags,
 * mBottomSheetDialog and spotsDialog.
 */
public class SearchProfileActivity extends AppCompatActivity implements View.OnClickListener, ResponseListener, CommonBottomsheetClickListener{

    /**
     * Each picker shows its selection as text and keeps the matching id string in its tag.
     * doSearch decides from the text whether to send a key, but sends the tag as the value, so any
     * code that sets one of them must set the other as well.
     */
    MaterialEditText et_search_id, ed_age_from, ed_age_to, ed_height_from, ed_height_to,
            ed_marital_status, ed_have_children, ed_religion, ed_mother_tongue, ed_caste,
            ed_gothram, ed_star, ed_country, ed_state, ed_city, ed_education, ed_occupation, ed_annual_income ;

    /**
     * Tapping this row runs doSearch, which builds the search map and shows the results.
     */
    LinearLayout search_now;

    /**
     * Holds the results fragment. Its visibility decides which options menu onCreateOptionsMenu
     * inflates and whether Back hides the results or leaves the screen.
     */
    FrameLayout frame_showresult;

    /**
     * Icon that starts a direct id search. The id box's keyboard go, search or enter action clicks
     * it as well, so both paths run the same onClick case.
     */
    ImageView img_search_id;

    // Bottom sheets...
    Dialog mBottomSheetDialog;

    //Populates
    private PopulateParser tempPopulateParser;


    //FAB
    FloatingActionMenu fabmenu;
    /**
     * Both menu buttons send their clicks to this activity's onClick, which switches on the view
     * id.
     */
    FloatingActionButton fabsearch;
    FloatingActionButton fabsave;

    /**
     * Parameters for the results fragment: each key maps to one field's tag string, and "type" is
     * set to "search". doSearch refills it on every search before passing it to the fragment.
     */
    Map<String, String> matchesMap;

    //Progress dialog
    private AlertDialog spotsDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initViews, because every findViewById call there searches
        // this content view.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        // Binding, listeners and default values all happen in initViews.
        initViews();
    }

    private void initViews(){
        // The map is created once, and each search empties it before adding its keys.
        matchesMap = new HashMap<>();
        // Assumes the activity theme supplies an action bar; getSupportActionBar returns null
        // without one.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("SEARCH");
        frame_showresult = (FrameLayout) findViewById(R.id.frame_showresult);
        // Results start hidden, so the form is visible and onCreateOptionsMenu inflates the menu
        // that has the reset item.
        frame_showresult.setVisibility(View.GONE);

        // FAB
        fabmenu = (FloatingActionMenu)findViewById(R.id.fabmenu);
        fabsave = (FloatingActionButton)findViewById(R.id.fabsave);
        fabsearch = (FloatingActionButton)findViewById(R.id.fabsearch);
        // The floating menu is hidden even though its buttons get listeners and an icon animation
        // below.
        fabmenu.setVisibility(View.GONE);
        fabsave.setOnClickListener(this);
        fabsearch.setOnClickListener(this);
        // createCustomAnimation reads fabmenu's icon view, so it must run after fabmenu is bound
        // above.
        createCustomAnimation();

        img_search_id = (ImageView) findViewById(R.id.img_search_id);
        // Registered before initDatas, whose editor listener calls performClick on this icon.
        img_search_id.setOnClickListener(this);
        et_search_id = (MaterialEditText) findViewById(R.id.et_search_id);
        ed_age_from = (MaterialEditText) findViewById(R.id.ed_age_from);
        ed_age_to = (MaterialEditText) findViewById(R.id.ed_age_to);
        ed_height_from = (MaterialEditText) findViewById(R.id.ed_height_from);
        ed_height_to = (MaterialEditText) findViewById(R.id.ed_height_to);
        ed_marital_status = (MaterialEditText) findViewById(R.id.ed_marital_status);
        ed_have_children = (MaterialEditText) findViewById(R.id.ed_have_children);
        ed_religion = (MaterialEditText) findViewById(R.id.ed_religion);
        ed_mother_tongue = (MaterialEditText) findViewById(R.id.ed_mother_tongue);
        ed_caste = (MaterialEditText) findViewById(R.id.ed_caste);
        ed_gothram = (MaterialEditText) findViewById(R.id.ed_gothram);
        ed_star = (MaterialEditText) findViewById(R.id.ed_star);
        ed_country = (MaterialEditText) findViewById(R.id.ed_country);
        ed_state = (MaterialEditText) findViewById(R.id.ed_state);
        ed_city = (MaterialEditText) findViewById(R.id.ed_city);
        ed_education = (MaterialEditText) findViewById(R.id.ed_education);
        ed_occupation = (MaterialEditText) findViewById(R.id.ed_occupation);
        ed_annual_income = (MaterialEditText) findViewById(R.id.ed_annual_income);
        search_now = (LinearLayout) findViewById(R.id.search_now);

        // Every picker shares the single onClick, which switches on the view id. A field with no
        // case there ignores taps.
        ed_age_from.setOnClickListener(this);
        ed_age_to.setOnClickListener(this);
        ed_height_from.setOnClickListener(this);
        ed_height_to.setOnClickListener(this);
        ed_marital_status.setOnClickListener(this);
        ed_have_children.setOnClickListener(this);
        ed_religion.setOnClickListener(this);
        ed_mother_tongue.setOnClickListener(this);
        ed_caste.setOnClickListener(this);
        ed_gothram.setOnClickListener(this);
        ed_star.setOnClickListener(this);
        ed_country.setOnClickListener(this);
        ed_state.setOnClickListener(this);
        ed_city.setOnClickListener(this);
        ed_education.setOnClickListener(this);
        ed_occupation.setOnClickListener(this);
        ed_annual_income.setOnClickListener(this);
        // The search row also goes through onClick, under the search_now case.
        search_now.setOnClickListener(this);

        // Have-children, gothram, star and income are hidden. doSearch still adds a star or income
        // key whenever that field's text is non-empty.
        ed_have_children.setVisibility(View.GONE);
        ed_gothram.setVisibility(View.GONE);
        ed_star.setVisibility(View.GONE);
        ed_annual_income.setVisibility(View.GONE);
        // initDatas runs last so the defaults are written into views that are already bound.
        initDatas();
    }

    //Init Data
    private void initDatas(){

        // Restores the default search. The reset menu item also calls it. Each field gets its tag
        // and its text together. The default to-age of 21 equals the first value the to-age sheet
        // requests: the from-age of 18 plus 3.
        ed_age_from.setTag("18");
        ed_age_from.setText("18");

        ed_age_to.setTag("21");
        ed_age_to.setText("21");

        // Every field whose text is "Any" gets the tag "9999". The caste click rejects a mother
        // tongue or religion tag containing "9999", so with these defaults the caste picker first
        // asks the user to choose those two.
        ed_marital_status.setTag("9999");
        ed_marital_status.setText("Any");

        ed_mother_tongue.setTag("9999");
        ed_mother_tongue.setText("Any");

        ed_religion.setTag("9999");
        ed_religion.setText("Any");

        ed_caste.setTag("9999");
        ed_caste.setText("Any");

        // Country, state and city all start at "Any". The state and city clicks refuse to fetch
        // while the parent field's text is "Any".
        ed_country.setTag("9999");
        ed_country.setText("Any");

        ed_state.setTag("9999");
        ed_state.setText("Any");

        ed_city.setTag("9999");
        ed_city.setText("Any");

        ed_education.setTag("9999");
        ed_education.setText("Any");

        ed_occupation.setTag("9999");
        ed_occupation.setText("Any");

        // Height tags are the values sent as height_start and height_end, and the text is only
        // what is shown. The from-height tag is also passed to getHeights when the to-height sheet
        // is built.
        ed_height_from.setTag("137");
        ed_height_from.setText("4ft 6in - 137cm");

        ed_height_to.setTag("210");
        ed_height_to.setText("6ft 9in - 205cm");

        // A TextView holds only one editor action listener, so the call to initDatas made by reset
        // replaces this listener rather than adding a second one.
        et_search_id.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                boolean handled = false;
                // IME_NULL is the action code sent when the enter key is pressed, so hardware
                // enter also starts the id search. Returning true consumes the action so the
                // editor does nothing further with it.
                if (actionId == EditorInfo.IME_ACTION_GO || actionId == EditorInfo.IME_ACTION_SEARCH ||
                        actionId == EditorInfo.IME_NULL) {
                    img_search_id.performClick();
                    handled = true;
                }

                return handled;
            }
        });

    }

    // Custom FAB Animation
    private void createCustomAnimation() {
        // Builds the menu icon toggle. The icon shrinks to 20% of its size over 50 ms, then grows
        // back over 150 ms. The image is swapped when the grow step starts, so the change happens
        // while the icon is smallest.
        AnimatorSet set = new AnimatorSet();

        ObjectAnimator scaleOutX = ObjectAnimator.ofFloat(fabmenu.getMenuIconView(), "scaleX", 1.0f, 0.2f);
        ObjectAnimator scaleOutY = ObjectAnimator.ofFloat(fabmenu.getMenuIconView(), "scaleY", 1.0f, 0.2f);

        ObjectAnimator scaleInX = ObjectAnimator.ofFloat(fabmenu.getMenuIconView(), "scaleX", 0.2f, 1.0f);
        ObjectAnimator scaleInY = ObjectAnimator.ofFloat(fabmenu.getMenuIconView(), "scaleY", 0.2f, 1.0f);

        scaleOutX.setDuration(50);
        scaleOutY.setDuration(50);

        scaleInX.setDuration(150);
        scaleInY.setDuration(150);

        scaleInX.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Shows the close icon when the menu reports it is open and the built-in star
                // otherwise, so the icon reflects the menu state at the moment the grow step
                // begins.
                fabmenu.getMenuIconView().setImageResource(fabmenu.isOpened()
                        ? R.drawable.ic_close
                        : android.R.drawable.btn_star_big_off);
            }
        });

        // Pairs the X and Y scales so each step scales evenly on both axes.
        set.play(scaleOutX).with(scaleOutY);
        // after(scaleOutX) starts the grow pair only when the shrink pair ends. That gives 50 ms
        // plus 150 ms, about 200 ms per toggle.
        set.play(scaleInX).with(scaleInY).after(scaleOutX);
        // An interpolator set on the AnimatorSet applies to every child animator, so both steps
        // overshoot with tension 2, not just the grow step.
        set.setInterpolator(new OvershootInterpolator(2));

        // The library plays this set whenever the menu toggles, and a touch outside the menu
        // closes it.
        fabmenu.setIconToggleAnimatorSet(set);
        fabmenu.setClosedOnTouchOutside(true);
    }

    @Override
    public void onClick(View v) {
        // Each case opens one sheet under a fixed result code that OnSetText maps back to a field:
        // 1 and 2 ages, 3 and 4 heights, 5 marital status, 7 religion, 8 mother tongue, 9 caste,
        // 12 country, 13 state, 14 city, 15 education, 16 occupation. Changing a code here means
        // changing it there too.
        switch (v.getId()){

            case R.id.ed_age_from: {
                // select from age...
                openBottomSheet(1,"SELECT FROM AGE", Utillities.setAge(18,70),false);
            }
            break;

            case R.id.ed_age_to: {
                // select to age...
                String  agefrom = ed_age_from.getTag().toString();
                if(agefrom != null && !agefrom.equals("null") && !agefrom.equals("")) {
                    openBottomSheet(2,"SELECT TO AGE", Utillities.setAge((Integer.parseInt(agefrom)+3),70),false);
                }else{
                    Toast.makeText(SearchProfileActivity.this,"Select From Age",Toast.LENGTH_SHORT).show();
                }
            }
            break;
            case R.id.ed_height_from: {
                // select from height...
                openBottomSheet(3,"SELECT FROM HEIGHT", Utillities.getHeights(""),false);
            }
            break;
            case R.id.ed_height_to: {
                // select to height...
                String heightfrom  = "";
                if(ed_height_from.getTag().toString() != null){
                    heightfrom = ed_height_from.getTag().toString();
                }
                if(heightfrom != null && !heightfrom.equals("null") && !heightfrom.equals("")) {
                    openBottomSheet(4,"SELECT TO HEIGHT", Utillities.getHeights(heightfrom),false);
                }else{
                    Toast.makeText(SearchProfileActivity.this,"Select From Height",Toast.LENGTH_SHORT).show();
                }
            }
            break;
            case R.id.ed_marital_status: {
                // select marital status...
                String selected = ed_marital_status.getText().toString();
                String ids = "";
                if(!(selected.equalsIgnoreCase("null") || selected.equalsIgnoreCase("") )){
                    try{
                        ids = ed_marital_status.getTag().toString();
                    }catch (Exception e){e.printStackTrace();}
                }
                openMultiselectBottomSheet(5,"MARITAL STATUS", Utillities.maritalStatusDataMale(true,ids),false);
            }
            break;
            case R.id.ed_religion: {
                // select religion status...
                openBottomSheet(7,"SELECT RELIGION", Utillities.relegionData(true, ""),true);
            }
            break;
            case R.id.ed_mother_tongue: {
                // select motherTongue status...
                String selectName = ed_mother_tongue.getText().toString();
                String ids = "";
                if(!(selectName == null || selectName.equalsIgnoreCase("null") || selectName.equalsIgnoreCase("") )){
                    try{
                        ids = ed_mother_tongue.getTag().toString();
                    }catch (Exception e){e.printStackTrace();}
                }
                // Mother tongue uses the grouped multi-select sheet. The chosen ids come back
                // joined by "~".
                openMultiselectBottomSheetHeadings(8,"MOTHER TONGUE", Utillities.frequentMothertongueData(true,ids),true);
            }
            break;
            case R.id.ed_caste: {
                // select caste status...
                tempPopulateParser = new PopulateParser();
                try{
                    if(ed_mother_tongue.getTag().toString().equalsIgnoreCase("") || ed_mother_tongue.getTag().toString().contains("9999")) {
                        Toast.makeText(getApplicationContext(), "SELECT PREFERED MOTHER TONGUE", Toast.LENGTH_SHORT).show();
                        // return leaves onClick at once, so no caste request starts.
                        return;
                    }if(ed_religion.getTag().toString().equalsIgnoreCase("") || ed_religion.getTag().toString().contains("9999")) {
                        Toast.makeText(getApplicationContext(), "SELECT PREFERED RELIGION", Toast.LENGTH_SHORT).show();
                        return;
                    }else{
                        doCasteCall();
                    }
                }catch (Exception e){
                    Toast.makeText(getApplicationContext(), "SELECT PREFERED RELIGION", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }
            break;
            case R.id.ed_country: {
                // select country status...
                String selected = ed_country.getText().toString();
                String ids = "";
                if(selected != null && !(selected.equalsIgnoreCase("null") || selected.equalsIgnoreCase("") )){
                    try{
                        ids = ed_country.getTag().toString();
                    }catch (Exception e){e.printStackTrace();}
                }
                // Country uses the grouped multi-select sheet with false as the first argument to
                // frequentCountryData, unlike the true passed for mother tongue.
                openMultiselectBottomSheetHeadings(12,"SELECT COUNTRY", Utillities.frequentCountryData(false,ids),true);
            }
            break;

            case R.id.ed_state: {
                // select state status...
                String  countryname = ed_country.getText().toString();
                if(countryname.equalsIgnoreCase("null") || countryname.equalsIgnoreCase("") || countryname.equalsIgnoreCase("Any") ) {
                    Toast.makeText(getApplicationContext(),"CHOOSE PREFERED COUNTRY",Toast.LENGTH_SHORT).show();
                }else {
                    doStateCall();
                }

            }
            break;
            case R.id.ed_city: {
                // select city status...
                String  statename = ed_state.getText().toString();
                if(statename.equalsIgnoreCase("null") || statename.equalsIgnoreCase("") || statename.equalsIgnoreCase("Any") ) {
                    Toast.makeText(getApplicationContext(),"CHOOSE PREFERED STATE",Toast.LENGTH_SHORT).show();
                }else {
                    doCityCall();
                }
            }
            break;
            case R.id.ed_education: {
                // select education status...
                String selected = ed_education.getText().toString();
                String ids = "";
                if(selected != null && !(selected.equalsIgnoreCase("null") || selected.equalsIgnoreCase("") )){

                    try{
                        ids = ed_education.getTag().toString();
                    }catch (Exception e){e.printStackTrace();}

                }
                // Education and occupation follow the same pattern: the current tag is passed as
                // ids when text exists, and the result comes back through the grouped multi-select
                // sheet.
                openMultiselectBottomSheetHeadings(15,"SELECT EDUCATION", Utillities.educationData(ids),true);
            }
            break;
            case R.id.ed_occupation: {
                // select occupation status...
                String selected = ed_occupation.getText().toString();
                String ids = "";
                if(selected != null && !(selected.equalsIgnoreCase("null") || selected.equalsIgnoreCase("") )){
                    try{
                        ids = ed_occupation.getTag().toString();
                    }catch (Exception e){e.printStackTrace();}
                }
                openMultiselectBottomSheetHeadings(16,"SELECT OCCUPATION", Utillities.occupationData(ids), true);
            }
            break;
            case R.id.img_search_id: {
                // A direct id search skips the form and opens one profile.
                String searchid = et_search_id.getText().toString();
                if(!searchid.equals("")){
                    // If the typed id equals the stored PEOPLE_ID preference, the edit screen
                    // opens instead of the viewer.
                    if(searchid.equals(SharedData.getPref("PEOPLE_ID"))){
                        startActivity(new Intent(SearchProfileActivity.this,EditProfileActivity.class));
                    }else{
                        // Only the id is set on the placeholder user. The viewer receives a
                        // one-item list and position 0 under the same bundle keys a list of
                        // matches would use.
                        UserDataCollect userDataCollect = new UserDataCollect();
                        userDataCollect.setId_people(searchid);
                        ArrayList<UserDataCollect> singleViewUsers = new ArrayList<>();
                        singleViewUsers.add(0,userDataCollect);
                        Intent intent = new Intent(SearchProfileActivity.this, ViewProfileActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putParcelableArrayList("KEY_MATCHES_LIST",singleViewUsers);
                        bundle.putInt("KEY_MATCHES_LIST_POSITION", 0);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                }else{
                    Toast.makeText(getApplicationContext(), "Enter ID", Toast.LENGTH_SHORT).show();
                }
            }
            break;

            case R.id.search_now:{
                doSearch();
            }
            break;
        }



    }

    /**
     * Opens a single-select sheet. Every call creates a new Dialog and stores it in
     * mBottomSheetDialog, and OnSetText dismisses whatever that field holds, so a selection closes
     * only the most recently opened sheet. The adapter gets this activity and the result code that
     * OnSetText switches on.
     */
    public void openBottomSheet(int resultcode, String title, List<DynamicDataParser> listFromObject, boolean hasSearch) {
        final View view = getLayoutInflater().inflate(R.layout.bottom_sheet, null);
        final TextView tv_no_result = (TextView)view.findViewById(R.id.tv_no_result);
        final EditText ed_search = (EditText)view.findViewById(R.id.ed_search);

        final Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar_btmsheet);
        RecyclerView mRecyclerView = (RecyclerView)view.findViewById(R.id.rv_btm_sheet);

        mBottomSheetDialog = new Dialog(SearchProfileActivity.this, R.style.MaterialDialogSheet);
        mBottomSheetDialog.setContentView(view);
        mBottomSheetDialog.setCancelable(true);
        // Full width, content height and pinned to the bottom. Adjust-resize makes the keyboard
        // shrink the window instead of covering the search box.
        mBottomSheetDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        mBottomSheetDialog.getWindow().setGravity(Gravity.BOTTOM);
        mBottomSheetDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        mBottomSheetDialog.show();

        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(SearchProfileActivity.this));

        // The adapter is given the incoming list and this activity as its click listener, together
        // with the result code.
        final RegistrationBottomSheetAdapter mAdapter = new RegistrationBottomSheetAdapter(listFromObject, this, resultcode);
        mRecyclerView.setAdapter(mAdapter);
        toolbar.setTitle(title);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar's navigation icon closes the sheet without calling OnSetText, so the
                // field keeps its earlier text and tag.
                mBottomSheetDialog.dismiss();
            }
        });

        // Filter
        ed_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the adapter's current data on each keystroke. With two or more characters
                // the list is filtered and tv_no_result is passed to the filter. With zero or one
                // character updateList restores the full list. For example, "a" shows everything
                // and "ab" filters.
                List<DynamicDataParser> dataList =  mAdapter.getListOfData();
                if (s.length() > 1) {
                    Utillities.filtertext(mAdapter, tv_no_result, dataList, s.toString());
                } else {
                    mAdapter.updateList(dataList);
                }
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // When hasSearch is false the box is only hidden. The watcher stays attached but receives
        // no typing.
        if(!hasSearch) {
            ed_search.setVisibility(View.GONE);
        }
        // Only the single-select sheet hides the soft keyboard after opening.
        CommonUtillities.hideSoftKeyboard(this);

    }

    /**
     * Multi-select sheet for flat lists. It shares the dialog setup and filter logic of
     * openBottomSheet, and adds an OK button that gathers every checked item.
     */
    public void openMultiselectBottomSheet(int resultcode, String title, List<DynamicDataParser> listFromObject, boolean hasSearch) {
        final View view = getLayoutInflater().inflate(R.layout.bottom_sheet_multiselect, null);
        final TextView tv_no_result = (TextView)view.findViewById(R.id.tv_no_result);
        final EditText ed_search = (EditText)view.findViewById(R.id.ed_search);
        final RoundTextView btn_multiselct_ok = (RoundTextView)view.findViewById(R.id.btn_multiselct_ok);
        final Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar_btmsheet);
        RecyclerView mRecyclerView = (RecyclerView)view.findViewById(R.id.rv_btm_sheet);

        mBottomSheetDialog = new Dialog(SearchProfileActivity.this, R.style.MaterialDialogSheet);
        mBottomSheetDialog.setContentView(view);
        mBottomSheetDialog.setCancelable(true);
        mBottomSheetDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        mBottomSheetDialog.getWindow().setGravity(Gravity.BOTTOM);
        mBottomSheetDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        mBottomSheetDialog.show();

        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(SearchProfileActivity.this));

        final MultiselectBottomSheetAdapter mAdapter = new MultiselectBottomSheetAdapter(listFromObject, this, resultcode);
        mRecyclerView.setAdapter(mAdapter);
        toolbar.setTitle(title);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomSheetDialog.dismiss();
            }
        });
        btn_multiselct_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<DynamicDataParser> dataList =  mAdapter.getListOfData();
                String textValue = "", textKey = "";
                boolean isChecked = false;

                // Joins checked items in list order: keys with "~" and values with ", ". isChecked
                // adds a separator only before the second and later items. Checked items
                // "2"/"Married" and "5"/"Divorced" give keys "2~5" and text "Married, Divorced".
                for (int i = 0; i < dataList.size(); i++) {
                    if (dataList.get(i).isSelected) {
                        if(isChecked){
                            textKey = textKey+"~";
                            textValue = textValue+", ";
                        }
                        textKey = textKey+dataList.get(i).data_key;
                        textValue = textValue+dataList.get(i).data_value;
                        isChecked = true;
                    }
                }
                // Sends the joined strings with this sheet's result code through the adapter's
                // listener, which was built from this activity. With nothing checked, both strings
                // are empty. OnSetText then clears the field's text and tag, and doSearch omits
                // that key.
                mAdapter.getClickListener().OnSetText(mAdapter.getResultcode(),textKey,textValue);
            }
        });

        // Filter
        ed_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                List<DynamicDataParser> dataList =  mAdapter.getListOfData();
                if (s.length() > 1) {
                    Utillities.filtertextMultiselect(mAdapter, tv_no_result, dataList, s.toString());
                } else {
                    mAdapter.updateList(dataList);
                }
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        if(!hasSearch) {
            ed_search.setVisibility(View.GONE);
        }

    }

    /**
     * Multi-select sheet for grouped lists, where an entry may carry subcategories. It is used for
     * mother tongue, country, education and occupation. The dialog setup and filter match the flat
     * sheet, but the OK handler reads subcategories as well.
     */
    public void openMultiselectBottomSheetHeadings(int resultcode, String title, List<DynamicDataParser> listFromObject, boolean hasSearch) {
        final View view = getLayoutInflater().inflate(R.layout.bottom_sheet_multiselect, null);
        final TextView tv_no_result = (TextView)view.findViewById(R.id.tv_no_result);
        final EditText ed_search = (EditText)view.findViewById(R.id.ed_search);
        RecyclerView mRecyclerView = (RecyclerView)view.findViewById(R.id.rv_btm_sheet);
        final RoundTextView btn_multiselct_ok = (RoundTextView)view.findViewById(R.id.btn_multiselct_ok);
        final Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar_btmsheet);

        mBottomSheetDialog = new Dialog(SearchProfileActivity.this, R.style.MaterialDialogSheet);
        mBottomSheetDialog.setContentView(view);
        mBottomSheetDialog.setCancelable(true);
        mBottomSheetDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        mBottomSheetDialog.getWindow().setGravity(Gravity.BOTTOM);
        mBottomSheetDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        mBottomSheetDialog.show();

        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(SearchProfileActivity.this));

        // This adapter also takes this activity as its first argument, before the list.
        final MultiselectBottomSheetHeadingAdapter mAdapter = new MultiselectBottomSheetHeadingAdapter(this, listFromObject, this, resultcode);
        mRecyclerView.setAdapter(mAdapter);
        toolbar.setTitle(title);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomSheetDialog.dismiss();
            }
        });
        btn_multiselct_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<DynamicDataParser> dataList =  mAdapter.getListOfData();
                String textValue = "", textKey = "";
                boolean isChecked = false;
                for (int i = 0; i < dataList.size(); i++) {
                    // An entry with subcategories counts only its checked subcategories, never its
                    // own isSelected flag. An entry without them uses its own flag. A heading with
                    // checked sub "11"/"Hindi" followed by a checked plain entry "7"/"Tamil"
                    // yields "11~7" and "Hindi, Tamil".
                    if(dataList.get(i).subCategories.size()>0){
                        for (int j = 0; j < dataList.get(i).subCategories.size(); j++){
                            if (dataList.get(i).subCategories.get(j).isSelected) {
                                if(isChecked){
                                    textKey = textKey+"~";
                                    textValue = textValue+", ";
                                }
                                textKey = textKey+dataList.get(i).subCategories.get(j).subcategory_id;
                                textValue = textValue+dataList.get(i).subCategories.get(j).subcategory_value;
                                isChecked = true;
                            }
                        }
                    }else if (dataList.get(i).isSelected) {
                        if(isChecked){
                            textKey = textKey+"~";
                            textValue = textValue+", ";
                        }
                        textKey = textKey+dataList.get(i).data_key;
                        textValue = textValue+dataList.get(i).data_value;
                        isChecked = true;
                    }
                }
                // Same hand-off as the flat sheet: the joined ids and text go to the listener
                // under this sheet's result code.
                mAdapter.getClickListener().OnSetText(mAdapter.getResultcode(),textKey,textValue);
            }
        });

        // Filter
        ed_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                List<DynamicDataParser> dataList =  mAdapter.getListOfData();
                if (s.length() > 1) {
                    Utillities.filtertextHeadingsMultiselect(mAdapter, tv_no_result, dataList, s.toString());
                } else {
                    mAdapter.updateList(dataList);
                }
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        if(!hasSearch) {
            ed_search.setVisibility(View.GONE);
        }

    }

    /**
     * Receives every sheet's choice. The result code selects the field, and each case sets the
     * text, then the tag, then dismisses the current sheet. Codes with no case fall to default,
     * which changes nothing and leaves the sheet open.
     */
    @Override
    public void OnSetText(int resultcode, String ids, String displaystring) {
        switch (resultcode) {
            case 1:{
                ed_age_from.setText(displaystring);
                ed_age_from.setTag(ids);
                mBottomSheetDialog.dismiss();
            }
            break;
            case 2:{
                ed_age_to.setText(displaystring);
                ed_age_to.setTag(ids);
                mBottomSheetDialog.dismiss();
            }
            break;
            case 3:{
                ed_height_from.setText(displaystring);
                ed_height_from.setTag(ids);
                mBottomSheetDialog.dismiss();
            }
            break;
            case 4:{
                ed_height_to.setText(displaystring);
                ed_height_to.setTag(ids);
                mBottomSheetDialog.dismiss();
            }
            break;
            case 5:{
                ed_marital_status.setText(displaystring);
                ed_marital_status.setTag(ids);
                mBottomSheetDialog.dismiss();
            }
            break;
            case 6:{
                ed_have_children.setText(displaystring);
                ed_have_children.setTag(ids);
                mBottomSheetDialog.dismiss();
            }
            break;
            case 7:{
                ed_religion.setText(displaystring);
                ed_religion.setTag(ids);
                // Religion id "3", or the text "Christian" in any case, switches the caste field's
                // label and hint to the division string. Any other religion switches them back to
                // the caste string, so the label follows the latest religion choice.
                if (ids.equals("3") || displaystring.equalsIgnoreCase("Christian")) {
                    ed_caste.setFloatingLabelText(getString(R.string.division));
                    ed_caste.setHint(getString(R.string.division));
                }else {
                    ed_caste.setFloatingLabelText(getString(R.string.vp_cast_data));
                    ed_caste.setHint(getString(R.string.vp_cast_data));
                }
                mBottomSheetDialog.dismiss();
            }
            break;
            case 8:{
                // Mother tongue and religion tags set here are the values doCasteCall sends and
                // the caste click checks for "9999".
                ed_mother_tongue.setText(displaystring);
                ed_mother_tongue.setTag(ids);
                mBottomSheetDialog.dismiss();
            }
            break;

            case 9:{
                ed_caste.setText(displaystring);
                ed_caste.setTag(ids);
                mBottomSheetDialog.dismiss();
            }
            break;
            case 10:{
                ed_gothram.setText(displaystring);
                ed_gothram.setTag(ids);
                mBottomSheetDialog.dismiss();
            }
            break;
            case 11:{
                ed_star.setText(displaystring);
                ed_star.setTag(ids);
                mBottomSheetDialog.dismiss();
            }
            break;
            // Country, state and city are each filled here with "~"-joined ids. doStateCall and
            // doCityCall then send those tags as they are.
            case 12:{
                ed_country.setText(displaystring);
                ed_country.setTag(ids);
                mBottomSheetDialog.dismiss();
            }
            break;
            case 13:{
                ed_state.setText(displaystring);
                ed_state.setTag(ids);
                mBottomSheetDialog.dismiss();
            }
            break;
            case 14:{
                ed_city.setText(displaystring);
                ed_city.setTag(ids);
                mBottomSheetDialog.dismiss();
            }
            break;
            case 15:{
                ed_education.setText(displaystring);
                ed_education.setTag(ids);
                mBottomSheetDialog.dismiss();
            }
            break;
            case 16:{
                ed_occupation.setText(displaystring);
                ed_occupation.setTag(ids);
                mBottomSheetDialog.dismiss();
            }
            break;
            case 17:{
                ed_annual_income.setText(displaystring);
                ed_annual_income.setTag(ids);
                mBottomSheetDialog.dismiss();
            }
            break;

            default:
                break;

        }
    }

    @Override
    public void OnSuccessResponseListener(int requestCode, String response) {
        switch (requestCode){
            case 2:{
                spotsDialog.dismiss();
                if(response!= null && !response.equals("")&& !response.equals("null")) {
                    String selected = ed_state.getText().toString();
                    String ids = "";
                    if(!(selected == null || selected.equalsIgnoreCase("null") || selected.equalsIgnoreCase("") )){
                        try{
                            ids = ed_state.getTag().toString();
                        }catch (Exception e){e.printStackTrace();}
                    }
                    // stateData builds the list from the raw reply and the current state tag.
                    // Result code 13 sends the choice to the state field.
                    openMultiselectBottomSheet(13,"SELECT STATE", Utillities.stateData(response,ids),true);
                }
            }
            break;

            case 3:{
                spotsDialog.dismiss();
                if(response!= null && !response.equals("")&& !response.equals("null")) {
                    String selected = ed_city.getText().toString();
                    String ids = "";
                    if(!(selected == null || selected.equalsIgnoreCase("null") || selected.equalsIgnoreCase("") )){
                        try{
                            ids = ed_city.getTag().toString();
                        }catch (Exception e){e.printStackTrace();}
                    }
                    // Same flow for cities. Result code 14 sends the choice to the city field.
                    openMultiselectBottomSheet(14,"SELECT CITY", Utillities.cityData(response,ids),true);
                }
            }
            break;

            case 10:{
                spotsDialog.dismiss();
                if(response != null && !response.equals("") && !response.equals("null")) {
                    // Gson parses the reply into a PopulateParser, replacing the empty one made in
                    // the caste click. getCaste then builds the list from it, and the choice
                    // returns under result code 9.
                    tempPopulateParser = new Gson().fromJson(response,PopulateParser.class);
                    String selected = ed_caste.getText().toString();
                    String ids = "";
                    if(selected != null && !(selected.equalsIgnoreCase("null") || selected.equalsIgnoreCase("") )){
                        try{
                            ids = ed_caste.getTag().toString();
                        }catch (Exception e){e.printStackTrace();}
                    }
                    openMultiselectBottomSheet(9,"SELECT CASTE", Utillities.getCaste(tempPopulateParser,ids),true);
                }
            }
            break;
        }
    }

    @Override
    public void OnErrorResponseListener(int requestCode) {
    }

    private void doSearch(){
        // Clearing first means a field whose text became empty since the last search drops its key
        // instead of keeping the old value.
        matchesMap.clear();

        // String.valueOf turns each getText result into a string. Later, String.valueOf on a
        // missing tag gives the four letters "null", not a Java null.
        String agefrom = String.valueOf(ed_age_from.getText());
        String ageto = String.valueOf(ed_age_to.getText());
        String heightfrom = String.valueOf(ed_height_from.getText());
        String heightto = String.valueOf(ed_height_to.getText());
        String marital_status = String.valueOf(ed_marital_status.getText());
        String have_children = String.valueOf(ed_have_children.getText());
        String religion = String.valueOf(ed_religion.getText());
        String motherTongue = String.valueOf(ed_mother_tongue.getText());
        String caste = String.valueOf(ed_caste.getText());
        String gothram = String.valueOf(ed_gothram.getText());
        String star = String.valueOf(ed_star.getText());
        String country = String.valueOf(ed_country.getText());
        String state = String.valueOf(ed_state.getText());
        String city = String.valueOf(ed_city.getText());
        String education = String.valueOf(ed_education.getText());
        String occupation = String.valueOf(ed_occupation.getText());
        String annual_income = String.valueOf(ed_annual_income.getText());


        // Whether a key is sent depends on the field's text, but its value comes from the tag.
        // After initDatas, age text "18" gives age_start "18" and marital text "Any" gives
        // marital_status "9999".
        if(agefrom != null && !agefrom.equals("")){
            String ids = String.valueOf(ed_age_from.getTag());
            matchesMap.put("age_start", String.valueOf(ids));
        }
        if(ageto != null && !ageto.equals("")){
            String ids = String.valueOf(ed_age_to.getTag());
            matchesMap.put("age_end", String.valueOf(ids));
        }
        if(heightfrom != null && !heightfrom.equals("")){
            String ids =String.valueOf(ed_height_from.getTag());
            matchesMap.put("height_start", String.valueOf(ids));
        }
        if(heightto != null && !heightto.equals("")){
            String ids =String.valueOf(ed_height_to.getTag());
            matchesMap.put("height_end", String.valueOf(ids));
        }
        if(marital_status != null && !marital_status.equals("")){
            String ids =String.valueOf(ed_marital_status.getTag());
            matchesMap.put("marital_status", String.valueOf(ids));
        }
        if(religion != null && !religion.equals("")){
            String ids =String.valueOf(ed_religion.getTag());
            matchesMap.put("religion", String.valueOf(ids));
        }
        if(motherTongue != null && !motherTongue.equals("")){
            String ids =String.valueOf(ed_mother_tongue.getTag());
            matchesMap.put("mothertongue", String.valueOf(ids));
        }
        if(caste != null && !caste.equals("")){
            String ids =String.valueOf(ed_caste.getTag());
            matchesMap.put("caste", String.valueOf(ids));
        }
        if(star != null && !star.equals("")){
            String ids =String.valueOf(ed_star.getTag());
            matchesMap.put("star", String.valueOf(ids));
        }
        if(country != null && !country.equals("")){
            String ids =String.valueOf(ed_country.getTag());
            matchesMap.put("country", String.valueOf(ids));
        }
        if(state != null && !state.equals("")){
            String ids =String.valueOf(ed_state.getTag());
            matchesMap.put("state", String.valueOf(ids));
        }
        if(city != null && !city.equals("")){
            String ids =String.valueOf(ed_city.getTag());
            matchesMap.put("city", String.valueOf(ids));
        }
        if(education != null && !education.equals("")){
            String ids =String.valueOf(ed_education.getTag());
            matchesMap.put("education", String.valueOf(ids));
        }
        if(occupation != null && !occupation.equals("")){
            String ids =String.valueOf(ed_occupation.getTag());
            matchesMap.put("occupation", String.valueOf(ids));
        }
        if(annual_income != null && !annual_income.equals("")){
            String ids =String.valueOf(ed_annual_income.getTag());
            matchesMap.put("income", String.valueOf(ids));
        }

        // Every search map carries type "search", whatever the fields hold.
        matchesMap.put("type", "search");

        // The map is finished before the fragment is created with it.
        doFragmentTransitions();
    }

    // Show search results in the fragment container
    private void doFragmentTransitions(){
        // The container is made visible before the menu is rebuilt, so onCreateOptionsMenu and
        // onBackPressed both see the results state.
        frame_showresult.setVisibility(View.VISIBLE);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Sets the enter, exit, pop-enter and pop-exit animations, in that order.
        transaction.setCustomAnimations(
                android.R.anim.slide_in_left,
                android.R.anim.fade_out,
                android.R.anim.fade_in,
                android.R.anim.fade_out);

        MatchesListFragment explorefragment = new MatchesListFragment();
        // replace removes any fragment already in the container, so a new search swaps out the
        // previous results instead of stacking them. No back stack entry is added, so Back goes
        // through onBackPressed's hide path.
        transaction.replace(R.id.frame_showresult, explorefragment.newInstance("MATCHES",matchesMap));
        // commit schedules the transaction on the main thread rather than running it immediately.
        transaction.commit();
        // Rebuilds the options menu. onCreateOptionsMenu now sees the container visible and
        // inflates the empty menu, which removes reset while results show.
        invalidateOptionsMenu();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The reset menu appears only while the form is showing; while results are visible the
        // empty menu is used.
        MenuInflater menuInflater = getMenuInflater();
        if(frame_showresult.getVisibility() != View.VISIBLE)
            menuInflater.inflate(R.menu.searchreset, menu);
        else
            menuInflater.inflate(R.menu.emptymenu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case R.id.action_reset:{
                // Reset restores the initDatas defaults for every picker and reattaches the id
                // box's editor listener.
                initDatas();
            }break;
            case android.R.id.home:{
                // The Up arrow goes through onBackPressed, so it hides the results first, just as
                // the Back key does.
                onBackPressed();
            }break;
        }


        return true;
    }

    private void doCasteCall(){
        // Both ids start at "1" and are replaced by a field's tag when its text is non-empty. If
        // reading a tag throws, the ids set before the failure are kept and the rest stay "1".
        String recommendedMothertongueId = "1";
        String recommendedReligionId = "1";
        try{
            if(!ed_mother_tongue.getText().toString().equalsIgnoreCase("")) {
                recommendedMothertongueId = ed_mother_tongue.getTag().toString();
            }
            if(!ed_religion.getText().toString().equalsIgnoreCase("")) {
                recommendedReligionId = ed_religion.getTag().toString();
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        // Stored in spotsDialog so OnSuccessResponseListener can dismiss it when case 10 arrives.
        spotsDialog = new SpotsDialog(this,"Getting Caste");
        spotsDialog.show();
        // The request is prepared under code 10 before it starts under the same code. That code
        // brings the reply back to case 10 of OnSuccessResponseListener.
        PrepareServiceCall.prepareServiceAPI(10,recommendedMothertongueId,recommendedReligionId,"");
        CommonNetworkManager.startAPIcall(getApplicationContext(), 10, this, null,null, null,null);
    }

    private void doStateCall(){
        // String.valueOf on a missing tag gives "null", hence the check for that text. A
        // multi-select country tag such as "5~8" is sent as it is.
        String countryId = String.valueOf(ed_country.getTag());
        if(countryId != null && !countryId.equals("") && !countryId.equals("null")) {
            spotsDialog = new SpotsDialog(this,"Getting State");
            spotsDialog.show();
            PrepareServiceCall.prepareServiceAPI(2, countryId, "", "");
            // Request code 2 brings the reply to the state case, after prepareServiceAPI has set
            // up the same code with the country id.
            CommonNetworkManager.startAPIcall(getApplicationContext(), 2, this, null, null, null, null);
        }else{
            Toast.makeText(getApplicationContext(),"Select Country",Toast.LENGTH_SHORT).show();
        }

    }

    private void doCityCall(){
        // Same guard as doStateCall, using the state tag, which may also hold several "~"-joined
        // ids.
        String stateId = String.valueOf(ed_state.getTag());
        if(stateId != null && !stateId.equals("") && !stateId.equals("null")) {
            spotsDialog = new SpotsDialog(this,"Getting City");
            spotsDialog.show();
            PrepareServiceCall.prepareServiceAPI(3, stateId, "", "");
            // Request code 3 brings the reply to the city case, after prepareServiceAPI has set up
            // the same code with the state id.
            CommonNetworkManager.startAPIcall(getApplicationContext(), 3, this, null, null, null, null);
        }else{
            Toast.makeText(getApplicationContext(),"Select State",Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onBackPressed() {
        // While results show, Back only hides the container and does not remove the fragment,
        // which stays until the next search replaces it. Otherwise the default Back closes the
        // activity.
        if(frame_showresult.getVisibility() == View.VISIBLE) {
            frame_showresult.setVisibility(View.GONE);
        }
        else {
            super.onBackPressed();
        }
    }

}

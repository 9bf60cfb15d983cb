/*
 * Shows the signed-in user's photos in a grid, lets the user select some, and deletes them or
 * makes one the primary photo through server requests. The photo list always ends with an
 * "addphoto" entry that the adapter shows as the add tile, and tapping that tile opens IPicker.
 * Picked files are handed to MultipleUploadPhotoActivity. Delete (request 23) and make-primary
 * (request 24) send the chosen photos' numbers, update the local list on success, then call
 * request 40 to refetch the photos. The response to 40 rebuilds the screen through
 * initDataForViews. The static isUpdated flag makes onResume refetch when the screen opens without
 * a list or after a change.
 */
package com.galmero.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.galmero.R;
import com.galmero.adapter.managephoto.BaseAdapter;
import com.galmero.adapter.managephoto.ManagePhotosAdapter;
import com.galmero.adapter.multipleupload.PhotoUpload;
import com.galmero.common.CommonUtillities;
import com.galmero.common.Utillities;
import com.galmero.imgelibrary.IPicker;
import com.galmero.storage.SharedData;
import com.galmero.utillities.ItemOffsetDecoration;
import com.galmero.utillities.SpannedGridLayoutManager;
import com.galmero.webservice.CommonNetworkManager;
import com.galmero.webservice.PrepareServiceCall;
import com.galmero.webservice.ResponseListener;
import com.galmero.webservice.parser.ManagePhotoParser;
import com.squareup.picasso.Picasso;

import dmax.dialog.SpotsDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Receives grid taps from the adapter, clicks from the add and bottom-action views, and the
 * results of every request it starts, told apart by request id.
 */
public class ManagePhotoActivity extends AppCompatActivity implements BaseAdapter.OnItemClickListener, View.OnClickListener, ResponseListener {
    public static final String ARG_LIMIT         = "ARG_LIMIT";
    public static final String ARG_SELECTED      = "ARG_SELECTED";
    public static final String ARG_CROP_ENABLE   = "ARG_CROP_ENABLE";
    private static final int REQUEST_CAMERA = 1;
    /**
     * Passed as the position to updateButtonsActionUI after a reset; since it is not above 0, it
     * never takes the branch that enables make-primary.
     */
    private static final int ACTION_DONE = 0;

    private ManagePhotosAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * After initDataForViews the last entry is the add-tile entry, so onItemClick, updateTitle and
     * initPickerViews all treat size() - 1 as the real photo count.
     */
    private List<PhotoUpload> photoList = new ArrayList<>();
    private RelativeLayout layoutContainer ;

    /**
     * Upper bound on selections, checked in addSelected; getArguments can replace it from
     * ARG_LIMIT.
     */
    private int limit = 20;
    private boolean cropEnable = false;
    private Uri tempUri;
    private ImageView img_add_photo_dummy;
    private Button btn_add_photos;
    private LinearLayout linear_action_btm, linear_addphoto;
    private TextView tv_delete_img, tv_make_pp;
    /**
     * Static, so it is shared by every instance; while true, onResume refetches the list, and a
     * non-empty request 40 response clears it.
     */
    public static boolean isUpdated = false;
    Map<String, String> verifyMap;
    private AlertDialog spotsDialog;
    String photoNumbers = "";
    String mGender ;
    /**
     * Index in photoList of the photo sent as new primary; set in onClick and used by the request
     * 24 success branch to move that entry to the front.
     */
    int newPrimaryPosition = 0;
    /**
     * Filled by the picker callback and passed to IPicker.open; onResume replaces it with an empty
     * list before refetching.
     */
    private ArrayList<String> selectPictures = new ArrayList<>();
    private String path = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_photo);
        verifyMap = new HashMap<>();
        ArrayList<PhotoUpload> photoUploadsList ;
        try {
            mGender = getIntent().getStringExtra("KEY_GENDER");
            photoUploadsList = getIntent().getParcelableArrayListExtra("KEY_MULTIPLE_IMAGE");
            // Opened without the list (from the mailbox), onResume loads it from the server.
            if (photoUploadsList == null) {
                isUpdated = true;
            }
            // Must run before initDataForViews, which calls adapter methods that need the adapter
            // this creates.
            initRecyclerView();
            // With a null extra, addAll throws inside initDataForViews' try block, so no add-tile
            // entry is appended and updateUI shows the empty add-photo panel until onResume's
            // fetch returns.
            initDataForViews(photoUploadsList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Also called from the request 40 handler, so the toolbar and view lookups are redone each
     * time the list is rebuilt; the selection is cleared before the title and buttons are
     * recomputed so that both show the empty state.
     */
    private void initDataForViews(List<PhotoUpload> photoUploadsList) {
        initToolbar();
        initViews();
        try {

            photoList.clear();
            photoList.addAll(photoUploadsList);
            // The add-tile entry, recognised only by its position at the end of the list.
            PhotoUpload photoupload = new PhotoUpload();
            photoupload.path = "addphoto";
            photoList.add(photoupload);
            adapter.initSelected();
            updateTitle();
            updateButtonsActionUI(ACTION_DONE);
            adapter.updateData(photoList);
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Kept outside the try so visibility still matches photoList when rebuilding the list
        // fails.
        updateUI();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void initToolbar() {
        setTitle(R.string.title_activity_managephoto);
        getSupportActionBar().setHomeAsUpIndicator(R.mipmap.ic_close_white);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
    }

    private void initViews() {
        img_add_photo_dummy = (ImageView) findViewById(R.id.img_add_photo_dummy);
        btn_add_photos      = (Button) findViewById(R.id.btn_add_photos);
        linear_action_btm   = (LinearLayout) findViewById(R.id.linear_action_btm);
        linear_addphoto     = (LinearLayout) findViewById(R.id.linear_addphoto);
        tv_delete_img       = (TextView)findViewById(R.id.tv_delete_img);
        tv_make_pp          = (TextView)findViewById(R.id.tv_make_pp);
        tv_delete_img.setVisibility(View.GONE);
        tv_make_pp.setVisibility(View.GONE);

        tv_delete_img.setOnClickListener(this);
        tv_make_pp.setOnClickListener(this);
        linear_addphoto.setOnClickListener(this);
        btn_add_photos.setOnClickListener(this);
        layoutContainer = (RelativeLayout) findViewById(R.id.layout_container);
    }

    private void initRecyclerView() {
        // Init recyclerView
        recyclerView = (RecyclerView) findViewById(R.id.rv_grid);
        adapter = new ManagePhotosAdapter(this, photoList, mGender);
        adapter.setOnItemClickListener(this);
        ItemOffsetDecoration itemOffsetDecoration = new ItemOffsetDecoration(this, R.dimen.item_offset);
        recyclerView.addItemDecoration(itemOffsetDecoration);
        // Index 0, where make-primary moves the chosen photo, gets a 2-by-2 cell; every other
        // index gets a 1-by-1 cell.
        recyclerView.setLayoutManager(new SpannedGridLayoutManager(new SpannedGridLayoutManager.GridSpanLookup() {
            @Override
            public SpannedGridLayoutManager.SpanInfo getSpanInfo(int position) {
                if (position == 0){
                    return new SpannedGridLayoutManager.SpanInfo(2, 2);
                } else {
                    return new SpannedGridLayoutManager.SpanInfo(1, 1);
                }
            }
        }, 3, 1));

        recyclerView.setAdapter(adapter);
    }

    private void updateUI() {
        try {
            // A size of at most 1 means the list holds only the add-tile entry or nothing, so the
            // grid and actions are hidden and the add panel is shown.
            if (photoList.size() <= 1) {
                linear_addphoto.setVisibility(View.VISIBLE);
                linear_action_btm.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
                // The gender-based drawable is set as both placeholder and error image, so the add
                // panel shows it whatever the load result.
                Drawable drawable = CommonUtillities.getGenderImage(mGender,getApplicationContext());
                Picasso.with(getApplicationContext()).
                        load("http://aa.aa").
                                placeholder(drawable).
                                error(drawable).
                                into(img_add_photo_dummy);
            } else {
                linear_addphoto.setVisibility(View.GONE);
                linear_action_btm.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A limit of 0 is raised to 1, which turns on the adapter's single selection; preselected
     * paths also refresh the title.
     */
    private void getArguments() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null){
            if (bundle.containsKey(ARG_LIMIT)){
                limit = bundle.getInt(ARG_LIMIT);
                if (limit == 0){
                    limit = 1;
                }
                adapter.setSingleSelection(isSingleSelection());
            }
            if (bundle.containsKey(ARG_SELECTED)){
                adapter.addSelected(bundle.getStringArrayList(ARG_SELECTED));
                updateTitle();
            }
            if (bundle.containsKey(ARG_CROP_ENABLE)){
                cropEnable = bundle.getBoolean(ARG_CROP_ENABLE, false);
            }
        }
    }

    private boolean isSingleSelection() {
        return limit == 1 ? true : false;
    }

    @Override
    public void onItemClick(View view, int position) {
        // The last position is the add tile, so it opens the picker instead of toggling selection;
        // other items are toggled by their path.
        if (position == (photoList.size() - 1)) {
            initPickerViews();
        } else if (adapter.isSelected(photoList.get(position).path)) {
            //already selected, remove from selected list
            removeSelected(position);

        } else {
            addSelected(position);
        }
    }

    private void removeSelected(int position) {
        adapter.removeSelected(photoList.get(position));
        adapter.notifyItemChanged(position);
        updateTitle();
        updateButtonsActionUI(position);
    }

    private void addSelected(int position) {
        // Once getSelectedTotal() reaches limit, further taps only show a snackbar and the
        // selection is unchanged.
        if (adapter.getSelectedTotal() < limit) {
            adapter.addSelected(photoList.get(position));
            adapter.notifyItemChanged(position);
            updateTitle();
            updateButtonsActionUI(position);
        } else {
            //limit reached
            Snackbar.make(layoutContainer, getResources().getString(R.string.format_max_size, limit), Snackbar.LENGTH_LONG).show();
        }
    }

    private void updateTitle() {
        if (limit > 1){
            if (adapter.getSelectedTotal() == 0){
                setTitle(R.string.title_activity_managephoto);
            } else {
                // The total leaves out the add tile; e.g. 2 selected among 5 photos plus the tile
                // gives "2\5" (the Java literal is one backslash). The title is only changed when
                // limit is above 1.
                String selected = getString(R.string.title_activity_managephoto_selected, String.valueOf(adapter.getSelectedTotal() + "\\" + (photoList.size()-1)));
                setTitle(""+selected);
            }
        }
    }

    private void updateButtonsActionUI(int position){
        // Uses the last tapped position, not the selected item's index. One selection after
        // tapping any item but index 0 enables make-primary. Several selections, or one after
        // tapping index 0, show the actions with make-primary disabled. No selection hides both.
        if (adapter.getSelectedTotal()==1 && position > 0 ) {

            tv_delete_img.setVisibility(View.VISIBLE);
            tv_make_pp.setVisibility(View.VISIBLE);
            tv_make_pp.setEnabled(true);
        } else if (adapter.getSelectedTotal() >= 1) {
            tv_delete_img.setVisibility(View.VISIBLE);
            tv_make_pp.setVisibility(View.VISIBLE);
            tv_make_pp.setEnabled(false);
        } else {
            tv_delete_img.setVisibility(View.GONE);
            tv_make_pp.setVisibility(View.GONE);
        }
    }

    private void deleteTemp(){
        if (tempUri != null){
            //delete the temporary photo
            getContentResolver().delete(tempUri, null, null);
        }
    }

    private void initPickerViews() {
        // The count leaves out the add tile and caps photos at 10; e.g. 7 photos give a picker
        // limit of 3, and 10 or more shows the limit toast instead.
        int currentPhotoCont    = photoList.size();
        int photoCount ;
        if(currentPhotoCont > 0) {
            photoCount = currentPhotoCont - 1;
        } else {
            photoCount = currentPhotoCont;
        }

        if (photoCount >= 10) {
            Toast.makeText(getApplicationContext(),getString(R.string.error_photo_upload_limit),Toast.LENGTH_SHORT).show();
        } else {
            IPicker.setLimit(10 - photoCount);
            IPicker.setCropEnable(false);

            // Each picked path becomes a PhotoUpload for MultipleUploadPhotoActivity; an empty
            // pick starts nothing.
            IPicker.setOnSelectedListener(new IPicker.OnSelectedListener() {
                @Override
                public void onSelected(List<String> photos) {
                    selectPictures.clear();
                    selectPictures.addAll(photos);

                    List<PhotoUpload> photoUploadList = new ArrayList<>();
                    if(selectPictures.size() > 0) {
                        for(int i = 0; i < selectPictures.size(); i++) {
                            PhotoUpload photoUpload = new PhotoUpload();
                            photoUpload.path = selectPictures.get(i);
                            photoUploadList.add(photoUpload);
                        }
                        Intent intent = new Intent(ManagePhotoActivity.this, MultipleUploadPhotoActivity.class);
                        intent.putParcelableArrayListExtra("KEY_MULTIPLE_IMAGE", (ArrayList<? extends Parcelable>) photoUploadList);
                        startActivity(intent);
                    }
                }
            });
            IPicker.open(getApplicationContext(), selectPictures);
        }
    }

    @Override
    public void onClick(View v) {

       // Read once per click and used by both actions.
       String  user_token = String.valueOf(SharedData.getPref("PEOPLE_TOKEN", ""));

        switch(v.getId()) {
            case R.id.linear_addphoto:
            case R.id.btn_add_photos:
                initPickerViews();
            break;
            case R.id.tv_delete_img:
                List<String> listForDel = new ArrayList<>();
                // With no selection the click does nothing and no dialog or request starts.
                if(adapter.getSelectedTotal() <= 0) {
                    return;
                }
                listForDel = adapter.getSelected();
                photoNumbers = "";
                // Photos match when their path contains a selected path; their numbers are joined
                // with "~", e.g. numbers 3 and 5 give "3~5".
                for(int i = 0; i < photoList.size(); i++) {
                    for(int j = 0; j < listForDel.size(); j++) {
                        if(photoList.get(i).path.contains(listForDel.get(j))) {
                            if (photoNumbers.length() > 0) {
                                photoNumbers += "~";
                            }
                            photoNumbers += photoList.get(i).number;
                        }
                    }
                }
                // Kept in the field so the success and error handlers can dismiss it.
                spotsDialog = new SpotsDialog(ManagePhotoActivity.this, "Deleting image...");
                spotsDialog.show();
                verifyMap.clear();
                verifyMap.put("number", photoNumbers);
                verifyMap.put("id", String.valueOf(SharedData.getPref("PEOPLE_ID", "null")) );
                verifyMap.put("source", "222");
                verifyMap.put("token", user_token);
                // prepareServiceAPI is called with the same id before startAPIcall, which sends
                // verifyMap as the request parameters.
                PrepareServiceCall.prepareServiceAPI(23, "", "", "");
                CommonNetworkManager.startAPIcall(getApplicationContext(), 23, this, verifyMap, null, null, null);
            break;
            case R.id.tv_make_pp:
                List<String> listForUpdate = new ArrayList<String>();
                if(adapter.getSelectedTotal() <= 0) {
                    return;
                }
                listForUpdate = adapter.getSelected();
                photoNumbers = "";
                // Numbers are joined with no separator, and newPrimaryPosition ends at the last
                // match; with one selected photo this is just that photo's number and index.
                for(int i=0; i < photoList.size(); i++) {
                    for(int j=0; j < listForUpdate.size(); j++) {
                        if(photoList.get(i).path.contains(listForUpdate.get(j))) {
                            photoNumbers = photoNumbers + photoList.get(i).number;
                            newPrimaryPosition = i;
                        }
                    }
                }
                spotsDialog = new SpotsDialog(ManagePhotoActivity.this, "Updating primary image...");
                spotsDialog.show();
                verifyMap.clear();
                verifyMap.put("number", photoNumbers);
                verifyMap.put("id", String.valueOf(SharedData.getPref("PEOPLE_ID", "null")) );
                verifyMap.put("source", "222");
                verifyMap.put("token", user_token);
                PrepareServiceCall.prepareServiceAPI(24, "", "", "");
                CommonNetworkManager.startAPIcall(getApplicationContext(), 24, this, verifyMap, null, null, null);
            break;
        }
    }

    @Override
    public void OnSuccessResponseListener(int requestId, String response) {
        switch (requestId) {
            case 23:
                try {
                    isUpdated = true;
                    // Works on a copy so that entries can be removed while photoList is still
                    // being scanned; the same path-contains match as onClick picks the entries to
                    // drop.
                    List<PhotoUpload> chkSelectList = new ArrayList<>(photoList);
                    List<String> selectedList;

                    if(adapter.getSelectedTotal() <= 0) {
                        // nothing selected, nothing to remove
                    } else {
                        selectedList = adapter.getSelected();
                        for(int i =0; i < photoList.size(); i++) {
                            for(int j=0; j < selectedList.size(); j++) {
                                if(photoList.get(i).path.contains(selectedList.get(j))) {
                                    chkSelectList.remove(photoList.get(i));
                                }
                            }
                        }
                    }
                    // photoList now points to the new list, which is also given to the adapter.
                    photoList = chkSelectList ;
                    adapter.updateData(photoList);
                    adapter.initSelected();
                    updateTitle();
                    updateButtonsActionUI(ACTION_DONE);
                    adapter.notifyDataSetChanged();
                    photoNumbers = "";
                    if (spotsDialog != null) {
                        spotsDialog.dismiss();
                    }
                    // Refetches without a progress dialog; that response rebuilds the list from
                    // the server again.
                    doNetworkcall(false);
                } catch (Exception e) {
                    if (spotsDialog != null) {
                        spotsDialog.dismiss();
                    }
                    e.printStackTrace();
                }

                // Runs even when the block above threw, so the add panel still appears once only
                // the add tile is left.
                if (photoList.size() <= 1) {
                    linear_addphoto.setVisibility(View.VISIBLE);
                }
                break;
            case 24:

                try {
                    isUpdated = true;
                    PhotoUpload tempPhotoObj = new PhotoUpload();
                    // This is the same list object as photoList, so the reorder changes photoList
                    // in place; e.g. index 3 moves to 0 and the old indices 0 to 2 become 1 to 3.
                    List<PhotoUpload> tempPhotoUpload_new = photoList;
                    tempPhotoObj = tempPhotoUpload_new.get(newPrimaryPosition);
                    tempPhotoUpload_new.remove(newPrimaryPosition);
                    tempPhotoUpload_new.add(0, tempPhotoObj);
                    adapter.initSelected();
                    updateTitle();
                    updateButtonsActionUI(ACTION_DONE);
                    adapter.updateData(tempPhotoUpload_new);
                    adapter.notifyDataSetChanged();
                    photoNumbers = "";
                    if (spotsDialog != null) {
                        spotsDialog.dismiss();
                    }
                    doNetworkcall(false);
                } catch(Exception e) {
                    if (spotsDialog != null) {
                        spotsDialog.dismiss();
                    }
                    e.printStackTrace();
                }
                break;
            case 40:
                 try {
                     if (spotsDialog != null) {
                         spotsDialog.dismiss();
                     }
                     // A null, empty or "null" response only closes the dialog and leaves
                     // isUpdated set.
                     if (response != null && !response.equals("") && !response.equals("null")) {
                         isUpdated = false;
                         ManagePhotoParser managePhotoParser = new Gson().fromJson(response, ManagePhotoParser.class);
                         // The list is rebuilt only when the parsed user has at least one image;
                         // the images are also copied into EditProfileActivity's shared parser
                         // when it exists.
                         if(managePhotoParser.user!= null && managePhotoParser.user.images != null && managePhotoParser.user.images.size() > 0) {

                             List<PhotoUpload> photoUploadsList = Utillities.getUserUpdatedImage(managePhotoParser.user.images);
                             initDataForViews(photoUploadsList);
                             if (EditProfileActivity.globalEditProfileParser != null) {
                                 EditProfileActivity.globalEditProfileParser.login_user.images = managePhotoParser.user.images;
                                 EditProfileActivity.globalEditProfileParser.imageUpdated = true;
                             }

                             // Saves the path at index 0, the primary photo, under IMAGE_LOGIN.
                             SharedData.savePref("IMAGE_LOGIN",photoUploadsList.get(0).path);
                         }
                     }
                 } catch(Exception e) {
                     if (spotsDialog != null) {
                         spotsDialog.dismiss();
                     }
                     Toast.makeText(getApplicationContext(), getString(R.string.edit_failure_popup), Toast.LENGTH_SHORT).show();
                     e.printStackTrace();
                 }
                break;
        }
    }

    @Override
    public void OnErrorResponseListener(int requestId) {
        if (spotsDialog != null) {
            spotsDialog.dismiss();
        }
        Toast.makeText(getApplicationContext(),getString(R.string.error_internal_server),Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Refetches with a progress dialog when the screen opened without a list, after a delete
        // or make-primary, or while isUpdated was left set by another instance.
        if (isUpdated) {
            adapter.initSelected();
            selectPictures   = new ArrayList<>();

            doNetworkcall(true);
        }
    }

    /**
     * Request 40 passes the user id and token through prepareServiceAPI and sends no parameter
     * map; spotsDialog is only replaced when showProgress is true.
     */
    private void doNetworkcall(boolean showProgress) {
        if (showProgress) {
            spotsDialog = new SpotsDialog(this, "Please Wait. Updating...");
            spotsDialog.show();
        }
        String  user_token = String.valueOf(SharedData.getPref("PEOPLE_TOKEN", ""));
        PrepareServiceCall.prepareServiceAPI(40, String.valueOf(SharedData.getPref("PEOPLE_ID", "null")), "", user_token);
        CommonNetworkManager.startAPIcall(getApplicationContext(), 40, this, null, null, null, null);
    }
}

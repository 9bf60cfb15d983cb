/*
 * Shows the photos passed in the intent extra "KEY_MULTIPLE_IMAGE" in a grid and uploads them one
 * after another through PhotoUploadService. The public static photoList is shared by the activity,
 * its adapter and the result receiver, and its head entry is the one marked as uploading. onCreate
 * refills the list, and initViews marks index 0 and starts the service once. UploadResultReceiver
 * then drops the head on each non-failure result, marks the new head and starts the service again.
 * The activity finishes once the list is empty, whether through uploads or through removals in
 * OnRemoveImage.
 */
package com.galmero.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galmero.R;
import com.galmero.adapter.managephoto.BaseAdapter;
import com.galmero.adapter.multipleupload.MultipleUploadPhotosAdapter;
import com.galmero.adapter.multipleupload.PhotoUpload;
import com.galmero.adapter.multipleupload.PhotoUploadService;
import com.galmero.common.Constants;
import com.galmero.imgelibrary.IPicker;
import com.galmero.listener.ImageListener;
import com.galmero.utillities.ItemOffsetDecoration;
import com.galmero.webservice.ResponseListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MultipleUploadPhotoActivity extends AppCompatActivity implements BaseAdapter.OnItemClickListener, View.OnClickListener, ImageListener, ResponseListener {
    private static final int ACTION_DONE = 0;
    public static final String ARG_LIMIT = "ARG_LIMIT";
    public static final String ARG_SELECTED = "ARG_SELECTED";
    public static final String ARG_CROP_ENABLE = "ARG_CROP_ENABLE";
    /**
     * Static, so it outlives any single activity instance and can be reached from other classes;
     * onCreate clears it before refilling, and index 0 is always the photo whose upload is in
     * progress.
     */
    public static List<PhotoUpload> photoList = new ArrayList<>();
    private static final int REQUEST_CAMERA = 1;
    private RecyclerView recyclerView;
    private TextView tv_make_pp, tv_delete_img;
    private RelativeLayout layoutContainer;
    private LinearLayout linear_addphoto;
    private MultipleUploadPhotosAdapter adapter;
    /**
     * Default cap of 20 selections; getArguments can override it, turning 0 into 1.
     */
    private int limit = 20;
    private boolean cropEnable = false;
    private ArrayList<String> selectPictures = new ArrayList<>();
    private AlertDialog spotsDialog;
    private Uri tempUri;
    private UploadResultReceiver mResultReceiver;
    private String path = "";
    Map<String, String> verifyMap;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_photo);
        verifyMap = new HashMap<>();
        linear_addphoto = (LinearLayout) findViewById(R.id.linear_addphoto);
        linear_addphoto.setVisibility(View.GONE);
        // The Handler is created on the main thread in onCreate, so onReceiveResult runs on the UI
        // thread and may touch the adapter and views directly.
        mResultReceiver = new UploadResultReceiver(new Handler());
        // Clearing first matters because the static list keeps entries from an earlier instance,
        // which would otherwise be shown and uploaded again.
        photoList.clear();
        ArrayList<PhotoUpload> photoArrayList = getIntent().getParcelableArrayListExtra("KEY_MULTIPLE_IMAGE");
        // If the extra is missing, getParcelableArrayListExtra returns null and addAll throws a
        // NullPointerException.
        photoList.addAll(photoArrayList);
        initToolbar();
        initViews();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish(); // close this activity and return to preview activity (if there is any)
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void initToolbar() {


        setTitle(R.string.title_activity_upload_photo);

        getSupportActionBar().setHomeAsUpIndicator(R.mipmap.ic_close_white);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true); //show back button
        getSupportActionBar().setHomeButtonEnabled(true);
    }

    private void initViews() {

        tv_delete_img = (TextView) findViewById(R.id.tv_delete_img);
        tv_make_pp = (TextView) findViewById(R.id.tv_make_pp);
        tv_delete_img.setVisibility(View.GONE);
        tv_make_pp.setVisibility(View.GONE);
        tv_delete_img.setOnClickListener(this);
        tv_make_pp.setOnClickListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.rv_grid);
        // Two-column vertical grid.
        recyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 2, GridLayoutManager.VERTICAL, false));
        // Precondition: the intent must supply at least one photo, otherwise get(0) throws
        // IndexOutOfBoundsException before the adapter exists.
        photoList.get(0).uploading = true;
        adapter = new MultipleUploadPhotosAdapter(this, photoList);
        adapter.setImageListenerObj(this);
        adapter.setOnItemClickListener(this);
        ItemOffsetDecoration itemDecoration = new ItemOffsetDecoration(this, R.dimen.item_offset);
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setAdapter(adapter);
        layoutContainer = (RelativeLayout) findViewById(R.id.layout_container);
        // Starts only the first upload. Each success in UploadResultReceiver starts the next, so
        // uploads run one at a time in list order.
        callService();

    }

    /**
     * Reads the optional limit, preselected paths and crop flag from the extras, and calls the
     * adapter, so it must run after initViews. A limit of 0 is raised to 1, which
     * isSingleSelection then reports as single selection (ARG_LIMIT 0 gives limit 1 and
     * setSingleSelection(true)).
     */
    private void getArguments() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey(ARG_LIMIT)) {
                limit = bundle.getInt(ARG_LIMIT);
                if (limit == 0) {
                    limit = 1;
                }
                adapter.setSingleSelection(isSingleSelection());
            }

            if (bundle.containsKey(ARG_SELECTED)) {
                adapter.addSelected(bundle.getStringArrayList(ARG_SELECTED));
                updateTitle();
            }

            if (bundle.containsKey(ARG_CROP_ENABLE)) {
                cropEnable = bundle.getBoolean(ARG_CROP_ENABLE, false);
            }
        }
    }

    private boolean isSingleSelection() {
        return limit == 1;
    }

    @Override
    public void onItemClick(View view, int position) {

    }

    /**
     * Precondition: position must be a valid index in photoList. The row is refreshed, then the
     * title and action buttons are updated to match the new selection count.
     */
    private void removeSelected(int position) {
        adapter.removeSelected(photoList.get(position));
        adapter.notifyItemChanged(position);
        updateTitle();

        updateButtonsActionUI();
    }

    /**
     * Adds only while the selected total is below limit. With limit 20 and 20 already selected, a
     * snackbar built from format_max_size shows the limit instead, and nothing changes.
     */
    private void addSelected(int position) {
        if (adapter.getSelectedTotal() < limit) {
            adapter.addSelected(photoList.get(position));
            adapter.notifyItemChanged(position);
            updateTitle();
            updateButtonsActionUI();
        } else {
            Snackbar.make(layoutContainer, getResources().getString(R.string.format_max_size, limit), Snackbar.LENGTH_LONG).show();
        }
    }

    private void updateTitle() {
        setTitle(R.string.title_activity_upload_photo);

    }

    /**
     * The button state depends only on the selected count. With 1, both buttons show and
     * make-profile is enabled. With 2 or more, both show but make-profile is disabled. With 0,
     * both are hidden.
     */
    private void updateButtonsActionUI() {
        if (adapter.getSelectedTotal() == 1) {
            tv_delete_img.setVisibility(View.VISIBLE);
            tv_make_pp.setVisibility(View.VISIBLE);
            tv_make_pp.setEnabled(true);
        } else if (adapter.getSelectedTotal() > 1) {
            tv_delete_img.setVisibility(View.VISIBLE);
            tv_make_pp.setVisibility(View.VISIBLE);
            tv_make_pp.setEnabled(false);
        } else {
            tv_delete_img.setVisibility(View.GONE);
            tv_make_pp.setVisibility(View.GONE);
        }
    }

    /**
     * Removes whatever content tempUri points to through the content resolver. When no temporary
     * URI was set, it does nothing.
     */
    private void deleteTemp() {
        if (tempUri != null) {
            getContentResolver().delete(tempUri, null, null);
        }
    }


    /**
     * Configures the shared IPicker for up to 10 pictures without cropping. Each selection
     * callback replaces selectPictures with the picker's list rather than appending to it.
     */
    private void initPickerViews() {
        IPicker.setLimit(10);
        IPicker.setCropEnable(false);
        IPicker.setOnSelectedListener(new IPicker.OnSelectedListener() {
            @Override
            public void onSelected(List<String> mSelected) {


                selectPictures.clear();
                selectPictures.addAll(mSelected);


            }
        });

    }


    @Override
    public void onClick(View view) {
    }

    /**
     * Precondition: position must be a valid index. The adapter gets the updated list and a full
     * refresh, and removing the last photo closes the activity.
     */
    @Override
    public void OnRemoveImage(int position) {
        if (photoList.size()>0){
            photoList.remove(position);
            adapter.updateData(photoList);
            adapter.notifyDataSetChanged();
        }
        if (photoList.size() == 0){
            finish();
        }
    }
    /**
     * The intent carries only the result receiver under Constants.IMAGE_LISTENER, and the service
     * reports each outcome back through it. Each call starts the service once.
     */
    private void callService() {
        Intent intent = new Intent(this, PhotoUploadService.class);
        intent.putExtra(Constants.IMAGE_LISTENER, mResultReceiver);
        startService(intent);
    }

    @Override
    public void OnSetDelete(int position) {


    }

    @Override
    public void OnMakeProfile(final int position) {

    }


    @Override
    public void OnSuccessResponseListener(int serviceID, String responseData) {

    }


    @Override
    public void OnErrorResponseListener(int serviceID) {

    }


    class UploadResultReceiver extends ResultReceiver {
        public UploadResultReceiver(Handler handler) {
            super(handler);
        }

        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            try{
                String imageUrl = resultData.getString(Constants.RESULT_DATA_KEY);
                if (resultCode == Constants.RESPONSE_CODE_FAILURE_401) {
                    Toast.makeText(getApplicationContext(),"Token error : 401",Toast.LENGTH_SHORT).show();
                }else if(resultCode == Constants.RESPONSE_CODE_FAILURE_400){
                    Toast.makeText(getApplicationContext(),"Image Upload Failed",Toast.LENGTH_SHORT).show();
                }else{
                    // Sets the static flag on ManagePhotoActivity on every successful upload.
                    ManagePhotoActivity.isUpdated = true;
                    photoList.remove(0);
                    if (photoList.size()>0){
                        callService();
                        photoList.get(0).uploading = true;
                        adapter.updateData(photoList);
                        adapter.notifyDataSetChanged();
                    }
                    if (photoList.size()==0){
                        finish();
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
}

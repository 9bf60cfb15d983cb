package com.galmero.activity;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.ActionMode;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.galmero.R;
import com.galmero.adapter.ThreadedViewAdapter;
import com.galmero.common.CommonUtillities;
import com.galmero.common.Constants;
import com.galmero.listener.MailboxClickListener;
import com.galmero.storage.SharedData;
import com.galmero.webservice.CommonNetworkManager;
import com.galmero.webservice.PrepareServiceCall;
import com.galmero.webservice.ResponseListener;
import com.galmero.webservice.parser.CommonParser;
import com.galmero.webservice.parser.CommunicationData;
import com.galmero.webservice.parser.UserDataCollect;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import dmax.dialog.SpotsDialog;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("all")
public class ThreadedViewActivity extends AppCompatActivity implements ResponseListener,
        MailboxClickListener, RecyclerView.OnItemTouchListener, View.OnClickListener, ActionMode.Callback {
    public List<CommunicationData.CommonCommunicationData> threadedViewTemp;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private ThreadedViewAdapter mailboxListAdapter;
    private AlertDialog spotsDialog;
    CircleImageView imgae_threadedview;
    TextView txt_title, txt_subtitle;
    public static UserDataCollect mUserData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_threaded_view);

        // mUserData is static: a screen the system rebuilds in a new process finds it unset, and closes.
        if (null == mUserData) {
            finish();
            return;
        }
        initViews();
    }

    private void initViews() {
        imgae_threadedview = (CircleImageView) findViewById(R.id.imgae_threadedview);
        txt_title = (TextView) findViewById(R.id.txt_title);
        txt_subtitle = (TextView) findViewById(R.id.txt_subtitle);
        txt_title.setOnClickListener(this);
        imgae_threadedview.setOnClickListener(this);
        txt_subtitle.setOnClickListener(this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_threaded);
        toolbar.setNavigationIcon(R.drawable.icn_back_photo);
        setSupportActionBar(toolbar);
        recyclerView = (RecyclerView) findViewById(R.id.rv_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        mailboxListAdapter = new ThreadedViewAdapter(getApplicationContext(), this, mUserData.communication
                .commonCommunicationDatas, this, mUserData.getId_people());
        recyclerView.setAdapter(mailboxListAdapter);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setColorSchemeResources(R.color.tabs_deselected, R.color.colorPrimary, R.color.material_red);
        swipeRefreshLayout.setEnabled(false);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
            }
        });
        recyclerView.addOnItemTouchListener(this);

        gestureDetector = new GestureDetectorCompat(this, new RowGestureListener());

        if (null != mUserData) {
            txt_title.setText(mUserData.getName());
            txt_subtitle.setText(mUserData.getId_people());
            Drawable defaultDrawable = CommonUtillities.getGenderImage(mUserData.getGender(), getApplicationContext());
            if (null != mUserData.images) {
                if (mUserData.images.size() > 0) {
                    String imageurl = mUserData.images.get(0).image;
                    Picasso.with(getApplicationContext())
                            .load(imageurl)
                            .placeholder(defaultDrawable)
                            .error(defaultDrawable)
                            .fit()
                            .centerCrop()
                            .into(imgae_threadedview);
                } else {
                    //If the Image is  not avaialble, show Gender Image
                    Picasso.with(getApplicationContext())
                            .load("http://aa.aa")
                            .placeholder(defaultDrawable)
                            .error(defaultDrawable)
                            .fit()
                            .centerCrop()
                            .into(imgae_threadedview);

                }
            }
        }
    }

    private void populateAdapter() {
    }

    @Override
    public void OnSuccessResponseListener(int serviceID, String responseData) {
        switch (serviceID) {
            case 37:
                if ((responseData != null) && (!responseData.equals("")) && (!responseData.equals("null"))) {
                    CommonParser responseDataParser = new Gson().fromJson(responseData, CommonParser.class);
                    if (responseDataParser.code == Constants.RESPONSE_CODE_SUCCESS) {
                        Toast.makeText(getApplicationContext(), "" + responseDataParser.message, Toast.LENGTH_SHORT).show();
                        answered.status = answer;
                        mailboxListAdapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(getApplicationContext(), "" + responseDataParser.message, Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case 39:
                if (spotsDialog != null)
                    spotsDialog.dismiss();
                if ((responseData != null) && (!responseData.equals("")) && (!responseData.equals("null"))) {
                    CommonParser deleteResponse = new Gson().fromJson(responseData, CommonParser.class);
                    if (deleteResponse.code == Constants.RESPONSE_CODE_SUCCESS) {
                        if (actionMode != null)
                            actionMode.finish();
                        try {
                            if (mailboxListAdapter.getDatasetValues().size() <= 0)
                                finish();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "" + deleteResponse.message, Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }

    @Override
    public void OnErrorResponseListener(int serviceID) {
        if (spotsDialog != null)
            spotsDialog.dismiss();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return true;
    }

    @Override
    public void OnMailActionClick(int position, String matchedId, String matchStatus, boolean accepted, String activityID) {
        String mPeopleID = String.valueOf(SharedData.getPref("PEOPLE_ID", "null"));
        String mPeopleToken = String.valueOf(SharedData.getPref("PEOPLE_TOKEN", "null"));

        //Prepare URL string
        String url = (accepted) ? "accepted" + "/" + activityID + "?id=" + mPeopleID :
                "declined" + "/" + activityID + "?id=" + mPeopleID;

        PrepareServiceCall.prepareServiceAPI(37, url, "", mPeopleToken);
        CommonNetworkManager.startAPIcall(getApplicationContext(), 37, this, null, null, null, null);
        answered = mailboxListAdapter.getDatasetValues().get(position);
        answer = accepted ? "accepted" : "declined";
        // An accepted photo request opens the screen to add photos.
        switch (accepted ? matchStatus : "") {
            case "8":
                startActivity(new Intent(ThreadedViewActivity.this, ManagePhotoActivity.class));
                break;
        }
    }

    /** The entry last answered and the answer, set on it once the server takes it. */
    private CommunicationData.CommonCommunicationData answered;
    private String answer;

    ActionMode actionMode;

    @TargetApi(21)
    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.container_list_item:
                    int idx = recyclerView.getChildPosition(v);
                    if (null != actionMode) {
                        myToggleSelection(idx);
                        return;
                    }
                    break;
                case R.id.txt_title:
                case R.id.txt_subtitle:
                case R.id.imgae_threadedview:
                    List<UserDataCollect> usedDataValues = new ArrayList<>();
                    usedDataValues.add(0, mUserData);
                    Intent intent = new Intent(ThreadedViewActivity.this, ViewProfileActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putParcelableArrayList("KEY_MATCHES_LIST", (ArrayList) usedDataValues);
                    bundle.putInt("KEY_MATCHES_LIST_POSITION", 0);
                    bundle.putBoolean("KEY_FROM_MAILBOX", true);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    break;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /*
    ActionMOde Based Implementations
     */

// The Context Callbacks is used for the implementation of an alternative  ActionBar in which the user can then select one or more items from.


    /*
     * We will need to attach an OnTouchListener to our RecyclerView in order to detect which row was pressed
     * and then launch the ActionBar which has been implemented as part of the ContextualActionBar
     * Implementation
     */

// Variable used to store reference onto our Touch listener
    GestureDetectorCompat gestureDetector;

    private void myToggleSelection(int idx) {
        mailboxListAdapter.toggleSelection(idx);
        String title = getString(R.string.selected_count, mailboxListAdapter.getSelectedItemCount());
        actionMode.setTitle(title);
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        gestureDetector.onTouchEvent(e);
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    /*
     * We will need to create a Gesture Listener and detect if that single tap which was place
     * was over a row specified in the recyclerView, if so then launch ActionBar /
     * Toggle Selection.
     */

    private class RowGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            View view = recyclerView.findChildViewUnder(e.getX(), e.getY());
            onClick(view);

            return super.onSingleTapConfirmed(e);
        }

        @Override
        public void onLongPress(MotionEvent e) {
            View view = recyclerView.findChildViewUnder(e.getX(), e.getY());
            if (actionMode != null || view == null) {
                return;
            }
            actionMode = startActionMode(ThreadedViewActivity.this);
            int idx = recyclerView.getChildPosition(view);
            myToggleSelection(idx);
            super.onLongPress(e);
        }

    } // end class

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        mode.getMenuInflater().inflate(R.menu.menu_cab_recyclerviewdemoactivity, menu);
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_delete:
                if (mailboxListAdapter.getSelectedItems().size() > 0) {
                    confirmFromUser();
                } else {
                    Toast.makeText(this, "Select atleast one conversation", Toast.LENGTH_LONG).show();
                }
                return true;

            default:
                return false;
        }

    }

    private void deleteThreadedConversation() {
        List<CommunicationData.CommonCommunicationData> mMessages = mailboxListAdapter.getDatasetValues();
        List<Integer> selectedItems = mailboxListAdapter.getSelectedItems();
        if (selectedItems.size() > 0) {
            //Delete Menu
            int count = 0;
            String ids = "";
            for (int i = selectedItems.size() - 1; i >= 0; i--) {
                int removeData = selectedItems.get(i);
                if (count >= 1) {
                    ids = ids + "~";
                }
                ids = ids + mMessages.get(removeData).id_activity;
                count = 1;
                mailboxListAdapter.removeData(removeData);
            }
            doMessageDeleteCall(ids);
        } else {
            Toast.makeText(getApplicationContext(), "Choose atleast one conversation", Toast.LENGTH_SHORT).show();
        }
    }

    private void doMessageDeleteCall(String ids) {
        spotsDialog = new SpotsDialog(this, "Deleting...");
        spotsDialog.setCancelable(true);
        spotsDialog.show();
        String mPeopleID = String.valueOf(SharedData.getPref("PEOPLE_ID", "null"));
        String mPeopleToken = String.valueOf(SharedData.getPref("PEOPLE_TOKEN", "null"));

        PrepareServiceCall.prepareServiceAPI(39,
                "com_id=" + ids + "&id=" + mPeopleID + "&source=" + "222", "", mPeopleToken);
        CommonNetworkManager.startAPIcall(getApplicationContext(), 39,
                this, null, null, null, null);
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        this.actionMode = null;
        mailboxListAdapter.clearSelections();
    }

    public void confirmFromUser() {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("Are you sure, You want to delete this conversation?");
            // Set up the buttons
            builder.setPositiveButton("yes", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialogInterface, int i) {

                    deleteThreadedConversation();
                }
            });
            builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Toast.makeText(ThreadedViewActivity.this, "Action couldn't complete", Toast
                            .LENGTH_LONG).show();
                }
            });

            AlertDialog dialog = builder.create();
            dialog.show();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}

/*
 * Shows one mailbox list, chosen by the type string given to newInstance, and lets the user accept
 * or decline entries. onCreateView builds the adapter over userlist and starts the first load;
 * initNetworkcall clears the list and sends request 22 with a type filter, and
 * OnSuccessResponseListener rebuilds userlist from the reply, merging each entry's sent and
 * received exchanges into its user record. An accept or decline tap reaches OnMailActionClick,
 * which sends request 37, and its success reloads every tab of this class that has a view. Both
 * requests report back to this fragment as ResponseListener, told apart by request id.
 */
package com.galmero.fragment.mailbox;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.galmero.R;
import com.galmero.activity.EditProfileActivity;
import com.galmero.activity.ManagePhotoActivity;
import com.galmero.adapter.MailboxListAdapter;
import com.galmero.common.Constants;
import com.galmero.listener.MailboxClickListener;
import com.galmero.storage.SharedData;
import com.galmero.webservice.CommonNetworkManager;
import com.galmero.webservice.PrepareServiceCall;
import com.galmero.webservice.ResponseListener;
import com.galmero.webservice.parser.CommonParser;
import com.galmero.webservice.parser.CommunicationData;
import com.galmero.webservice.parser.UserDataCollect;
import com.galmero.webservice.parser.UserDataParser;

import dmax.dialog.SpotsDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MailboxListFragment extends Fragment implements ResponseListener, MailboxClickListener {

    private static final String ARG_COLUMN_COUNT = "column-count";
    private int mColumnCount = 1;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;

    GestureDetectorCompat gestureDetector;
    private AlertDialog spotsDialog;

    private MailboxListAdapter mailboxListAdapter;
    private static final String ARG_TYPE = "ARG_TYPE";
    /**
     * Owned by this fragment and given to the adapter by reference; it is cleared at the start of
     * every load and refilled only from a successful reply.
     */
    public List<UserDataCollect> userlist;
    private RelativeLayout relative_no_msgs;
    private TextView txt_no_matches;
    /**
     * Selects the request filter in initNetworkcall and the type of each entry's leading record in
     * the response handler; it must equal one of the five values matched there for anything to
     * load.
     */
    private String mailboxType="";

    /**
     * Sent with every request 22; newInstance(String) leaves it as this empty map.
     */
    Map<String, String> matchesMap=new HashMap<>();

    /**
     * The map is set on the instance, not put in the arguments, and no type is stored, so an
     * instance from this factory keeps mailboxType empty.
     */
    public static MailboxListFragment newInstance(int columnCount, Map<String, String> matchesMap) {
        MailboxListFragment fragment = new MailboxListFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_COLUMN_COUNT, columnCount);

        if(matchesMap!=null) {
            fragment.matchesMap=matchesMap;
        }

        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The type must match a case in initNetworkcall, e.g. "PENDING" or "AWAITING REPLY";
     * MailboxTabsFragment creates every tab this way.
     */
    public static MailboxListFragment newInstance(String type) {
        MailboxListFragment fragment = new MailboxListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public MailboxListFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        userlist = new ArrayList<>();

        if (getArguments() != null) {
            // getInt gives 0 when the key is absent, as for instances made by newInstance(String).
            mColumnCount = getArguments().getInt(ARG_COLUMN_COUNT);
        }
        if (getArguments() != null) {
            // A missing key keeps the "" default, which sends no request.
            mailboxType = getArguments().getString(ARG_TYPE, "");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.common_recycler, container, false);
        Context context = getContext();
        relative_no_msgs = (RelativeLayout) view.findViewById(R.id.relative_no_msgs);
        txt_no_matches = (TextView) view.findViewById(R.id.txt_no_matches);

        recyclerView = (RecyclerView) view.findViewById(R.id.rv_list);

        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        // Set the adapter
        mailboxListAdapter = new MailboxListAdapter(getContext(), getActivity(), userlist, this, this);
        recyclerView.setAdapter(mailboxListAdapter);
        recyclerView.setVisibility(View.VISIBLE);

        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);

        swipeRefreshLayout.setColorSchemeResources(R.color.tabs_deselected,R.color.colorPrimary,R.color.material_red);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh reloads from offset 0 and clears the shown list first.
                initNetworkcall(0);
            }
        });

        // The first load starts here, and the spinner is then turned on by hand; setRefreshing
        // does not call onRefresh, so the request is not sent twice.
        initNetworkcall(0);

        swipeRefreshLayout.setRefreshing(true);

        return view;
    }

    /**
     * length goes to the prepared call as its third argument, as a string; every caller here
     * passes 0.
     */
    private void initNetworkcall(int length) {
        // Emptying the list and notifying the adapter first removes the old entries while the new
        // request runs.
        userlist.clear();
        mailboxListAdapter.updateDataSet(userlist);
        mailboxListAdapter.notifyDataSetChanged();

        // The token defaults to the empty string when none is stored.
        String token = String.valueOf(SharedData.getPref("PEOPLE_TOKEN", ""));

        // An unmatched value sends nothing, so the refresh spinner keeps running.
        switch (mailboxType){

            case "PENDING":
                // Each branch prepares request 22 with its own type filter and starts it with this
                // fragment as listener; the id ties the reply to case 22 of
                // OnSuccessResponseListener.
                PrepareServiceCall.prepareServiceAPI(22, "type=pending", String.valueOf(length), token);
                CommonNetworkManager.startAPIcall(getContext(), 22, this,
                        matchesMap, null, null, null);
                break;
            case "ACCEPTED":
                PrepareServiceCall.prepareServiceAPI(22, "type=accepted", String.valueOf(length), token);
                CommonNetworkManager.startAPIcall(getContext(), 22, this,
                        matchesMap, null, null, null);
                break;
            case "DECLINED":
                PrepareServiceCall.prepareServiceAPI(22, "type=declined", String.valueOf(length), token);
                CommonNetworkManager.startAPIcall(getContext(), 22, this,
                        matchesMap, null, null, null);
                break;
            case "ALL":
                PrepareServiceCall.prepareServiceAPI(22, "type=all_sent", String.valueOf(length), token);
                CommonNetworkManager.startAPIcall(getContext(), 22, this,
                        matchesMap, null, null, null);
                break;
            case "AWAITING REPLY":
                PrepareServiceCall.prepareServiceAPI(22, "type=awaiting_reply", String.valueOf(length), token);
                CommonNetworkManager.startAPIcall(getContext(), 22, this,
                        matchesMap, null, null, null);
                break;
        }
    }

    @Override
    public void OnSuccessResponseListener(int requestId, String strResponse) {

        switch (requestId) {

            case 22:

                // The spinner stops before parsing, so it stops even when parsing throws.
                swipeRefreshLayout.setRefreshing(false);

                try {
                    // An empty reply or the text "null" leads to the toast, while a non-success
                    // code or an empty list only leaves userlist empty.
                    if (strResponse != null && !strResponse.equals("") && !strResponse.equals("null")) {

                        Gson gson = new Gson();
                        UserDataParser mailboxParser = gson.fromJson(strResponse, UserDataParser.class);

                        if (mailboxParser.code == Constants.RESPONSE_CODE_SUCCESS) {

                            if (mailboxParser.list.size() > 0) {

                                for (int n = 0; n < mailboxParser.list.size(); n++) {

                                    // The entry's own content, when not empty, is copied onto its
                                    // user record, overwriting what the user record held.
                                    if (mailboxParser.list.get(n).content != null && !mailboxParser.list.get(n).content.equalsIgnoreCase("")) {
                                        mailboxParser.list.get(n).user.content = mailboxParser.list.get(n).content;
                                    }

                                    // Each sent exchange is copied into a flat record tagged
                                    // "sent" and appended to the user's combined list; the
                                    // received loop below does the same with "received", so sent
                                    // records come before received ones.
                                    if (mailboxParser.list.get(n).communication != null && mailboxParser.list.get(n).communication.sent != null && mailboxParser.list.get(n).communication.sent.size()>0) {
                                        for(int pp=0;pp<mailboxParser.list.get(n).communication.sent.size();pp++){
                                            CommunicationData.CommonCommunicationData communicationData=new CommunicationData.CommonCommunicationData();
                                            communicationData.id_activity=mailboxParser.list.get(n).communication.sent.get(pp).id_activity;
                                            communicationData.action=mailboxParser.list.get(n).communication.sent.get(pp).action;
                                            communicationData.date=mailboxParser.list.get(n).communication.sent.get(pp).date;
                                            communicationData.status=mailboxParser.list.get(n).communication.sent.get(pp).status;
                                            communicationData.field_name=mailboxParser.list.get(n).communication.sent.get(pp).field_name;
                                            communicationData.content=mailboxParser.list.get(n).communication.sent.get(pp).content;
                                            communicationData.type="sent";
                                            mailboxParser.list.get(n).user.communication.commonCommunicationDatas.add(communicationData);
                                        }
                                    }

                                    if (mailboxParser.list.get(n).communication != null && mailboxParser.list.get(n).communication.received != null && mailboxParser.list.get(n).communication.received.size()>0) {
                                        for(int pp=0;pp<mailboxParser.list.get(n).communication.received.size();pp++){
                                            CommunicationData.CommonCommunicationData communicationData=new CommunicationData.CommonCommunicationData();
                                            communicationData.id_activity=mailboxParser.list.get(n).communication.received.get(pp).id_activity;
                                            communicationData.action=mailboxParser.list.get(n).communication.received.get(pp).action;
                                            communicationData.date=mailboxParser.list.get(n).communication.received.get(pp).date;
                                            communicationData.status=mailboxParser.list.get(n).communication.received.get(pp).status;
                                            communicationData.field_name=mailboxParser.list.get(n).communication.received.get(pp).field_name;
                                            communicationData.content=mailboxParser.list.get(n).communication.received.get(pp).content;
                                            communicationData.type="received";
                                            mailboxParser.list.get(n).user.communication.commonCommunicationDatas.add(communicationData);
                                        }
                                    }

                                    // The entry itself becomes one more record, inserted at index
                                    // 0 so it leads the list; e.g. with two sent and one received
                                    // exchange the user ends with four records, this one first.
                                    CommunicationData.CommonCommunicationData communicationData=new CommunicationData.CommonCommunicationData();
                                    communicationData.id_activity=mailboxParser.list.get(n).com_id;
                                    communicationData.action=mailboxParser.list.get(n).action;
                                    communicationData.date=mailboxParser.list.get(n).date;
                                    communicationData.status=mailboxParser.list.get(n).status;
                                    communicationData.field_name=mailboxParser.list.get(n).field_name;
                                    communicationData.content=mailboxParser.list.get(n).content;

                                    // Its type follows the tab: PENDING gives "received", ACCEPTED
                                    // and DECLINED give "declined", and ALL and AWAITING REPLY
                                    // give "sent".
                                    if(mailboxType.equalsIgnoreCase("PENDING")){
                                        communicationData.type="received";
                                    } else if(mailboxType.equalsIgnoreCase("ACCEPTED") || mailboxType.equalsIgnoreCase("DECLINED")){
                                        communicationData.type="declined";
                                    } else {
                                        communicationData.type="sent";
                                    }
                                    mailboxParser.list.get(n).user.communication.commonCommunicationDatas.add(0, communicationData);

                                    // Only the user object goes into the list, carrying the merged
                                    // records.
                                    userlist.add(mailboxParser.list.get(n).user);

                                }

                                mailboxListAdapter.updateDataSet(userlist);
                                mailboxListAdapter.notifyDataSetChanged();
                            }

                        }
                    } else {
                        Toast.makeText(getContext(), "search  failed", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    // A parse failure is only logged; users added before it stay in the list.
                    e.printStackTrace();
                }

                // Checked whatever the parsing outcome, so an empty list swaps the list for the
                // message panel and any entries swap it back.
                if(userlist.size()<=0){
                    setNoDetailtoShow("No more messages");
                } else {
                    setDetailtoShow();
                }


                break;
            case 37:
                try {

                    // The dialog opened in OnMailActionClick is closed before the reply is read.
                    if(spotsDialog!=null)
                        spotsDialog.dismiss();


                    if (strResponse != null && !strResponse.equals("") && !strResponse.equals("null")) {

                        Gson gson = new Gson();
                        CommonParser commonParser = gson.fromJson(strResponse, CommonParser.class);

                        if (commonParser.code == Constants.RESPONSE_CODE_SUCCESS) {

                            Toast.makeText(getContext(), ""+commonParser.message, Toast.LENGTH_SHORT).show();
                            // The answered entry moves to another tab, so every tab shown reloads.
                            for (Fragment tab : getFragmentManager().getFragments())
                                if (tab instanceof MailboxListFragment && tab.getView() != null)
                                    ((MailboxListFragment) tab).initNetworkcall(0);

                        } else {

                            Toast.makeText(getContext(), ""+commonParser.message, Toast.LENGTH_SHORT).show();
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

        }
    }

    @Override
    public void OnErrorResponseListener(int requestId) {
        // A failure of either request lands here: the action dialog and the refresh spinner are
        // closed, and the list and empty panel keep their current visibility.
        if(spotsDialog!=null)
            spotsDialog.dismiss();

        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Hides the list and shows the panel with the given text; setDetailtoShow reverses it.
     */
    private void setNoDetailtoShow(String message) {
        relative_no_msgs.setVisibility(View.VISIBLE);
        txt_no_matches.setText(message);
        recyclerView.setVisibility(View.GONE);
    }

    private void setDetailtoShow() {
        relative_no_msgs.setVisibility(View.GONE);

        recyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * Sends the accept or decline for one entry as request 37 and, for an accept, opens the screen
     * for the requested field at once, without waiting for the reply.
     */
    @Override
    public void OnMailActionClick(int position, String actionType, String fieldname, boolean accepted, String com_id) {

        // Kept in the field so either response callback can dismiss it.
        spotsDialog = new SpotsDialog(getContext(),"Loading...");
        spotsDialog.show();

        String peopleId =  String.valueOf(SharedData.getPref("PEOPLE_ID","null"));
        String token =  String.valueOf(SharedData.getPref("PEOPLE_TOKEN","null"));

        // With accepted true, com_id "5" and peopleId "7", the path is "accepted/5?id=7". A missing
        // stored id shows as "null" because of the default.
        PrepareServiceCall.prepareServiceAPI(37,
                accepted?"accepted/"+com_id+"?"+"id="+peopleId:"declined/"+com_id+"?"+"id="+peopleId,
                "", token);

        CommonNetworkManager.startAPIcall(getContext(), 37, this,
                null, null, null, null);

        if(accepted) {
            // An accepted request for a field opens the screen where that field is filled in
            switch(fieldname) {

                // Field "8" opens photo management, the even values 10 through 28 open profile
                // editing, and any other value opens nothing.
                case "8":
                        getActivity().startActivity(new Intent(getActivity(), ManagePhotoActivity.class));
                    break;

                case "10":
                case "12":
                case "14":
                case "16":
                case "18":
                case "20":
                case "22":
                case "24":
                case "26":
                case "28":
                        getActivity().startActivity(new Intent(getActivity(), EditProfileActivity.class));
                    break;

            }


        }
    }
}

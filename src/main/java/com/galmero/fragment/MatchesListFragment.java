/*
 * Lists user profiles from one of five server listings, chosen by the type string given to
 * newInstance, with swipe-to-refresh restarting at offset 0 and scroll-to-end paging that adds a
 * null placeholder row while a page loads. The same list object is handed to MatchesListAdapter
 * and then changed in place, with updateDataSet or notifyItemRemoved after each change. Row
 * actions from the adapter come in through OnCallIntrest, which records the row in actionPosition
 * and starts a request. The reply to that request and to each list request lands in
 * OnSuccessResponseListener, keyed by request code. requestInFlight stops a load-more from
 * starting while a list request is still pending.
 */
package com.galmero.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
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
import com.galmero.adapter.MatchesListAdapter;
import com.galmero.common.AnalyticsManagerGA;
import com.galmero.common.Constants;
import com.galmero.dialogs.MobileNumberDialog;
import com.galmero.listener.IntrestClickListener;
import com.galmero.listener.OnLoadMoreListener;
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

public class MatchesListFragment extends Fragment implements ResponseListener, IntrestClickListener {


    private RecyclerView recyclerView;

    /**
     * Holds real rows plus, while a page is loading, one trailing null placeholder; the adapter
     * keeps the same list object.
     */
    public List<UserDataCollect> userlist;
    private MatchesListAdapter matchesListAdapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RelativeLayout relative_no_msgs;
    private TextView txt_no_matches;
    private static final String ARG_COLUMN_COUNT = "column-count";
    private static final String ARG_TYPE = "ARG_TYPE";
    private int mColumnCount = 1;
    private String matchesType = "";

    public MatchesListFragment() {
    }

    /**
     * Extra query values for the MATCHES call; initNetworkcall adds id, offset, token and expand
     * to it, overwriting any given keys of the same name.
     */
    Map<String, String> matchesMap = new HashMap<>();

    /**
     * Only the type goes into the arguments Bundle; the map is set directly on the new instance.
     */
    public static MatchesListFragment newInstance(String type, Map<String, String> matchesMap) {
        MatchesListFragment fragment = new MatchesListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TYPE, type);
        if (matchesMap != null) {
            fragment.matchesMap = matchesMap;
        }
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userlist = new ArrayList<>();
        if (getArguments() != null) {
            matchesType = getArguments().getString(ARG_TYPE);
            // The empty-string prefix turns a missing type into the text "null" instead of passing
            // null.
            AnalyticsManagerGA.sendScreenView(""+matchesType);
        }
    }

    /**
     * Modal loading dialog created anew for each row action and dismissed by whichever reply or
     * error comes back.
     */
    private AlertDialog spotsDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.common_recycler, container, false);
        Context context = getContext();
        relative_no_msgs = (RelativeLayout) view.findViewById(R.id.relative_no_msgs);
        txt_no_matches = (TextView) view.findViewById(R.id.txt_no_matches);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        // The fragment is passed twice because it serves as two of the adapter's listener
        // parameters.
        matchesListAdapter = new MatchesListAdapter(getContext(), getActivity(), userlist, this, this, recyclerView);
        recyclerView.setAdapter(matchesListAdapter);
        recyclerView.setVisibility(View.VISIBLE);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setColorSchemeResources(R.color.tabs_deselected, R.color.colorPrimary, R.color.material_red);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Offset 0 clears the list, so a refresh replaces the rows instead of adding to
                // them.
                initNetworkcall(0);
            }
        });

        //setting load more listener to recyclerview as no of indexes
        matchesListAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Posting to a new Handler runs the change after the current scroll callback,
                // rather than changing the adapter from inside it.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (requestInFlight) {
                            return;
                        }
                        // Fewer than 10 rows means the last page was short, so paging stops. The
                        // null is a placeholder row, so the offset sent is the count of real rows.
                        if (userlist != null && userlist.size() >= 10) {
                            userlist.add(null);
                            matchesListAdapter.updateDataSet(userlist);
                            // Example: 10 real rows plus the null make size 11, so offset 10 is
                            // requested.
                            initNetworkcall(userlist.size() - 1);
                        } else {
                            matchesListAdapter.setLoaded();
                        }
                    }
                });
            }
        });
        initNetworkcall(0);
        // The spinner is shown for the first load; the list success handling and the error
        // callback turn it off.
        swipeRefreshLayout.setRefreshing(true);
        return view;
    }

    boolean requestInFlight = false;

    /**
     * Starts one list request for the current type at the given row offset; the reply comes back
     * through OnSuccessResponseListener with request code 8, 19 or 20.
     */
    private void initNetworkcall(int offset) {
        // Cleared only by the list success handling and by the error callback.
        requestInFlight = true;
        String peopleId = String.valueOf(SharedData.getPref("PEOPLE_ID", ""));
        String token = String.valueOf(SharedData.getPref("PEOPLE_TOKEN", ""));
        if (offset == 0)
            userlist.clear();
        // setLoaded releases the adapter's loading state so the next scroll to the end can raise
        // onLoadMore again.
        matchesListAdapter.updateDataSet(userlist);
        matchesListAdapter.setLoaded();
        matchesMap.put("id", peopleId);
        matchesMap.put("offset", String.valueOf(offset));
        matchesMap.put("token", token);
        matchesMap.put("expand", "1");

        int type = -1;

        // map the screen type to the service call below
        switch (matchesType) {
            case "MATCHES":
                type = 0;
                break;
            case "NEW MATCHES":
                type = 1;
                break;
            case "WHO VIEWED MY PROFILE":
                type = 2;
                break;
            case "SHORTLIST":
                type = 3;
                break;
            case "WHO SHORTLIST ME":
                type = 4;
                break;
        }
        switch (type) {
            case 0:
                PrepareServiceCall.prepareServiceAPI(8, "", "", token);
                // Only this call sends matchesMap; the other four carry their values on the URL
                // instead.
                CommonNetworkManager.startAPIcall(getContext(), 8, MatchesListFragment.this, matchesMap, null, null, null);
                break;
            case 1:
                PrepareServiceCall.prepareServiceAPI(19, peopleId, "", token);
                // The offset is appended to the static APPEND_URL after prepareServiceAPI and
                // before startAPIcall, so these three steps must stay in this order.
                PrepareServiceCall.APPEND_URL += "&offset=" + offset;
                CommonNetworkManager.startAPIcall(getContext(), 19, MatchesListFragment.this, null, null, null, null);
                break;
            case 2:
                // Codes 2 to 4 share endpoint 20 and differ only in the listing word passed as the
                // third argument.
                PrepareServiceCall.prepareServiceAPI(20, peopleId, "viewed", token);
                PrepareServiceCall.APPEND_URL += "&offset=" + offset;
                CommonNetworkManager.startAPIcall(getContext(), 20, MatchesListFragment.this, null, null, null, null);

                break;
            case 3:
                PrepareServiceCall.prepareServiceAPI(20, peopleId, "shortlist", token);
                PrepareServiceCall.APPEND_URL += "&offset=" + offset;
                CommonNetworkManager.startAPIcall(getContext(), 20, MatchesListFragment.this, null, null, null, null);
                break;
            case 4:
                PrepareServiceCall.prepareServiceAPI(20, peopleId, "shortlisted", token);
                PrepareServiceCall.APPEND_URL += "&offset=" + offset;
                CommonNetworkManager.startAPIcall(getContext(), 20, MatchesListFragment.this, null, null, null, null);
                break;
        }
    }


    /**
     * List codes 8, 19 and 20 share one path; codes 15, 16, 17 and 21 are replies to row actions
     * started in OnCallIntrest.
     */
    @Override
    public void OnSuccessResponseListener(int requestCode, String result) {
        switch (requestCode) {
            case 8:
            case 19:
            case 20:
                try {
                    swipeRefreshLayout.setRefreshing(false);
                    if (result != null && !result.equals("") && !result.equals("null")) {
                        UserDataParser data = new Gson().fromJson(result, UserDataParser.class);
                        if (data.code == Constants.RESPONSE_CODE_SUCCESS) {
                            if (data.matches.size() > 0) {
                                // A size of 10 or more means a load-more added the null
                                // placeholder, so the last element is taken off before the new
                                // rows are appended. After a refresh the list was cleared and
                                // holds fewer than 10, so nothing is removed.
                                if (userlist.size() >= 10) {
                                    userlist.remove(userlist.size() - 1);
                                    matchesListAdapter.notifyItemRemoved(userlist.size());
                                    matchesListAdapter.setLoaded();
                                }
                                // Example: 10 real rows plus the placeholder make 11; the
                                // placeholder at index 10 is removed and a page of 10 brings the
                                // list to 20.
                                userlist.addAll(data.matches);
                                matchesListAdapter.updateDataSet(userlist);
                            } else {
                                // An empty page only takes the placeholder away, which leaves the
                                // list as it was.
                                if (userlist.size() >= 10) {
                                    userlist.remove(userlist.size() - 1);
                                    matchesListAdapter.notifyItemRemoved(userlist.size());
                                    matchesListAdapter.setLoaded();
                                }
                            }
                        } else {
                            if (userlist.size() >= 10) {
                                userlist.remove(userlist.size() - 1);
                                matchesListAdapter.notifyItemRemoved(userlist.size());
                                matchesListAdapter.setLoaded();
                            }
                        }
                    } else {
                        Toast.makeText(getActivity(), "search  failed", Toast.LENGTH_SHORT).show();
                    }
                    // The flag is cleared on every path through this case, including the catch, so
                    // paging can go on after a bad reply.
                    requestInFlight = false;
                } catch (Exception e) {
                    requestInFlight = false;
                    e.printStackTrace();
                }
                // This runs after parsing or failing alike, so an empty list always shows the "No
                // more matches" panel in place of the list.
                if (userlist.size() <= 0) {
                    setNoDetailtoShow("No more matches");
                } else {
                    setDetailtoShow();
                }
                break;

            case 15:
                try {
                    if (spotsDialog != null)
                        spotsDialog.dismiss();
                    if (result != null && !result.equals("") && !result.equals("null")) {
                        final CommonParser parser = new Gson().fromJson(result, CommonParser.class);

                        if (parser != null && parser.code == Constants.RESPONSE_CODE_SUCCESS) {
                            Toast.makeText(getContext(), "Interest Sent", Toast.LENGTH_SHORT).show();


                            // actionPosition is the row of the last OnCallIntrest. Only one pending
                            // action is tracked, so a second tap before this reply changes which
                            // row gets updated.
                            UserDataCollect userDataCollect = userlist.get(actionPosition);
                            CommunicationData.SentData sentData = new CommunicationData.SentData();
                            sentData.action = getString(R.string.intrest_connect);
                            userDataCollect.communication.sent.add(sentData);
                            userDataCollect.setInterest("Sent");
                            userlist.set(actionPosition, userDataCollect);
                            matchesListAdapter.updateDataSet(userlist);


                        } else {
                            Toast.makeText(getContext(), "" + parser.message, Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 17:
                try {
                    if (spotsDialog != null)
                        spotsDialog.dismiss();
                    if (result != null && !result.equals("") && !result.equals("null")) {
                        final CommonParser parser = new Gson().fromJson(result, CommonParser.class);

                        if (parser != null && parser.code == Constants.RESPONSE_CODE_SUCCESS) {

                            Toast.makeText(getContext(), "SHORTLISTED", Toast.LENGTH_SHORT).show();
                            // Like the interest case, this relies on actionPosition set by the
                            // most recent OnCallIntrest.
                            userlist.get(actionPosition).setShortlisted(true);
                            matchesListAdapter.updateDataSet(userlist);

                        } else {
                            Toast.makeText(getContext(), "" + parser.message, Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            // For this action the reply is not read; only the loading dialog is closed.
            case 16:
                if (spotsDialog != null)
                    spotsDialog.dismiss();
                break;
            case 21:
                try {
                    if (spotsDialog != null)
                        spotsDialog.dismiss();
                    if (result != null && !result.equals("") && !result.equals("null")) {
                        final CommonParser parser = new Gson().fromJson(result, CommonParser.class);

                        if (parser != null && parser.code == Constants.RESPONSE_CODE_SUCCESS) {
                            // On success the phone number from the reply is shown in a child
                            // dialog tied to this fragment.
                            MobileNumberDialog mobileNumberDialog = MobileNumberDialog.newInstance(1234);
                            mobileNumberDialog.setMobilenum(parser.mobile);
                            mobileNumberDialog.show(getChildFragmentManager(), "dialog");

                        } else if (parser != null && parser.code == Constants.RESPONSE_CODE_FAILURE_400) {

                            Toast.makeText(getContext(), "" + parser.message, Toast.LENGTH_SHORT).show();

                        } else {
                            Toast.makeText(getContext(), "" + parser.message, Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void OnErrorResponseListener(int requestCode) {
        if (spotsDialog != null)
            spotsDialog.dismiss();
        requestInFlight = false;
        swipeRefreshLayout.setRefreshing(false);
        // A failed page takes its load-more placeholder away again.
        int placeholder = userlist.indexOf(null);
        if ((requestCode == 8 || requestCode == 19 || requestCode == 20) && placeholder >= 0) {
            userlist.remove(placeholder);
            matchesListAdapter.notifyItemRemoved(placeholder);
        }
    }

    /**
     * Swaps the list for the empty panel with the given text; setDetailtoShow undoes this.
     */
    private void setNoDetailtoShow(String noDataText) {

        relative_no_msgs.setVisibility(View.VISIBLE);
        txt_no_matches.setText(noDataText);
        recyclerView.setVisibility(View.GONE);

    }

    private void setDetailtoShow() {
        relative_no_msgs.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * Row index of the last action started by OnCallIntrest; it stays -1 until a row action is
     * tapped.
     */
    int actionPosition = -1;

    /**
     * The action type doubles as the request code, so each reply reaches the matching case in
     * OnSuccessResponseListener.
     */
    @Override
    public void OnCallIntrest(int position, String id, int type) {
        spotsDialog = new SpotsDialog(getContext(), "Loading...");
        spotsDialog.show();
        String token = String.valueOf(SharedData.getPref("PEOPLE_TOKEN", ""));
        // The default here is "null", while initNetworkcall uses an empty string when no id is
        // stored.
        String peopleId = String.valueOf(SharedData.getPref("PEOPLE_ID", "null"));
        actionPosition = position;
        switch (type) {
            case 15:
                PrepareServiceCall.prepareServiceAPI(15, peopleId, id, token);
                CommonNetworkManager.startAPIcall(getContext(), 15, MatchesListFragment.this, null, null, null, null);
                break;

            case 16:
                PrepareServiceCall.prepareServiceAPI(16, peopleId, id, token);
                CommonNetworkManager.startAPIcall(getContext(), 16, MatchesListFragment.this, null, null, null, null);
                break;
            case 21:
                PrepareServiceCall.prepareServiceAPI(21, peopleId, id, token);
                CommonNetworkManager.startAPIcall(getContext(), 21, MatchesListFragment.this, null, null, null, null);
                break;

            case 17:
                PrepareServiceCall.prepareServiceAPI(17, peopleId, id, token);
                CommonNetworkManager.startAPIcall(getContext(), 17, MatchesListFragment.this, null, null, null, null);
                break;
        }

    }


}

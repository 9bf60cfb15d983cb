/*
 * Shows a paged list of matched profiles in a RecyclerView and turns taps on each row into
 * profile, photo, interest, chat, shortlist and block actions. Data comes from a shared list of
 * UserDataCollect in which a null entry is drawn as a loading spinner row instead of a profile
 * card. A scroll listener installed by the constructor calls the OnLoadMoreListener near the end
 * of the list and sets isLoading, so setLoaded must be called after each page arrives to allow the
 * next one. Interest, chat, shortlist and block taps go to the IntrestClickListener as a row
 * position, a profile id and a numeric action code.
 */
package com.galmero.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.galmero.R;
import com.galmero.activity.EnlargePhotoActivity;
import com.galmero.activity.ViewProfileActivity;
import com.galmero.common.CommonUtillities;
import com.galmero.common.Constants;
import com.galmero.fragment.MatchesListFragment;
import com.galmero.listener.IntrestClickListener;
import com.galmero.listener.OnLoadMoreListener;
import com.galmero.utillities.flycoroundview.RoundTextView;
import com.galmero.webservice.parser.UserDataCollect;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds two row kinds chosen per position by getItemViewType, so holders are checked with
 * instanceof when bound.
 */
public class MatchesListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * A real profile; any non-null entry in mValues gets this type.
     */
    private final int VIEW_TYPE_ITEM = 0;
    /**
     * A progress row; used where mValues holds null, which is how a pending page is shown at the
     * list's end.
     */
    private final int VIEW_TYPE_LOADING = 1;
    private OnLoadMoreListener mOnLoadMoreListener;
    /**
     * Blocks repeated onLoadMore calls while scrolling; only setLoaded clears it.
     */
    private boolean isLoading;
    /**
     * How many rows from the end the last visible row may be before another page is requested.
     */
    private int totalItemCount, lastVisibleItem, visibleThreshold=5;

    private MatchesListFragment mMatchesListFragment;
    /**
     * The same list object the caller passed in, not a copy; blocking a member removes from it
     * directly.
     */
    private List<UserDataCollect> mValues;
    private Activity mActivity;
    private Context mContext;
    private IntrestClickListener mIntrestClickListener;

    public MatchesListAdapter() {
    }

    /**
     * The RecyclerView must already have a LinearLayoutManager, because the constructor casts it
     * to read visible positions.
     */
    public MatchesListAdapter(Context context, Activity activity, List<UserDataCollect> items, MatchesListFragment matchesListFragment, IntrestClickListener intrestClickListener, RecyclerView recyclerView) {
        this.mValues = items;
        mActivity = activity;
        mContext = context;
        this.mMatchesListFragment = matchesListFragment;
        this.mIntrestClickListener = intrestClickListener;


        // Captured once here; a different layout manager set later would not be seen by the scroll
        // listener.
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (mValues != null) {
                    // Paging starts only once at least ten entries are loaded, so a short first
                    // page never triggers a load.
                    if (mValues.size() >= 10) {
                        totalItemCount = linearLayoutManager.getItemCount();
                        lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                        // With 20 items and the last visible row at 15, 20 <= 15 + 5 holds and a
                        // load starts; at row 14 it does not.
                        if (!isLoading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                            if (mOnLoadMoreListener != null) {
                                mOnLoadMoreListener.onLoadMore();
                            }
                            // Set even when no listener is registered, so paging then stays
                            // blocked until setLoaded is called.
                            isLoading = true;
                        }
                    }
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than the two constants leaves this null.
        RecyclerView.ViewHolder vh = null;
        if (viewType == VIEW_TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_fragment_profilelist, parent, false);
            vh = new ItemsViewHolder(view);
        } else if (viewType == VIEW_TYPE_LOADING) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_loading_item, parent, false);
            vh = new LoadingViewHolder(view);
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ItemsViewHolder) {

            ((ItemsViewHolder) holder).mItem = mValues.get(position);
            ((ItemsViewHolder) holder).tv_matri_id.setText(((ItemsViewHolder) holder).mItem.getId_people());
            ((ItemsViewHolder) holder).tv_matri_name.setText(((ItemsViewHolder) holder).mItem.getName());

            // Builds a line such as "27 Yrs, 165 Cms, Tamil, Chennai", adding each field only when
            // present.
            String strDesc = ((ItemsViewHolder) holder).mItem.getAge() + " Yrs";

            // Each optional field is skipped when it is null, the literal text "null" in any case,
            // or empty.
            if (((ItemsViewHolder) holder).mItem.getHeight() != null && !((ItemsViewHolder) holder).mItem.getHeight().equalsIgnoreCase("null") && !((ItemsViewHolder) holder).mItem.getHeight().equalsIgnoreCase(""))
                strDesc = strDesc + ", " + ((ItemsViewHolder) holder).mItem.getHeight() + " Cms";

            if (((ItemsViewHolder) holder).mItem.getMothertongue() != null && !((ItemsViewHolder) holder).mItem.getMothertongue().equalsIgnoreCase("null") && !((ItemsViewHolder) holder).mItem.getMothertongue().equalsIgnoreCase(""))
                strDesc = strDesc + ", " + ((ItemsViewHolder) holder).mItem.getMothertongue();

            if (((ItemsViewHolder) holder).mItem.getReligion() != null && !((ItemsViewHolder) holder).mItem.getReligion().equalsIgnoreCase("null") && !((ItemsViewHolder) holder).mItem.getReligion().equalsIgnoreCase(""))
                strDesc = strDesc + ", " + ((ItemsViewHolder) holder).mItem.getReligion();

            if (((ItemsViewHolder) holder).mItem.getCaste() != null && !((ItemsViewHolder) holder).mItem.getCaste().equalsIgnoreCase("null") && !((ItemsViewHolder) holder).mItem.getCaste().equalsIgnoreCase(""))
                strDesc = strDesc + ", " + ((ItemsViewHolder) holder).mItem.getCaste();

            if (((ItemsViewHolder) holder).mItem.getEducation() != null && !((ItemsViewHolder) holder).mItem.getEducation().equalsIgnoreCase("null") && !((ItemsViewHolder) holder).mItem.getEducation().equalsIgnoreCase(""))
                strDesc = strDesc + ", " + ((ItemsViewHolder) holder).mItem.getEducation();

            if (((ItemsViewHolder) holder).mItem.getCity_name() != null && !((ItemsViewHolder) holder).mItem.getCity_name().equalsIgnoreCase("null") && !((ItemsViewHolder) holder).mItem.getCity_name().equalsIgnoreCase(""))
                strDesc = strDesc + ", " + ((ItemsViewHolder) holder).mItem.getCity_name();

            if (((ItemsViewHolder) holder).mItem.getState_name() != null && !((ItemsViewHolder) holder).mItem.getState_name().equalsIgnoreCase("null") && !((ItemsViewHolder) holder).mItem.getState_name().equalsIgnoreCase(""))
                strDesc = strDesc + ", " + ((ItemsViewHolder) holder).mItem.getState_name();

            if (((ItemsViewHolder) holder).mItem.getCountry_name() != null && !((ItemsViewHolder) holder).mItem.getCountry_name().equalsIgnoreCase("null") && !((ItemsViewHolder) holder).mItem.getCountry_name().equalsIgnoreCase(""))
                strDesc = strDesc + ", " + ((ItemsViewHolder) holder).mItem.getCountry_name();

            ((ItemsViewHolder) holder).tv_desc.setText(strDesc);
            ((ItemsViewHolder) holder).sendintrest.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // An item whose interest is "Sent" or "accepted" (any case) only shows a
                        // toast; any other value, null included, sends the request through the
                        // listener.
                        if (((ItemsViewHolder) holder).mItem.getInterest() != null && ((ItemsViewHolder) holder).mItem.getInterest().equalsIgnoreCase("Sent")) {
                            Toast.makeText(mContext, "Already Interest Sent to " + ((ItemsViewHolder) holder).mItem.getName(), Toast.LENGTH_SHORT).show();
                        } else if (((ItemsViewHolder) holder).mItem.getInterest() != null && ((ItemsViewHolder) holder).mItem.getInterest().equalsIgnoreCase("accepted")) {
                            Toast.makeText(mContext, "You already Connected with " + ((ItemsViewHolder) holder).mItem.getName(), Toast.LENGTH_SHORT).show();
                        } else {
                            // The listener receives the row position, the profile id and action
                            // code 15 and decides what to do with them.
                            mIntrestClickListener.OnCallIntrest(position, ((ItemsViewHolder) holder).mItem.getId_people(), 15);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            ((ItemsViewHolder) holder).tv_chat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same listener as the interest button, told apart by action code 21.
                    mIntrestClickListener.OnCallIntrest(position, ((ItemsViewHolder) holder).mItem.getId_people(), 21);
                }
            });
            // The gender-based drawable is the placeholder while loading and the image shown if
            // loading fails.
            Drawable mDrawable = CommonUtillities.getGenderImage(((ItemsViewHolder) holder).mItem.getGender(), mContext);

            // Only the first image is shown in the row; the whole image list goes to the enlarged
            // view.
            if (((ItemsViewHolder) holder).mItem.images.size() > 0) {
                String image = ((ItemsViewHolder) holder).mItem.images.get(0).image;
                Glide.with(mActivity.getApplicationContext())
                        .load(image)
                        .placeholder(mDrawable)
                        .error(mDrawable)
                        .into(((ItemsViewHolder) holder).img_matches);
                ((ItemsViewHolder) holder).img_matches.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(mContext, EnlargePhotoActivity.class);
                        Bundle bundle = new Bundle();
                        // The photo screen gets the member, that member's image list and the
                        // member id.
                        bundle.putParcelable("KEY_MATCHES_LIST", mValues.get(position));
                        bundle.putParcelableArrayList("IMAGE_LIST_GALLERY", (ArrayList<? extends Parcelable>) mValues.get(position).images);
                        bundle.putString(Constants.PEOPLE_ID, mValues.get(position).getId_people());
                        intent.putExtras(bundle);
                        mContext.startActivity(intent);
                    }
                });
            } else {
                // With no images Glide is still given a request, so the gender drawable appears
                // through the placeholder and error settings; no photo click listener is set in
                // this branch.
                Glide.with(mActivity.getApplicationContext())
                        .load("http://aa.aa")
                        .placeholder(mDrawable)
                        .error(mDrawable)
                        .into(((ItemsViewHolder) holder).img_matches);
            }

            // Every branch sets text, icon, background and text colour, so a recycled holder shows
            // no styling left from its previous row.
            try {
                if (((ItemsViewHolder) holder).mItem.getInterest() != null && ((ItemsViewHolder) holder).mItem.getInterest().equalsIgnoreCase("Sent")) {
                    setIntrestButtons((ItemsViewHolder) holder, mActivity.getString(R.string.tv_interest_sent));
                } else if (((ItemsViewHolder) holder).mItem.getInterest() != null && ((ItemsViewHolder) holder).mItem.getInterest().equalsIgnoreCase("accepted")) {
                    setIntrestButtons((ItemsViewHolder) holder, mActivity.getString(R.string.tv_connected));
                } else {
                    ((ItemsViewHolder) holder).sendintrest.setText(mActivity.getString(R.string.tv_send_interest));
                    ((ItemsViewHolder) holder).sendintrest.setCompoundDrawablesWithIntrinsicBounds(mActivity.getResources().getDrawable(R.drawable.icn_send_interest), null, null, null);
                    ((ItemsViewHolder) holder).sendintrest.getDelegate().setBackgroundColor(mContext.getResources().getColor(R.color.white));
                    ((ItemsViewHolder) holder).sendintrest.setTextColor(mContext.getResources().getColor(R.color.reg_txt_helper));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            ((ItemsViewHolder) holder).mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mActivity, ViewProfileActivity.class);
                    Bundle bundle = new Bundle();
                    // The profile screen gets the whole list and the tapped position so it can
                    // move between members.
                    bundle.putParcelableArrayList("KEY_MATCHES_LIST", (ArrayList<? extends Parcelable>) mValues);
                    bundle.putInt("KEY_MATCHES_LIST_POSITION", position);
                    intent.putExtras(bundle);
                    mActivity.startActivity(intent);
                }
            });

            ((ItemsViewHolder) holder).img_popup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The shortlist flag decides which label the first popup entry shows.
                    showPopupMenu(((ItemsViewHolder) holder).img_popup, position, ((ItemsViewHolder) holder).mItem.isShortlisted());
                }
            });
        } else if (holder instanceof LoadingViewHolder) {
            (((LoadingViewHolder) holder).progressBar).setIndeterminate(true);
        }
    }

    /**
     * Sent and connected rows share one red style and differ only in the text passed in.
     */
    public void setIntrestButtons(ItemsViewHolder holder, String strText) {
        holder.sendintrest.setText(strText);
        holder.sendintrest.setCompoundDrawablesWithIntrinsicBounds(mActivity.getResources().getDrawable(R.drawable.icn_interest_sent), null, null, null);
        holder.sendintrest.getDelegate().setBackgroundColor(mContext.getResources().getColor(R.color.material_red));
        holder.sendintrest.setTextColor(mContext.getResources().getColor(R.color.white));
    }

    /**
     * Replaces the list reference and redraws every row; isLoading is left unchanged, so paging
     * still waits for setLoaded.
     */
    public void updateDataSet(List<UserDataCollect> mItems) {
        mValues = mItems;
        notifyDataSetChanged();
    }

    /**
     * Item id 1 is the shortlist entry and id 2 is block; MyMenuItemClickListener switches on
     * these ids.
     */
    private void showPopupMenu(View view, int position, boolean inShortlist) {
        PopupMenu popup = new PopupMenu(view.getContext(), view);
        if (inShortlist)
            popup.getMenu().add(Menu.NONE, 1, 1, mActivity.getResources().getString(R.string.shortlisted_menu));
        else
            popup.getMenu().add(Menu.NONE, 1, 1, mActivity.getResources().getString(R.string.shortlist_menu));
        popup.getMenu().add(Menu.NONE, 2, 2, mActivity.getResources().getString(R.string.block));

        popup.setOnMenuItemClickListener(new MyMenuItemClickListener(position));
        popup.show();
    }

    /**
     * Carries the row position fixed when the popup opened, so the action applies to that row.
     */
    private class MyMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {
        private int position;

        public MyMenuItemClickListener(int position) {
            this.position = position;
        }


        @Override
        public boolean onMenuItemClick(MenuItem menuItem) {
            String profileId;
            switch (menuItem.getItemId()) {
                case 1:
                    try {
                        // An exception here is only printed, and the shortlist request below still
                        // goes out.
                        if (mValues.get(position).isShortlisted()) {
                            Toast.makeText(mContext, mActivity.getString(R.string.error_member_already_shortlisted), Toast.LENGTH_SHORT).show();
                            return false;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    profileId = mValues.get(position).getId_people();
                    // Shortlisting uses action code 17 with the same listener as the row buttons.
                    mIntrestClickListener.OnCallIntrest(position, profileId, 17);
                    return true;
                case 2:
                    profileId = mValues.get(position).getId_people();
                    // Blocking uses action code 16, then the member is dropped from the list at
                    // once without waiting for a reply.
                    mIntrestClickListener.OnCallIntrest(position, profileId, 16);
                    mValues.remove(position);
                    notifyItemRemoved(position);
                    // Rows after the removed one shift up, and their click listeners hold the old
                    // positions, so they are rebound to pick up the new ones.
                    notifyItemRangeChanged(position, mValues.size());
                    return true;
                default:
            }
            return false;
        }
    }

    /**
     * Looks up the row's views once so each bind only sets text, images and listeners.
     */
    public class ItemsViewHolder extends RecyclerView.ViewHolder {
        public UserDataCollect mItem;
        protected final View mView;
        protected final TextView tv_matri_id, tv_matri_name, tv_desc, tv_chat;
        protected RoundTextView sendintrest;
        protected ImageView img_matches;
        protected ImageView img_popup;

        public ItemsViewHolder(View view) {
            super(view);
            mView = view;
            tv_matri_id = (TextView) view.findViewById(R.id.tv_matri_id);
            tv_matri_name = (TextView) view.findViewById(R.id.tv_matri_name);
            tv_desc = (TextView) view.findViewById(R.id.tv_desc);
            tv_chat = (TextView) view.findViewById(R.id.tv_chat);
            sendintrest = (RoundTextView) view.findViewById(R.id.sendintrest);
            img_matches = (ImageView) view.findViewById(R.id.img_matches);
            img_popup = (ImageView) view.findViewById(R.id.img_popup);
        }
    }

    /**
     * Holder for the null-entry progress row; it keeps no item.
     */
    public class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public LoadingViewHolder(View itemView) {
            super(itemView);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar1);
        }
    }

    /**
     * May be set after construction; the scroll listener reads the field on each scroll.
     */
    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.mOnLoadMoreListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // Throws if mValues is null, but getItemCount then returns 0, so positions are not
        // requested.
        return mValues.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        return mValues == null ? 0 : mValues.size();
    }

    /**
     * Must follow each finished page load, or the scroll listener never calls onLoadMore again.
     */
    public void setLoaded() {
        isLoading = false;
    }

}

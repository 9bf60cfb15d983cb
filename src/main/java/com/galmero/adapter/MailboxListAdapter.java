/*
 * Binds UserDataCollect items to mailbox rows in a RecyclerView. For each item, the first entry of
 * its communication list decides the request label and the texts of the two action buttons. It
 * does this through CommonUtillities.getCommunicationValue, whose fourth value is stored as the
 * tag of both buttons. A button tap sends that tag, a positive or negative flag and the entry's
 * activity id to the MailboxClickListener. When there is more than one entry, a count link opens
 * ThreadedViewActivity. A tap on the row opens ViewProfileActivity with the whole list and the
 * row's position.
 */
package com.galmero.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galmero.R;
import com.galmero.activity.ThreadedViewActivity;
import com.galmero.activity.ViewProfileActivity;
import com.galmero.common.CommonUtillities;
import com.galmero.fragment.mailbox.MailboxListFragment;
import com.galmero.listener.MailboxClickListener;
import com.galmero.utillities.flycoroundview.RoundTextView;
import com.galmero.webservice.parser.UserDataCollect;

import java.util.ArrayList;
import java.util.List;

public class MailboxListAdapter extends RecyclerView.Adapter<MailboxListAdapter.ViewHolder> {

    private Context mContext;
    private Activity mActivity;
    private List<UserDataCollect> mValues;
    private MailboxClickListener mMailboxClickListener;
    private MailboxListFragment mMailboxListFragment;
    private SparseBooleanArray selectedItems;

    /**
     * Leaves every field null, so getItemCount and binding depend on the values the other
     * constructor sets.
     */
    public MailboxListAdapter() {
    }

    /**
     * The items list is kept by reference, and the selection array starts empty.
     */
    public MailboxListAdapter(Context context, Activity activity, List<UserDataCollect> items,MailboxListFragment mailboxListFragment,MailboxClickListener listener) {
        mValues = items;
        mActivity = activity;
        mContext = context;
        mMailboxListFragment=mailboxListFragment;
        mMailboxClickListener=listener;
        selectedItems = new SparseBooleanArray();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_fragment_parent_mailbox_list, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Only swaps the list reference; the RecyclerView is not notified, so rows refresh when they
     * are next bound.
     */
    public void updateDataSet(List<UserDataCollect> items) {
        mValues = items;

    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Any exception while filling the texts is printed and binding goes on. Code that reads
        // get(0) on an empty communication list therefore throws here, and the listeners and image
        // below are still set.
        try
         {
             holder.mItem = mValues.get(position);
             // Recycled rows may carry hidden buttons, a visible thread link or its old listener
             // from a previous item, so all of these are reset before the new item is applied.
             holder.btn_positive.setVisibility(View.VISIBLE);
             holder.btn_negative.setVisibility(View.VISIBLE);
             holder.view_line.setVisibility(View.VISIBLE);

             holder.tv_desc_msg.setVisibility(View.GONE);
             holder.tv_more_coversation.setVisibility(View.GONE);
             holder.tv_more_coversation.setOnClickListener(null);

             // A name of X with id 42 shows as "X (42)".
             holder.tv_matri_id.setText(holder.mItem.getName() + " (" + holder.mItem.getId_people() + ")");

             // The returned array is read at indices 0 to 3: 0 is the request label, 1 and 2 are
             // the positive and negative button texts, and 3 is the action tag that both buttons
             // carry back to the listener.
             String[] requestMessage = CommonUtillities.getCommunicationValue(holder.mItem.communication.commonCommunicationDatas.get(0).action,
                     holder.mItem.communication.commonCommunicationDatas.get(0).type,
                     holder.mItem.communication.commonCommunicationDatas.get(0).field_name,
                     holder.mItem.communication.commonCommunicationDatas.get(0).status);

             holder.tv_request_types.setText(requestMessage[0]);

             holder.btn_positive.setText(requestMessage[1]);
             holder.btn_positive.setTag(requestMessage[3]);

             holder.btn_negative.setText(requestMessage[2]);
             holder.btn_negative.setTag(requestMessage[3]);

             // An empty button text makes that button INVISIBLE, so it keeps its space and the
             // other button stays in place.
             if (requestMessage[1].equalsIgnoreCase("")) {
                 holder.btn_positive.setVisibility(View.INVISIBLE);
             }
             if (requestMessage[2].equalsIgnoreCase("")) {
                 holder.btn_negative.setVisibility(View.INVISIBLE);
             }

             // When both texts are empty, the buttons and the divider are set to GONE, so the row
             // collapses instead of leaving a blank button area.
             if (requestMessage[1].equalsIgnoreCase("") && requestMessage[2].equalsIgnoreCase("")) {
                 holder.btn_positive.setVisibility(View.GONE);
                 holder.btn_negative.setVisibility(View.GONE);
                 holder.view_line.setVisibility(View.GONE);
             }

             // Concatenating with an empty string turns the field into text before setText.
             holder.tv_desc.setText("" + holder.mItem.content);
             holder.tv_date.setText("" + holder.mItem.communication.commonCommunicationDatas.get(0).date);

             // With 3 entries, the link reads "+2 more conversation", because the first entry is
             // already shown in the row.
             if (holder.mItem.communication.commonCommunicationDatas.size() > 1) {
                 holder.tv_more_coversation.setVisibility(View.VISIBLE);
                 holder.tv_more_coversation.setText("+" + (holder.mItem.communication.commonCommunicationDatas.size() - 1) + " more conversation");
                 holder.tv_more_coversation.setOnClickListener(new View.OnClickListener() {
                     @Override
                     public void onClick(View view) {
                         // The selected item goes into a static field of ThreadedViewActivity
                         // before the activity starts, and the intent carries no extras.
                         ThreadedViewActivity.mUserData = mValues.get(position);
                         Intent intent = new Intent(mActivity, ThreadedViewActivity.class);
                         mContext.startActivity(intent);
                     }
                 });
             }


         }
         catch (Exception e)
         {
             e.printStackTrace();
         }
        // These listeners are set outside the first try, so they are attached even if filling the
        // texts failed. Each one reads its button's tag when tapped.
        holder.btn_positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The true flag marks the positive button, and the negative handler below
                    // passes false. Both handlers send the activity id of the first communication
                    // entry.
                    mMailboxClickListener.OnMailActionClick(position, holder.mItem.getId_people(),
                            String.valueOf(holder.btn_positive.getTag()), true, holder.mItem.communication.commonCommunicationDatas.get(0).id_activity);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });

        holder.btn_negative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    mMailboxClickListener.OnMailActionClick(position, holder.mItem.getId_people(),
                            String.valueOf(holder.btn_negative.getTag()), false, holder.mItem.communication.commonCommunicationDatas.get(0).id_activity);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });

        try {
            // The gender drawable is used as both the placeholder and the error image in every
            // branch below.
            Drawable drawable=CommonUtillities.getGenderImage(holder.mItem.getGender(), mContext);

            if(holder.mItem.images!=null) {
                // Only the first image in the list is loaded for the row thumbnail.
                if (holder.mItem.images.size() > 0) {
                    String img_url = holder.mItem.images.get(0).image;
                    Glide.with(mActivity.getApplicationContext())
                            .load(img_url).placeholder( drawable)
                            .error(drawable)
                            .into(holder.img_matches);
                } else {
                    Glide.with(mActivity.getApplicationContext())
                            .load("http://aa.aa").placeholder( drawable)
                            .error(drawable)
                            .into(holder.img_matches);
                }
            } else {
                // No image list: any earlier load into this recycled view is cancelled and the
                // gender drawable shows.
                Glide.clear(holder.img_matches);
                holder.img_matches.setImageDrawable(drawable);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Each click builds a fresh intent and bundle, so the list and position are read at tap
        // time.
        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(mActivity, ViewProfileActivity.class);
                Bundle bundle = new Bundle();
                // The cast needs mValues to be an ArrayList of Parcelable elements at run time;
                // any other List type throws ClassCastException here.
                bundle.putParcelableArrayList("KEY_MATCHES_LIST", (ArrayList<? extends Parcelable>) mValues);
                bundle.putInt("KEY_MATCHES_LIST_POSITION",position);
                // This flag goes to ViewProfileActivity alongside the list and the position of the
                // tapped row.
                bundle.putBoolean("KEY_FROM_MAILBOX",true);
                intent.putExtras(bundle);

                mActivity.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    /**
     * mItem is set on each bind and read by the button handlers, so a tap acts on whatever item
     * the row was last bound to.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public UserDataCollect mItem;
        protected final View mView;
        protected final TextView tv_matri_id;
        protected final TextView tv_request_types;
        protected final TextView tv_desc;
        protected final TextView tv_desc_msg;
        protected final TextView tv_date;
        protected final TextView tv_more_coversation;
        protected RoundTextView btn_negative;
        protected RoundTextView btn_positive;
        protected ImageView img_matches;
        protected View view_line;

        public ViewHolder(View mView) {
            super(mView);
            this.mView = mView;

            tv_matri_id = (TextView) mView.findViewById(R.id.tv_matri_id);
            tv_request_types = (TextView) mView.findViewById(R.id.tv_request_types);
            tv_desc = (TextView) mView.findViewById(R.id.tv_desc);
            tv_desc_msg = (TextView) mView.findViewById(R.id.tv_desc_msg);

            btn_negative = (RoundTextView) mView.findViewById(R.id.btn_negative);
            btn_positive = (RoundTextView) mView.findViewById(R.id.btn_positive);
            img_matches = (ImageView) mView.findViewById(R.id.img_matches);
            tv_date = (TextView) mView.findViewById(R.id.tv_date);
            tv_more_coversation = (TextView) mView.findViewById(R.id.tv_more_coversation);

            view_line = mView.findViewById(R.id.view_line);

        }
    }
}

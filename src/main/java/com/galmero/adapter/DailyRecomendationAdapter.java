/*
 * Shows daily recommendation entries in a RecyclerView list, one row per DailySixData item, with
 * the item's id as the title and its image loaded through Glide. A row is covered by an overlay
 * view when the item's daily_recomendation_enabled flag is false. The row at currentPos gets a
 * dash marker. A tap reports the row's position and id to the RecomendationClickListener given at
 * construction. updateDataSet swaps in a new list and a new marker position.
 */
package com.galmero.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galmero.R;
import com.galmero.activity.DailRecomendationActivity;
import com.galmero.fragment.homescreenfragment.models.MenuItemModel;
import com.galmero.listener.RecomendationClickListener;
import com.galmero.webservice.parser.DailySixParser.DailySixData;

import java.util.List;

public class DailyRecomendationAdapter extends RecyclerView.Adapter<DailyRecomendationAdapter.ViewHolder> {


    private RecomendationClickListener recomendationClickListener;
    DailRecomendationActivity dailRecomendationActivity;
    List<MenuItemModel> mItemModels;
    private LayoutInflater inflater;
    private Context context;
    private int lastPosition = -1;
    private List<DailySixData> mUserlist;
    private int currentPos = 0;

    /**
     * Holds the list by reference, so later changes the caller makes to that list show up when
     * rows are next bound; the context is kept for Glide loads.
     */
    public DailyRecomendationAdapter(Context context, DailRecomendationActivity dailRecomendationActivity, List<DailySixData> mUserlist, RecomendationClickListener recomendationClickListener) {

        this.context = context;
        inflater = android.view.LayoutInflater.from(this.context);
        this.mUserlist = mUserlist;
        this.recomendationClickListener = recomendationClickListener;

    }

    @Override
    public DailyRecomendationAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                                   int viewType) {
        // Inflate the custom layout
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_daily_recomendation_item, parent, false);
        return new DailyRecomendationAdapter.ViewHolder(view);

    }


    @Override
    public int getItemCount() {
        return mUserlist.size();
    }


    @Override
    public void onBindViewHolder(DailyRecomendationAdapter.ViewHolder holder, final int position) {

        // Rows are recycled, so the title and image are made visible again on every bind rather
        // than relying on the state a previous item left.
        holder.tv_title.setVisibility(View.VISIBLE);
        holder.imageView.setVisibility(View.VISIBLE);
        holder.tv_title.setText(mUserlist.get(position).id);

        // With a null image no Glide load is started, so the placeholder drawable is used only for
        // items that have an image address.
        if (mUserlist.get(position).image != null) {
            Glide.with(context.getApplicationContext())
                    .load(mUserlist.get(position).image).placeholder(R.drawable.male_card)
                    .error(R.drawable.male_card).into(holder.imageView);
        }

        // Enabled items hide the overlay; any other item shows it, and both branches set it
        // because the view may come from a row bound with the opposite flag.
        if (mUserlist.get(position).daily_recomendation_enabled) {
            holder.view_layer.setVisibility(View.GONE);
        } else {
            holder.view_layer.setVisibility(View.VISIBLE);
        }

        // currentPos starts at 0, so the first row carries the dash until updateDataSet moves it.
        if (position == currentPos) {
            holder.view_dash.setVisibility(View.VISIBLE);

        } else {
            holder.view_dash.setVisibility(View.GONE);
        }
        // The position captured here is the one at bind time, and it is what the listener receives
        // along with the item's id.
        holder.relative_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recomendationClickListener.OnClickRecomendation(position, mUserlist.get(position).id);
            }
        });
    }

    /**
     * Replaces the list reference and the dash position without notifying the RecyclerView, so
     * rows change only when they are next bound.
     */
    public void updateDataSet(List<DailySixData> mUserlist, int pos) {

        this.mUserlist = mUserlist;
        currentPos = pos;
    }


    private void setAnimation(View viewToAnimate, int position) {
        if (position > lastPosition) {
            Animation animation = AnimationUtils.loadAnimation(context, android.R.anim.slide_in_left);
            viewToAnimate.startAnimation(animation);
            lastPosition = position;
        }
    }


    /**
     * Looks up the row's title, avatar, overlay, dash and clickable container once per inflated
     * view, so binding does not search the layout again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView tv_title, tv2;
        public RelativeLayout relative_menu;
        ImageView imageView;
        View view_layer, view_dash;


        public ViewHolder(View itemView) {
            super(itemView);
            tv_title = (TextView) itemView.findViewById(R.id.list_title);
            relative_menu = (RelativeLayout) itemView.findViewById(R.id.relative_menu);

            imageView = itemView.findViewById(R.id.list_avatar);
            view_layer = itemView.findViewById(R.id.view_layer);
            view_dash = itemView.findViewById(R.id.view_dash);

        }

    }


}

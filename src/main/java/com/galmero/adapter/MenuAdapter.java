/*
 * Fills the side menu list and runs an action when a row is tapped. Each row shows the text and
 * icon of a MenuItemModel, and a model with empty text becomes a blank row that still takes up
 * space. Taps are handled by row position, not by model content, so reordering the models changes
 * what each row does. Rows slide in once, the first time each position is bound.
 */
package com.galmero.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmero.R;
import com.galmero.activity.DailRecomendationActivity;
import com.galmero.activity.EditProfileActivity;
import com.galmero.activity.HomeScreenActivity;
import com.galmero.activity.settings.FeedbackActivity;
import com.galmero.activity.settings.SettingsActivity;
import com.galmero.dialogs.RatingsDialog;
import com.galmero.fragment.homescreenfragment.models.MenuItemModel;

import java.util.List;

public class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.ViewHolder> {

    /**
     * Static, so every MenuAdapter shares the activity set by the most recent constructor call.
     */
    public static HomeScreenActivity mHomeScreenActivity;
    List<MenuItemModel> mItemModels;
    private LayoutInflater inflater;
    private Context context;

    public MenuAdapter(Context context, List<MenuItemModel> mItemsModels, HomeScreenActivity mHomeScreenActivity) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.mItemModels = mItemsModels;
        // Overwrites the shared activity for all instances, not only this one.
        MenuAdapter.mHomeScreenActivity = mHomeScreenActivity;
    }

    @Override
    public int getItemCount() {
        return mItemModels.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_settings_item, viewGroup, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // INVISIBLE rather than GONE keeps the row's height, so a blank model works as a spacer;
        // its click listener is still set below.
        if (mItemModels.get(position).stringMenu.equals("")) {
            holder.tv_title.setVisibility(View.INVISIBLE);
            holder.imageView.setVisibility(View.INVISIBLE);
        } else {
            holder.tv_title.setVisibility(View.VISIBLE);
            holder.imageView.setVisibility(View.VISIBLE);

            holder.tv_title.setText(mItemModels.get(position).stringMenu);
            holder.imageView.setImageResource(mItemModels.get(position).imageMenu);
        }
        holder.relative_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Positions 3 and 7, and any past 8, have no case and do nothing when tapped.
                switch (position) {

                    case 0:
                        // The static flag is set before the tab switch, so HomeScreenActivity can
                        // read it while changing tabs.
                        HomeScreenActivity.showMatches = true;
                        mHomeScreenActivity.changeHomeScreenTabs(0);
                        break;

                    case 1:
                        Intent intent = new Intent(context, DailRecomendationActivity.class);
                        context.startActivity(intent);
                        break;

                    case 2:
                        mHomeScreenActivity.changeHomeScreenTabs(1);
                        break;

                    case 4:
                        context.startActivity(new Intent(context, EditProfileActivity.class));
                        break;
                    case 5:
                        context.startActivity(new Intent(context, SettingsActivity.class));
                        break;
                    case 6:
                        context.startActivity(new Intent(context, FeedbackActivity.class));
                        break;
                    case 8:
                        // The dialog is shown through the shared activity's fragment manager, so
                        // that activity must still be attached.
                        RatingsDialog.newInstance(1234).show(mHomeScreenActivity.getSupportFragmentManager(), "dialog");
                        break;
                }

            }
        });
        setAnimation(holder.relative_menu, position);
    }

    /**
     * The highest position animated so far; it only grows, so scrolling back up replays no
     * animations.
     */
    private int lastPosition = -1;

    private void setAnimation(View viewToAnimate, int position) {
        // If the bound view wasn't previously displayed on screen, it's animated
        if (position > lastPosition) {
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.right_to_left);
            viewToAnimate.startAnimation(animation);
            lastPosition = position;
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * tv2 is never looked up in the constructor, so it stays null.
         */
        public TextView tv_title, tv2;
        ImageView imageView;
        public RelativeLayout relative_menu;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_title = itemView.findViewById(R.id.list_title);
            relative_menu = itemView.findViewById(R.id.relative_menu);
            imageView = itemView.findViewById(R.id.list_avatar);
        }
    }


}

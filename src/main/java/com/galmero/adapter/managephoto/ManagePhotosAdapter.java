/*
 * Binds the photo list inherited from BaseAdapter (data, mContext, layoutInflater) into rows of
 * three kinds: an add-photo tile for the entry whose path is "addphoto", a camera tile for entries
 * flagged showCamera, and otherwise a photo loaded from its path with Picasso. The gender image
 * from CommonUtillities is shown while a photo loads and if it fails. Selection is a list of
 * paths, and a photo row shows its checkbox when its path is in that list. The first row gets the
 * primary badge only when there is more than one entry.
 */
package com.galmero.adapter.managephoto;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmero.R;
import com.galmero.adapter.multipleupload.PhotoUpload;
import com.galmero.common.CommonUtillities;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * <h1>ManagePhotosAdapter</h1>
 * This holds the manage photo's list
 *
 * @see BaseAdapter
 * @see CommonUtillities
 * @see PhotoUpload
 */
public class ManagePhotosAdapter extends BaseAdapter<PhotoUpload, ManagePhotosAdapter.ViewHolder> {

    /**
     * Being a List, it can hold the same path twice; remove() then drops only the first copy, and
     * isSelected stays true.
     */
    private List<String> selected = new ArrayList<>();

    private boolean isSingleSelection = false;
    private String mGender;

    public ManagePhotosAdapter(Context context, List<PhotoUpload> data, String mGender) {
        super(context, data);

        this.mGender = mGender;

    }

    public void setSingleSelection(boolean singleSelection) {
        isSingleSelection = singleSelection;
    }

    /**
     * Appends all the given paths without skipping ones already present.
     */
    public void addSelected(List<String> path) {
        selected.addAll(path);
    }

    public void addSelected(PhotoUpload item) {
        selected.add(item.path);
    }

    public void removeSelected(PhotoUpload item) {
        selected.remove(item.path);
    }

    /**
     * Returns the live list, so a caller's changes also change what is drawn as selected.
     */
    public List<String> getSelected() {
        return selected;
    }

    public boolean isSelected(String item) {
        return selected.contains(item);
    }

    public int getSelectedTotal() {
        return selected.size();
    }

    /**
     * Puts in a fresh list; a list obtained earlier from getSelected keeps its old contents and is
     * no longer tied to the adapter.
     */
    public void initSelected() {
        selected = new ArrayList<String>();
    }

    //Override Methods

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(layoutInflater, parent, false);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        super.onBindViewHolder(holder, position);


        // Example: with three entries, row 0 gets the badge; with a single entry, no row gets it,
        // not even row 0.
        if (data.size() > 1 && position == 0) {
            holder.iv_its_pimary.setVisibility(View.VISIBLE);
        } else {
            holder.iv_its_pimary.setVisibility(View.GONE);
        }

        // This check comes before showCamera, so an entry that is both "addphoto" and showCamera
        // is drawn as the add tile. Each branch sets the visibility of all five views, so a
        // recycled holder shows nothing left over from its previous row.
        if (data.get(position).path.equals("addphoto") && data.get(position).path.length() < 10) {
            holder.iv_addphoto.setVisibility(View.VISIBLE);
            holder.ivPhoto.setVisibility(View.GONE);
            holder.ivCamera.setVisibility(View.GONE);
            holder.tv_addphoto.setVisibility(View.VISIBLE);
            holder.iv_addphoto.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icn_add_photo));
            holder.ivCheckbox.setVisibility(View.GONE);
        } else if (data.get(position).showCamera) {
            holder.ivPhoto.setVisibility(View.GONE);
            holder.ivCamera.setVisibility(View.VISIBLE);
            holder.ivCheckbox.setVisibility(View.GONE);
            holder.tv_addphoto.setVisibility(View.GONE);
            holder.iv_addphoto.setVisibility(View.GONE);
        } else {
            holder.iv_addphoto.setVisibility(View.GONE);
            holder.tv_addphoto.setVisibility(View.GONE);
            holder.ivPhoto.setVisibility(View.VISIBLE);
            holder.ivCamera.setVisibility(View.GONE);
            // The checkbox appears only when this row's path is in the selected list.
            holder.ivCheckbox.setVisibility(!isSelected(data.get(position).path) ? View.GONE : View.VISIBLE);

            Drawable mGenderImage = CommonUtillities.getGenderImage(mGender, mContext);
            // fit() sizes the image to the ImageView. The same gender drawable serves as the
            // placeholder while loading and as the image shown on error.
            Picasso.with(holder.itemView.getContext()).load(data.get(position).path).fit().centerCrop()
                    .error(mGenderImage).placeholder(mGenderImage).into(holder.ivPhoto);

        }

    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_addphoto;
        private ImageView ivPhoto;
        private ImageView ivCamera;
        private ImageView ivCheckbox;
        private ImageView iv_its_pimary, iv_addphoto;


        /**
         * onCreateViewHolder passes false, because RecyclerView adds the row to its parent itself.
         */
        public ViewHolder(LayoutInflater inflater, ViewGroup parent, boolean isAttached) {
            super(inflater.inflate(R.layout.item_manage_photo, parent, isAttached));

            tv_addphoto = (TextView) itemView.findViewById(R.id.tv_addphoto);
            ivPhoto = (ImageView) itemView.findViewById(R.id.iv_photo);
            ivCamera = (ImageView) itemView.findViewById(R.id.iv_camera);
            ivCheckbox = (ImageView) itemView.findViewById(R.id.iv_checkbox);
            iv_its_pimary = (ImageView) itemView.findViewById(R.id.iv_its_pimary);
            iv_addphoto = (ImageView) itemView.findViewById(R.id.iv_addphoto);

        }

        public void bindData(final PhotoUpload item, final boolean isSelected, final int position, final Context context, final String mGender) {
        }

    }

}

package com.galmero.adapter.multipleupload;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galmero.R;
import com.galmero.adapter.managephoto.BaseAdapter;
import com.galmero.listener.ImageListener;

import java.util.ArrayList;
import java.util.List;

/**
 * <h1>MultipleUploadPhotosAdapter</h1>
 * This class shows the photos queued for upload in a list
 * together with their upload status
 */
public class MultipleUploadPhotosAdapter extends BaseAdapter<PhotoUpload, MultipleUploadPhotosAdapter.ViewHolder> {
    public ImageListener mImageListener;
    /**
     * Holds photo paths. Duplicates are kept, and removeSelected drops only the first match.
     */
    private List<String> selected = new ArrayList<>();
    private boolean isSingleSelection = false;

    /**
     * @param context:           Context
     * @param data List<PhotoUpload>
     */

    public MultipleUploadPhotosAdapter(Context context, List<PhotoUpload> data) {
        super(context, data);
    }

    /**
     *
     * @param imageListener: Multiple Image Listener
     */

    public void setImageListenerObj(ImageListener imageListener) {
        mImageListener = imageListener;
    }

    /**
     *
     * @param singleSelection : Single Selection of Image
     */

    public void setSingleSelection(boolean singleSelection) {
        isSingleSelection = singleSelection;
    }

    /**
     *
     * @param path : Image Path in String List
     */

    public void addSelected(List<String> path) {
        selected.addAll(path);
    }

    /**
     *
     * @param item : Photo Upload
     */

    public void addSelected(PhotoUpload item) {
        selected.add(item.path);
    }

    /**
     *
     * @param item : Before Remove Photo Upload Item
     */

    public void removeSelected(PhotoUpload item) {
        selected.remove(item.path);
    }

    /**
     * @return List<String>
     */

    public List<String> getSelected() {
        return selected;
    }

    /**
     *
     * @param item: Photo path
     * @return Whether the photo is selected
     */
    public boolean isSelected(String item) {
        if (selected.contains(item)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * @return number of selected photos
     */

    public int getSelectedTotal() {
        return selected.size();
    }

    /**
     *
     * @param parent : ViewGroup
     * @param viewType      : Int
     * @return ViewHolder
     */


    //Override Methods
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new ViewHolder(layoutInflater, parent, false);
    }

    /**
     * ViewHolder the Particular Position
     * @param holder   : ViewHolder
     * @param position : Int
     */

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        super.onBindViewHolder(holder, position);
        // setImageListenerObj must be called before a waiting row's cancel button is tapped, since
        // the click goes straight to this listener.
        holder.bindData(data.get(position), position, mContext, mImageListener);
    }

    /**
     * we are set the value to each item
     */

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_addphoto_status;
        private ImageView ivPhoto;

        private ImageView cancel_action;
        private ProgressBar progress_upload;

        /**
         * @param inflater : LayoutInflater
         * @param parent   : ViewGroup
         * @param isAttach : Boolean
         */
        public ViewHolder(LayoutInflater inflater, ViewGroup parent, boolean isAttach) {
            super(inflater.inflate(R.layout.item_upload_photo, parent, isAttach));


            tv_addphoto_status = (TextView) itemView.findViewById(R.id.tv_addphoto_status);
            ivPhoto = (ImageView) itemView.findViewById(R.id.iv_photo);

            cancel_action = (ImageView) itemView.findViewById(R.id.cancel_action);
            progress_upload = (ProgressBar) itemView.findViewById(R.id.progress_upload);

        }

        public void bindData(final PhotoUpload item, final int position, final Context context, final ImageListener mImageListener) {

            ivPhoto.setVisibility(View.VISIBLE);

            // The image is reloaded from item.path on every bind.
            Glide.with(itemView.getContext())
                    .load(item.path)
                    .into(ivPhoto);

            // Hidden by default because holders are recycled. Only rows still waiting get the
            // cancel button.
            cancel_action.setVisibility(View.GONE);
            // uploading is checked first, so an item with both flags set shows as uploading.
            if (item.uploading) {
                tv_addphoto_status.setText(context.getString(R.string.uploading));
            } else if (item.uploaded) {
                tv_addphoto_status.setText(context.getString(R.string.uploaded));
            } else {
                tv_addphoto_status.setText(context.getString(R.string.waiting));

                cancel_action.setVisibility(View.VISIBLE);
                cancel_action.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Passes the position given at bind time.
                        mImageListener.OnRemoveImage(position);
                    }
                });
            }
        }
    }
}

/*
 * Loads every image record through ImageMedia.queryAll into photoList and shows it, through a
 * PhotoAdapter, in a four-column grid. The adapter's selected list of paths is seeded from the
 * ARG_SELECTED extra. The activity edits that list on each tap, and onBindViewHolder reads it to
 * show or hide each check mark. Each accepted tap rebinds the tapped cell and retitles the screen.
 * Done passes a copy of the list to IPicker.onPickerEvent and finishes, while Up finishes without
 * sending any event.
 */
package com.galmero.imgelibrary;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galmero.R;
import com.galmero.adapter.managephoto.BaseAdapter;
import com.galmero.imgelibrary.entities.Photo;
import com.galmero.imgelibrary.events.IPickerEvent;
import com.galmero.imgelibrary.internal.ImageMedia;
import com.galmero.imgelibrary.internal.Logger;
import com.galmero.imgelibrary.internal.SpaceItemDecoration;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Picker screen: a four-column grid of the device's images, newest first. Tapping an image
 * selects or deselects it, up to the limit; Done hands the chosen paths to IPicker and closes.
 */
public class IPickerActivity extends AppCompatActivity implements BaseAdapter.OnItemClickListener {

    /**
     * Intent extra for the most paths that may be chosen; when it is absent the limit is 1.
     */
    public static final String ARG_LIMIT = "ARG_LIMIT";
    /**
     * Intent extra with a String ArrayList of preselected paths; a cell shows as checked only when
     * its Photo.path equals one of them exactly.
     */
    public static final String ARG_SELECTED = "ARG_SELECTED";

    private RecyclerView recyclerView;
    private PhotoAdapter adapter;
    private List<Photo> photoList;
    /**
     * Read once in onCreate. A negative extra is kept as it is, so selected.size() < limit never
     * holds and no tap can add a path.
     */
    private int limit = 1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ipicker);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        limit = getIntent().getIntExtra(ARG_LIMIT, 1);
        // A limit of 0 is treated as 1.
        if (limit == 0) {
            limit = 1;
        }
        // onItemClick indexes this list directly by the adapter position, so it must keep the
        // order the adapter was built with.
        photoList = ImageMedia.queryAll(this);
        Logger.i(photoList.size() + " images, limit " + limit);
        adapter = new PhotoAdapter(this, photoList);
        // The extra is null when it is absent. If it holds more paths than limit, new picks are
        // refused until enough are deselected; duplicates are added twice, and one tap removes
        // only one copy.
        ArrayList<String> selected = getIntent().getStringArrayListExtra(ARG_SELECTED);
        if (selected != null) {
            adapter.selected.addAll(selected);
        }
        adapter.setOnItemClickListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.rv_ipicker);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        recyclerView.addItemDecoration(new SpaceItemDecoration(getResources().getDimensionPixelSize(R.dimen.item_offset)));
        recyclerView.setAdapter(adapter);
        // Called here so preselected paths already show in the title before the first tap.
        updateTitle();
    }

    @Override
    public void onItemClick(View view, int position) {
        // Example with limit 3 and 3 chosen: tapping a chosen photo removes it and the title
        // becomes 2/3, while tapping an unchosen photo only shows the Snackbar and returns without
        // a rebind or a retitle.
        String path = photoList.get(position).path;
        if (adapter.selected.contains(path)) {
            adapter.selected.remove(path);
        } else if (adapter.selected.size() < limit) {
            adapter.selected.add(path);
        } else {
            Snackbar.make(recyclerView, getString(R.string.format_max_size, limit), Snackbar.LENGTH_LONG).show();
            return;
        }
        // Rebinding just this cell makes onBindViewHolder re-read selected and flip its check
        // mark.
        adapter.notifyItemChanged(position);
        updateTitle();
    }

    private void updateTitle() {
        if (adapter.selected.isEmpty()) {
            setTitle(R.string.title_activity_ipicker);
        } else {
            // The count is passed as one format argument, for example "2/5" when 2 of 5 are
            // chosen.
            setTitle(getString(R.string.title_activity_managephoto_selected, adapter.selected.size() + "/" + limit));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_ipicker, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_done:
                Logger.i(adapter.selected.size() + " selected");
                // A copy, since callers clear the list they passed in before adding these paths.
                IPicker.onPickerEvent(new IPickerEvent(new ArrayList<>(adapter.selected)));
                finish();
                return true;
            // Up closes the picker without calling IPicker, so the caller gets no event.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Binds each Photo to a cell; the selected field is package-visible and final so the activity
     * can edit the same list in place.
     */
    static class PhotoAdapter extends BaseAdapter<Photo, PhotoAdapter.ViewHolder> {

        final List<String> selected = new ArrayList<>();

        PhotoAdapter(Context context, List<Photo> data) {
            super(context, data);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(layoutInflater, parent);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            String path = data.get(position).path;
            // Set on every bind, because recycled views would otherwise keep the previous cell's
            // check mark.
            holder.ivCheckbox.setVisibility(selected.contains(path) ? View.VISIBLE : View.GONE);
            // fit() waits until the ImageView is measured and loads the file at that size;
            // centerCrop() fills the cell and trims the overflow.
            Picasso.with(mContext).load(new File(path)).fit().centerCrop().into(holder.ivPhoto);
        }

        static class ViewHolder extends RecyclerView.ViewHolder {
            private ImageView ivPhoto;
            private ImageView ivCheckbox;

            ViewHolder(LayoutInflater inflater, ViewGroup parent) {
                // The row is inflated with attachToRoot false because RecyclerView attaches it
                // itself.
                super(inflater.inflate(R.layout.item_ipicker, parent, false));
                ivPhoto = (ImageView) itemView.findViewById(R.id.iv_photo);
                ivCheckbox = (ImageView) itemView.findViewById(R.id.iv_checkbox);
            }
        }
    }
}

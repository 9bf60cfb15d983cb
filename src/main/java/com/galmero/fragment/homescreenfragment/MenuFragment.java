/*
 * Shows the home menu: a two-column grid of entries built from two matching resource arrays, under
 * a header with the stored profile picture, id and name. onCreateView runs initviews, which fills
 * itemModels through initData and hands that list to a MenuAdapter along with the activity given
 * to setHomeactivityobj, so that setter must be called before the view is created for the adapter
 * to receive it. The header is rebuilt from SharedData in onResume each time the fragment comes
 * back, so values saved elsewhere show on return. Tapping the header's details area opens
 * EditProfileActivity.
 */
package com.galmero.fragment.homescreenfragment;

import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmero.R;
import com.galmero.activity.EditProfileActivity;
import com.galmero.activity.HomeScreenActivity;
import com.galmero.adapter.MenuAdapter;
import com.galmero.common.CommonUtillities;
import com.galmero.fragment.homescreenfragment.models.MenuItemModel;
import com.galmero.storage.SharedData;
import com.galmero.utillities.ItemDecorationAlbumColumns;
import com.galmero.webservice.parser.UserDataCollect;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MenuFragment extends Fragment{
    /**
     * Filled by initData and handed to the MenuAdapter by reference, with one entry per string in
     * the menu string array.
     */
    private List<MenuItemModel> itemModels=new ArrayList<>();
    private RecyclerView recyclerView;
    private TextView tv_profileid;
    private TextView tv_profilename;
    /**
     * Passed to MenuAdapter when the view is built; it is null if setHomeactivityobj was not
     * called before onCreateView.
     */
    private HomeScreenActivity mHomeactivityobj;
    private ProgressBar progress_bar;
    private TextView tv_progress_value;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private CircleImageView profile_image_partner;
    private RelativeLayout basic_details;
    View mView;
    Map<String, String> matchesMap;
    public List<UserDataCollect> userlist;
    int progressBarValue = 0;
    Handler handler = new Handler();

    public MenuFragment() {
    }
    public void setHomeactivityobj(HomeScreenActivity homeactivityobj) {
        mHomeactivityobj = homeactivityobj;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is kept in mView so onResume can rebuild the header on the same view.
        mView = inflater.inflate(R.layout.fragment_menu, container, false);
        initviews(mView);
        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume after the view exists, so the header reads fresh values from
        // SharedData each time, e.g. after coming back from EditProfileActivity.
        initHeader(mView);
    }

    private void initHeader(View view) {
        profile_image_partner = (CircleImageView) view.findViewById(R.id.profile_image_partner);

        String gender="male";
        // The drawable chosen for "male" serves both as the placeholder while loading and as the
        // error image when the load fails.
        final Drawable genderImage = CommonUtillities.getGenderImage(gender, getContext());

        // String.valueOf turns a stored null into the text "null", which is why that value is
        // checked below along with the empty string.
        String uri =  String.valueOf(SharedData.getPref("IMAGE_LOGIN", ""));

        // Picasso needs a non-empty path; an invalid one falls back to the error drawable
        if(uri.equals("") || uri.equals("null")) {
            uri="a.a.com";
        }
        // fit() waits until the view is measured and scales the picture to its size, and
        // centerCrop fills that size without distortion.
        Picasso
                .with(getContext())
                .load(uri)
                .fit()
                .centerCrop()
                .error(genderImage)
                .placeholder(genderImage)
                .into(profile_image_partner);

        progress_bar = (ProgressBar) view.findViewById(R.id.progress_bar);
        tv_progress_value = (TextView) view.findViewById(R.id.tv_progress_value);
        tv_profileid = (TextView) view.findViewById(R.id.tv_profileid);
        tv_profilename = (TextView) view.findViewById(R.id.tv_profilename);
        basic_details = (RelativeLayout) view.findViewById(R.id.basic_details);

        // The same String.valueOf conversion applies here, so a null pref value is shown as the
        // text "null".
        tv_profileid.setText(""+String.valueOf(SharedData.getPref("PEOPLE_ID")));
        tv_profilename.setText(""+String.valueOf(SharedData.getPref("PEOPLE_NAME")));

        // Progress is fixed at 10, so the label below reads "10%".
        progress_bar.setProgress(10);

        tv_progress_value.setText(String.valueOf(progress_bar.getProgress()) + "%");

        // A new listener replaces the previous one on each resume, so one click starts the
        // activity only once.
        basic_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(),EditProfileActivity.class));
            }
        });
    }

    private void initviews(View view) {

        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);

        // initData runs before the adapter is made, so the adapter starts with every entry.
        initData();

        MenuAdapter adapter = new MenuAdapter(getContext(), itemModels, mHomeactivityobj);

        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);
        // Spacing and column count for the decoration come from resources, while the grid layout
        // below is fixed at two columns.
        recyclerView.addItemDecoration(new ItemDecorationAlbumColumns(
                getResources().getDimensionPixelSize(R.dimen.photos_list_spacing),
                getResources().getInteger(R.integer.photo_list_preview_columns)));

        // Nested scrolling is turned off, so the grid does not pass its scrolls to an enclosing
        // nested-scrolling parent.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
    }

    private void initData() {
        // Both arrays are read by the same index: entry n takes its text from the string array and
        // its icon from the drawable array, and -1 is stored when the drawable array has no
        // resource at n.
        String array[]=getContext().getResources().getStringArray(R.array.array_menu_strings);
        TypedArray arrayimage=getContext().getResources().obtainTypedArray(R.array.array_menu_drawable);

        // Cleared first, so a view created again for this fragment shows each entry once.
        itemModels.clear();
        for(int n=0;n<array.length;n++) {
            MenuItemModel m=new MenuItemModel();
            m.imageMenu=arrayimage.getResourceId(n,-1);
            m.stringMenu=array[n];
            itemModels.add(m);
        }
        // The TypedArray must be recycled after use; the resource ids already copied into the
        // models stay valid.
        arrayimage.recycle();

    }

}

/*
 * Shows one heading's sub-items as check boxes and keeps each choice in the SubCategory isSelected
 * field. A click stores the box state in this adapter's list and, through mHeadingAdapter at
 * mHeadingPosition, in the heading adapter's data. It then asks the heading adapter to clear its
 * 'Any' row, and that refresh rebuilds this nested list. setAllValueChecked is driven from the
 * heading row's text click.
 */
package com.galmero.adapter.multiselect;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.galmero.R;
import com.galmero.listener.CommonBottomsheetClickListener;
import com.galmero.webservice.parser.DynamicDataParser;

import java.util.List;

/**
 * Nested check-box list for one heading row; mHeadingPosition is that row's index in
 * mHeadingAdapter.dataParsers.
 */
public class MultiselectBottomSheetSubCategoryAdapter extends RecyclerView.Adapter<MultiselectBottomSheetSubCategoryAdapter
        .ViewHolder> {
    /**
     * The heading row's subCategories list as handed over by the heading adapter. The flag writes
     * below change those SubCategory objects directly.
     */
    List<DynamicDataParser.SubCategory> dataParsers;
    MultiselectBottomSheetHeadingAdapter mHeadingAdapter;
    CommonBottomsheetClickListener commonBottomsheetClickListener;
    int resultcode;
    /**
     * Fixed at construction. The heading adapter builds a fresh instance on each bind, so it
     * matches that bind's position.
     */
    int mHeadingPosition;

    public MultiselectBottomSheetSubCategoryAdapter(List<DynamicDataParser.SubCategory> dataParsers, CommonBottomsheetClickListener
            pCommonBottomsheetClickListener, int resultcode, int pHeadingPosition, MultiselectBottomSheetHeadingAdapter adapter) {
        this.dataParsers = dataParsers;
        this.commonBottomsheetClickListener = pCommonBottomsheetClickListener;
        this.resultcode = resultcode;
        this.mHeadingPosition = pHeadingPosition;
        this.mHeadingAdapter = adapter;
    }

    @Override
    public MultiselectBottomSheetSubCategoryAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                                  int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_multiselect_textview, parent, false);
        return new MultiselectBottomSheetSubCategoryAdapter.ViewHolder(view);

    }

    @Override
    public void onBindViewHolder(final MultiselectBottomSheetSubCategoryAdapter.ViewHolder holder, final int position) {
        final DynamicDataParser.SubCategory dataParser = dataParsers.get(position);
        holder.checkbox_list.setText(String.valueOf(dataParser.subcategory_value));
        if (dataParser.isSelected) {
            holder.checkbox_list.setChecked(true);
            dataParsers.get(position).isSelected = true;
            // The write goes through mHeadingAdapter, so mHeadingPosition must still point at the same
            // heading row, or another row's sub-category is changed or an index exception follows.
            mHeadingAdapter.dataParsers.get(mHeadingPosition).subCategories.get(position).isSelected = true;

        } else {
            holder.checkbox_list.setChecked(false);
            dataParsers.get(position).isSelected = false;
        }
        // Every click, whether checking or unchecking, ends by clearing the heading's Any row, so
        // picking or dropping a sub-item never leaves Any selected. Example: with Any on, tapping
        // sub-item X off sets X false and Any false.
        holder.checkbox_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both writes use the box state after the click toggled it. When both paths reach
                // the same list, the second write repeats the first.
                dataParsers.get(position).isSelected = holder.checkbox_list.isChecked();
                mHeadingAdapter.dataParsers.get(mHeadingPosition).subCategories.get(position).isSelected = holder.checkbox_list.isChecked();
                setDeselectCheckedinHeading();
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataParsers.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public CheckBox checkbox_list;

        public ViewHolder(View itemLayoutView) {
            super(itemLayoutView);

            checkbox_list = (CheckBox) itemLayoutView.findViewById(R.id.checkbox_list);

        }
    }

    public List<DynamicDataParser.SubCategory> getDynamicList() {
        return dataParsers;
    }

    public CommonBottomsheetClickListener getClickListener() {
        return commonBottomsheetClickListener;
    }

    public int getResultcode() {
        return resultcode;
    }

    /**
     * make all values as checked(sublists)
     */
    public void setAllValueChecked() {
        // Marks every sub-item, including ones already selected. An empty list leaves nothing to
        // change and only refreshes.
        for (int i = 0; i < dataParsers.size(); i++) {
            dataParsers.get(i).isSelected = true;

        }
        notifyDataSetChanged();
    }

    /**
     * when a sublist value is clicked, the value 'Any' in the heading list should be deselected.
     */
    public void setDeselectCheckedinHeading() {
        // setDeselectCheckedAnyValue already catches its own exceptions, so this catch also covers
        // mHeadingAdapter being null.
        try {
            mHeadingAdapter.setDeselectCheckedAnyValue();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

}

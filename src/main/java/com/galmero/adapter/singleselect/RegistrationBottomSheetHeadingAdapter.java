/*
 * Builds a two-level selection list in which each DynamicDataParser is a heading row. A heading
 * with subcategories holds a nested RecyclerView, driven by a new
 * RegistrationBottomSheetSubCategoryAdapter. A heading with an empty subcategory list is itself
 * the clickable choice. Both levels get the same listener and resultcode, so the listener is
 * called the same way for a heading or a subcategory. As in the flat adapter, dataParsers is the
 * displayed list that updateList replaces, and overAllData is the constructor list that
 * getListOfData returns.
 */
package com.galmero.adapter.singleselect;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galmero.R;
import com.galmero.listener.CommonBottomsheetClickListener;
import com.galmero.webservice.parser.DynamicDataParser;

import java.util.List;

public class RegistrationBottomSheetHeadingAdapter extends RecyclerView.Adapter<RegistrationBottomSheetHeadingAdapter.ViewHolder> {
    CommonBottomsheetClickListener commonBottomsheetClickListener;
    /**
     * Used only as the context for the nested lists' LinearLayoutManager.
     */
    Activity mActiviy;
    int resultcode;
    List<DynamicDataParser> overAllData, dataParsers;

    public RegistrationBottomSheetHeadingAdapter(Activity mActiviy, List<DynamicDataParser> dataParsers, CommonBottomsheetClickListener commonBottomsheetClickListener, int resultcode) {
        this.overAllData = dataParsers;
        this.mActiviy = mActiviy;
        this.dataParsers = dataParsers;
        this.commonBottomsheetClickListener = commonBottomsheetClickListener;
        this.resultcode = resultcode;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_registration_popup_headings, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Inserts a new item into the displayed list and notifies the adapter.
     *
     * @param position position in which the new item is added
     * @param dataModel the item to insert
     */
    public void add(int position, DynamicDataParser dataModel) {
        // Before updateList runs, this list is also overAllData, so the insert is visible through
        // getListOfData too.
        dataParsers.add(position, dataModel);
        notifyItemInserted(position);
    }

    public List<DynamicDataParser> getListOfData() {
        return overAllData;
    }

    /**
     * Replaces only the displayed list; the nested adapters for the new headings are built as
     * their rows are bound.
     */
    public void updateList(List<DynamicDataParser> items) {
        this.dataParsers = items;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final DynamicDataParser dataModel = dataParsers.get(position);
        holder.tv_row_list.setText(dataModel.data_value);

        // A recycled row may have shown another heading, so its inner list and heading listener
        // are cleared first. An empty subcategory list makes the heading itself the choice, so the
        // inner list stays hidden. When subCategories is null, neither branch runs.
        holder.rv_btm_sheet_inner.setVisibility(View.GONE);
        holder.tv_row_list.setOnClickListener(null);
        // Example: a heading whose subCategories has size 0 shows only its text and, when tapped,
        // reports its own data_key and data_value.
        if (dataParsers.get(position).subCategories != null && dataParsers.get(position).subCategories.size() == 0) {
            holder.rv_btm_sheet_inner.setVisibility(View.GONE);

            holder.tv_row_list.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    commonBottomsheetClickListener.OnSetText(resultcode, dataModel.data_key, dataModel.data_value);
                }
            });
        }
        // With, say, three subcategories the inner list is shown with those three rows, and the
        // heading text keeps the null listener set above, so only a subcategory can be chosen.
        if (dataParsers.get(position).subCategories != null && dataParsers.get(position).subCategories.size() > 0) {
            holder.rv_btm_sheet_inner.setVisibility(View.VISIBLE);
            holder.rv_btm_sheet_inner.setHasFixedSize(true);
            // A new layout manager and adapter are made on every bind, because a recycled holder
            // may now belong to a different heading and its inner list must show that heading's
            // subcategories.
            LinearLayoutManager layoutManager = new LinearLayoutManager(mActiviy);
            holder.rv_btm_sheet_inner.setLayoutManager(layoutManager);
            RegistrationBottomSheetSubCategoryAdapter subCategoryAdapter = new RegistrationBottomSheetSubCategoryAdapter(dataParsers.get(position).subCategories, commonBottomsheetClickListener, resultcode);
            holder.rv_btm_sheet_inner.setAdapter(subCategoryAdapter);
        }


    }

    @Override
    public int getItemCount() {
        return dataParsers.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_row_list;
        public RecyclerView rv_btm_sheet_inner;

        public ViewHolder(View view) {
            super(view);
            // The heading layout uses its own text id, not the tv_row_list id of the plain row
            // layout.
            tv_row_list = (TextView) view.findViewById(R.id.tv_row_list_headng);
            rv_btm_sheet_inner = (RecyclerView) view.findViewById(R.id.rv_btm_sheet_inner);
        }
    }
}

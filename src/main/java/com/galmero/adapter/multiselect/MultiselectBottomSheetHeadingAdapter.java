/*
 * Builds a two-level selection sheet. Each heading row is either a standalone check box (empty
 * sub-list) or a text heading with its own nested MultiselectBottomSheetSubCategoryAdapter over
 * that row's subCategories. Selections live in the isSelected fields of the shared
 * DynamicDataParser and SubCategory objects, which both adapters write. Nested adapters reach back
 * through this adapter's public dataParsers and setDeselectCheckedAnyValue, so a sub-item click
 * clears the 'Any' row here, and a click on 'Any' clears every sub-item. Each refresh rebinds the
 * headings and builds new nested adapters from the current data.
 */
package com.galmero.adapter.multiselect;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.galmero.R;
import com.galmero.listener.CommonBottomsheetClickListener;
import com.galmero.webservice.parser.DynamicDataParser;

import java.util.List;

public class MultiselectBottomSheetHeadingAdapter extends RecyclerView.Adapter<MultiselectBottomSheetHeadingAdapter.ViewHolder>{
    /**
     * Public because each nested adapter writes sub-item selections through it by heading
     * position. It is replaced by updateList, while overAllData keeps the constructor's list.
     */
    public List<DynamicDataParser> dataParsers;
    List<DynamicDataParser> overAllData;
    CommonBottomsheetClickListener commonBottomsheetClickListener;
    int resultcode;
    Activity mActiviy;

    public MultiselectBottomSheetHeadingAdapter(Activity activity, List<DynamicDataParser> dataParsers, CommonBottomsheetClickListener
            pCommonBottomsheetClickListener, int resultcode) {
        this.overAllData = dataParsers;
        this.mActiviy = activity;
        this.dataParsers = overAllData;
        this.commonBottomsheetClickListener = pCommonBottomsheetClickListener;
        this.resultcode = resultcode;
    }
    public List<DynamicDataParser> getListOfData() {
        return overAllData;
    }

    /**
     * Swaps only the shown rows. setDeselectCheckedAnyValue still reads overAllData, so the Any
     * row is found even when updatedList leaves it out.
     */
    public void updateList(List<DynamicDataParser> updatedList) {
        dataParsers = updatedList;
        notifyDataSetChanged();
    }

    @Override
    public MultiselectBottomSheetHeadingAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                              int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_multiselect_popup_headings, parent, false);
        return new MultiselectBottomSheetHeadingAdapter.ViewHolder(view);

    }

    /**
     * The rows after the new one are bound again, so their listeners and nested adapters use
     * their new positions.
     */
    public void add(int position, DynamicDataParser item) {
        dataParsers.add(position, item);
        notifyItemInserted(position);
        notifyItemRangeChanged(position + 1, dataParsers.size() - position - 1);
    }

    @Override
    public void onBindViewHolder(final MultiselectBottomSheetHeadingAdapter.ViewHolder holder, final int position) {
        final DynamicDataParser dataParser = dataParsers.get(position);
        // Only a non-null, empty subCategories list makes the row checkable. A null list shows the
        // text heading alone: a recycled row's nested list and heading listener are cleared.
        if (dataParsers.get(position).subCategories != null && dataParsers.get(position).subCategories.size() == 0) {
            holder.rv_btm_sheet_inner.setVisibility(View.GONE);
            holder.cb_row_list_headng.setVisibility(View.VISIBLE);
            holder.tv_row_list.setVisibility(View.GONE);
            holder.cb_row_list_headng.setText(dataParser.data_value);

            // The listener reads the check box after the click has toggled it and stores that as
            // the row's selection. Only a row keyed 9999 triggers the full clear.
            holder.cb_row_list_headng.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dataParsers.get(position).isSelected = holder.cb_row_list_headng.isChecked();
                    if(dataParsers.get(position).data_key.equalsIgnoreCase("9999")) {
                        setAllValueUnChecked();
                    }
                }
            });
            // A recycled holder's box still shows its previous row's state, so it is set from
            // isSelected on every bind.
            if (dataParser.isSelected) {
                holder.cb_row_list_headng.setChecked(true);
                dataParsers.get(position).isSelected = true;

            } else {
                holder.cb_row_list_headng.setChecked(false);
                dataParsers.get(position).isSelected = false;
            }
        } else {
            holder.cb_row_list_headng.setVisibility(View.GONE);
            holder.tv_row_list.setVisibility(View.VISIBLE);
            holder.tv_row_list.setText(dataParser.data_value);
            holder.rv_btm_sheet_inner.setVisibility(View.GONE);
            holder.tv_row_list.setOnClickListener(null);
        }

        // Runs after the branch above, which hid the nested list, so a non-empty sub-list shows it
        // again. A new nested adapter is made on every bind and given this row's bind-time
        // position, which it uses to write selections back through dataParsers.
        if (dataParsers.get(position).subCategories != null && dataParsers.get(position).subCategories.size() > 0) {
            holder.rv_btm_sheet_inner.setVisibility(View.VISIBLE);
            holder.rv_btm_sheet_inner.setHasFixedSize(true);
            final RecyclerView.LayoutManager manager = new LinearLayoutManager(mActiviy);
            holder.rv_btm_sheet_inner.setLayoutManager(manager);
            final MultiselectBottomSheetSubCategoryAdapter subCategoryAdapter = new MultiselectBottomSheetSubCategoryAdapter(dataParsers.get(position).subCategories
                    , commonBottomsheetClickListener, resultcode, position, this);
            holder.rv_btm_sheet_inner.setAdapter(subCategoryAdapter);

            // Tapping the heading text selects every sub-item of this row, then clears the Any
            // row. The second step's notifyDataSetChanged rebinds all headings, so the nested list
            // is rebuilt from the updated flags. Example: a heading with sub-items X and Y, both
            // off, becomes X and Y on, with Any off.
            holder.tv_row_list.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    subCategoryAdapter.setAllValueChecked();
                    setDeselectCheckedAnyValue();
                }
            });


        }
    }

    @Override
    public int getItemCount() {
        return dataParsers.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public CheckBox cb_row_list_headng;
        public TextView tv_row_list;
        public RecyclerView rv_btm_sheet_inner;

        public ViewHolder(View itemLayoutView) {
            super(itemLayoutView);

            cb_row_list_headng = (CheckBox) itemLayoutView.findViewById(R.id.cb_row_list_headng);
            tv_row_list = (TextView) itemLayoutView.findViewById(R.id.tv_row_list_headng);
            rv_btm_sheet_inner = (RecyclerView) itemLayoutView.findViewById(R.id.rv_btm_sheet_inner);
        }
    }

    public CommonBottomsheetClickListener getClickListener() {
        return commonBottomsheetClickListener;
    }

    public int getResultcode() {
        return resultcode;
    }

    /**
     * make all values as unchecked (parent rows except 'Any', and all sublists); used when the user
     * clicks the 'Any' row.
     */
    public void setAllValueUnChecked() {
        try {
            // Walks dataParsers, the shown rows, not overAllData, so after updateList only the
            // visible headings and their sub-items are cleared. Sub-items are cleared under every
            // heading, including the 9999 row if it has any.
            for (int i = 0; i < dataParsers.size(); i++) {
                if (!dataParsers.get(i).data_key.equalsIgnoreCase("9999")) {
                    dataParsers.get(i).isSelected = false;
                }

                if (dataParsers.get(i).subCategories != null && dataParsers.get(i).subCategories.size() > 0) {

                    for (int j = 0; j < dataParsers.get(i).subCategories.size(); j++) {
                        dataParsers.get(i).subCategories.get(j).isSelected = false;
                    }
                }
            }
            // One full refresh after the loop redraws the headings and, through new nested
            // adapters, their sub-items.
            notifyDataSetChanged();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * deselect the 'Any' row (key 9999) when it is the first row of the full list, which a search hides.
     */
    public void setDeselectCheckedAnyValue() {
        try {
            // Unlike the flat adapter, this does not check whether Any is currently selected, so
            // it refreshes on every call while row 0 is keyed 9999. An empty overAllData or a null
            // key at row 0 throws; the catch prints it and nothing changes.
            if (overAllData.get(0).data_key.equalsIgnoreCase("9999")) {
                overAllData.get(0).isSelected = false;
                notifyDataSetChanged();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}

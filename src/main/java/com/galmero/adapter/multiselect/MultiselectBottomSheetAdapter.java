/*
 * Shows each DynamicDataParser as a check box and keeps its state in the item's isSelected field,
 * so the lists this adapter holds carry the selection, and getListOfData exposes the constructor's
 * list. Binding copies isSelected onto the box. A click copies the box state back, then applies
 * the row-0 'Any' rule, which refreshes the whole list. overAllData keeps the constructor's list,
 * while dataParsers is the shown list that updateList can swap, so "row 0" means the first row of
 * whichever list is current.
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
 * Flat check-box list in which row 0, when keyed "9999" (Any), clears the other rows, and any other
 * row clears row 0 if row 0 is keyed "9999".
 */
public class MultiselectBottomSheetAdapter extends RecyclerView.Adapter<MultiselectBottomSheetAdapter.ViewHolder>{
    /**
     * Rows currently shown. This starts as the same list object as overAllData and only diverges
     * after updateList.
     */
    List<DynamicDataParser> dataParsers;
    /**
     * The list given to the constructor. getListOfData returns it even after updateList swaps the
     * shown list.
     */
    List<DynamicDataParser> overAllData;
    CommonBottomsheetClickListener commonBottomsheetClickListener;
    int resultcode;

    public MultiselectBottomSheetAdapter(List<DynamicDataParser> dataParsers, CommonBottomsheetClickListener
            pCommonBottomsheetClickListener, int resultcode) {
        this.overAllData = dataParsers;
        this.dataParsers = overAllData;
        this.commonBottomsheetClickListener = pCommonBottomsheetClickListener;
        this.resultcode = resultcode;
    }



    @Override
    public MultiselectBottomSheetAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_multiselect_textview, parent, false);
        return new MultiselectBottomSheetAdapter.ViewHolder(view);

    }
    /**
     * The list passed to the constructor is changed in place; position must lie in 0..size or
     * List.add throws. The rows after it are bound again, so their click listeners use their new
     * positions.
     */
    public void add(int position, DynamicDataParser item) {
        dataParsers.add(position, item);
        notifyItemInserted(position);
        notifyItemRangeChanged(position + 1, dataParsers.size() - position - 1);
    }
    public List<DynamicDataParser> getListOfData() {
        return overAllData;
    }

    /**
     * Only dataParsers is replaced, so getListOfData still returns the constructor's list, and the
     * Any checks then look at row 0 of updatedList.
     */
    public void updateList(List<DynamicDataParser> updatedList) {
        dataParsers = updatedList;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(final MultiselectBottomSheetAdapter.ViewHolder holder, final int position) {
        final DynamicDataParser dataParser = dataParsers.get(position);
        holder.checkbox_list.setText(dataParser.data_value);

        if (dataParser.isSelected) {
            holder.checkbox_list.setChecked(true);
            dataParsers.get(position).isSelected = true;

        } else {
            holder.checkbox_list.setChecked(false);
            dataParsers.get(position).isSelected = false;
        }

        // position is captured at bind time, so the listener relies on rows being rebound after
        // inserts. Example: with [Any(9999), A, B] and Any checked, clicking B sets B true and
        // clears Any. Clicking Any instead sets Any true and clears A and B.
        holder.checkbox_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dataParsers.get(position).isSelected = holder.checkbox_list.isChecked();
                if (position > 0) {
                    setDeselectCheckedAnyValue();
                } else if (dataParser.data_key.equalsIgnoreCase("9999")) {
                    setAllValueUnChecked();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataParsers != null ? dataParsers.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public CheckBox checkbox_list;

        public ViewHolder(View itemLayoutView) {
            super(itemLayoutView);

            checkbox_list = (CheckBox) itemLayoutView.findViewById(R.id.checkbox_list);
        }
    }

    public CommonBottomsheetClickListener getClickListener() {
        return commonBottomsheetClickListener;
    }

    public int getResultcode() {
        return resultcode;
    }

    /**
     * Clears every row whose key is not 9999, so the Any row keeps the state its click just gave
     * it. A null data_key throws inside the loop, and the catch stops there, leaving later rows
     * unchanged and skipping the refresh.
     */
    public void setAllValueUnChecked() {
        try {
            for (int i = 0; i < dataParsers.size(); i++) {
                if (!dataParsers.get(i).data_key.equalsIgnoreCase("9999")) {
                    dataParsers.get(i).isSelected = false;
                }
            }
            notifyDataSetChanged();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Acts only when row 0 is both selected and keyed 9999, and only then refreshes. An empty list
     * makes get(0) throw; the exception is printed and nothing changes.
     */
    public void setDeselectCheckedAnyValue() {
        try {
            if(dataParsers.get(0).isSelected) {
                if (dataParsers.get(0).data_key.equalsIgnoreCase("9999")) {
                    dataParsers.get(0).isSelected = false;
                    notifyDataSetChanged();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}

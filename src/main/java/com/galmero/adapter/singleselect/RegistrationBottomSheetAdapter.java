/*
 * Fills a RecyclerView in a selection bottom sheet with one text row per DynamicDataParser,
 * showing its data_value. A tapped row is reported to a CommonBottomsheetClickListener along with
 * the resultcode given at construction. Two list references start as the same list. dataParsers is
 * the displayed list, which updateList can replace. overAllData keeps the constructor list and is
 * what getListOfData returns.
 */
package com.galmero.adapter.singleselect;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galmero.R;
import com.galmero.listener.CommonBottomsheetClickListener;
import com.galmero.webservice.parser.DynamicDataParser;

import java.util.List;

public class RegistrationBottomSheetAdapter extends RecyclerView.Adapter<RegistrationBottomSheetAdapter.ViewHolder> {
    CommonBottomsheetClickListener commonBottomsheetClickListener;
    /**
     * Handed back unchanged on every click, so a listener shared by several sheets can tell them
     * apart.
     */
    int resultcode;
    List<DynamicDataParser> overAllData, dataParsers;

    public RegistrationBottomSheetAdapter(List<DynamicDataParser> dataParsers, CommonBottomsheetClickListener commonBottomsheetClickListener, int resultcode) {
        this.overAllData = dataParsers;
        this.dataParsers = dataParsers;
        this.commonBottomsheetClickListener = commonBottomsheetClickListener;
        this.resultcode = resultcode;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_registration_popup, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Swaps only the displayed list and redraws every row; overAllData is left as it was, so
     * getListOfData still returns the constructor list after this call.
     */
    public void updateList(List<DynamicDataParser> items) {
        this.dataParsers = items;
        notifyDataSetChanged();
    }

    /**
     * Inserts a new item into the displayed list and notifies the adapter.
     *
     * @param position position in which the new item is added
     * @param dataModel the item to insert
     */
    public void add(int position, DynamicDataParser dataModel) {
        // Until updateList is called, dataParsers and overAllData point at the same list object,
        // so the insert also shows through getListOfData; afterwards it changes only the
        // replacement list.
        dataParsers.add(position, dataModel);
        notifyItemInserted(position);
    }

    public List<DynamicDataParser> getListOfData() {
        return overAllData;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final DynamicDataParser dataModel = dataParsers.get(position);
        holder.tv_row_list.setText(dataModel.data_value);

        // A new listener is set on every bind, replacing the one a recycled row held for its
        // earlier item, so a click reports the item the row now shows.
        holder.tv_row_list.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                commonBottomsheetClickListener.OnSetText(resultcode, dataModel.data_key, dataModel.data_value);
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataParsers.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_row_list;

        public ViewHolder(View view) {
            super(view);
            tv_row_list = (TextView) view.findViewById(R.id.tv_row_list);
        }
    }
}

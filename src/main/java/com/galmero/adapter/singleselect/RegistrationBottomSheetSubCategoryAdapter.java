/*
 * Lists the subcategories of one heading inside that heading's nested RecyclerView, reusing the
 * plain row layout. A tapped subcategory is reported to the listener with the resultcode of the
 * sheet that built this adapter. The heading adapter creates a new instance on each bind, and this
 * class only reads the list it is given.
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

public class RegistrationBottomSheetSubCategoryAdapter extends RecyclerView.Adapter<RegistrationBottomSheetSubCategoryAdapter.ViewHolder> {
    CommonBottomsheetClickListener commonBottomsheetClickListener;
    int resultcode;
    List<DynamicDataParser.SubCategory> dataParsers;

    public RegistrationBottomSheetSubCategoryAdapter(List<DynamicDataParser.SubCategory> dataParsers, CommonBottomsheetClickListener commonBottomsheetClickListener, int resultcode) {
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

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final DynamicDataParser.SubCategory dataModel = dataParsers.get(position);
        holder.tv_row_list.setText(String.valueOf(dataModel.subcategory_value));

        // Set anew on each bind so a recycled row reports the subcategory it currently shows.
        holder.tv_row_list.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // subcategory_id is converted with String.valueOf so it fills the key slot that
                // data_key fills for heading and flat rows; the value argument is the
                // subcategory_value field as stored.
                commonBottomsheetClickListener.OnSetText(resultcode, String.valueOf(dataModel.subcategory_id), dataModel.subcategory_value);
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

/*
 * Shows communication entries as rows with a title, content, date and up to two action buttons,
 * and tracks which rows are selected. onBindViewHolder gets the title, both button labels and a
 * target string from CommonUtillities.getCommunicationValue, using the item's action, type,
 * field_name and status. It hides any button whose label is empty and sends taps to the
 * MailboxClickListener along with the row position, the partner id, the target and which button
 * was pressed. Selection is kept by adapter position. toggleSelection, clearSelections and
 * removeData keep that selection in step with the rows' activated state.
 */
package com.galmero.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmero.R;
import com.galmero.common.CommonUtillities;
import com.galmero.listener.MailboxClickListener;
import com.galmero.utillities.flycoroundview.RoundTextView;
import com.galmero.webservice.parser.CommunicationData.CommonCommunicationData;

import java.util.ArrayList;
import java.util.List;

/**
 * <h1>ThreadedViewAdapter</h1>
 * This holds the threaded view list
 * @see CommonUtillities
 * @see MailboxClickListener
 * @see RecyclerView.Adapter
 */
public class ThreadedViewAdapter extends RecyclerView.Adapter<ThreadedViewAdapter.ViewHolder> {

    private List<CommonCommunicationData> mValues;
    private Activity mActivity;
    private Context mContext;
    /**
     * Keys are adapter positions and only selected ones are stored, always with the value true, so
     * size() equals the number of selected rows.
     */
    private SparseBooleanArray selectedItems;
    private MailboxClickListener mMailboxClickListener;
    /**
     * Passed unchanged to the listener with every button tap.
     */
    private String mPartnerID;

    /**
     * Leaves every field null; only the other constructor creates the selection array that
     * onBindViewHolder reads.
     */
    public ThreadedViewAdapter() {
    }

    public ThreadedViewAdapter(Context context, Activity activity, List<CommonCommunicationData> data, MailboxClickListener
            mMailboxClickListener, String mPartnerID) {
        this.mValues = data;
        this.mActivity = activity;
        this.mContext = context;
        this.mMailboxClickListener = mMailboxClickListener;
        this.mPartnerID = mPartnerID;
        this.selectedItems = new SparseBooleanArray();
    }

    /* Override Methods   */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_fragment_parent_threaded_view, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Only swaps the list reference and notifies nothing, so the caller must call a notify method
     * for visible rows to show the new data.
     */
    public void updateDataSet(List<CommonCommunicationData> values) {
        this.mValues = values;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        try {

            // Holders are recycled, so all three views are made visible again before the hiding
            // rules below run; otherwise a row reused from a buttonless item would keep its
            // buttons hidden.
            holder.btn_positive.setVisibility(View.VISIBLE);
            holder.btn_negative.setVisibility(View.VISIBLE);
            holder.view_line.setVisibility(View.VISIBLE);
            holder.mItem = mValues.get(position);

            holder.tv_desc_msg.setVisibility(View.GONE);

            String[] values = CommonUtillities.getCommunicationValue(holder.mItem.action, holder.mItem.type, holder.mItem.field_name,
                    holder.mItem.status);    // values[0] =  Title, values[1] = accept btn string, values[2] = ignore btn string
            // and values[3] = target
            holder.tv_request_types.setText(values[0]);
            holder.btn_positive.setText(values[1]);
            holder.btn_positive.setTag(values[3]);
            holder.btn_negative.setText(values[2]);
            holder.btn_negative.setTag(values[3]);

            // INVISIBLE keeps the empty button's space, so the other button stays where it was;
            // only when both labels are empty (below) do both buttons and the divider become GONE,
            // which collapses the whole button area.
            if (values[1].equalsIgnoreCase("")) {               // if b1 string is empty, then the b1 button is hidden
                holder.btn_positive.setVisibility(View.INVISIBLE);
            }
            if (values[2].equalsIgnoreCase("")) {               // if b2 string is empty, then the b2 button is hidden
                holder.btn_negative.setVisibility(View.INVISIBLE);
            }
            if (values[1].equalsIgnoreCase("") && values[2].equalsIgnoreCase("")) {
                holder.btn_positive.setVisibility(View.GONE);               // b1 and b2 are both empty, action buttons won't be visible
                holder.btn_negative.setVisibility(View.GONE);


                holder.view_line.setVisibility(View.GONE);
            }
            // The string concatenation turns a null content or date into the text "null" instead
            // of throwing.
            holder.tv_desc.setText("" + holder.mItem.content);
            holder.tv_date.setText("" + holder.mItem.date);

        } catch (Exception e) {
            // Any exception from the lookup or the setters is printed and binding goes on, so the
            // listeners below are still attached, though the row may show partial or leftover
            // text.
            e.printStackTrace();
        }

        // The listener captures the position given at bind time, and reads the target from the
        // button's tag when it is clicked.
        holder.btn_positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Passes true for the positive button; the negative listener passes false.
                    mMailboxClickListener.OnMailActionClick(position, mPartnerID, String.valueOf(holder.btn_positive.getTag()), true,
                            holder.mItem.id_activity);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        holder.btn_negative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    mMailboxClickListener.OnMailActionClick(position, mPartnerID, String.valueOf(holder.btn_negative.getTag()), false,
                            holder.mItem.id_activity);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        // Set on every bind because a recycled holder may still carry the activated state of its
        // previous position.
        holder.mView.setActivated(selectedItems.get(position, false));
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    /**
     * Non-static, so it holds a reference to the adapter; the view lookups are done once per
     * inflated row, and mItem is set during binding and read later by the click listeners.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        protected final View mView;
        protected final TextView tv_request_types;
        protected final TextView tv_desc;
        protected final TextView tv_desc_msg;
        protected RoundTextView btn_negative;
        protected RoundTextView btn_positive;
        protected ImageView img_matches;
        protected final TextView tv_date;
        protected View view_line;
        public CommonCommunicationData mItem;

        public ViewHolder(View view) {
            super(view);
            mView = view;

            tv_request_types = (TextView) view.findViewById(R.id.tv_request_types);
            tv_desc = (TextView) view.findViewById(R.id.tv_desc);
            tv_desc_msg = (TextView) view.findViewById(R.id.tv_desc_msg);

            btn_negative = (RoundTextView) view.findViewById(R.id.btn_negative);
            btn_positive = (RoundTextView) view.findViewById(R.id.btn_positive);
            img_matches = (ImageView) view.findViewById(R.id.img_matches);

            tv_date = (TextView) view.findViewById(R.id.tv_date);
            view_line = view.findViewById(R.id.view_line);


        }


    }

    /**
     * The entry is deleted rather than set to false, so getSelectedItemCount keeps counting only
     * selected rows; only the changed row is bound again.
     */
    public void toggleSelection(int position) {

        if (selectedItems.get(position, false)) {
            selectedItems.delete(position);
        } else {
            selectedItems.put(position, true);
        }
        notifyItemChanged(position);
    }

    /**
     * Every row is bound again so that each one clears its activated state.
     */
    public void clearSelections() {
        selectedItems.clear();
        notifyDataSetChanged();
    }

    /**
     * Returns the same list the adapter reads from, so changes to it appear at the next bind.
     */
    public List<CommonCommunicationData> getDatasetValues() {
        return mValues;
    }

    public int getSelectedItemCount() {
        return selectedItems.size();
    }

    /**
     * Keys come out in ascending position order, because SparseBooleanArray keeps its keys sorted.
     */
    public List<Integer> getSelectedItems() {
        List<Integer> items =
                new ArrayList<>(selectedItems.size());
        for (int i = 0; i < selectedItems.size(); i++) {
            items.add(selectedItems.keyAt(i));
        }
        return items;
    }

    public void removeData(int position) {
        // Every later row's index drops by one, so those rows are bound again: their button
        // listeners then report the new positions. The selection follows: the removed row's key
        // goes, and the keys above it drop by one.
        mValues.remove(position);
        // Example: with rows 1, 3 and 5 selected, removing row 3 leaves 1 selected and moves 5 to
        // 4.
        SparseBooleanArray shifted = new SparseBooleanArray();
        for (int i = 0; i < selectedItems.size(); i++) {
            if (selectedItems.keyAt(i) != position)
                shifted.put(selectedItems.keyAt(i) > position ? selectedItems.keyAt(i) - 1 : selectedItems.keyAt(i), true);
        }
        selectedItems = shifted;
        notifyItemRemoved(position);
        // Example: with 10 rows, removing row 3 leaves 9, so 9 - 3 = 6 rows are bound again, at
        // positions 3 through 8.
        notifyItemRangeChanged(position, mValues.size() - position);
    }
}

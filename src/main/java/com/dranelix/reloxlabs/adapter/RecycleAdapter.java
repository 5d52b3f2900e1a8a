/*
 * Binds a list of ReportItem objects to RecyclerView rows, one item_report layout per item.
 * onCreateViewHolder inflates a row, and ViewHolder looks up its five TextViews once.
 * onBindViewHolder then fills those views from the item at the given position, so a recycled row
 * only gets new text. The list passed to the constructor is kept by reference, and its size is the
 * item count.
 */
package com.dranelix.reloxlabs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dranelix.reloxlabs.R;
import com.dranelix.reloxlabs.vos.ReportItem;

import java.util.ArrayList;

/**
 * Shows each report of the centre in a row of its own (item_report).
 */
public class RecycleAdapter extends RecyclerView.Adapter<RecycleAdapter.ViewHolder> {

    /**
     * The caller's own list, not a copy, so later changes to it reach the adapter without a new
     * instance.
     */
    private final ArrayList<ReportItem> mItems;
    private final Context mContext;

    public RecycleAdapter(ArrayList<ReportItem> items, String centreid, Context context) {
        mItems = items;
        mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the row layout params from the RecyclerView
        // but leaves attaching it to the RecyclerView.
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_report, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ReportItem item = mItems.get(position);
        holder.tvPatname.setText(item.getPatname());
        holder.tvLabid.setText("Lab ID: " + item.getLabid());
        holder.tvTestType.setText(item.getReporttesttype());
        // Date and time are joined by one space; a null part prints as the text null.
        holder.tvBillDate.setText(item.getBilldate() + " " + item.getBilltime());
        holder.tvTestStatus.setText(item.getTeststatus());
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvPatname, tvLabid, tvTestType, tvBillDate, tvTestStatus;

        ViewHolder(View itemView) {
            super(itemView);
            tvPatname = itemView.findViewById(R.id.tvPatname);
            tvLabid = itemView.findViewById(R.id.tvLabid);
            tvTestType = itemView.findViewById(R.id.tvTestType);
            tvBillDate = itemView.findViewById(R.id.tvBillDate);
            tvTestStatus = itemView.findViewById(R.id.tvTestStatus);
        }
    }
}

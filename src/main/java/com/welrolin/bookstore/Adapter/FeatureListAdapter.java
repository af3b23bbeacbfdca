/*
 * Shows a list of feature entries as single text rows, each formatted as the label, a spaced dash,
 * then the value. The list is held by reference and only read.
 */
package com.welrolin.bookstore.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welrolin.bookstore.Model.FeatureListModel;
import com.welrolin.bookstore.R;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;

public class FeatureListAdapter extends RecyclerView.Adapter<FeatureListAdapter.RecycleViewHolder> {

    private Context context;
    private ArrayList<FeatureListModel> idDataList;

    public FeatureListAdapter(Context context, ArrayList<FeatureListModel> idDataList) {
        this.idDataList = idDataList;
        this.context = context;
    }

    @NotNull
    @Override
    public FeatureListAdapter.RecycleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // If the parent has no context, no view is inflated and null is returned instead of a
        // holder.
        if (parent.getContext() != null) {
            View view = LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.custome_layout, parent, false);
            // The adapter's constructor context, not the parent's, is handed to the holder, which
            // does not keep it.
            return new RecycleViewHolder(view, context);
        } else {
            return null;
        }
    }

    @Override
    public void onBindViewHolder(@NotNull FeatureListAdapter.RecycleViewHolder holder, int position) {

        // For example, label "Pages" and value "320" give "Pages - 320".
        holder.textView.setText(idDataList.get(position).getLabel() + " - " + idDataList.get(position).getValue());
    }

    @Override
    public int getItemCount() {
        return idDataList.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions and matter only with stable ids enabled.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so holders are never shared between positions.
        return position;
    }

    class RecycleViewHolder extends RecyclerView.ViewHolder {

        TextView OderDate;
        TextView CustomerName;
        TextView returnBooks;
        TextView OrderNo;
        ImageView bookImage;
        TextView txt_delivery_date;
        TextView txt_productname;
        TextView txt_tracing_no;
        TextView OrderStatus;
        TextView Title;
        TextView Amount;
        LinearLayout txt_see_more;
        TextView textView;

        RecycleViewHolder(View itemView, Context context) {

            super(itemView);

            // Only textView is looked up; the other fields stay null.
            textView = itemView.findViewById(R.id.textView);
        }
    }
}

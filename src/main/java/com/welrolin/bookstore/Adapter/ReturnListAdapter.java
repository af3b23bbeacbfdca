/*
 * Shows return orders in a RecyclerView, with one row for each ReturenOrderListModel in the list
 * given to the constructor. Each row is inflated from return_order_list_layout, and its text views
 * are looked up once in the holder. onBindViewHolder copies the date, reference number, customer,
 * total and a case-normalised delivery status into those views. The adapter keeps the caller's
 * list object itself, so a change to that list shows only after the caller notifies the adapter.
 */
package com.welrolin.bookstore.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welrolin.bookstore.Model.ReturenOrderListModel;
import com.welrolin.bookstore.R;

import java.util.ArrayList;

public class ReturnListAdapter extends RecyclerView.Adapter<ReturnListAdapter.RecycleViewHolder> {

    private ArrayList<ReturenOrderListModel> idDataList;
    private Context context;

    public ReturnListAdapter(Context context, ArrayList<ReturenOrderListModel> idDataList) {
        this.idDataList = idDataList;
        this.context = context;
    }

    @Override
    public RecycleViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        if (parent.getContext() != null) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.return_order_list_layout, parent, false);
            return new RecycleViewHolder(view, context);
        } else
            return null;
    }

    @Override
    public void onBindViewHolder(RecycleViewHolder holder, int position) {
        holder.OderDate.setText(idDataList.get(position).getMy_date());
        holder.Title.setText(idDataList.get(position).getReference_no());
        holder.CustomerName.setText(idDataList.get(position).getCustomer());
        holder.Amount.setText(idDataList.get(position).getTotal());
        // The reference number fills both the title and this line; for a reference of R15 the line
        // reads "Order No - #R15".
        holder.OrderNo.setText("Order No - #" + idDataList.get(position).getReference_no());
        // A null or empty status shows blank, so the substring calls below always get at least
        // one character.
        if (idDataList.get(position).getDelivery_status() == null || idDataList.get(position).getDelivery_status().isEmpty()) {
            holder.OrderStatus.setText("");
        } else {
            // The first letter is upper-cased and the rest lower-cased, so "DELIVERED" and
            // "delivered" both show as "Delivered".
            holder.OrderStatus.setText(idDataList.get(position).getDelivery_status().substring(0, 1).toUpperCase() + idDataList.get(position).getDelivery_status().substring(1).toLowerCase());
        }
    }

    @Override
    public int getItemCount() {
        return idDataList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    class RecycleViewHolder extends RecyclerView.ViewHolder {
        TextView Title, CustomerName, OderDate, OrderNo,returnBooks;
        TextView OrderStatus, Amount;


        RecycleViewHolder(View itemView, final Context context) {
            super(itemView);
            OderDate = itemView.findViewById(R.id.OderDate);
            Title = itemView.findViewById(R.id.Title);
            CustomerName = itemView.findViewById(R.id.CustomerName);
            Amount = itemView.findViewById(R.id.Amount);
            OrderNo = itemView.findViewById(R.id.OrderNo);
            OrderStatus = itemView.findViewById(R.id.OrderStatus);
            returnBooks=itemView.findViewById(R.id.returnBooks);

        }

    }
}

/*
 * Lists saved addresses in a RecyclerView and passes edit and delete taps back to the caller
 * through OnAddressItemClicklistner. onBindViewHolder fills each row with the model's first line
 * and full address string. It also shows a default-address label, but only when isStatus() is
 * true. Each holder registers itself as click listener on its edit and delete views and reports
 * the tapped row's current adapter position, so the caller looks the address up in its own list
 * and makes any change to it.
 */
package com.welrolin.bookstore.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welrolin.bookstore.Model.SavedAddressModel;
import com.welrolin.bookstore.R;

import java.util.ArrayList;

public class SavedAddressAdapter extends RecyclerView.Adapter<SavedAddressAdapter.RecycleViewHolder> {

    private ArrayList<SavedAddressModel> idDataList;
    private Context context;
    private OnAddressItemClicklistner onAddressItemClicklistner;

    public SavedAddressAdapter(Context context, ArrayList<SavedAddressModel> idDataList, OnAddressItemClicklistner onAddressItemClicklistner) {
        this.idDataList = idDataList;
        this.context = context;
        this.onAddressItemClicklistner = onAddressItemClicklistner;
    }

    @Override
    public RecycleViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        if (parent.getContext() != null) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.address_list_layout, parent, false);
            return new RecycleViewHolder(view, context, onAddressItemClicklistner);
        } else
            return null;
    }

    @Override
    public void onBindViewHolder(RecycleViewHolder holder, int position) {

        holder.AddressLine_One.setText(idDataList.get(position).getLine1());

        // Both branches set visibility, so a recycled row never keeps the label state of the
        // address it showed before.
        if (!idDataList.get(position).isStatus()) {

           holder.defaultAddress.setVisibility(View.GONE);

        } else {

            holder.defaultAddress.setVisibility(View.VISIBLE);
        }
        holder.address.setText(idDataList.get(position).getAddressString());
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

    class RecycleViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView AddressLine_One, defaultAddress, address, editAddress, deleteAddress;
        OnAddressItemClicklistner onAddressItemClicklistner;

        RecycleViewHolder(View itemView, final Context context, OnAddressItemClicklistner onAddressItemClicklistner) {
            super(itemView);
            this.onAddressItemClicklistner = onAddressItemClicklistner;
            AddressLine_One = itemView.findViewById(R.id.AddressLine_One);
            defaultAddress = itemView.findViewById(R.id.defaultAddress);
            address = itemView.findViewById(R.id.address);
            editAddress = itemView.findViewById(R.id.editAddress);
            deleteAddress = itemView.findViewById(R.id.deleteAddress);
            editAddress.setOnClickListener(this);
            deleteAddress.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.editAddress) {
                onAddressItemClicklistner.oneditClick(getAdapterPosition());

            } else if (v.getId() == R.id.deleteAddress) {
                onAddressItemClicklistner.onDeleteClick(getAdapterPosition());
            }
        }
    }

    /**
     * Implemented by the screen that owns the list; both methods receive the adapter position of
     * the tapped row.
     */
    public interface OnAddressItemClicklistner {

        void oneditClick(int postion);

        void onDeleteClick(int postion);
    }

}

/*
 * Lists saved addresses in a RecyclerView from address_list_layout and reports three kinds of tap
 * to the caller: edit, delete, and a tap on the LinearAddress container. onBindViewHolder fills in
 * the first line and the full address. It shows the default label only for models whose isStatus()
 * is true. Each holder registers itself for all three views and sends the tapped row's adapter
 * position to OnAddressItemClicklistner, which owns any change to the list.
 */
package com.welrolin.bookstore.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welrolin.bookstore.Model.SavedAddressModel;
import com.welrolin.bookstore.R;

import java.util.ArrayList;

public class SavedAddressAdapter2 extends RecyclerView.Adapter<SavedAddressAdapter2.RecycleViewHolder> {

    private ArrayList<SavedAddressModel> idDataList;
    private Context context;
    private OnAddressItemClicklistner onAddressItemClicklistner;

    public SavedAddressAdapter2(Context context, ArrayList<SavedAddressModel> idDataList, OnAddressItemClicklistner onAddressItemClicklistner) {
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
        /**
         * Found by R.id.LinearAddress; its own click listener reports row taps separately from the
         * edit and delete views.
         */
        LinearLayout LinearAddress;

        OnAddressItemClicklistner onAddressItemClicklistner;

        RecycleViewHolder(View itemView, final Context context, OnAddressItemClicklistner onAddressItemClicklistner) {
            super(itemView);
            this.onAddressItemClicklistner = onAddressItemClicklistner;
            AddressLine_One = itemView.findViewById(R.id.AddressLine_One);
            defaultAddress = itemView.findViewById(R.id.defaultAddress);
            address = itemView.findViewById(R.id.address);
            editAddress = itemView.findViewById(R.id.editAddress);
            deleteAddress = itemView.findViewById(R.id.deleteAddress);
            LinearAddress = itemView.findViewById(R.id.LinearAddress);

            editAddress.setOnClickListener(this);
            deleteAddress.setOnClickListener(this);
            LinearAddress.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.editAddress) {
                onAddressItemClicklistner.oneditClick(getAdapterPosition());

            } else if (v.getId() == R.id.deleteAddress) {
                onAddressItemClicklistner.onDeleteClick(getAdapterPosition());
            } else if (v.getId() == R.id.LinearAddress) {
                onAddressItemClicklistner.onitemClick(getAdapterPosition());
            }
        }
    }

    /**
     * A separate nested type from SavedAddressAdapter's listener, with onitemClick added, so a
     * class implementing one does not satisfy the other.
     */
    public interface OnAddressItemClicklistner {

        void oneditClick(int postion);

        void onDeleteClick(int postion);

        void onitemClick(int position);
    }

}

/*
 * Binds each AllProductListModel of the given list to one all_product_list_layout row. The list is
 * held by reference, not copied, so a caller that changes it must notify the adapter. The holder
 * also finds a checkbox that this class never touches; AllProductListAdapterfor_return uses it,
 * and it reads idDataList and context directly, which is why those fields have package access.
 */
package com.welrolin.bookstore.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welrolin.bookstore.Model.AllProductListModel;
import com.welrolin.bookstore.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * The products of one order: image, name, unit price, and a "Returned" mark for products already
 * returned. Rows are not clickable.
 */
public class AllProductListAdapter extends RecyclerView.Adapter<AllProductListAdapter.RecycleViewHolder> {

    ArrayList<AllProductListModel> idDataList;
    Context context;

    public AllProductListAdapter(Context context, ArrayList<AllProductListModel> idDataList) {
        this.context = context;
        this.idDataList = idDataList;
    }

    @Override
    public RecycleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.all_product_list_layout, parent, false);
        return new RecycleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecycleViewHolder holder, int position) {
        // The item is looked up by the bound position each time, so the row always shows the
        // list's current entry.
        AllProductListModel item = idDataList.get(position);
        holder.bookName.setText(item.getProduct_name());
        // The price is shown with the rupee sign in front, e.g. "120" becomes "₹ 120".
        holder.Price.setText("\u20B9 " + item.getUnit_price());
        // is_return must not be null, since equals is called on it. Any value other than "1" hides
        // the mark, and GONE means it takes no space.
        holder.returnStatus.setVisibility(item.getIs_return().equals("1") ? View.VISIBLE : View.GONE);
        // The image must not be null, since isEmpty is called on it. An empty URL skips loading.
        // fit() scales the image to the ImageView, and the placeholder shows while loading and
        // after a failed load.
        if (!item.getImage().isEmpty()) {
            Picasso.get().load(item.getImage()).fit().placeholder(R.drawable.img_placeholder).error(R.drawable.img_placeholder).into(holder.bookImage);
        }
    }

    @Override
    public int getItemCount() {
        return idDataList.size();
    }

    class RecycleViewHolder extends RecyclerView.ViewHolder {
        ImageView bookImage, checkBox;
        TextView bookName, Price, returnStatus;

        RecycleViewHolder(View itemView) {
            super(itemView);
            bookImage = itemView.findViewById(R.id.bookImage);
            checkBox = itemView.findViewById(R.id.checkBox);
            bookName = itemView.findViewById(R.id.bookName);
            Price = itemView.findViewById(R.id.Price);
            returnStatus = itemView.findViewById(R.id.returnStatus);
        }
    }
}

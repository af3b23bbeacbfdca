/*
 * Renders each AddtoCartModel into a cart_list_layout row and hands every tap, with the row's
 * current position and item, to the OnAddtocartClickListner passed in. The adapter never changes
 * the list or the items itself. The listener makes the server call, edits the list or the item's
 * quantity, and notifies the adapter. Each holder registers one click handler when it is created
 * and picks the action by view id, so rebinding a recycled row never adds more listeners.
 */
package com.welrolin.bookstore.Adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welrolin.bookstore.Model.AddtoCartModel;
import com.welrolin.bookstore.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Cart rows: image, name, brand, price, quantity with plus and minus, wishlist and remove. Every
 * tap goes to the listener, which talks to the server and updates the list.
 */
public class CartListAdapter extends RecyclerView.Adapter<CartListAdapter.RecycleViewHolder> {

    /**
     * The list is held by reference; removals and quantity changes made by the listener show up
     * after it notifies the adapter.
     */
    private ArrayList<AddtoCartModel> idDataList;
    private Context context;
    /**
     * It is called with no null check, so it must be non-null.
     */
    private OnAddtocartClickListner onAddtocartClickListner;

    public CartListAdapter(Context context, ArrayList<AddtoCartModel> idDataList, OnAddtocartClickListner onAddtocartClickListner) {
        this.context = context;
        this.idDataList = idDataList;
        this.onAddtocartClickListner = onAddtocartClickListner;
    }

    /**
     * plus and minus receive the row's quantity label and the tapped button, which the listener
     * keeps unclickable until the server answers.
     */
    public interface OnAddtocartClickListner {
        /**
         * Only the item is passed, since a wishlist tap leaves the row in place.
         */
        void onfavouriteClick(AddtoCartModel addtoCartModel);

        /**
         * position is the adapter position at tap time. quantity is that row's own label, so the
         * listener can write the new count into it directly.
         */
        void onPlusClick(int position, AddtoCartModel addtoCartModel, TextView quantity, TextView plus);

        void onMinusClick(int position, AddtoCartModel addtoCartModel, TextView quantity, TextView minus);

        /**
         * The position lets the listener drop the row from the list and notify that one removal.
         */
        void onRemoveClick(int position, AddtoCartModel addtoCartModel);

        /**
         * Called for a tap on the product image.
         */
        void onImageClick(AddtoCartModel addtoCartModel);
    }

    @Override
    public RecycleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cart_list_layout, parent, false);
        return new RecycleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecycleViewHolder holder, int position) {
        AddtoCartModel item = idDataList.get(position);
        holder.bookName.setText(item.getName());
        holder.brandName.setText(item.getBrand_name());
        // The cart sends bare numbers, so the rupee sign is added here.
        holder.Price.setText("\u20B9 " + item.getPrice());
        // TotalPrice shows the mrp struck through beside the selling price, e.g. "₹ 499" crossed
        // out next to "₹ 399".
        holder.TotalPrice.setText("\u20B9 " + item.getMrp());
        // The strike flag is OR-ed into the existing paint flags, so other flags on the view are
        // kept.
        holder.TotalPrice.setPaintFlags(holder.TotalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        // The discount is shown as given with " %" after it, e.g. "20" becomes "20 %". It is not
        // computed from price and mrp.
        holder.Discount.setText(item.getDiscount() + " %");
        // quantity is a String, so setText takes it as text; an int here would be read as a
        // resource id.
        holder.quantity.setText(item.getQuantity());
        // The image must not be null. An empty URL skips loading, and the placeholder covers
        // loading and failure.
        if (!item.getImage().isEmpty()) {
            Picasso.get().load(item.getImage()).fit().placeholder(R.drawable.img_placeholder).error(R.drawable.img_placeholder).into(holder.bookImage);
        }
    }

    @Override
    public int getItemCount() {
        return idDataList.size();
    }

    class RecycleViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView bookImage, favouriteImage;
        TextView bookName, brandName, Price, TotalPrice, Discount, minus, quantity, plus, remove;

        RecycleViewHolder(View itemView) {
            super(itemView);
            bookImage = itemView.findViewById(R.id.bookImage);
            favouriteImage = itemView.findViewById(R.id.favouriteImage);
            bookName = itemView.findViewById(R.id.bookName);
            brandName = itemView.findViewById(R.id.brandName);
            Price = itemView.findViewById(R.id.Price);
            TotalPrice = itemView.findViewById(R.id.TotalPrice);
            Discount = itemView.findViewById(R.id.Discount);
            minus = itemView.findViewById(R.id.minus);
            quantity = itemView.findViewById(R.id.quantity);
            plus = itemView.findViewById(R.id.plus);
            remove = itemView.findViewById(R.id.remove);
            bookImage.setOnClickListener(this);
            favouriteImage.setOnClickListener(this);
            minus.setOnClickListener(this);
            plus.setOnClickListener(this);
            remove.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Read at tap time, so after an earlier removal the index still matches the item the
            // row now shows.
            int position = getAdapterPosition();
            AddtoCartModel item = idDataList.get(position);
            // plus and minus hand over this holder's own views, so the listener updates the label
            // and button of the tapped row.
            if (v.getId() == R.id.plus) {
                onAddtocartClickListner.onPlusClick(position, item, quantity, plus);
            } else if (v.getId() == R.id.minus) {
                onAddtocartClickListner.onMinusClick(position, item, quantity, minus);
            } else if (v.getId() == R.id.remove) {
                onAddtocartClickListner.onRemoveClick(position, item);
            } else if (v.getId() == R.id.favouriteImage) {
                onAddtocartClickListner.onfavouriteClick(item);
            } else if (v.getId() == R.id.bookImage) {
                onAddtocartClickListner.onImageClick(item);
            }
        }
    }
}

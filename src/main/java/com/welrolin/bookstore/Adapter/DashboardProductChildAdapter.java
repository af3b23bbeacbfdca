/*
 * Binds one section's products to cards that show the cover image through Picasso, the name, net
 * price, discount and a struck-through MRP. The header adapter creates one of these per section
 * and passes its own click listener down. Clicks go back through that listener, with the cover
 * image and the rest of the card sent to separate callbacks.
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

import com.welrolin.bookstore.Model.ProductListModel;
import com.welrolin.bookstore.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;

public class DashboardProductChildAdapter extends RecyclerView.Adapter<DashboardProductChildAdapter.ItemViewHolder> {

    /**
     * Listener shared with the header adapter; every holder gets this same reference.
     */
    DashboardProductHeaderAdapter.OnProductClickListner onClickListner;
    /**
     * The list is held by reference, not copied, so changes to it show only after the caller
     * notifies this adapter.
     */
    ArrayList<ProductListModel> isdataList;

    public DashboardProductChildAdapter(DashboardProductHeaderAdapter.OnProductClickListner onClickListner, ArrayList<ProductListModel> isdataList) {

        this.onClickListner = onClickListner;
        this.isdataList = isdataList;
    }

    @NotNull
    @Override
    public DashboardProductChildAdapter.ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.dashboard_recyclerview_layout, parent, false);

        return new DashboardProductChildAdapter.ItemViewHolder(view, onClickListner);
    }

    @Override
    public void onBindViewHolder(@NotNull ItemViewHolder holder, int position) {

        // getImage_url() must not be null here, or isEmpty() throws. An empty URL skips Picasso
        // and shows the placeholder, so a pooled holder never keeps another product's image.
        if (!isdataList.get(position).getImage_url().isEmpty()) {
            // Picasso shows the placeholder while loading and on failure; the callback does
            // nothing in either case.
            Picasso
                    .get()
                    .load(isdataList.get(position).getImage_url())
                    .placeholder(R.drawable.img_placeholder)
                    .error(R.drawable.img_placeholder)
                    .into(holder.bookImage, new Callback() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onError(Exception e) {

                        }
                    });
        } else {
            // Cancelling stops a request started for a product this holder showed before from
            // landing after the placeholder is set.
            Picasso.get().cancelRequest(holder.bookImage);
            holder.bookImage.setImageResource(R.drawable.img_placeholder);
        }

        holder.bookName.setText(isdataList.get(position).getName());
        holder.Price.setText(isdataList.get(position).getNet_price());
        // The discount is shown as given with a percent sign appended, so a discount of 15 reads
        // "15%".
        holder.Discount.setText(isdataList.get(position).getDiscount() + "%");
        holder.TotalPrice.setText(isdataList.get(position).getMrp());
        // OR-ing keeps the view's other paint flags; setting the strike-through bit again on a
        // rebind changes nothing.
        holder.TotalPrice.setPaintFlags(holder.TotalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }

    @Override
    public int getItemCount() {
        return isdataList.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions; RecyclerView uses them only when stable ids are turned on.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so a card holder is reused only for the same
        // position, also across sections through the header's shared pool.
        return position;
    }


    /**
     * Holds the card's views and forwards clicks; it reads the outer adapter's list, so it belongs
     * to the adapter that created it.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        Context context;
        TextView bookName;
        TextView Price;
        ImageView bookImage;
        TextView Discount, TotalPrice;
        DashboardProductHeaderAdapter.OnProductClickListner onClickListner;

        public ItemViewHolder(View itemView, DashboardProductHeaderAdapter.OnProductClickListner onClickListner) {

            super(itemView);
            this.onClickListner = onClickListner;
            bookName = itemView.findViewById(R.id.bookName);
            Price = itemView.findViewById(R.id.Price);
            bookImage = itemView.findViewById(R.id.bookImage);
            Discount = itemView.findViewById(R.id.Discount);
            TotalPrice = itemView.findViewById(R.id.TotalPrice);

            // The image and the rest of the row are the click targets. onClick looks up the item
            // through getAdapterPosition() at click time, not at bind time.
            bookImage.setOnClickListener(this);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {

            // This compares against the id of the view the listener was set on: the image or
            // itemView.
            if (view.getId() == R.id.bookImage) {
                // Only the image gets onImageClick; any other click is treated as a row click.
                onClickListner.onImageClick(isdataList.get(getAdapterPosition()));
            } else {
                onClickListner.onClick(getAdapterPosition(), isdataList.get(getAdapterPosition()));
            }
        }
    }
}

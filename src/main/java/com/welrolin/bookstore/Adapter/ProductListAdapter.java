/*
 * Shows products either as grid cards or as bulk rows with a radio image. The constructor's
 * is_bulk_product flag fixes one row type for the whole list. Rows bind from idDataListFilterble,
 * which starts as the same list as idDataList; getFilter swaps it for a name-matched subset or the
 * full list and refreshes. Grid-card taps are sent to an OnProductClickListner according to which
 * view was tapped. Bulk rows toggle the model's radio flag on tap and open BookDetailActivity from
 * the name.
 */
package com.welrolin.bookstore.Adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welrolin.bookstore.Activity.BookDetailActivity;
import com.welrolin.bookstore.Model.ProductListModel;
import com.welrolin.bookstore.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ProductListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The unfiltered list the filter searches; it is never reassigned after construction.
     */
    private ArrayList<ProductListModel> idDataList;
    /**
     * The list currently displayed, and the one every bind and holder click indexes by adapter
     * position; publishResults replaces it.
     */
    public ArrayList<ProductListModel> idDataListFilterble;
    private OnProductClickListner onClickListner;
    Context context;
    /**
     * Type for grid cards; bulk rows use 1.
     */
    private final int VIEW_TYPE_ITEM = 0;
    private Boolean IS_BULK = false;

    /**
     * Any is_bulk_product value other than "0" selects bulk rows, and a null value throws on
     * equals.
     */
    public ProductListAdapter(OnProductClickListner onClickListner, ArrayList<ProductListModel> idDataListFilterble, Context context, String is_bulk_product) {
        this.onClickListner = onClickListner;
        this.idDataListFilterble = idDataListFilterble;
        this.idDataList = idDataListFilterble;
        this.context = context;
        if (is_bulk_product.equals("0")) {
            this.IS_BULK = false;
        } else {
            this.IS_BULK = true;
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Returns no holder when the context has no package name; otherwise the view type picks
        // the layout and holder class.
        if (context.getPackageName() == null)
            return null;
        else {
            if (viewType == VIEW_TYPE_ITEM) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_grid_layout, parent, false);
                // The list argument is not kept by the holder, whose clicks read the adapter's
                // current list field instead, so they follow later filter results.
                return new ItemViewHolder(view, onClickListner, context, idDataListFilterble);
            } else {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.bulk_type_item_layout, parent, false);
                return new LoadingViewHolder(view);
            }


        }
    }

    @Override
    public int getItemViewType(int position) {
        // Every position gets the same type, so one adapter never mixes cards and bulk rows.
        if (IS_BULK) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            if (!idDataListFilterble.get(position).getImage_url().isEmpty()) {
                // An empty image URL skips loading and shows the placeholder instead, so a
                // recycled card never keeps its previous image.
                Picasso.get().load(idDataListFilterble.get(position).getImage_url()).fit().placeholder(R.drawable.img_placeholder).error(R.drawable.img_placeholder).into(((ItemViewHolder) holder).bookImage, new Callback() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onError(Exception e) {

                    }
                });
            } else {
                Picasso.get().cancelRequest(((ItemViewHolder) holder).bookImage);
                ((ItemViewHolder) holder).bookImage.setImageResource(R.drawable.img_placeholder);
            }
            ((ItemViewHolder) holder).favouriteImage.setImageResource(idDataListFilterble.get(position).getIcon());
            ((ItemViewHolder) holder).bookName.setText(idDataListFilterble.get(position).getName());
            ((ItemViewHolder) holder).Price.setText(idDataListFilterble.get(position).getNet_price());
            ((ItemViewHolder) holder).TotalPrice.setText(idDataListFilterble.get(position).getMrp());
            ((ItemViewHolder) holder).Discount.setText(idDataListFilterble.get(position).getDiscount() + " %");
            ((ItemViewHolder) holder).TotalPrice.setPaintFlags(((ItemViewHolder) holder).TotalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);


        } else if (holder instanceof LoadingViewHolder) {
            ((LoadingViewHolder) holder).bookName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, BookDetailActivity.class);
                    intent.putExtra("product_id", idDataListFilterble.get(position).getId());
                    context.startActivity(intent);

                }
            });
            ((LoadingViewHolder) holder).bookName.setText(idDataListFilterble.get(position).getName());
            ((LoadingViewHolder) holder).Price.setText(idDataListFilterble.get(position).getNet_price());
            Log.d("dsjfdkjsfdkshdf", String.valueOf(idDataListFilterble.get(position).getRadio()));
            // A selected row shows radio_on unless In_stock is exactly "No". In that case it shows
            // radio_off and raises "Restocking Soon" on every bind of that row.
            if (idDataListFilterble.get(position).getRadio()) {
                if (!idDataListFilterble.get(position).getIn_stock().equals("No")) {
                    ((LoadingViewHolder) holder).radioButton.setImageResource(R.drawable.radio_on);
                } else {
                    ((LoadingViewHolder) holder).radioButton.setImageResource(R.drawable.radio_off);
                    Toast.makeText(context, "Restocking Soon", Toast.LENGTH_SHORT).show();

                }
            } else {
                ((LoadingViewHolder) holder).radioButton.setImageResource(R.drawable.radio_off);
            }

        }

    }

    @Override
    public long getItemId(int position) {
        // Ids are the positions themselves, not product ids.
        return position;
    }


    @Override
    public int getItemCount() {
        // A null list, possible if the constructor was given null, counts as empty.
        if (idDataListFilterble == null) {
            return 0;
        } else {
            return idDataListFilterble.size();
        }

    }

    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {

                // Filter runs this method off the UI thread. A non-empty query matches names
                // case-insensitively as substrings, so "sea" keeps "Deep Sea Tales"; a null name
                // would throw.
                String charString = charSequence.toString();
                ArrayList<ProductListModel> result;

                if (charString.isEmpty()) {

                    // Only publishResults, on the UI thread, assigns the field the rows read.
                    result = idDataList;
                } else {

                    ArrayList<ProductListModel> filteredList = new ArrayList<>();

                    for (ProductListModel data :
                            idDataList) {
                        if (data.getName().toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(data);
                        }
                    }
                    result = filteredList;

                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // The cast holds because performFiltering always stores an ArrayList of products
                // here.
                idDataListFilterble = (ArrayList<ProductListModel>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Callbacks for grid cards; each receives the model at the tapped card's current position.
     */
    public interface OnProductClickListner {
        public void onImageClick(ProductListModel productListModel);

        public void onClick(int pos, ProductListModel productListModel);

        public void onFavouriteClick(ProductListModel productListModel);
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView favouriteImage;
        TextView bookName;
        TextView Price;
        ImageView bookImage;
        OnProductClickListner onClickListner;
        Context context;
        TextView Discount, TotalPrice;


        /**
         * Stores the click listener per holder; the context is kept but not used in the shown
         * code.
         */
        public ItemViewHolder(View view, OnProductClickListner onProductClickListner, Context context, ArrayList<ProductListModel> idDataListFilterble) {
            super(view);
            onClickListner = onProductClickListner;
            this.context = context;
            favouriteImage = view.findViewById(R.id.favouriteImage);
            bookName = view.findViewById(R.id.bookName);
            Price = view.findViewById(R.id.Price);
            bookImage = view.findViewById(R.id.bookImage);
            Discount = itemView.findViewById(R.id.Discount);
            TotalPrice = itemView.findViewById(R.id.TotalPrice);

            // All three views share one handler, which tells them apart by view id.
            favouriteImage.setOnClickListener(this);
            bookImage.setOnClickListener(this);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Dispatches by the id of the clicked view; card taps arrive with the item view
            // itself. A tap while the rows are being rebound has no position and does nothing.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            if (view.getId() == R.id.favouriteImage) {
                onClickListner.onFavouriteClick(idDataListFilterble.get(getAdapterPosition()));
            } else if (view.getId() == R.id.bookImage) {
                onClickListner.onImageClick(idDataListFilterble.get(getAdapterPosition()));
            } else {
                onClickListner.onClick(getAdapterPosition(), idDataListFilterble.get(getAdapterPosition()));
            }

        }
    }

    /**
     * Holder for bulk rows; only the bulkLayout area toggles selection.
     */
    private class LoadingViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView bookName;
        TextView Price;
        ImageView radioButton;
        RelativeLayout bulkLayout;

        public LoadingViewHolder(@NonNull View itemView) {
            super(itemView);

            bookName = itemView.findViewById(R.id.bookName);
            Price = itemView.findViewById(R.id.Price);
            radioButton = itemView.findViewById(R.id.radioButton);
            bulkLayout = itemView.findViewById(R.id.bulkLayout);
            bulkLayout.setOnClickListener(this);
        }

        /**
         * Flips the item's radio flag in the model, then redraws every row so the bound images
         * match model state. A tap before that redraw is laid out has no position and is ignored.
         */
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.bulkLayout && getAdapterPosition() != RecyclerView.NO_POSITION) {
                Log.e("hello", "sam");

                // The image set here is overwritten by the rebind that notifyDataSetChanged
                // triggers. For example, selecting an item whose In_stock is "No" still stores
                // true, but the rebind shows radio_off and the toast.
                if (idDataListFilterble.get(getAdapterPosition()).getRadio()) {
                    idDataListFilterble.get(getAdapterPosition()).setRadio(false);
                    radioButton.setImageResource(R.drawable.radio_off);
                } else {
                    idDataListFilterble.get(getAdapterPosition()).setRadio(true);
                    radioButton.setImageResource(R.drawable.radio_on);
                }
                notifyDataSetChanged();
            }
        }
    }
}

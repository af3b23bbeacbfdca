/*
 * Fills wish_list_layout rows of a list view from product models and forwards taps to an
 * OnRecentlyViewClickListner. Delete sends the row's position, while a row tap or move-to-cart
 * sends the model itself. getItem returns null and every id is 0, so callers receive data only
 * through these callbacks. The inflater is created in the constructor, and without it getView
 * returns null.
 */
package com.welrolin.bookstore.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrolin.bookstore.Model.ProductListModel;
import com.welrolin.bookstore.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class RecentlyViewAdapter extends BaseAdapter {

    private Context mcontext;
    /**
     * Held by reference; the count and every row read it by position.
     */
    private ArrayList<ProductListModel> isDataList;
    private LayoutInflater inflter;
    private OnRecentlyViewClickListner onRecentlyViewClickListner;

    public RecentlyViewAdapter(OnRecentlyViewClickListner onRecentlyViewClickListner, Context mcontext, ArrayList<ProductListModel> isDataList) {
        this.mcontext = mcontext;
        this.onRecentlyViewClickListner = onRecentlyViewClickListner;
        this.isDataList = isDataList;
        // The inflater exists only when the context reports a package name, and getView checks for
        // it before building a row.
        if (this.mcontext.getPackageName() != null) {
            inflter = (LayoutInflater.from(this.mcontext));
        }
    }

    @Override
    public int getCount() {
        return isDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (inflter != null) {


            if (convertView == null) {
                // Reuses the recycled row when one is given; otherwise inflates a new one without
                // attaching it to the parent.
                convertView = inflter.inflate(R.layout.wish_list_layout, null);
            }

            // Views are looked up on every call, since no holder is cached on the row.
            ImageView bookImage = convertView.findViewById(R.id.bookImage);
            ImageView deleteButton = convertView.findViewById(R.id.deleteButton);
            TextView bookPrice = convertView.findViewById(R.id.bookPrice);
            TextView moveToCart = convertView.findViewById(R.id.MoveTOCART);

            // An empty image URL skips loading and shows the placeholder, so a recycled row never
            // keeps an earlier image.
            if (!isDataList.get(position).getImage_url().isEmpty()) {
                Picasso.get().load(isDataList.get(position).getImage_url()).placeholder(R.drawable.img_placeholder).error(R.drawable.img_placeholder).into(bookImage, new Callback() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onError(Exception e) {

                    }
                });
            } else {
                Picasso.get().cancelRequest(bookImage);
                bookImage.setImageResource(R.drawable.img_placeholder);
            }

            // The view named bookPrice shows the product's name.
            bookPrice.setText(isDataList.get(position).getName());
            // Listeners are replaced on each call, so a recycled row reports its current position
            // and model rather than those of its earlier use.
            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRecentlyViewClickListner.onDeleteClick(position);
                }
            });

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRecentlyViewClickListner.onClick(isDataList.get(position));
                }
            });

            moveToCart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRecentlyViewClickListner.onCartClick(isDataList.get(position));
                }
            });

            return convertView;
        } else {
            return null;
        }
    }

    /**
     * Callback target for row taps; delete gets a position while the other calls get the model.
     */
    public interface OnRecentlyViewClickListner {
        public void onDeleteClick(int position);

        public void onImageClick(ProductListModel productListModel);

        public void onClick(ProductListModel productListModel);

        public void onCartClick(ProductListModel productListModel);
    }


}

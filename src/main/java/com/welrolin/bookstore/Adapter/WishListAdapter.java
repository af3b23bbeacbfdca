/*
 * Backs a ListView-style widget with wish-list products, one wish_list_layout row for each
 * ProductListModel. getView reuses the view passed in when there is one, fills in the image and
 * name, and sets fresh click listeners on each call so they capture the current index. Taps on the
 * delete icon, the move-to-cart label and the row itself go to OnWhislistClickListner. The delete
 * callback receives the whole list plus the index, so the caller can remove the entry and refresh.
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

public class WishListAdapter extends BaseAdapter {
    private ArrayList<ProductListModel> isDataList;
    private LayoutInflater inflter;
    private Context mcontext;
    private OnWhislistClickListner onWhislistClickListner;

    public WishListAdapter(OnWhislistClickListner onWhislistClickListner, Context context, ArrayList<ProductListModel> idDataList) {
        this.mcontext = context;
        this.onWhislistClickListner = onWhislistClickListner;
        this.isDataList = idDataList;
        // The inflater is created only when the context reports a package name; otherwise getView
        // returns null for every row.
        if (context.getPackageName() != null) {
            inflter = LayoutInflater.from(mcontext);
        }
    }

    public interface OnWhislistClickListner {
        void onCartClick(ProductListModel idDataList);

        void onDeleteClick(ArrayList<ProductListModel> idDataList, int position);

        void onClick(ProductListModel idDataList);

        void onImageClick(ProductListModel idDataList);
    }

    @Override
    public int getCount() {
        return isDataList.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (inflter != null) {
            if (view == null) {
                // A null view means there is nothing to recycle, so a new row is inflated;
                // otherwise the old row is refilled in place.
                view = inflter.inflate(R.layout.wish_list_layout, null);
            }

            final ImageView bookImage = view.findViewById(R.id.bookImage);
            final ImageView deleteButton = view.findViewById(R.id.deleteButton);
            final TextView bookPrice = view.findViewById(R.id.bookPrice);
            final TextView MoveTOCART = view.findViewById(R.id.MoveTOCART);

            // An empty URL skips loading and shows the placeholder, so a recycled view never
            // keeps the previous image.
            if (!isDataList.get(i).getImage_url().isEmpty()) {
                Picasso.get().load(isDataList.get(i).getImage_url()).placeholder(R.drawable.img_placeholder).error(R.drawable.img_placeholder).into(bookImage, new Callback() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onError(Exception e) {
                    }
                });
            } else {
                // Cancelling first keeps an earlier load started for this recycled ImageView from
                // replacing the placeholder later.
                Picasso.get().cancelRequest(bookImage);
                bookImage.setImageResource(R.drawable.img_placeholder);
            }
            // The view named bookPrice is given the product name.
            bookPrice.setText(isDataList.get(i).getName());
            // Listeners are replaced on every call, so a recycled row reports the index it shows
            // now, not the one it was first built for.
            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onWhislistClickListner.onDeleteClick(isDataList, i);
                }
            });


            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onWhislistClickListner.onClick(isDataList.get(i));
                }
            });

            MoveTOCART.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onWhislistClickListner.onCartClick(isDataList.get(i));
                }
            });

            return view;
        }
        return null;
    }

}

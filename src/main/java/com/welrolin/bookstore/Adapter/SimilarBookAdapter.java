/*
 * Shows books from ProductListModel entries in dashboard_recyclerview_layout rows: cover image,
 * name, net price, struck-through MRP and discount percentage. Covers load through Picasso, scaled
 * to fit the image view, with a placeholder shown while loading and on error. Tapping a cover
 * starts productdetailsactivity with the book's id as the "product_id" extra, using the context
 * given to the constructor. The adapter and each holder keep a reference to the same list object.
 */
package com.welrolin.bookstore.Adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welrolin.bookstore.Activity.productdetailsactivity;
import com.welrolin.bookstore.Model.ProductListModel;
import com.welrolin.bookstore.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class SimilarBookAdapter  extends RecyclerView.Adapter<SimilarBookAdapter.RecycleViewHolder> {


    private Context context;
    /**
     * Public, so callers can read or reassign the list; after any change the adapter has to be
     * notified before rows update.
     */
    public ArrayList<ProductListModel> isdataList;

    public SimilarBookAdapter(Context context, ArrayList<ProductListModel> list) {
        this.context = context;
        this.isdataList = list;
    }




    @Override
    public SimilarBookAdapter.RecycleViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.dashboard_recyclerview_layout, viewGroup, false);
        return new SimilarBookAdapter.RecycleViewHolder(view, context, isdataList);

    }


    @Override
    public void onBindViewHolder(final SimilarBookAdapter.RecycleViewHolder recycleViewHolder, final int i) {
        // Picasso is called only for a non-empty URL. Because fit() needs the target's size, the
        // load waits until the image view has been measured.
        if (!isdataList.get(i).getImage_url().isEmpty()) {
            Picasso.get().load(isdataList.get(i).getImage_url()).fit().placeholder(R.drawable.img_placeholder).error(R.drawable.img_placeholder).into(recycleViewHolder.bookImage, new Callback() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onError(Exception e) {
                }
            });
        }

        recycleViewHolder.bookName.setText(isdataList.get(i).getName());
        recycleViewHolder.Price.setText(isdataList.get(i).getNet_price());
        recycleViewHolder.TotalPrice.setText(isdataList.get(i).getMrp());
        // String concatenation appends the sign to whatever getDiscount returns, so 15 shows as
        // "15%".
        recycleViewHolder.Discount.setText(isdataList.get(i).getDiscount() + "%");
        // OR-ing keeps the view's existing paint flags and adds the strikethrough to the MRP text.
        recycleViewHolder.TotalPrice.setPaintFlags(recycleViewHolder.TotalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        recycleViewHolder.bookImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any failure while building or starting the intent is only printed, so the tap
                // then does nothing visible.
                try {
                    Intent intent = new Intent(context, productdetailsactivity.class);
                    intent.putExtra("product_id", isdataList.get(i).getId());
                    // FLAG_ACTIVITY_NEW_TASK lets startActivity succeed when the constructor was
                    // given a non-Activity context such as the application context.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return this.isdataList.size();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getItemViewType(int i) {
        return i;
    }

    public static class RecycleViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView bookImage;
        TextView bookName;
        Context context;
        TextView Discount;
        TextView Price;
        ArrayList<ProductListModel> isdataList;
        TextView TotalPrice;

        public void onClick(View view) {

        }

        public RecycleViewHolder(View view, Context context2, ArrayList<ProductListModel> list) {
            super(view);
            this.context = context2;
            this.isdataList = list;
            this.bookName = view.findViewById(R.id.bookName);
            this.Price = view.findViewById(R.id.Price);
            this.bookImage = view.findViewById(R.id.bookImage);
            this.TotalPrice = view.findViewById(R.id.TotalPrice);
            this.Discount = view.findViewById(R.id.Discount);
        }
    }
}

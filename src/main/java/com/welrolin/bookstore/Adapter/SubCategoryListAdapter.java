/*
 * Lists subcategories in a RecyclerView using product_list_layout_new rows, each showing a
 * SubCategoryModel's name and image. Images load through Picasso with a placeholder, and a row
 * with an empty image string gets the placeholder directly. A tap anywhere on the row goes to
 * OnProductClickListner along with the model and its adapter position. The adapter passes its own
 * list reference to every holder, so both read the same ArrayList.
 */
package com.welrolin.bookstore.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welrolin.bookstore.Model.SubCategoryModel;
import com.welrolin.bookstore.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class SubCategoryListAdapter extends RecyclerView.Adapter<SubCategoryListAdapter.RecycleViewHolder> {

    private ArrayList<SubCategoryModel> idDataList;
    private Context context;
    private OnProductClickListner onProductClickListner;

    public SubCategoryListAdapter(OnProductClickListner onProductClickListner, ArrayList<SubCategoryModel> idDataList, Context context) {
        this.idDataList = idDataList;
        this.context = context;
        this.onProductClickListner = onProductClickListner;
    }

    /**
     * Implemented by the owning screen; the model it receives is looked up from the list at tap
     * time, not captured at bind time.
     */
    public interface OnProductClickListner {
        void onproductClick(SubCategoryModel subCategoryModel, int position);
    }

    @Override
    public RecycleViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        if (parent.getContext() != null) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_list_layout_new, parent, false);
            return new RecycleViewHolder(view, context, onProductClickListner, idDataList);
        } else
            return null;
    }

    @Override
    public void onBindViewHolder(RecycleViewHolder holder, int position) {

        holder.productName.setText(idDataList.get(position).getSubcategory());

        // An empty image string skips loading and shows the placeholder, so a row rebound to
        // another subcategory never keeps its previous image.
        if (!idDataList.get(position).getImage().isEmpty()) {
            Picasso.get().load(idDataList.get(position).getImage()).placeholder(R.drawable.img_placeholder).error(R.drawable.img_placeholder).into(holder.productImage, new Callback() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onError(Exception e) {
                }
            });
        } else {
            // Cancelling first stops an earlier load for this holder from finishing after the
            // placeholder is set and overwriting it.
            Picasso.get().cancelRequest(holder.productImage);
            holder.productImage.setImageResource(R.drawable.img_placeholder);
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

    class RecycleViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView productName;
        ImageView productImage;

        OnProductClickListner onProductClickListner;
        /**
         * The same list object as the adapter's, so index lookups here see any change made to the
         * adapter's list.
         */
        ArrayList<SubCategoryModel> idDataList;

        RecycleViewHolder(View view, final Context context, OnProductClickListner onProductClickListner, ArrayList<SubCategoryModel> idDataList) {
            super(view);
            this.onProductClickListner = onProductClickListner;
            this.idDataList = idDataList;
            productName = view.findViewById(R.id.productName);
            productImage = view.findViewById(R.id.productImage);
            // The listener is set on the whole row view, not only on the name or the image.
            itemView.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition() is read twice. While the item is being removed or the list
            // rebound it returns -1, and the tap does nothing.
            if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                onProductClickListner.onproductClick(idDataList.get(getAdapterPosition()), getAdapterPosition());
            }
        }
    }
}

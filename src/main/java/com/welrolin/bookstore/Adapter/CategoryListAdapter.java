/*
 * Draws the category names from CategoryListModel items and colours each row by its
 * checked_status. A tap passes the row's position and category id to the listener. The adapter
 * only reads checked_status. Moving the check to the tapped row and refreshing the list are left
 * to the listener.
 */
package com.welrolin.bookstore.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.welrolin.bookstore.Model.CategoryListModel;
import com.welrolin.bookstore.R;

import java.util.ArrayList;

/**
 * Category names in the left column. The checked row is drawn white with a coloured name, the
 * others grey. A tap reports the position and the category id.
 */
public class CategoryListAdapter extends RecyclerView.Adapter<CategoryListAdapter.RecycleViewHolder> {

    private ArrayList<CategoryListModel> idDataList;
    private Context context;
    private OnCategoryClickListner onCategoryClickListner;

    /**
     * The listener comes first in the arguments and the context last.
     */
    public CategoryListAdapter(OnCategoryClickListner onCategoryClickListner, ArrayList<CategoryListModel> idDataList, Context context) {
        this.onCategoryClickListner = onCategoryClickListner;
        this.idDataList = idDataList;
        this.context = context;
    }

    public interface OnCategoryClickListner {
        void oncategoryClick(int position, String categoryId);
    }

    @Override
    public RecycleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_list_layout, parent, false);
        return new RecycleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecycleViewHolder holder, int position) {
        holder.categoryName.setText(idDataList.get(position).getName());
        // Both branches set both the background and the text colour, so a recycled row never keeps
        // the other state's colours.
        if (idDataList.get(position).isChecked_status()) {
            holder.itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
            holder.categoryName.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
        } else {
            holder.itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.grey));
            holder.categoryName.setTextColor(ContextCompat.getColor(context, R.color.text_color));
        }
    }

    @Override
    public int getItemCount() {
        return idDataList.size();
    }

    class RecycleViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView categoryName;

        RecycleViewHolder(View itemView) {
            super(itemView);
            categoryName = itemView.findViewById(R.id.categoryName);
            // The whole row takes the tap, not just the name.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The id is passed along with the position, so the listener need not look the item up
            // again.
            onCategoryClickListner.oncategoryClick(getAdapterPosition(), idDataList.get(getAdapterPosition()).getId());
        }
    }
}

/*
 * Lays out the dashboard as a vertical list of sections, each with a title, a see-more button and
 * its own nested horizontal list of products. Binding a section builds a new child adapter over
 * that section's product list and gives the nested list a shared decoration and a shared view
 * pool. OnProductClickListner, declared here, carries clicks from both levels: see-more clicks
 * come from this adapter's holders, and image and card clicks come from the child adapter's
 * holders.
 */
package com.welrolin.bookstore.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welrolin.bookstore.Common.RecyclerviewMargin;
import com.welrolin.bookstore.Model.ProductListModel;
import com.welrolin.bookstore.Model.SectionHeader;
import com.welrolin.bookstore.R;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;

public class DashboardProductHeaderAdapter extends RecyclerView.Adapter<DashboardProductHeaderAdapter.ItemViewHolder> {

    private OnProductClickListner onClickListner;
    private ArrayList<SectionHeader> idDataList;
    private Context context;
    /**
     * Holds only the child adapter from the most recent bind; it is replaced on each bind.
     */
    DashboardProductChildAdapter adapter;
    /**
     * One decoration instance is shared by all nested lists, so the remove-then-add in
     * onBindViewHolder can find it by reference.
     */
    RecyclerviewMargin decoration = new RecyclerviewMargin(35);
    /**
     * Shared by all nested lists so product card views can move between sections instead of being
     * inflated per section.
     */
    RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();

    public DashboardProductHeaderAdapter(OnProductClickListner onClickListner, ArrayList<SectionHeader> idDataList, Context context) {
        this.onClickListner = onClickListner;
        this.idDataList = idDataList;
        this.context = context;
    }

    @NotNull
    @Override
    public DashboardProductHeaderAdapter.ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.product_list_header, parent, false);

        return new DashboardProductHeaderAdapter.ItemViewHolder(view, onClickListner, idDataList);
    }

    @Override
    public void onBindViewHolder(@NotNull ItemViewHolder holder, int position) {

        holder.header_name.setText(idDataList.get(position).getSectionText());
        // Removing first keeps a recycled header from stacking a second copy of the same
        // decoration on its nested list.
        holder.Item_Recyclerview.removeItemDecoration(decoration);
        holder.Item_Recyclerview.addItemDecoration(decoration);
        holder.Item_Recyclerview.setRecycledViewPool(viewPool);
        // A fresh child adapter per bind, over the section's own list, so a recycled header shows
        // the new section's products.
        adapter = new DashboardProductChildAdapter(onClickListner, idDataList.get(position).getChildList());
        holder.Item_Recyclerview.setAdapter(adapter);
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

    public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        Context context;
        TextView header_name;
        TextView SeeMoreButton;
        RecyclerView Item_Recyclerview;
        OnProductClickListner onClickListner;
        ArrayList<SectionHeader> idDataList;

        public ItemViewHolder(View itemView, OnProductClickListner onClickListner, ArrayList<SectionHeader> idDataList) {

            super(itemView);
            this.onClickListner = onClickListner;
            this.idDataList = idDataList;
            header_name = itemView.findViewById(R.id.header);
            SeeMoreButton = itemView.findViewById(R.id.SeeMoreButton);
            Item_Recyclerview = itemView.findViewById(R.id.Item_Recyclerview);
            SeeMoreButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {

            if (view.getId() == R.id.SeeMoreButton) {
                // The child list, title and header id all come from the section at the clicked
                // position.
                onClickListner.onSeemoreClick(idDataList.get(getAdapterPosition()).getChildList(), idDataList.get(getAdapterPosition()).getSectionText(), idDataList.get(getAdapterPosition()).getHEADER_ID());
            }
        }

    }

    public interface OnProductClickListner {

        public void onImageClick(ProductListModel productListModelsModel);

        public void onSeemoreClick(ArrayList<ProductListModel> productListModelsModel, String HeaderName, String HeaderId);

        public void onClick(int position, ProductListModel productListModelsModel);

        public void onFavouriteClick(ProductListModel productListModelsModel);
    }
}

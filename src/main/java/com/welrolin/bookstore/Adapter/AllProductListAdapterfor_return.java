package com.welrolin.bookstore.Adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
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
import java.util.HashSet;
import java.util.Set;

/**
 * The products of one order, as in AllProductListAdapter, with a checkbox: a tap picks or drops
 * the product. The picked product ids live in the default SharedPreferences under
 * PREF_STRING_SET_KEY, where AddReturnActivity reads them on submit.
 */
public class AllProductListAdapterfor_return extends RecyclerView.Adapter<AllProductListAdapterfor_return.RecycleViewHolder> {

    private static final String PREF_STRING_SET_KEY = "PREF_STRING_SET_KEY";
    private ArrayList<AllProductListModel> idDataList;
    private Context context;

    public AllProductListAdapterfor_return(Context context, ArrayList<AllProductListModel> idDataList) {
        this.context = context;
        this.idDataList = idDataList;
        // The set outlives the screen, so a new return starts with nothing picked.
        PreferenceManager.getDefaultSharedPreferences(context).edit().remove(PREF_STRING_SET_KEY).apply();
    }

    @Override
    public RecycleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.all_product_list_layout, parent, false);
        return new RecycleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecycleViewHolder holder, int position) {
        AllProductListModel item = idDataList.get(position);
        holder.bookName.setText(item.getProduct_name());
        holder.Price.setText("\u20B9 " + item.getUnit_price());
        holder.returnStatus.setVisibility(item.getIs_return().equals("1") ? View.VISIBLE : View.GONE);
        if (!item.getImage().isEmpty()) {
            Picasso.get().load(item.getImage()).fit().placeholder(R.drawable.img_placeholder).error(R.drawable.img_placeholder).into(holder.bookImage);
        }
        Set<String> picked = PreferenceManager.getDefaultSharedPreferences(context).getStringSet(PREF_STRING_SET_KEY, new HashSet<String>());
        holder.checkBox.setVisibility(View.VISIBLE);
        holder.checkBox.setImageResource(picked.contains(item.getProduct_id()) ? R.drawable.checkbox_checked : R.drawable.checkbox_unchecked);
    }

    @Override
    public int getItemCount() {
        return idDataList.size();
    }

    class RecycleViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView bookImage, checkBox;
        TextView bookName, Price, returnStatus;

        RecycleViewHolder(View itemView) {
            super(itemView);
            bookImage = itemView.findViewById(R.id.bookImage);
            checkBox = itemView.findViewById(R.id.checkBox);
            bookName = itemView.findViewById(R.id.bookName);
            Price = itemView.findViewById(R.id.Price);
            returnStatus = itemView.findViewById(R.id.returnStatus);
            itemView.setOnClickListener(this);
        }

        /**
         * Toggles this product's id in the stored set. The set from getStringSet must not be
         * changed in place, so a copy is written back.
         */
        @Override
        public void onClick(View v) {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            Set<String> picked = new HashSet<>(preferences.getStringSet(PREF_STRING_SET_KEY, new HashSet<String>()));
            String productId = idDataList.get(getAdapterPosition()).getProduct_id();
            if (!picked.remove(productId)) {
                picked.add(productId);
            }
            preferences.edit().putStringSet(PREF_STRING_SET_KEY, picked).apply();
            notifyItemChanged(getAdapterPosition());
        }
    }
}

/*
 * Binds rows through the parent and then draws and handles the checkbox. Each bind reads the
 * stored id set to pick the checked or unchecked drawable. Each tap rewrites the set and rebinds
 * that one row. The picks live in SharedPreferences, not in the adapter, so every new instance
 * clears them, and two of these lists at once would share and reset one set.
 */
package com.welrolin.bookstore.Adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import com.welrolin.bookstore.Model.AllProductListModel;
import com.welrolin.bookstore.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * The products of one order, as in AllProductListAdapter, with a checkbox: a tap picks or drops
 * the product. The picked product ids live in the default SharedPreferences under
 * PREF_STRING_SET_KEY, where AddReturnActivity reads them on submit.
 */
public class AllProductListAdapterfor_return extends AllProductListAdapter {

    private static final String PREF_STRING_SET_KEY = "PREF_STRING_SET_KEY";

    public AllProductListAdapterfor_return(Context context, ArrayList<AllProductListModel> idDataList) {
        super(context, idDataList);
        // The set outlives the screen, so a new return starts with nothing picked.
        PreferenceManager.getDefaultSharedPreferences(context).edit().remove(PREF_STRING_SET_KEY).apply();
    }

    @Override
    public void onBindViewHolder(final RecycleViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // The default is an empty set, so nothing is checked before the first tap. The set is read
        // on every bind, so the drawing follows the stored picks.
        Set<String> picked = PreferenceManager.getDefaultSharedPreferences(context).getStringSet(PREF_STRING_SET_KEY, new HashSet<String>());
        holder.checkBox.setVisibility(View.VISIBLE);
        // Ids are compared as strings, so two rows with the same product id check and uncheck
        // together.
        holder.checkBox.setImageResource(picked.contains(idDataList.get(position).getProduct_id()) ? R.drawable.checkbox_checked : R.drawable.checkbox_unchecked);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            /**
             * Toggles this product's id in the stored set. The set from getStringSet must not be
             * changed in place, so a copy is written back.
             */
            @Override
            public void onClick(View v) {
                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
                Set<String> picked = new HashSet<>(preferences.getStringSet(PREF_STRING_SET_KEY, new HashSet<String>()));
                // The position is read at tap time, not captured at bind, so a row that moved
                // since binding still toggles its current product.
                String productId = idDataList.get(holder.getAdapterPosition()).getProduct_id();
                // remove returns false when the id was absent, so one call both drops a picked id
                // and decides to add a new one. For example, with {"7"}, tapping "7" gives {} and
                // tapping "9" gives {"7","9"}.
                if (!picked.remove(productId)) {
                    picked.add(productId);
                }
                // apply updates the in-memory preferences at once and writes to disk later, so the
                // rebind just below already reads the new set.
                preferences.edit().putStringSet(PREF_STRING_SET_KEY, picked).apply();
                // Rebinding runs onBindViewHolder, which redraws this row's checkbox from the
                // updated set.
                notifyItemChanged(holder.getAdapterPosition());
            }
        });
    }
}

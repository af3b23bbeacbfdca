/*
 * Shows a fixed string array as a list of text rows, one row per element in array order, using the
 * calling activity's inflater.
 */
package com.welrolin.bookstore.Adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welrolin.bookstore.R;

public class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyViewHolder> {

    Activity activity;
    String[] text;

    public MyAdapter(Activity activity, String[] val) {
        this.activity = activity;
        this.text = val;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = activity.getLayoutInflater().inflate(R.layout.custome_layout, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

        // Each row is prefixed with a filled-circle bullet (U+25CF) and a space, so "Free
        // delivery" shows as that bullet followed by "Free delivery".
        holder.textView.setText("\u25CF " + text[position]);

    }

    @Override
    public int getItemCount() {
        // The row count is the array length; an empty array shows no rows.
        return text.length;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView textView;

        public MyViewHolder(@NonNull View itemView) {

            super(itemView);

            textView = itemView.findViewById(R.id.textView);

        }
    }


}

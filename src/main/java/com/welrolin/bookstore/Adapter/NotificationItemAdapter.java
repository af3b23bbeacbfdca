/*
 * Lists the notifications of one group as rows showing the date and the title followed by the
 * message. Each row's delete control reports that notification's id to a listener the caller
 * supplies. The adapter only reads its list, so removing the row after a delete is up to the
 * caller.
 */
package com.welrolin.bookstore.Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welrolin.bookstore.Model.NotificationDetailModel;
import com.welrolin.bookstore.R;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;

public class NotificationItemAdapter extends RecyclerView.Adapter<NotificationItemAdapter.RecycleViewHolder> {

    private ArrayList<NotificationDetailModel> idDataList;
    /**
     * In this document the outer notification list adapter passes its own listener to each group's
     * adapter, so every group shares it.
     */
    OndeleteClickListner ondeleteClickListner;

    public NotificationItemAdapter(OndeleteClickListner ondeleteClickListner, ArrayList<NotificationDetailModel> idDataList) {

        this.idDataList = idDataList;
        this.ondeleteClickListner = ondeleteClickListner;
    }

    @NotNull
    @Override
    public NotificationItemAdapter.RecycleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (parent.getContext() != null) {
            View view = LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.notification_footer_layout, parent, false);

            return new NotificationItemAdapter.RecycleViewHolder(view);
        } else {
            return null;
        }
    }

    @Override
    public void onBindViewHolder(@NotNull RecycleViewHolder holder, int position) {

        holder.notificationDate.setText(idDataList.get(position).getDatetime());
        // Title and message are joined directly with no separator, so "Sale" and "Today" show as
        // "SaleToday".
        holder.Description.setText(idDataList.get(position).getTitle() + idDataList.get(position).getMessage());

        // A new listener replaces the old one on each bind, so a recycled row never reports the id
        // of the row it showed before.
        holder.deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The position is the one captured at bind time, not read again at click.
                ondeleteClickListner.ondeleteClick(idDataList.get(position).getId());
            }
        });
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

    class RecycleViewHolder extends RecyclerView.ViewHolder {

        TextView notificationDate;
        TextView Description;
        FrameLayout deleteLayout;

        RecycleViewHolder(@NotNull View itemView) {

            super(itemView);
            notificationDate = itemView.findViewById(R.id.notificationDate);
            Description = itemView.findViewById(R.id.Description);
            deleteLayout = itemView.findViewById(R.id.deleteLayout);
        }
    }

    public interface OndeleteClickListner {

        public void ondeleteClick(String notification_panel_id);
    }
}

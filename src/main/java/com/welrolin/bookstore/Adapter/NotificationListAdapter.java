/*
 * Shows notifications grouped under headers. Each header row prints its heading and hosts a nested
 * list built from that group's detail models. The delete listener passed in goes unchanged to
 * every nested adapter, so deletes from any group reach one callback.
 */
package com.welrolin.bookstore.Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welrolin.bookstore.Model.NotificationModel;
import com.welrolin.bookstore.R;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;

public class NotificationListAdapter extends RecyclerView.Adapter<NotificationListAdapter.RecycleViewHolder> {

    private ArrayList<NotificationModel> idDataList;
    private NotificationItemAdapter.OndeleteClickListner ondeleteClickListner;

    public NotificationListAdapter(NotificationItemAdapter.OndeleteClickListner ondeleteClickListner, ArrayList<NotificationModel> idDataList) {

        this.idDataList = idDataList;
        this.ondeleteClickListner = ondeleteClickListner;
    }

    @NonNull
    @Override
    public RecycleViewHolder onCreateViewHolder(@NonNull @NotNull ViewGroup parent, int viewType) {

        if (parent.getContext() != null) {
            View view = LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.notification_header_layout, parent, false);

            return new RecycleViewHolder(view);
        } else {
            return null;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull @NotNull RecycleViewHolder holder, int position) {

        // In this layout, notificationDate holds the group heading text, not a single
        // notification's date.
        holder.notificationDate.setText(idDataList.get(position).getNotificationHeader());
        // A new nested adapter per bind, so a recycled header row always shows the current group's
        // items.
        NotificationItemAdapter adapter = new NotificationItemAdapter(ondeleteClickListner, idDataList.get(position).getNotificationDetailModel());
        // setAdapter swaps out the nested adapter left from the row's previous bind.
        holder.notificationItemRecyclerview.setAdapter(adapter);
    }

    @Override
    public int getItemCount() {
        return idDataList.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions and are used only if stable ids are enabled.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so a header row is reused only for the same
        // position.
        return position;
    }

    class RecycleViewHolder extends RecyclerView.ViewHolder {

        RecyclerView notificationItemRecyclerview;
        TextView notificationDate;


        RecycleViewHolder(@NotNull View itemView) {

            super(itemView);
            notificationItemRecyclerview = itemView.findViewById(R.id.notificationItemRecyclerview);
            notificationDate = itemView.findViewById(R.id.notificationDate);
        }
    }
}

/*
 * Binds order records to rows of order_list_layout in a RecyclerView, one row per model, read by
 * position from the list given to the constructor. onBindViewHolder fills the row's text from the
 * model and treats the literal string "null" as an absent value. It then picks a Cancel or Return
 * button, shows the first product's name, rounded price and image, and wires click listeners.
 * Those listeners copy the tracking number, open the tracking URL or attachment, or start
 * activities with the order id. The constructor's context serves every activity launch, the
 * clipboard and the toasts.
 */
package com.welrolin.bookstore.Adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.welrolin.bookstore.Activity.AddCancelActivity;
import com.welrolin.bookstore.Activity.AddReturnActivity;
import com.welrolin.bookstore.Activity.AllProductListActivity;
import com.welrolin.bookstore.Common.DateFormat;
import com.welrolin.bookstore.Model.OrderListModel;
import com.welrolin.bookstore.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

public class OrderListAdapter extends RecyclerView.Adapter<OrderListAdapter.RecycleViewHolder> {

    /**
     * Held by reference, not copied; getItemCount and every bind and click read it by position, so
     * changes made elsewhere show only after the adapter is notified.
     */
    private ArrayList<OrderListModel> idDataList;
    private Context context;
    /**
     * Both clipboard fields are shared by all rows and are only assigned inside the
     * tracking-number click handler, each copy overwriting the last.
     */
    private ClipData myClip;
    private ClipboardManager myClipboard;

    public OrderListAdapter(Context context, ArrayList<OrderListModel> idDataList) {
        this.idDataList = idDataList;
        this.context = context;
    }

    /**
     * Looks up the row's views once per inflated row; the context parameter is accepted but not
     * stored.
     */
    class RecycleViewHolder extends RecyclerView.ViewHolder {

        TextView OderDate, Title, CustomerName, Amount, OrderNo, OrderStatus, returnBooks, txt_tracikng_url, txt_tracing_no, txt_delivery_date, txt_productname;
        ImageView bookImage;

        LinearLayout txt_see_more;

        RecycleViewHolder(View view, Context context) {
            super(view);
            OderDate = view.findViewById(R.id.OderDate);
            Title = view.findViewById(R.id.Title);
            CustomerName = view.findViewById(R.id.CustomerName);
            Amount = view.findViewById(R.id.Amount);
            OrderNo = view.findViewById(R.id.OrderNo);
            OrderStatus = view.findViewById(R.id.OrderStatus);
            returnBooks = view.findViewById(R.id.returnBooks);
            txt_see_more = view.findViewById(R.id.txt_see_more);
            txt_tracikng_url = view.findViewById(R.id.txt_tracikng_url);
            txt_tracing_no = view.findViewById(R.id.txt_tracing_no);
            txt_delivery_date = view.findViewById(R.id.txt_delivery_date);
            txt_productname = view.findViewById(R.id.txt_productname);
            bookImage = view.findViewById(R.id.bookImage);
        }

    }


    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so RecyclerView only reuses a holder for the same
        // position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the position, so an id is not tied to a particular order.
        return position;
    }

    @Override
    public int getItemCount() {
        return idDataList.size();
    }

    @Override
    public RecycleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (parent.getContext() == null) {
            return null;
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.order_list_layout, parent, false);
            // Inflates with the parent's context, while the holder receives the adapter's context,
            // which its constructor ignores.
            return new RecycleViewHolder(view, context);
        }
    }


    @Override
    public void onBindViewHolder(final RecycleViewHolder holder, final int position) {
        holder.OderDate.setText(idDataList.get(position).getMy_date());
        holder.Title.setText(idDataList.get(position).getReference_no());
        holder.CustomerName.setText(idDataList.get(position).getCustomer());
        // The reference number fills both Title and this label, here with a prefix, so "A12" reads
        // "Order No - #A12".
        holder.OrderNo.setText("Order No - #" + idDataList.get(position).getReference_no());


        holder.txt_tracing_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Reads the text at click time, after the binding below has set it; a tracking
                    // number stored as "null" is shown blank, so that tap copies nothing.
                    if (!holder.txt_tracing_no.getText().toString().isEmpty()) {
                        try {

                            myClipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                            String text = holder.txt_tracing_no.getText().toString();
                            myClip = ClipData.newPlainText("text", text);
                            myClipboard.setPrimaryClip(myClip);
                            Toast.makeText(context.getApplicationContext(), "Text Copied",
                                    Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        try {
            if (idDataList.get(position)
                    .getDelivery_status().equals("")
                    || idDataList.get(position)
                    .getDelivery_status().equals("null")) {
                holder.OrderStatus.setText("");
            } else {

                // Capitalises only the first letter, so "SHIPPED" or "shipped" both show
                // "Shipped"; a null status throws inside the try and the catch leaves the field
                // blank.
                holder.OrderStatus.setText(idDataList.get(position).getDelivery_status().substring(0, 1).toUpperCase()
                        + idDataList.get(position).getDelivery_status().substring(1).toLowerCase());
            }
        } catch (Exception e) {
            e.printStackTrace();
            holder.OrderStatus.setText("");
        }
        // Missing tracking values arrive as the string "null" and are blanked; any other value is
        // shown as is.
        if (!"null".equals(idDataList.get(position).getTracking_url())) {
            holder.txt_tracikng_url.setText(idDataList.get(position).getTracking_url());
        } else {
            holder.txt_tracikng_url.setText("");
        }
        if (!"null".equals(idDataList.get(position).getTracking_no())) {
            holder.txt_tracing_no.setText(idDataList.get(position).getTracking_no());
        } else {
            holder.txt_tracing_no.setText("");
        }


        // Order matters. "no_value" forces Cancel and "1" forces Return before the delivery status
        // is consulted. Otherwise only pending, shipped or packed orders get Cancel, and every
        // other status, null included, hides the button. This status comparison is
        // case-sensitive, unlike the display above.
        if (idDataList.get(position).getIsreturn().equals("no_value")) {
            holder.returnBooks.setVisibility(View.VISIBLE);
            holder.returnBooks.setText("Cancel");

        } else if (idDataList.get(position).getIsreturn().equals("1")) {
            holder.returnBooks.setVisibility(View.VISIBLE);
            holder.returnBooks.setText("Return");

        } else if ("pending".equals(idDataList.get(position).getDelivery_status()) || "shipped".equals(idDataList.get(position).getDelivery_status()) || "packed".equals(idDataList.get(position).getDelivery_status())) {
            holder.returnBooks.setVisibility(View.VISIBLE);
            holder.returnBooks.setText("Cancel");
        } else {

            holder.returnBooks.setVisibility(View.GONE);
        }


        // Passes the input pattern yyyy-MM-dd and the output pattern dd-MM-yyyy to the shared
        // DateFormat helper; a "null" date blanks the field.
        if (!"null".equals(idDataList.get(position).getDelivery_date())) {
            holder.txt_delivery_date.setText(DateFormat.dateFormat("yyyy-MM-dd", "dd-MM-yyyy", idDataList.get(position).getDelivery_date()));
        } else {
            holder.txt_delivery_date.setText("");
        }

        // Only the first product is shown on the card; the rest are reached through the see-more
        // handler below, which passes the order id.
        if (idDataList.get(position).getProducts().size() > 0) {
            holder.txt_productname.setText(idDataList.get(position).getProducts().get(0).getProduct_name());


            try {
                // US symbols make the formatted string use '.', which Double.valueOf needs. For
                // example "199.999" formats to "200", parses to 200.0 and shows "₹ 200.0", while
                // "12.5" shows "₹ 12.5".
                double unitPriceDouble = Double.parseDouble(idDataList.get(position).getProducts().get(0).getUnit_price());
                DecimalFormat df2 = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.US));
                double roundedPrice = Double.valueOf(df2.format(unitPriceDouble));
                holder.Amount.setText("\u20B9 " + roundedPrice);

            } catch (NumberFormatException nfe) {
                // A non-numeric price skips setText, so Amount keeps whatever it held before.
                nfe.printStackTrace();
            }


            // An empty image URL skips loading entirely; the empty callbacks mean a failed load
            // just leaves the error placeholder.
            if (!idDataList.get(position).getProducts().get(0).getImage().isEmpty()) {
                Picasso.get().load(idDataList.get(position).getProducts().get(0).getImage())
                        .fit().centerCrop().placeholder(R.drawable.img_placeholder).error(R.drawable.img_placeholder).into(holder.bookImage, new Callback() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onError(Exception e) {

                    }
                });
            }
        } else {
            holder.txt_productname.setText("");
            holder.Amount.setText("");
        }


        holder.returnBooks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The target screen is chosen by the button's current label, set above; any label
                // other than "Return" opens the cancel screen. Both screens get the order id under
                // the key "id".
                if (holder.returnBooks.getText().equals("Return")) {
                    Intent intent = new Intent(context, AddReturnActivity.class);
                    intent.putExtra("id", idDataList.get(position).getId());
                    intent.putExtra("id", idDataList.get(position).getId());
                    intent.putExtra("id", idDataList.get(position).getId());
                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent(context, AddCancelActivity.class);
                    intent.putExtra("id", idDataList.get(position).getId());
                    intent.putExtra("id", idDataList.get(position).getId());
                    intent.putExtra("id", idDataList.get(position).getId());
                    context.startActivity(intent);
                }
            }
        });


        // Opens the model's tracking URL. An absent URL, shown blank above, opens nothing.
        holder.txt_tracikng_url.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (holder.txt_tracikng_url.getText().toString().isEmpty()) {
                    return;
                }
                // The URL comes from the model rather than the TextView, but the blank-text check
                // above keeps "null" from being opened.
                String uri = idDataList.get(position).getTracking_url();
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(uri));
                context.startActivity(intent);
            }
        });

        // Tapping anywhere else on the row opens the order's attachment with an ACTION_VIEW
        // intent. A missing handler activity or a null attachment throws inside the try and is
        // only logged.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {

                    Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(idDataList.get(position).getAttachment()));
                    context.startActivity(browserIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Opens the full product list for the order, passing its id under "order_id".
        holder.txt_see_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, AllProductListActivity.class);
                intent.putExtra("order_id", idDataList.get(position).getId());
                context.startActivity(intent);
            }
        });
    }


}
